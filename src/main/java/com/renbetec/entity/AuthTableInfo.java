package com.renbetec.entity;

public class AuthTableInfo {
}
