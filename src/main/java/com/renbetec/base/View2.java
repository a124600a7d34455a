package com.renbetec.base;

import com.renbetec.app.LifecycleHost;

public interface View2 extends LifecycleHost {
}
