package com.renbetec.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.renbetec.TestServer.toast;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.account.helper.UserSession;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.stub.Exchange;
import com.renbetec.ui.dialog.TipsInputDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradeSpotFragmentTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** A verified user with 100000 CNY and 5 BTC, logged in through the app. */
    public static Exchange.User fundedUser() throws Exception {
        SymbolConfig.getInstance().setSymbol("btccny"); // the process-wide pick outlives a test
        Exchange.User u = TestServer.login(false);
        synchronized (TestServer.get().exchange) {
            u.assetCny[0] = u.balance("spot", "cny")[0] = 100000;
            u.balance("spot", "btc")[0] = 5;
            u.kycLevel = 2;
            u.kycStatus = 2;
        }
        UserSession.getInstance().fetchUser().subscribe(x -> { }, Throwable::printStackTrace);
        for (int i = 0; i < 20 && KycStatusManager.getInstance().getKycLevel() != 2; i++) {
            AppStart.settle();
        }
        return u;
    }

    /** The main screen on the trade tab. */
    public static FragmentActivity tradeTab() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(HuobiMainActivity.class).setup().get();
        AppStart.settle();
        ((RadioButton) main.findViewById(R.id.kl)).setChecked(true);
        AppStart.settle();
        return main;
    }

    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (c.isInstance(all.get(i)) && all.get(i).isVisible()) {
                return c.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    static EditText input(View root, int id) {
        return root.findViewById(id).findViewById(R.id.yr);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void limitBuyFromDepthIsPlacedListedAndFreezesCash() throws Exception {
        Exchange.User u = fundedUser();
        FragmentActivity main = tradeTab();
        View root = fragment(main, TradeSpotFragment.class).getView();
        ViewGroup depth = root.findViewById(R.id.a2k);
        assertEquals(11, depth.getChildCount());
        assertEquals("100000.00", text(root, R.id.a2g));
        ((RadioButton) root.findViewById(R.id.a2p)).setChecked(true);
        AppStart.settle();
        AppStart.settleUntil(() -> text(depth.getChildAt(10), R.id.a8k).endsWith(".00")); // the depth the websocket pushes
        String bid = text(depth.getChildAt(10), R.id.a8k);
        assertTrue(bid, bid.endsWith(".00"));
        depth.getChildAt(10).performClick();
        assertEquals(Double.parseDouble(bid), Double.parseDouble(input(root, R.id.a9h).getText().toString()), 1e-9);
        input(root, R.id.a9i).setText("0.5");
        AppStart.settle();
        assertTrue(root.findViewById(R.id.a0_).isEnabled());
        String left = String.format("%.2f", 100000 - Double.parseDouble(bid) * 0.5);
        root.findViewById(R.id.a0_).performClick();
        AppStart.settleUntil(() -> left.equals(text(root, R.id.a2g)) // the reply and the refreshed balance and list
                && ((ListView) root.findViewById(R.id.a32)).getAdapter().getCount() == 2);
        List<Exchange.Order> open = TestServer.get().exchange.orders(u, null, true);
        assertEquals(String.valueOf(toast()), 1, open.size());
        assertEquals(Double.parseDouble(bid) * 0.5, u.assetCny[1], 1e-6);
        assertEquals(left, text(root, R.id.a2g));
        assertEquals(2, ((ListView) root.findViewById(R.id.a32)).getAdapter().getCount());
    }

    @Test
    public void emptyOrTooLargeAmountIsRefusedAndMarketBuyFills() throws Exception {
        Exchange.User u = fundedUser();
        FragmentActivity main = tradeTab();
        View root = fragment(main, TradeSpotFragment.class).getView();
        input(root, R.id.a9h).setText("4000");
        AppStart.settle();
        assertFalse(root.findViewById(R.id.a0_).isEnabled());
        root.findViewById(R.id.a0_).performClick();
        assertEquals(main.getString(R.string.so), toast());
        input(root, R.id.a9i).setText("30");
        root.findViewById(R.id.a0_).performClick();
        assertEquals(main.getString(R.string.sf), toast());
        AppStart.settle();
        assertTrue(TestServer.get().exchange.orders(u, null, true).isEmpty());

        ((ViewGroup) root.findViewById(R.id.a2i)).getChildAt(1).performClick();
        AppStart.settle();
        input(root, R.id.a9i).setText("1000");
        AppStart.settle();
        root.findViewById(R.id.a0_).performClick();
        AppStart.settle();
        assertEquals("filled", TestServer.get().exchange.orders(u, null, false).get(0).state);
        assertEquals(99000, u.assetCny[0], 1e-6);
        assertTrue(u.balance("spot", "btc")[0] > 5);
        assertEquals("99000.00", text(root, R.id.a2g));
    }

    @Test
    public void tradePasswordIsAskedWhenTheServerWantsIt() throws Exception {
        Exchange.User u = fundedUser();
        u.tradePwd = "246810";
        FragmentActivity main = tradeTab();
        TradeSpotFragment f = fragment(main, TradeSpotFragment.class);
        input(f.getView(), R.id.a9h).setText("4000");
        input(f.getView(), R.id.a9i).setText("1");
        AppStart.settle();
        f.getView().findViewById(R.id.a0_).performClick();
        AppStart.settle();
        assertTrue(TestServer.get().exchange.orders(u, null, true).isEmpty());
        TipsInputDialog prompt = (TipsInputDialog) f.getChildFragmentManager().findFragmentByTag(TipsInputDialog.class.getName());
        ((EditText) prompt.getDialog().findViewById(R.id.ach)).setText("246810");
        prompt.getDialog().findViewById(R.id.ack).performClick();
        AppStart.settle();
        assertEquals(1, TestServer.get().exchange.orders(u, null, true).size());
    }

    @Test
    public void planOrderNeedsAgreementAndConfirmation() throws Exception {
        Exchange.User u = fundedUser();
        // the settings screen's switch outlives a test (PrefsUtils keeps its SharedPreferences statically)
        com.renbetec.utils.ConfigUtils.putBoolean("user_config", "plan_trade_second_confirm_close", false);
        FragmentActivity main = tradeTab();
        View root = fragment(main, TradeSpotFragment.class).getView();
        ((ViewGroup) root.findViewById(R.id.a2i)).getChildAt(2).performClick();
        AppStart.settle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppStart.settle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.a2s).getVisibility());
        root.findViewById(R.id.a9r).performClick();
        ((EditText) root.findViewById(R.id.a9u)).setText("9000");
        input(root, R.id.a9v).setText("9100");
        input(root, R.id.a9w).setText("0.2");
        AppStart.settle();
        root.findViewById(R.id.a0_).performClick();
        AppStart.settle();
        assertTrue(TestServer.get().exchange.plans.stream().noneMatch(p -> p.user == u));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        Exchange.Plan plan = TestServer.get().exchange.plans.stream().filter(p -> p.user == u).findFirst().get();
        assertEquals(9000, plan.triggerPrice, 0);
        assertEquals(9100, plan.orderPrice, 0);
        assertEquals(1, plan.triggerType);
        assertEquals(1, plan.tradeType);
        assertEquals(2, ((ListView) root.findViewById(R.id.a32)).getAdapter().getCount());
    }

    @Test
    public void spotAccountIdIsFoundWhenTheServerListsItSecond() throws Exception {
        Exchange.User u = fundedUser();
        synchronized (TestServer.get().exchange) {
            java.util.Map<String, double[]> spot = u.accounts.remove(Exchange.ACCOUNT_SPOT);
            u.balance(Exchange.ACCOUNT_LOAN, "cny");
            u.accounts.put(Exchange.ACCOUNT_SPOT, spot); // the server lists [loan, spot]
        }
        AccountAssetManager.getInstance().reset(); // nothing cached, as after a login
        assertEquals(Integer.valueOf((int) u.accountId(Exchange.ACCOUNT_SPOT)),
                AccountAssetManager.getInstance().getAccountId("spot").toBlocking().firstOrDefault(null));
    }
}
