/*
 * Static screen whose only logic is a three-part agreement line: the outer parts are colored text
 * and the middle part is a tappable link that opens the Udesk robot or conversation screen.
 */
package com.renbetec.finance.ui;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.renbetec.R;
import com.renbetec.app.empty.EmptyMVPActivity;

public class VedioAuthenticationActivity extends EmptyMVPActivity {

    private TextView agreementText;

    @Override
    protected int getLayoutId() {
        return R.layout.bt;
    }

    @Override
    protected void initViews() {
        super.initViews();
        agreementText = (TextView) viewFinder.findView(R.id.t_);


        final SpannableStringBuilder text1 = new SpannableStringBuilder(getString(R.string.a38));
        final SpannableStringBuilder text2 = new SpannableStringBuilder(getString(R.string.a39));
        final SpannableStringBuilder text3 = new SpannableStringBuilder(getString(R.string.a3_));

        text1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.w)), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The middle span opens Udesk support from this activity; updateDrawState recolors it and
        // drops the underline that links get by default.
        text2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UdeskSDKManager.getInstance().showRobotOrConversation(VedioAuthenticationActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(VedioAuthenticationActivity.this, 2131296420));
                ds.setUnderlineText(false);
            }
        }, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.w)), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
        // removes the tap background.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
        // append mutates text1 and returns it, so all three builders and their spans end up in one
        // text.
        agreementText.setText(text1.append(text2).append(text3));

    }

}
