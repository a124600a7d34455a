package com.renbetec.homemarket.bean;

public class ExchangeResponse {
}
