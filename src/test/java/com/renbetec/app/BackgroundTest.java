package com.renbetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renbetec.AppStart;
import com.renbetec.TestServer;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.NetworkStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final List<NetworkStatus.ConnectivityEvent> events = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Subscribe
    public void on(NetworkStatus.ConnectivityEvent e) {
        events.add(e);
    }

    @Test
    public void connectivityChangePostsEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Field notified = NetworkStatus.class.getDeclaredField("connectionNotified");
        notified.setAccessible(true);
        notified.set(null, false); // the flag is static: an earlier test's connectivity broadcast leaves it set
        EventBus.getDefault().register(this);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.settle();
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.settle();
        EventBus.getDefault().unregister(this);
        assertTrue(events.get(0).connected);
        assertFalse(events.get(events.size() - 1).connected);
        assertFalse(NetworkStatus.isNetworkConnected(app));
    }

    @Test
    public void crashLogWritten() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "CrashLog/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        assertTrue((Boolean) handle.invoke(CrashHandler.getInstance(), new IllegalStateException("boom", new RuntimeException("root"))));
        handle.invoke(CrashHandler.getInstance(), new IllegalStateException("again"));
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text.startsWith("CrashTime = ") && text.contains("boom") && text.contains("root") && text.contains("again"));
        assertEquals(1, ConfigUtils.getInt("user_config", "config_app_crash"));
        assertFalse((Boolean) handle.invoke(CrashHandler.getInstance(), (Throwable) null));
    }
}
