/*
 * Presenter for the update dialog; its UpdateView adds nothing to IView.
 */
package com.renbetec.baselib.update;

import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;

public class UpdatePresenter extends ActivityPresenter<UpdatePresenter.UpdateView> {


    public interface UpdateView extends IView {

    }
}
