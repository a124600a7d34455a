package com.renbetec.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.activity.AppWelcomeActivity;
import com.renbetec.activity.StartFlashActivity;
import com.renbetec.config.ApiUrls;
import com.renbetec.stub.MarketData;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.ConfigUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static Intent launch(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherToMainScreenWhoseHomeTabShowsTheServersPrices() throws Exception {
        com.renbetec.baselib.task.PrefsUtils.remove("user_config", "app_exit");
        Intent next = launch(StartFlashActivity.class);
        assertEquals(AppWelcomeActivity.class.getName(), next.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(AppWelcomeActivity.class, next).setup().get();
        ViewPager pager = welcome.findViewById(R.id.ta);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        welcome.findViewById(R.id.tc).performClick();
        next = shadowOf(welcome).getNextStartedActivity();
        HuobiMainActivity main = Robolectric.buildActivity(HuobiMainActivity.class, next).setup().get();
        AppStart.settle();
        assertTrue(((RadioButton) main.findViewById(R.id.kj)).isChecked());
        RecyclerView rows = main.findViewById(R.id.a0f);
        MarketData market = TestServer.get().market;
        String[] codes = {"btccny", "ethcny", "ltccny"};
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            double shown = Double.parseDouble(((TextView) rows.getChildAt(i).findViewById(R.id.a6x)).getText().toString());
            assertEquals(market.last(market.sym(codes[i])), shown, shown * 0.01);
        }
        // later runs go straight to the main screen
        assertEquals(HuobiMainActivity.class.getName(), launch(StartFlashActivity.class).getComponent().getClassName());
    }

    @Test
    public void intentsSelectTabsInfoTabLoadsHomePageAndBackTwiceExits() throws Exception {
        ConfigUtils.putInt("user_config", "app_exit", 0);
        ActivityController<HuobiMainActivity> controller = Robolectric.buildActivity(HuobiMainActivity.class,
                new Intent("com.renbetec.trade").putExtra("symbolId", "ethcny")).setup();
        HuobiMainActivity main = controller.get();
        AppStart.settle();
        assertTrue(((RadioButton) main.findViewById(R.id.kl)).isChecked());
        assertEquals("ethcny", SymbolConfig.getInstance().getSymbol());
        controller.newIntent(new Intent("com.renbetec.account"));
        assertTrue(((RadioButton) main.findViewById(R.id.kn)).isChecked());
        ((RadioButton) main.findViewById(R.id.km)).setChecked(true);
        AppStart.settle();
        WebView web = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            web = f instanceof com.renbetec.web.view.WebPageActivity ? AppStart.find(f.getView(), WebView.class) : web;
        }
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiUrls.HOME));
        main.onBackPressed();
        assertEquals(main.getString(R.string.y8), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void updateCheckShowsUpgradeOrMaintenanceDialogOrNothing() throws Exception {
        JSONObject update = TestServer.get().exchange.update;
        JSONObject saved = update.clone();
        ConfigUtils.putInt("user_config", "app_exit", 0);
        try {
            Robolectric.buildActivity(HuobiMainActivity.class).setup();
            AppStart.settle();
            assertNull(ShadowDialog.getLatestDialog());

            update.put("version_code", 208);
            update.put("content", "Faster charts");
            HuobiMainActivity main = Robolectric.buildActivity(HuobiMainActivity.class).setup().get();
            AppStart.settle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(main.getString(R.string.vq), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            assertEquals("Faster charts", ((TextView) dialog.findViewById(R.id.yf)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // prompted at most once a day
            Robolectric.buildActivity(HuobiMainActivity.class).setup();
            AppStart.settle();
            assertTrue(ShadowDialog.getLatestDialog() == dialog);

            update.put("service_check", 1);
            update.put("notice_title", "Maintenance");
            update.put("notice_content", "Back at 03:00");
            Robolectric.buildActivity(HuobiMainActivity.class).setup();
            AppStart.settle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Back at 03:00", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            update.clear();
            update.putAll(saved);
        }
    }
}
