package com.renbetec.entity;

public class ExchangeCodes {
}
