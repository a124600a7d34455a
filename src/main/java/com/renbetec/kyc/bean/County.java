package com.renbetec.kyc.bean;

public class County extends Area {
}
