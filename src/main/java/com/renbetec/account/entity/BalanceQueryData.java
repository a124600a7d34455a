package com.renbetec.account.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Balances of one account: a row per currency and kind ("trade" is available, "frozen" is held
 * by open orders or withdrawals).
 */
public class BalanceQueryData implements Serializable {
    private static final long serialVersionUID = -6310842718403623390L;
    public long id;
    public String type;
    public List<Balance> list;

    /**
     * The available ("trade") balance of the currency.
     */
    public String getAvailableBalance(String currency) {
        return getBalance(currency, "trade");
    }

    /**
     * The balance of the currency and kind, or "0" when the account has no such row.
     */
    public String getBalance(String currency, String kind) {
        if (list != null) {
            for (Balance balance : list) {
                if (currency.equals(balance.currency) && kind.equals(balance.type)) {
                    return balance.balance;
                }
            }
        }
        return "0";
    }

    public static class Balance implements Serializable {
        private static final long serialVersionUID = 4404287151466226542L;
        public String currency;
        public String type;
        public String balance;
    }
}
