package com.renbetec.entity;

public class HomeActivityEntity {
}
