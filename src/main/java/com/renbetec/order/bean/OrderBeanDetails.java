package com.renbetec.order.bean;

public class OrderBeanDetails {
}
