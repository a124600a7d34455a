/*
 * Converts the OrderApi result into a CurrentOrderResponse. Status and message are copied as they
 * are, and each OrderBean becomes a DelegateOrderEntity in the same order. One shared instance
 * serves every call.
 */
package com.renbetec.trade.order;

import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.order.bean.OrderBean;
import com.renbetec.trade.bean.CurrentOrderResponse;
import com.renbetec.trade.bean.DelegateOrderEntity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class ToCurrentOrderFunc implements Func1<IntStatusResponse<List<OrderBean>>, CurrentOrderResponse> {
    private static final ToCurrentOrderFunc INSTANCE = new ToCurrentOrderFunc();

    private ToCurrentOrderFunc() {
    }

    public static Func1<IntStatusResponse<List<OrderBean>>, CurrentOrderResponse> getInstance() {
        return INSTANCE;
    }

    @Override public CurrentOrderResponse call(IntStatusResponse<List<OrderBean>> in) {
        CurrentOrderResponse ret = new CurrentOrderResponse();
        ret.setStatus(in.getStatus());
        ret.setMessage(in.getMessage());
        List<DelegateOrderEntity> list = new ArrayList<>();
        // setList runs only when data is non-null. For a null payload the response keeps whatever
        // list CurrentOrderResponse starts with, which TrimListFunc's null check then meets.
        if (in.getData() != null) {
            ret.setList(list);
            List<OrderBean> orderBeanList = in.getData();
            for (OrderBean i : orderBeanList) {
                list.add(i.transToDelegateOrderEntity());
            }
        }
        return ret;
    }
}
