package com.renbetec.trade.bean;

public class DelegateOrderEntity {
}
