package com.renbetec.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.stub.Exchange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FundTransferRecordsActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void listsFiltersAndLoadsMore() throws Exception {
        Exchange.User u = TestServer.login(true);
        Exchange ex = TestServer.get().exchange;
        u.balance(Exchange.ACCOUNT_SPOT, "btc")[0] = 20;
        for (int i = 0; i < 12; i++) {
            ex.transfer(u, "btc", 1, Exchange.ACCOUNT_SPOT, Exchange.ACCOUNT_LOAN);
        }
        ex.transfer(u, "btc", 1, Exchange.ACCOUNT_LOAN, Exchange.ACCOUNT_SPOT);
        FundTransferRecordsActivity a = Robolectric.buildActivity(FundTransferRecordsActivity.class).setup().get();
        AppStart.settle();
        RecyclerView list = a.findViewById(R.id.j5);
        assertEquals(10, list.getAdapter().getItemCount());
        ((com.renbetec.account.presenter.FundTransferRecordsPresenter) a.getPresenter()).loadRecords(2, false);
        AppStart.settle();
        assertEquals(13, list.getAdapter().getItemCount());
        a.onSelected(1, 14);
        AppStart.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        a.onSelected(0, 0);
        AppStart.settle();
        assertEquals(10, list.getAdapter().getItemCount());
        a.onRangeChanged(1262304000L, 1262390400L);
        AppStart.settle();
        assertTrue(((android.widget.TextView) a.findViewById(R.id.j2)).getText().toString().startsWith("2010.01.0"));
        assertEquals(0, list.getAdapter().getItemCount());
        a.onRangeChanged(ex.now() - 86400, ex.now());
        AppStart.settle();
        assertEquals(10, list.getAdapter().getItemCount());
        a.onSelected(2, 12);
        AppStart.settle();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
