package com.renbetec.entity;

public class PlanOrderEntity {
}
