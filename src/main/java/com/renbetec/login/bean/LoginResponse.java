package com.renbetec.login.bean;

public class LoginResponse {
}
