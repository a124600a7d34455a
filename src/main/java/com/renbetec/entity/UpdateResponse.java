package com.renbetec.entity;

public class UpdateResponse {
}
