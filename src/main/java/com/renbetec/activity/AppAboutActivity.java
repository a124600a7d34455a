/*
 * About screen that sets the shared title bar text, hides one header view, wires the back control
 * to finish, and shows a fixed version label. Two rows route through onClick, one to a web page
 * and one to the welcome screen. The back key is swallowed on press and closes the screen on
 * release.
 */
package com.renbetec.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.config.ApiUrls;

public class AppAboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw);
        initViews();
    }

    private void initViews() {
        ((TextView)findViewById(R.id.jc)).setText(R.string.ar);
        findViewById(R.id.iq).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.ja)).setText(getResources().getString(R.string.ih));

        findViewById(R.id.j9).setVisibility(View.VISIBLE);
        findViewById(R.id.j9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The null check skips the label when the inflated layout has no view with this id; the
        // text is a fixed string, not read from the package.
        TextView verText = (TextView) findViewById(R.id.th);
        if (verText != null) {
            verText.setText("V1.9.4");
        }

        findViewById(R.id.ti).setOnClickListener(this);
        findViewById(R.id.tl).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for back skips the default key-down handling, so pressing does not close
        // the activity; onKeyUp finishes it on release instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only Resources.NotFoundException from the string lookups is caught and logged. The tl
        // row launches AppWelcomeActivity with will_return set to true.
        try {
            switch (v.getId()) {
                case R.id.ti:
                    WebViewActivity.openUrl(this, ApiUrls.INFO_PAGE_URL, getResources().getString(R.string.a2y),
                            getResources().getString(R.string.ih), false);
                    break;
                case R.id.tl:
                    Intent intent = new Intent(getApplicationContext(), AppWelcomeActivity.class);
                    intent.putExtra("will_return", true);
                    startActivity(intent);
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
