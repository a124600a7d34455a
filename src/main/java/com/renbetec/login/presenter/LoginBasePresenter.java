package com.renbetec.login.presenter;

import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.mvp.ActivityPresenter;

public class LoginBasePresenter extends ActivityPresenter<LoginBasePresenter.LoginBaseView> {

	public interface LoginBaseView extends LifecycleHost {
	}
}
