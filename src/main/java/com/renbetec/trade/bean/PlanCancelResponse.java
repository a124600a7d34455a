package com.renbetec.trade.bean;

public class PlanCancelResponse {
}
