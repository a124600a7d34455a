package com.renbetec.account.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.renbetec.AppStart;
import com.renbetec.TestServer;
import com.renbetec.stub.Exchange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renbetec.lifecycle")
public class UserSessionTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void refreshThenAuthErrorLogout() throws Exception {
        Exchange.User u = TestServer.login(false);
        synchronized (TestServer.get().exchange) {
            u.kycInfo.put("name", "Li Lei");
        }
        UserSession.getInstance().fetchUser().subscribe(x -> { }, e -> { });
        AppStart.settle();
        assertEquals("Li Lei", UserSession.getInstance().getUser().getFullName());

        TestServer.get().exchange.logout(u);
        UserSession.getInstance().fetchUser().subscribe(x -> { }, e -> { });
        AppStart.settle();
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void idleResetsSession() throws Exception {
        TestServer.login(false);
        ActivityController<android.app.Activity> c = Robolectric.buildActivity(android.app.Activity.class).setup();
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        c.resume();
        assertTrue(UserSession.getInstance().isLoggedIn());
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        c.resume();
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
