/*
 * Click listener that stores a fragment and a url at creation and, on each click, calls
 * IndexFragment.openWebPage with that url and the clicked view.
 */
package com.renbetec.index.ui;

import android.view.View;

final class WebLinkClickListener implements View.OnClickListener {

    private final IndexFragment fragment;
    private final String url;

    private WebLinkClickListener(IndexFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    public static View.OnClickListener create(IndexFragment fragment, String url) {
        return new WebLinkClickListener(fragment, url);
    }

    @Override
    public void onClick(View v) {
        fragment.openWebPage(url, v);
    }
}
