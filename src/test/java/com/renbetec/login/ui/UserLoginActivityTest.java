package com.renbetec.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.renbetec.TestServer.toast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.AppAboutActivity;
import com.renbetec.login.bean.TargetAct;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.stub.Exchange;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.ConfigUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static Exchange.User user() {
        synchronized (TestServer.get().exchange) {
            return TestServer.get().exchange.register("n" + TestServer.get().exchange.nextId() + "@test.com", "86", CommonUtils.md5Salted(TestServer.PASSWORD));
        }
    }

    private static UserLoginActivity open(Intent intent, Exchange.User u, String password) throws Exception {
        UserSession.getInstance().logout();
        UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.al5)).setText(u.email);
        type(a, R.id.al8, password);
        a.findViewById(R.id.yd).performClick();
        AppStart.settle();
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginStoresSessionAndRedirects() throws Exception {
        Exchange.User u = TestServer.login(false);
        assertEquals(String.valueOf(u.id), UserSession.getInstance().getUser().getUserId());
        assertEquals(u.email, ConfigUtils.getDecodedStringOrDefault("user_config", "config_email", ""));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession.getInstance().logout();
        LoginNavigator.loginOrRedirect(host, new TargetAct(AppAboutActivity.class, null));
        Intent toLogin = shadowOf(host).getNextStartedActivity();
        Exchange.User guided = user();
        ConfigUtils.putInt("user_config", guided.id + "_config_new_user_guide", 1);
        UserLoginActivity login = open(toLogin, guided, TestServer.PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals(AppAboutActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordRefusedThenCaptcha() throws Exception {
        Exchange.User u = user();
        UserLoginActivity a = open(null, u, "wrong-pass");
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("Wrong account or password", toast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sq).getVisibility());

        type(a, R.id.al8, TestServer.PASSWORD);
        type(a, R.id.ala, "0000".equals(TestServer.get().exchange.captcha) ? "1111" : "0000");
        a.findViewById(R.id.yd).performClick();
        AppStart.settle();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("Enter the code in the picture", toast());

        type(a, R.id.ala, TestServer.get().exchange.captcha);
        a.findViewById(R.id.yd).performClick();
        AppStart.settle();
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void traderMode() throws Exception {
        TestServer.login(true);
        assertTrue(UserSession.getInstance().isTrader());
        open(null, user(), TestServer.PASSWORD);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("Not a trader account", toast());
        ConfigUtils.putBoolean("user_config", "is_trader_login_type", false);
    }

    @Test
    public void secondSteps() throws Exception {
        Exchange.User u = user();
        u.gaCode = "246810";
        UserLoginActivity a = open(null, u, TestServer.PASSWORD);
        assertEquals(View.VISIBLE, a.findViewById(R.id.akw).getVisibility());
        a.findViewById(R.id.tn).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        type(a, R.id.al3, "111111");
        a.findViewById(R.id.al4).performClick();
        AppStart.settle();
        assertFalse(UserSession.getInstance().isLoggedIn());
        type(a, R.id.al3, u.gaCode);
        a.findViewById(R.id.al4).performClick();
        AppStart.settle();
        assertTrue(UserSession.getInstance().isLoggedIn());

        u = user();
        u.cardNo = "110101199003077777";
        a = open(null, u, TestServer.PASSWORD);
        assertEquals(View.VISIBLE, a.findViewById(R.id.akr).getVisibility());
        type(a, R.id.aku, u.cardNo);
        a.findViewById(R.id.akv).performClick();
        AppStart.settle();
        assertTrue(UserSession.getInstance().isLoggedIn());
    }
}
