package com.renbetec.finance.bean;

import com.google.gson.annotations.SerializedName;
import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.finance.adapter.FinanceRecordAddressHandler;
import com.renbetec.finance.adapter.FinanceRecordDetailHandler;
import com.renbetec.finance.adapter.FinanceRecordTypeHandler;

/**
 * One deposit or withdrawal. type is deposit-legal, withdraw-legal, deposit-virtual or
 * withdraw-virtual and picks the row binder; updated-at is in ms.
 */
public class FinanceRecordItem implements ViewHandlerNameProvider {
    public long id;
    @SerializedName("transaction-id")
    public long transactionId;
    public String type;
    public String state;
    public String amount;
    @SerializedName("to-address")
    public String toAddress;
    @SerializedName("updated-at")
    public long updatedAt;
    @SerializedName("error-msg")
    public String errorMsg;

    public long getId() {
        return id;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public String getAmount() {
        return amount;
    }

    public String getToAddress() {
        return toAddress;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String getViewHandlerName() {
        if ("deposit-virtual".equals(type)) {
            return FinanceRecordAddressHandler.class.getName();
        } else if ("withdraw-virtual".equals(type)) {
            return FinanceRecordDetailHandler.class.getName();
        }
        return FinanceRecordTypeHandler.class.getName();
    }
}
