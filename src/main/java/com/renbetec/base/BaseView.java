package com.renbetec.base;

public interface BaseView extends View2 {
}
