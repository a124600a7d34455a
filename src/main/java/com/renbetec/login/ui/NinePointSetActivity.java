/*
 * Screen for setting an unlock pattern on a nine-point grid. Each finished drawing goes to the
 * presenter's savePattern, which answers through the NinePointView callbacks. Error callbacks show
 * an error prompt and reset the grid one second later. The clear button calls clearPattern, sets
 * setFirst(true) and clears the grid.
 */
package com.renbetec.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.login.presenter.NinePointPresenter;
import com.renbetec.login.presenter.NinePointPresenter.NinePointView;
import com.renbetec.view.ICompleteListener;
import com.renbetec.view.NinePointLineView;

public class NinePointSetActivity extends BaseActivity<NinePointPresenter, NinePointView> implements View.OnClickListener,
        NinePointView, ICompleteListener {
    private NinePointLineView pointLineView;
    private TextView clearButton;
    private ImageView backButton;

    @Override
    protected NinePointView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b9;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.mh);
        clearButton = (TextView) findViewById(R.id.mj);
        pointLineView = (NinePointLineView) findViewById(R.id.mi);
        pointLineView.setPassinfo(getString(R.string.gj), false);
        pointLineView.init(this);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        findViewById(R.id.n3).setOnClickListener(this);
    }

    @Override
    protected NinePointPresenter createPresenter() {
        return new NinePointPresenter();
    }

    /**
     * Also reveals the clear button, so the user can start over after a failed attempt; pressing
     * it hides the button again.
     */
    @Override
    public void showPasswordError() {
        clearButton.setVisibility(View.VISIBLE);
        pointLineView.setPassinfo(getString(R.string.go), true);
        pointLineView.setError(true);
        resetDrawAfterDelay();
    }

    /**
     * The Handler is bound to the calling thread's looper, so resetDraw runs on that thread after
     * 1000 ms.
     */
    private void resetDrawAfterDelay() {
        Handler handler = new Handler();
        handler.postDelayed(() -> resetDraw(), 1000L);
    }

    /**
     * Restores the starting prompt with the error flag off before calling finishDraw.
     */
    void resetDraw() {
        pointLineView.setPassinfo(getString(R.string.gj), false);
        pointLineView.finishDraw();
    }

    @Override
    public void drawComplete(String result) {
        getPresenter().savePattern(result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mh) {
            finish();
        } else if (v.getId() == R.id.mj) {
            getPresenter().clearPattern();
            pointLineView.setFirst(true);
            pointLineView.clearAll();
            clearButton.setVisibility(View.GONE);
        } else if (v.getId() == R.id.n3) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100123")));
        }
    }

    /**
     * Unlike drawComplete, this callback never reaches the presenter. It shows an error prompt and
     * resets after the same delay.
     */
    @Override
    public void drawLittle() {
        pointLineView.setPassinfo(getString(R.string.gn), true);
        pointLineView.setError(true);
        resetDrawAfterDelay();
    }

    /**
     * Shows the prompt without the error flag and resets at once, with no delay.
     */
    @Override
    public void showSetFailure() {
        pointLineView.setPassinfo(getString(R.string.gk), false);
        pointLineView.finishDraw();
    }
}
