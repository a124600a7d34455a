package com.renbetec.account.entity;

public class AccountQueryData {
}
