package com.renbetec.entity;

public class PriceConfig {
}
