/*
 * Response payload that adds a sign string and a list of ExchangeCodes entries to the fields of
 * BaseResponse. It is Serializable so it can be passed whole, and toString prints both fields.
 */
package com.renbetec.entity;

import com.renbetec.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HomeExchangeCodes extends BaseResponse implements Serializable{

    private static final long serialVersionUID = 4838994932307429331L;
    
    private String sign;
    private List<ExchangeCodes> codes;
    
    public String getSign() {
        return sign;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }
    public List<ExchangeCodes> getCodes() {
        return codes;
    }
    public void setCodes(List<ExchangeCodes> codes) {
        this.codes = codes;
    }
	@Override
	public String toString() {
		return "HomeExchangeCodes [sign=" + sign + ", codes=" + codes + "]";
	}
    
    
}
