package com.renbetec.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.CountryAreaSelectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserSignupActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void signUpLogsIn() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.ale).performClick();
        ShadowActivity.IntentForResult toSignup = shadowOf(login).getNextStartedActivityForResult();
        UserSignupActivity signup = Robolectric.buildActivity(UserSignupActivity.class, toSignup.intent).setup().get();
        signup.findViewById(R.id.sj).performClick();
        ShadowActivity.IntentForResult toCountry = shadowOf(signup).getNextStartedActivityForResult();
        CountryAreaSelectActivity country = Robolectric.buildActivity(CountryAreaSelectActivity.class, toCountry.intent).setup().get();
        AppStart.settle();
        ListView list = country.findViewById(R.id.a_a);
        list.performItemClick(null, 1, 1);
        Intent picked = shadowOf(country).getResultIntent();
        shadowOf(signup).receiveResult(toCountry.intent, Activity.RESULT_OK, picked);
        assertEquals(picked.getStringExtra("country_name"), ((TextView) signup.findViewById(R.id.sl)).getText().toString());

        String phone = "139" + System.nanoTime() % 100000000L;
        ((EditText) signup.findViewById(R.id.sp)).setText(phone);
        signup.findViewById(R.id.st).performClick();
        AppStart.settle();
        assertFalse(signup.findViewById(R.id.st).isEnabled());
        String code = TestServer.get().exchange.smsCodes.get(phone);
        ((EditText) signup.findViewById(R.id.ss)).setText(code);
        ((EditText) signup.findViewById(R.id.t0)).setText("abc12345");
        ((EditText) signup.findViewById(R.id.t3)).setText("abc12345");
        signup.findViewById(R.id.t4).performClick();
        for (int i = 0; i < 10 && !signup.isFinishing(); i++) {
            AppStart.settle();
        }
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(phone, UserSession.getInstance().getUser().getPhone());
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        assertEquals(signup.getString(R.string.z6), TestServer.toast());

        UserSignupActivity again = Robolectric.buildActivity(UserSignupActivity.class).setup().get();
        again.findViewById(R.id.j9).performClick();
        assertTrue(again.isFinishing());
    }
}
