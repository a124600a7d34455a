package com.renbetec.entity;

public class PushPrice {
}
