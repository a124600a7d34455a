/*
 * Abstract activity on BaseCoreActivity that adds no behaviour but makes each subclass implement
 * View.OnClickListener.
 */
package com.renbetec.activity;

import android.os.Bundle;
import android.view.View;

import com.renbetec.baselib.core.BaseCoreActivity;

public abstract  class BaseWebViewActivity extends BaseCoreActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



}
