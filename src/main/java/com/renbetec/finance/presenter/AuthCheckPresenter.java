/*
 * Reads an auth check type from the launching intent and shows it, along with the current session
 * user, as soon as the view attaches.
 */
package com.renbetec.finance.presenter;

import android.content.Intent;

import com.renbetec.account.helper.UserSession;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.login.bean.User;

public class AuthCheckPresenter extends ActivityPresenter<AuthCheckPresenter.AuthCheckTypeView> {

    private int authCheckType;

    @Override
    public void attachView(BaseCoreActivity activity, AuthCheckTypeView view) {
        super.attachView(activity, view);
        Intent intent = getActivity().getIntent();
        // With a null intent the type stays 0 and showAuthCheckType is skipped, but showUser still
        // runs.
        if (intent != null) {
            // A missing extra gives 0, the same as a null intent; getAuthCheckType returns this
            // stored value.
            authCheckType = intent.getIntExtra("auth_check_type", 0);
            getView().showAuthCheckType(authCheckType);
        }
        getView().showUser(UserSession.getInstance().getUser());
    }

    public int getAuthCheckType() {
        return authCheckType;
    }

    public interface AuthCheckTypeView extends LifecycleHost {
        void showAuthCheckType(int authCheckType);

        void showUser(User user);
    }
}
