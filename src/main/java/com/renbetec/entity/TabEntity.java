package com.renbetec.entity;

public class TabEntity {
}
