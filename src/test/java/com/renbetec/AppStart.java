package com.renbetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbetec.activity.StartFlashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app as its users run it, on the exchange stand-in. Robolectric creates the manifest's
 * Application and the launcher; each screen the app opens is printed (class and visible texts) and saved as a
 * PNG under target/screens/. On the welcome pages it swipes to the last page and taps enter, as a user does;
 * on the main screen it opens each of the five tabs. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int shot;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void start() throws Exception {
        TestServer.online();
        Intent next = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StartFlashActivity.class);
        for (int screens = 0; next != null && screens < 6; screens++) {
            Activity activity = Robolectric.buildActivity(next.getComponent() == null ? Activity.class
                    : Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            show(activity, "");
            ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
            RadioGroup tabs = find(activity.getWindow().getDecorView(), RadioGroup.class);
            if (pager != null && activity.findViewById(R.id.tc) != null) {
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                settle();
                show(activity, "last page");
                activity.findViewById(R.id.tc).performClick();
            } else if (tabs != null && activity.findViewById(R.id.ki) != null) {
                for (int id : new int[] {R.id.kk, R.id.kl, R.id.km, R.id.kn, R.id.kj}) {
                    ((RadioButton) activity.findViewById(id)).setChecked(true);
                    settle();
                    show(activity, ((TextView) activity.findViewById(id)).getText().toString());
                }
            }
            settle();
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Settles until an asynchronous state (a connection, a reply, a push) has arrived, at most 40 times. */
    public static void settleUntil(java.util.function.BooleanSupplier arrived) throws InterruptedException {
        for (int i = 0; i < 40 && !arrived.getAsBoolean(); i++) {
            settle();
        }
    }

    private void show(Activity activity, String step) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getName() + (step.isEmpty() ? "" : " [" + step + "]") + ": " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
