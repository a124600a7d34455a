package com.renbetec.app;

public interface BaseView extends LifecycleHost {
}
