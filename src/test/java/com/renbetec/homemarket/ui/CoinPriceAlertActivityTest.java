package com.renbetec.homemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.igexin.sdk.PushManager;
import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.utils.ConfigUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoinPriceAlertActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static CoinPriceAlertActivity open() throws Exception {
        HuobiMainActivity main = CoinTabFragmentTest.marketTab();
        main.findViewById(R.id.zj).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!CoinPriceAlertActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        CoinPriceAlertActivity alerts = Robolectric.buildActivity(CoinPriceAlertActivity.class, intent).setup().get();
        AppStart.settle();
        return alerts;
    }

    private static View row(CoinPriceAlertActivity alerts, int i) {
        ListView list = alerts.getListView();
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void alertIsStoredAndSentToServer() throws Exception {
        CoinPriceAlertActivity alerts = open();
        View row = row(alerts, 0);
        ((EditText) row.findViewById(R.id.adg)).setText("99999.123");
        ((EditText) row.findViewById(R.id.adh)).setText("100");
        ((CheckBox) row.findViewById(R.id.adf)).setChecked(true);
        alerts.findViewById(R.id.j9).performClick();
        AppStart.settle();
        assertTrue(alerts.isFinishing());
        String saved = ConfigUtils.getString("user_config", "config_local_price_config", "");
        assertTrue(saved, saved.contains("99999") && saved.contains("btccny"));
        JSONArray sent = TestServer.get().exchange.priceAlerts.get(PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication()));
        assertEquals(2, sent.size());
        assertEquals("99999.12", sent.getJSONObject(0).getString("price"));
        assertEquals("2", sent.getJSONObject(1).getString("priceCondition"));

        View again = row(open(), 0); // the saved alert comes back
        assertEquals("99999.12", ((EditText) again.findViewById(R.id.adg)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.adf)).isChecked());
    }

    @Test
    public void uploadNeedsAPriceAndTopAboveBottom() throws Exception {
        CoinPriceAlertActivity alerts = open();
        View row = row(alerts, 1);
        CheckBox upload = row.findViewById(R.id.adf);
        upload.setChecked(true);
        assertFalse(upload.isChecked());
        ((EditText) row.findViewById(R.id.adg)).setText("100");
        ((EditText) row.findViewById(R.id.adh)).setText("200");
        upload.setChecked(true);
        assertFalse(upload.isChecked());
        alerts.findViewById(R.id.j9).performClick();
        assertFalse(ConfigUtils.getString("user_config", "config_local_price_config", "").contains("\"bprice\":\"200\""));
    }

    @Test
    public void aLonePointIsRefusedWithAToast() throws Exception {
        View row = row(open(), 0);
        ((EditText) row.findViewById(R.id.adg)).setText(".");
        CheckBox upload = row.findViewById(R.id.adf);
        upload.setChecked(true);
        assertFalse(upload.isChecked());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.j9), TestServer.toast());
    }
}
