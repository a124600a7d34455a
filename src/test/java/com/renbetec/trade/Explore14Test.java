package com.renbetec.trade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.account.helper.UserSession;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.stub.Exchange;
import com.renbetec.trade.ui.TradeSpotFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Explore14Test {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    public static void dump(String tag, Activity a) {
        List<String> t = new ArrayList<>();
        collect(a.getWindow().getDecorView(), t);
        System.out.println("== " + tag + " " + a.getClass().getSimpleName() + ": " + t);
    }

    static void collect(View v, List<String> t) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) t.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), t);
    }

    static <T extends Fragment> T frag(FragmentActivity a, Class<T> c) {
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (c.isInstance(all.get(i))) return c.cast(all.get(i));
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Exchange.User u = TestServer.login(false);
        synchronized (TestServer.get().exchange) {
            u.balance("spot", "cny")[0] = 100000;
            u.balance("spot", "btc")[0] = 5;
            u.kycLevel = 2; u.kycStatus = 2;
        }
        UserSession.getInstance().fetchUser().subscribe(x -> {}, e -> e.printStackTrace());
        AppStart.settle();
        synchronized (TestServer.get().exchange) {
            Exchange.Order o = TestServer.get().exchange.create(u, TestServer.get().market.sym("ethcny"), true, false, 100, 1, "api");
            TestServer.get().exchange.place(o);
        }
        FragmentActivity main = Robolectric.buildActivity(HuobiMainActivity.class).setup().get();
        AppStart.settle();
        ((RadioButton) main.findViewById(R.id.kl)).setChecked(true);
        AppStart.settle();
        frag(main, com.renbetec.trade.ui.TradeFragment.class).onPopClickListenerAction(com.renbetec.homemarket.callbacks.ExchangeCodesRepository.getInstance().findCode("ethcny"));
        AppStart.settle();
        dump("eth", main);
        Thread.sleep(3100);
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.a2b)).getTabAt(2).select();
        AppStart.settle();
        dump("eth orders", main);
    }
}
