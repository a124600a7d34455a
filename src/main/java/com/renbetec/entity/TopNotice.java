package com.renbetec.entity;

public class TopNotice {
}
