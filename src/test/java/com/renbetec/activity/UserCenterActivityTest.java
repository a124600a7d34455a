package com.renbetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.account.helper.UserSession;
import com.renbetec.config.ApiUrls;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.stub.Exchange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    @Test
    public void userCenterSecurityAndLogout() throws Exception {
        Exchange.User u = TestServer.login(false);
        Activity main = Robolectric.buildActivity(HuobiMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.kn)).setChecked(true);
        AppStart.settle();
        main.findViewById(R.id.a66).performClick();
        UserCenterActivity center = next(main, UserCenterActivity.class);
        assertEquals(u.email, ((TextView) center.findViewById(R.id.ri)).getText().toString());
        assertEquals(String.valueOf(u.id), ((TextView) center.findViewById(R.id.rc)).getText().toString());

        center.findViewById(R.id.rs).performClick();
        SecuritySetActivity security = next(center, SecuritySetActivity.class);
        AppStart.settle();
        assertEquals(u.email, ((TextView) security.findViewById(R.id.ne)).getText().toString());
        assertEquals(security.getString(R.string.ms), ((TextView) security.findViewById(R.id.nb)).getText().toString());
        security.findViewById(R.id.ni).performClick();
        assertEquals(ApiUrls.LOGIN_PWD_URL, shadowOf(security).getNextStartedActivity().getStringExtra("url"));

        center.findViewById(R.id.rv).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(u.token);
    }
}
