package com.renbetec.entity;

public class Exchange {
}
