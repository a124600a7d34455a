/*
 * Views that expose a BehaviorSubject of integer lifecycle codes for observers.
 */
package com.renbetec.app;

import com.renbetec.baselib.mvp.IView;

import rx.subjects.BehaviorSubject;

public interface LifecycleHost extends IView {
   BehaviorSubject<Integer> getLifecycleSubject();
}
