package com.renbetec.entity;

public class FromFile {
}
