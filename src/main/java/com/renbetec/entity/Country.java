package com.renbetec.entity;

public class Country {
}
