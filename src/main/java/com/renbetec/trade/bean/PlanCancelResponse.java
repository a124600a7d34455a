package com.renbetec.trade.bean;

import com.renbetec.network.response.BaseCodeResponse;

public class PlanCancelResponse extends BaseCodeResponse {
    private static final long serialVersionUID = -2591178623514903725L;
}
