package com.renbetec.lifecycle;

public interface AccessCallback extends AppLifecycleTracker.AccessCallback {
}
