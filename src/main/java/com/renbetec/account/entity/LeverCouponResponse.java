/*
 * One page of LeverCoupon results: the list itself, a PageData describing the page, and
 * haveNextPage stored as an int.
 */
package com.renbetec.account.entity;

import com.renbetec.entity.PageData;
import com.renbetec.network.response.BaseResponse;

import java.util.List;

public class LeverCouponResponse extends BaseResponse {

    private static final long serialVersionUID = 7533030448215068633L;

    /**
     * This is an int rather than a boolean, and this class does not define which value means
     * another page exists.
     */
    private int haveNextPage;
    private List<LeverCoupon> list;

    private PageData page;

    public int getHaveNextPage() {
        return haveNextPage;
    }

    public void setHaveNextPage(int haveNextPage) {
        this.haveNextPage = haveNextPage;
    }

    public List<LeverCoupon> getList() {
        return list;
    }

    public void setList(List<LeverCoupon> list) {
        this.list = list;
    }

    public PageData getPage() {
        return page;
    }

    public void setPage(PageData page) {
        this.page = page;
    }
}
