/*
 * Adapts a GuidePresenter to an RxJava Action1: each emitted value is cast to SecurityInfo and
 * handed to setSecurityInfo, and a value of another type throws ClassCastException.
 */
package com.renbetec.guide;

import com.renbetec.login.bean.SecurityInfo;

import rx.functions.Action1;

final class SecurityInfoAction implements Action1 {

    private final GuidePresenter target;

    private SecurityInfoAction(GuidePresenter target) {
        this.target = target;
    }

    public static Action1 of(GuidePresenter target) {
        return new SecurityInfoAction(target);
    }

    @Override
    public void call(Object securityInfo) {
        target.setSecurityInfo((SecurityInfo) securityInfo);
    }
}
