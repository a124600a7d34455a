/*
 * Response carrying a list of candles. When rep is set, it is split on dots, and the second
 * segment is cached as the symbol and the fourth as the period.
 */
package com.renbetec.market;

import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.websocket.bean.KlineInfo;

import java.util.List;

public class ReqKlineResponse extends StringStatusResponse<List<KlineInfo>> {

    private static final long serialVersionUID = 7977461040434241427L;

    private String rep;
    private String symbol;
    private String period;

    public String getRep() {
        return rep;
    }

    public void setRep(String rep) {
        this.rep = rep;
        // rep needs at least four dot-separated parts, or this throws
        // ArrayIndexOutOfBoundsException. A null rep throws NullPointerException.
        String[] splitRep = rep.split("\\.");
        symbol = splitRep[1];
        period = splitRep[3];
    }

    public String getSymbol() {
        return symbol;
    }

    public String getPeriod() {
        return period;
    }
}
