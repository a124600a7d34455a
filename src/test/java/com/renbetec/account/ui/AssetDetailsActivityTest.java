package com.renbetec.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.stub.Exchange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssetDetailsActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void showsBalancesRiskRatioAndSwitchesMarket() throws Exception {
        Exchange.User u = TestServer.login(false);
        u.assetCny[0] = 1500;
        u.loans.put("cny", 1000.0);
        AssetDetailsActivity a = Robolectric.buildActivity(AssetDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AssetDetailsActivity.class).putExtra("assets_type", 0)).setup().get();
        AppStart.settle();
        assertTrue(((TextView) a.findViewById(R.id.g9)).getText().toString().startsWith("1500"));
        assertTrue(((TextView) a.findViewById(R.id.gy)).getText().toString().startsWith("1000"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gv).getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.h4)).getText().toString().contains("150.00%"));

        a.findViewById(R.id.jb).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zr);
        list.performItemClick(null, 1, 1);
        AppStart.settle();
        assertEquals(View.GONE, a.findViewById(R.id.gv).getVisibility());
        assertEquals(a.getResources().getStringArray(R.array.a)[1], ((TextView) a.findViewById(R.id.jc)).getText().toString());
    }
}
