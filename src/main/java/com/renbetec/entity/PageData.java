package com.renbetec.entity;

public class PageData {
}
