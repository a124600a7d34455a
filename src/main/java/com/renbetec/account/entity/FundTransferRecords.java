package com.renbetec.account.entity;

import com.renbetec.account.adapter.FundTransferRecordsAdapter;
import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;

import java.io.Serializable;

/**
 * One fund transfer: datetime in seconds, direction 1 or 2, currency code (12, 14, ...) and amount.
 */
public class FundTransferRecords implements ViewHandlerNameProvider, Serializable {
    private static final long serialVersionUID = -2866385035264938147L;
    public long id;
    public long datetime;
    public int direction;
    public int currency;
    public String amount;

    public long getId() {
        return id;
    }

    public long getDatetime() {
        return datetime;
    }

    public int getDirection() {
        return direction;
    }

    public int getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public String getViewHandlerName() {
        return FundTransferRecordsAdapter.class.getName();
    }
}
