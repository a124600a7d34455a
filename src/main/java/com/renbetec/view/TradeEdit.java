package com.renbetec.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Amount field of the trade forms: takes decimal numbers only.
 */
public class TradeEdit extends AppCompatEditText {
    public TradeEdit(Context context) {
        this(context, null);
    }

    public TradeEdit(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
