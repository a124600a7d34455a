package com.renbetec.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.EditText;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.AppConfigActivity;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.utils.GestureUtils;
import com.renbetec.view.NinePointLineView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void setThenVerifyGesture() throws Exception {
        TestServer.login(false);
        AppConfigActivity config = Robolectric.buildActivity(AppConfigActivity.class).setup().get();
        config.findViewById(R.id.u6).performClick();
        AppStart.settle();
        DialogFragment dialog = (DialogFragment) config.getSupportFragmentManager().findFragmentByTag("EmailInputDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.y9)).setText(TestServer.PASSWORD);
        dialog.getDialog().findViewById(R.id.yd).performClick();
        AppStart.settle();
        Intent next = shadowOf(config).getNextStartedActivity();
        assertEquals(NinePointSetActivity.class.getName(), next.getComponent().getClassName());

        NinePointSetActivity set = Robolectric.buildActivity(NinePointSetActivity.class, next).setup().get();
        NinePointLineView pattern = set.findViewById(R.id.mi);
        draw(pattern, 0, 1, 2);
        assertEquals(set.getString(R.string.gn), pattern.getPassinfo());
        AppStart.settle();
        draw(pattern, 0, 1, 2, 5, 4, 3);
        draw(pattern, 0, 1, 2, 5, 4, 3);
        assertTrue(set.isFinishing());
        assertTrue(GestureUtils.isGestureEnabled());

        UserSession.getInstance().resetSession();
        Activity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoginNavigator.loginOrRedirect(main, null);
        next = shadowOf(main).getNextStartedActivity();
        SecurityVerificationActivity verify = Robolectric.buildActivity(SecurityVerificationActivity.class, next).setup().get();
        NinePointLineView lock = verify.findViewById(R.id.o5);
        draw(lock, 0, 1, 2, 5, 4, 6);
        assertEquals(String.format(verify.getString(R.string.gl), 4), lock.getPassinfo());
        assertFalse(UserSession.getInstance().isLoggedIn());
        AppStart.settle();
        draw(lock, 0, 1, 2, 5, 4, 6);
        lock.clearPassword(); // the cleared pattern is not joined to the next one
        draw(lock, 0, 1, 2, 5, 4, 3);
        assertTrue(verify.isFinishing());
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void gestureErrorPaths() throws Exception {
        TestServer.login(false);
        String uid = UserSession.getInstance().getUserId();
        for (int round = 0; round < 3; round++) {
            com.renbetec.utils.ConfigUtils.putString("user_config", uid + "_config_gesture", "0125");
            com.renbetec.utils.ConfigUtils.putInt("user_config", uid + "_config_gesture_switch", 1);
            SecurityVerificationActivity v = Robolectric.buildActivity(SecurityVerificationActivity.class).setup().get();
            if (round == 0) {
                v.findViewById(R.id.o7).performClick();
                assertTrue(GestureUtils.isGestureEnabled());
            } else if (round == 1) {
                v.findViewById(R.id.o6).performClick();
                ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                AppStart.settle();
                assertFalse(GestureUtils.isGestureEnabled());
            } else {
                NinePointLineView lock = v.findViewById(R.id.o5);
                for (int i = 1; i <= 5; i++) {
                    assertFalse(v.isFinishing());
                    draw(lock, 0, 1);
                    if (i < 5) {
                        assertEquals(String.format(v.getString(R.string.gl), 5 - i), lock.getPassinfo());
                    }
                }
                assertFalse(GestureUtils.isGestureEnabled());
            }
            assertTrue(v.isFinishing());
            assertEquals(UserLoginActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
        }
    }

    static void draw(NinePointLineView view, int... ids) throws Exception {
        view.layout(0, 0, 480, 800);
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        Field f = NinePointLineView.class.getDeclaredField("points");
        f.setAccessible(true);
        Object[] points = (Object[]) f.get(view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int i = 0; i < ids.length; i++) {
            int x = (int) call(points[ids[i]], "getCenterX"), y = (int) call(points[ids[i]], "getCenterY");
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static Object call(Object o, String name) throws Exception {
        java.lang.reflect.Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(o);
    }
}
