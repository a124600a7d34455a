package com.renbetec.homemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.view.DragLinearLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoinMarketFilterActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static void touch(View handle, int action, float y) {
        handle.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0));
    }

    private static CoinMarketFilterActivity filter(HuobiMainActivity main) throws Exception {
        main.findViewById(R.id.zk).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!CoinMarketFilterActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        CoinMarketFilterActivity filter = Robolectric.buildActivity(CoinMarketFilterActivity.class, intent).setup().get();
        AppStart.settle();
        return filter;
    }

    @Test
    public void dragAndHideChangeTheList() throws Exception {
        HuobiMainActivity main = CoinTabFragmentTest.marketTab();
        List<String> before = new ArrayList<>();
        CoinTabFragmentTest.rows(CoinTabFragmentTest.list(main, "btccny"), before);
        CoinMarketFilterActivity filter = filter(main);
        DragLinearLayout drag = filter.getDragLayout();
        assertEquals(2, drag.getChildCount()); // the other exchanges' btc codes
        String first = ((TextView) drag.getChildAt(0).findViewById(R.id.a6j)).getText().toString();
        String second = ((TextView) drag.getChildAt(1).findViewById(R.id.a6j)).getText().toString();
        View handle = drag.getChildAt(0).findViewById(R.id.a6k);
        int height = drag.getChildAt(0).getHeight();
        touch(handle, MotionEvent.ACTION_DOWN, 0);
        touch(handle, MotionEvent.ACTION_MOVE, height * 2);
        touch(handle, MotionEvent.ACTION_UP, height * 2);
        assertEquals(second, ((TextView) drag.getChildAt(0).findViewById(R.id.a6j)).getText().toString());
        filter.findViewById(R.id.j9).performClick();

        main = CoinTabFragmentTest.marketTab();
        List<String> moved = new ArrayList<>();
        CoinTabFragmentTest.rows(CoinTabFragmentTest.list(main, "btccny"), moved);
        assertEquals(Arrays.asList(second, first), moved.subList(moved.size() - 2, moved.size()));
        filter = filter(main);
        ((CheckBox) filter.getDragLayout().getChildAt(0).findViewById(R.id.a6i)).setChecked(false); // hide the code now on top
        filter.findViewById(R.id.j9).performClick();

        List<String> after = new ArrayList<>();
        CoinTabFragmentTest.rows(CoinTabFragmentTest.list(CoinTabFragmentTest.marketTab(), "btccny"), after);
        assertEquals(before.toString(), before.size() - 1, after.size());
        assertEquals(after.toString(), first, after.get(after.size() - 1));
    }

    @Test
    public void savedOrderNamingAGoneCodeStillShowsAndDrags() throws Exception {
        ConfigUtils.putString("user_config", "config_local_code_string_btc", "gonecny,alphabtc,betabtc");
        DragLinearLayout drag = filter(CoinTabFragmentTest.marketTab()).getDragLayout();
        assertEquals(2, drag.getChildCount());
        assertEquals("Alpha BTC", ((TextView) drag.getChildAt(0).findViewById(R.id.a6j)).getText().toString());
        assertEquals("Beta BTC", ((TextView) drag.getChildAt(1).findViewById(R.id.a6j)).getText().toString());
        View handle = drag.getChildAt(0).findViewById(R.id.a6k);
        int height = drag.getChildAt(0).getHeight();
        touch(handle, MotionEvent.ACTION_DOWN, 0);
        touch(handle, MotionEvent.ACTION_MOVE, height * 2);
        touch(handle, MotionEvent.ACTION_UP, height * 2);
        assertEquals("betabtc,alphabtc", ConfigUtils.getString("user_config", "config_local_code_string_btc", ""));
    }
}
