package com.renbetec.account.entity;

public class Trader {
}
