package com.renbetec.webbase.view;

import com.renbetec.webfragment.WebPageView;

/**
 * The page contract that every web presenter (BaseWebPresenter) needs from its view.
 */
public interface BaseWebView extends WebPageView {
}
