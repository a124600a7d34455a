/*
 * A lifecycle host that also supplies a LoadingLayout for showing loading state.
 */
package com.renbetec.app;

import com.renbetec.view.LoadingLayout;

public interface LoadingView extends LifecycleHost {
   LoadingLayout getLoadingLayout();
}
