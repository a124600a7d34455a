package com.renbetec.finance.bean;

public class FinanceRecordItem {
}
