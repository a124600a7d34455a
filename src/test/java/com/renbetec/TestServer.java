package com.renbetec;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renbetec.account.helper.UserSession;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.stub.Exchange;
import com.renbetec.stub.StubServer;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Starts the exchange stand-in once for all tests and points the app's server setting at it. */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    server.stop();
                } catch (IOException ignored) {
                }
            }));
        }
        return server;
    }

    public static final String PASSWORD = "Passw0rd1";

    /** A fresh user on the stand-in, logged in through the app's login screen (trader mode when asked); returns that user. */
    public static Exchange.User login(boolean trader) throws InterruptedException {
        online();
        Exchange.User u;
        synchronized (get().exchange) {
            u = get().exchange.register("u" + get().exchange.nextId() + "@test.com", "86", CommonUtils.md5Salted(PASSWORD));
            if (trader) {
                get().exchange.makeTrader(u);
            }
        }
        UserSession.getInstance().logout();
        ConfigUtils.putBoolean("user_config", "is_trader_login_type", trader);
        org.robolectric.android.controller.ActivityController<UserLoginActivity> screen = Robolectric.buildActivity(UserLoginActivity.class).setup();
        UserLoginActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.al5)).setText(u.email);
        ((EditText) activity.findViewById(R.id.al8)).setText(PASSWORD);
        activity.findViewById(R.id.yd).performClick();
        for (int i = 0; i < 50 && !(u.token != null && u.token.equals(UserSession.getInstance().getToken())
                && UserSession.getInstance().getUser() != null && String.valueOf(u.id).equals(UserSession.getInstance().getUserId())); i++) {
            AppStart.settle();
        }
        if (u.token == null || !u.token.equals(UserSession.getInstance().getToken())) {
            throw new AssertionError("login of " + u.email + " did not finish");
        }
        screen.pause(); // the login screen leaves, as on a device (else the next resume counts the idle time from 0)
        return u;
    }

    /** Holds the sticky connectivity broadcast a device holds from its start, so a receiver registered for it gets it at once. */
    public static void online() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The text a screen shows in the TextView with this id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest toast's text, or null when none was shown. */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private TestServer() {
    }
}
