package com.renbetec.entity;

public class Boll {
}
