package com.renbetec.entity;

public class LineEntity {
}
