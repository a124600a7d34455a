package com.renbetec.finance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;
import static com.renbetec.TestServer.toast;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.alibaba.fastjson.JSONObject;
import com.renbetec.account.fragment.AccountFragmentTest;
import com.renbetec.account.ui.UserChargeActivity;
import com.renbetec.stub.Exchange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinanceScreensTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void ethDepositShowsAddressAndQr() throws Exception {
        Exchange.User u = TestServer.login(false);
        u.balance(Exchange.ACCOUNT_SPOT, "eth")[0] = 2;
        UserChargeActivity hub = Robolectric.buildActivity(UserChargeActivity.class).setup().get();
        hub.findViewById(R.id.ry).performClick();
        AppStart.settle();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(AuthCheckActivity.class.getName() + " 1", next.getComponent().getClassName() + " " + next.getIntExtra("auth_check_type", 0)); // not verified yet
        u.kycLevel = 2;
        u.kycStatus = 2;
        hub.findViewById(R.id.ry).performClick();
        AppStart.settle();
        next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ETHDepositAct.class.getName(), next.getComponent().getClassName());
        ETHDepositAct a = Robolectric.buildActivity(ETHDepositAct.class, next).setup().get();
        AppStart.settle();
        assertEquals("0x" + u.depositAddresses.get("eth"), ((TextView) a.findViewById(R.id.e4)).getText().toString());
        assertNotNull(((ImageView) a.findViewById(R.id.e3)).getDrawable());
    }

    @Test
    public void transferWithinBalanceIsPlacedAndListed() throws Exception {
        Exchange.User u = TestServer.login(false);
        u.assetCny[0] = 1000;
        AccountAssetTransferActivity a = Robolectric.buildActivity(AccountAssetTransferActivity.class).setup().get();
        AppStart.settle();
        assertTrue(((TextView) a.findViewById(R.id.fa)).getText().toString().contains("1000.00"));
        EditText amount = a.findViewById(R.id.fc);
        amount.setText("2000");
        assertFalse(a.findViewById(R.id.fd).isEnabled());
        amount.setText("100");
        assertTrue(a.findViewById(R.id.fd).isEnabled());
        a.findViewById(R.id.fd).performClick();
        for (int i = 0; i < 4 && amount.length() > 0; i++) {
            AppStart.settle();
        }
        Exchange.Record r = TestServer.get().exchange.records.get(TestServer.get().exchange.records.size() - 1);
        assertEquals("deposit-legal", r.kind);
        assertEquals("finished", r.state);
        assertEquals("", amount.getText().toString());
        assertEquals(900, u.assetCny[0], 1e-9);
        assertEquals(100, u.balance(Exchange.ACCOUNT_SPOT, "cny")[0], 1e-9);
        assertTrue(((TextView) a.findViewById(R.id.fa)).getText().toString().contains("900.00"));
        a.findViewById(R.id.f8).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().putExtra("isWithDraw", true));
        AppStart.settle();
        assertTrue(((TextView) a.findViewById(R.id.fa)).getText().toString().contains("100.00"));
        amount.setText("40");
        a.findViewById(R.id.fd).performClick();
        for (int i = 0; i < 4 && amount.length() > 0; i++) {
            AppStart.settle();
        }
        assertEquals(940, u.assetCny[0], 1e-9);
        assertTrue(((TextView) a.findViewById(R.id.fa)).getText().toString().contains("60.00"));
    }

    static Exchange.User verifiedWithAddress() throws Exception {
        Exchange.User u = TestServer.login(false);
        u.kycLevel = 2;
        u.kycStatus = 2;
        u.videoDone = true;
        u.assetPwdSet = false;
        u.addresses.add(JSONObject.parseObject("{'id':" + TestServer.get().exchange.nextId()
                + ",'currency':'eth','alias':'cold','level':'default','address':'ab12ab12ab12ab12ab12ab12ab12ab12ab12ab12'}"));
        return u;
    }

    @Test
    public void ethWithdrawWithSmsCodeWithinLimitsThenCancel() throws Exception {
        Exchange.User u = verifiedWithAddress();
        u.balance(Exchange.ACCOUNT_SPOT, "eth")[0] = 2;
        UserChargeActivity hub = Robolectric.buildActivity(UserChargeActivity.class).setup().get();
        hub.findViewById(R.id.s0).performClick();
        AppStart.settle();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ETHWithdrawAct.class.getName(), next.getComponent().getClassName());
        ETHWithdrawAct a = Robolectric.buildActivity(ETHWithdrawAct.class, next).setup().get();
        AppStart.settle();
        assertEquals("Balance: 2.0000", ((TextView) a.findViewById(R.id.e8)).getText().toString());
        assertEquals("0.0010ETH", ((TextView) a.findViewById(R.id.ef)).getText().toString());
        for (int pick = 0; pick < 2; pick++) { // the address is picked twice from the list: still one "0x"
            a.findViewById(R.id.e9).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
            ETHManagerVirtualAddressActivity list = Robolectric.buildActivity(ETHManagerVirtualAddressActivity.class, choose.intent).setup().get();
            AppStart.settle();
            AccountFragmentTest.layout(list);
            RecyclerView rows = list.findViewById(R.id.kv);
            assertEquals("0x" + u.addresses.get(0).getString("address"), ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a82)).getText().toString());
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            shadowOf(a).receiveResult(choose.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            AppStart.settle();
        }
        assertEquals("0x" + u.addresses.get(0).getString("address"), ((TextView) a.findViewById(R.id.eb)).getText().toString());
        a.findViewById(R.id.alp).performClick();
        AppStart.settle();
        EditText amount = a.findViewById(R.id.ee), code = a.findViewById(R.id.alo);
        code.setText("000000".equals(TestServer.get().exchange.smsCodes.get(u.name)) ? "111111" : "000000");
        amount.setText("5");
        a.findViewById(R.id.ei).performClick();
        assertEquals("You can withdraw at most 1.9990 today", toast());
        amount.setText("1");
        a.findViewById(R.id.ei).performClick();
        AppStart.settle();
        assertEquals(2, u.balance(Exchange.ACCOUNT_SPOT, "eth")[0], 1e-9); // wrong code: refused
        code.setText(TestServer.get().exchange.smsCodes.get(u.name));
        a.findViewById(R.id.ei).performClick();
        AppStart.settle();
        Exchange.Record r = TestServer.get().exchange.records.get(TestServer.get().exchange.records.size() - 1);
        assertEquals("withdraw-virtual submitted 1.001", r.kind + " " + r.state + " " + u.balance(Exchange.ACCOUNT_SPOT, "eth")[1]);
        Intent records = shadowOf(a).getNextStartedActivity();
        ETHFinanceRecordActivity list = Robolectric.buildActivity(ETHFinanceRecordActivity.class, records).setup().get();
        AppStart.settle();
        AccountFragmentTest.layout(list);
        RecyclerView rows = list.findViewById(R.id.ij);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a8r).performClick();
        AppStart.settle();
        assertEquals("canceled", r.state);
        assertEquals(2, u.balance(Exchange.ACCOUNT_SPOT, "eth")[0], 1e-9);
    }

    @Test
    public void recordsWithoutOrWithUnknownStateShowNoStatus() throws Exception {
        Exchange.User u = TestServer.login(false);
        for (int i = 0; i < 10; i++) { // oldest first: the list shows these two last
            TestServer.get().exchange.record(u, "withdraw-virtual", "eth", 1, "ab12").state = i == 0 ? "wallet-pending" : i == 1 ? null : "confirmed";
        }
        ETHFinanceRecordActivity list = Robolectric.buildActivity(ETHFinanceRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ETHFinanceRecordActivity.class).putExtra("type", false)).setup().get();
        AppStart.settle();
        AccountFragmentTest.layout(list);
        RecyclerView rows = list.findViewById(R.id.ij);
        assertEquals(list.getString(R.string.d9), status(rows, 0));
        for (int i = 0; i < 10; i++) {
            rows.scrollBy(0, 200); // as a drag does: the rows scrolled off are reused for the last ones
        }
        assertEquals("", status(rows, 8));
        assertEquals("", status(rows, 9));
    }

    static String status(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.a8s)).getText().toString();
    }

    @Test
    public void withdrawAddressesListAddCheckedAndDeleteWithAuth() throws Exception {
        Exchange.User u = verifiedWithAddress();
        u.assetPwdSet = true;
        UserChargeActivity hub = Robolectric.buildActivity(UserChargeActivity.class).setup().get();
        hub.findViewById(R.id.s2).performClick();
        AppStart.settle();
        ETHManagerVirtualAddressActivity m = Robolectric.buildActivity(ETHManagerVirtualAddressActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        AppStart.settle();
        RecyclerView rows = m.findViewById(R.id.kv);
        assertEquals(1, rows.getAdapter().getItemCount());
        android.view.ViewGroup bar = m.findViewById(R.id.ia);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Intent addIntent = shadowOf(m).getNextStartedActivityForResult().intent;
        ETHAddVirtualAddressActivity add = Robolectric.buildActivity(ETHAddVirtualAddressActivity.class, addIntent).setup().get();
        AppStart.settle();
        ((EditText) add.findViewById(R.id.alk)).setText("any");
        add.findViewById(R.id.alp).performClick();
        AppStart.settle();
        ((EditText) add.findViewById(R.id.alo)).setText(TestServer.get().exchange.smsCodes.get(u.name));
        ((EditText) add.findViewById(R.id.fr)).setText("hot");
        EditText address = add.findViewById(R.id.fp);
        address.setText("0x12");
        address.getOnFocusChangeListener().onFocusChange(address, false);
        assertEquals("Invalid address", toast());
        add.findViewById(R.id.fu).performClick();
        AppStart.settle();
        assertEquals(1, u.addresses.size());
        address.setText("0x" + "cd34cd34cd34cd34cd34cd34cd34cd34cd34cd34");
        ((android.widget.CheckBox) add.findViewById(R.id.fs)).setChecked(true);
        assertTrue(add.findViewById(R.id.fu).isEnabled());
        add.findViewById(R.id.fu).performClick();
        AppStart.settle();
        assertTrue(add.isFinishing());
        assertEquals("security", u.addresses.get(1).getString("level"));
        shadowOf(m).receiveResult(addIntent, android.app.Activity.RESULT_OK, null);
        AppStart.settle();
        AccountFragmentTest.layout(m);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("0xcd34cd34cd34cd34cd34cd34cd34cd34cd34cd34", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.a82)).getText().toString());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.a84).performClick();
        ETHDeleteVirtualAddressActivity del = Robolectric.buildActivity(ETHDeleteVirtualAddressActivity.class,
                shadowOf(m).getNextStartedActivityForResult().intent).setup().get();
        AppStart.settle();
        ((EditText) del.findViewById(R.id.alk)).setText("any");
        ((EditText) del.findViewById(R.id.alo)).setText("123456".equals(TestServer.get().exchange.smsCodes.get(u.name)) ? "654321" : "123456");
        del.findViewById(R.id.ic).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals(2, u.addresses.size()); // wrong code
        ((EditText) del.findViewById(R.id.alo)).setText(TestServer.get().exchange.smsCodes.get(u.name));
        del.findViewById(R.id.ic).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals(1, u.addresses.size());
        assertTrue(del.isFinishing());
    }
}
