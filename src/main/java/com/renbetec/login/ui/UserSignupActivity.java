/*
 * Runs the phone-number signup form. The country picker returns an international code that
 * replaces the default "0086" and is displayed with a plus sign. The send button checks the phone
 * number and asks the SignUpPresenter for an SMS code, and setSendEnabled and setCountdownText let
 * the presenter disable the button and show countdown text. The signup button checks each field in
 * turn, stops with a toast at the first failure, then hashes the password and calls register.
 */
package com.renbetec.login.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.activity.CountryAreaSelectActivity;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.config.ApiUrls;
import com.renbetec.login.presenter.SignUpPresenter;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.KeyboardUtils;
import com.renbetec.view.keyboard.CustomBoardView;

public class UserSignupActivity extends BaseActivity implements View.OnClickListener, SignUpPresenter.SignUpView {

   private RelativeLayout countryLayout, phoneSectionLayout, hiddenSectionLayout, emailSectionLayout;
   private TextView countryNameText, countryCodeText;
   private Button sendCodeButton, signupButton;
   private CustomBoardView keyboardView;
   private EditText phoneInput, verifyCodeInput, passwordInput, confirmPasswordInput;

   private String countryName = "";
   /**
    * Dialling prefix sent with the phone number; it starts as "0086" and is replaced by the
    * intel_code extra returned by the country picker.
    */
   private String countryCode = "0086";

   @Override
   protected IView createView() {
      return getSignupView();
   }

   @Override
   protected ActivityPresenter createPresenter() {
      return createSignupPresenter();
   }

   @Override
   protected int getLayoutId() {
      return R.layout.bs;
   }

   @Override
   protected void initViews() {
      countryLayout = (RelativeLayout) mViewHelper.findView(R.id.sj);
      countryNameText = (TextView) mViewHelper.findView(R.id.sl);
      phoneSectionLayout = (RelativeLayout) mViewHelper.findView(R.id.sq);
      hiddenSectionLayout = (RelativeLayout) mViewHelper.findView(R.id.su);
      emailSectionLayout = (RelativeLayout) mViewHelper.findView(R.id.sn);
      countryCodeText = (TextView) mViewHelper.findView(R.id.so);
      mViewHelper.findView(R.id.t8).setOnClickListener(this);
      mViewHelper.findView(R.id.t4).setOnClickListener(this);
      sendCodeButton = (Button) mViewHelper.findView(R.id.st);
      signupButton = (Button) mViewHelper.findView(R.id.sx);

      mViewHelper.findView(R.id.j9).setOnClickListener(this);
      countryLayout.setOnClickListener(this);
      phoneSectionLayout.setOnClickListener(this);
      hiddenSectionLayout.setOnClickListener(this);
      sendCodeButton.setOnClickListener(this);
      signupButton.setOnClickListener(this);
      phoneInput = (EditText) mViewHelper.findView(R.id.sp);
      verifyCodeInput = (EditText) mViewHelper.findView(R.id.ss);
      keyboardView = (CustomBoardView) mViewHelper.findView(R.id.t9);
      passwordInput = (EditText) mViewHelper.findView(R.id.t0);
      confirmPasswordInput = (EditText) mViewHelper.findView(R.id.t3);

      // Start state: the country, email and phone sections are shown, the hidden section is
      // removed, and the code, sw and both password fields are emptied.
      countryLayout.setVisibility(View.VISIBLE);
      emailSectionLayout.setVisibility(View.VISIBLE);
      phoneSectionLayout.setVisibility(View.VISIBLE);
      hiddenSectionLayout.setVisibility(View.GONE);
      ((EditText) findViewById(R.id.ss)).setText("");
      ((EditText) findViewById(R.id.sw)).setText("");
      ((EditText) findViewById(R.id.t0)).setText("");
      ((EditText) findViewById(R.id.t3)).setText("");
   }

   @Override
   protected void initData() {
      // Returning true consumes every keyboard action on the phone and code fields, so their
      // action key does nothing.
      phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return true;
         }
      });
      verifyCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return true;
         }
      });
   }

   /**
    * Disabling keeps the button's current text, so countdown text from setCountdownText stays
    * visible; enabling puts back the normal send label.
    */
   @Override
   public void setSendEnabled(boolean enabled) {
      if (enabled) {
         sendCodeButton.setEnabled(true);
         sendCodeButton.setText(R.string.xs);
      } else {
         sendCodeButton.setEnabled(false);
      }
   }

   @Override
   public void setCountdownText(String text) {
      sendCodeButton.setText(text);
   }

   protected SignUpPresenter createSignupPresenter() {
      return new SignUpPresenter();
   }

   protected SignUpPresenter.SignUpView getSignupView() {
      return this;
   }

   /**
    * Hides both the system keyboard and the custom keyboard view before the activity goes away.
    */
   @Override
   protected void onDestroy() {
      KeyboardUtils.hideKeyboard(this);
      keyboardView.hideKeyboardLayout();
      super.onDestroy();
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.j9:
         case R.id.j_:
         case R.id.ja:
            finish();
            break;

         case R.id.sj:
            Intent intent = new Intent();
            intent.setClass(UserSignupActivity.this, CountryAreaSelectActivity.class);
            // Request code 1 is handled in onActivityResult, which reads country_name and
            // intel_code from the returned intent.
            startActivityForResult(intent, 1);
            break;

         case R.id.st: {
            // A code is requested only when the trimmed number is non-empty and made only of
            // digits; each of the two failures shows its own toast.
            String phoneNumber = ((EditText) findViewById(R.id.sp)).getText().toString().trim();
            if (phoneNumber == null || phoneNumber.equals("")) {
               CommonUtils.showToastResource(this, R.string.wt);
            } else if (!CommonUtils.isDigitsOnly(phoneNumber)) {
               CommonUtils.showToastResource(this, R.string.ws);
            } else {
               ((SignUpPresenter) getPresenter()).sendSmsCode(
                     countryCode, phoneNumber);
            }
            break;
         }

         case R.id.t4: {
            String phoneNumber = ((EditText) findViewById(R.id.sp)).getText().toString().trim();
            if (phoneNumber == null || phoneNumber.equals("")) {
               CommonUtils.showToastResource(this, R.string.wt);
               break;
            }
            if (!CommonUtils.isDigitsOnly(phoneNumber)) {
               CommonUtils.showToastResource(this, R.string.ws);
               break;
            }
            // The checks run in this order: phone present, digits only, code present, password
            // present, length, strength, confirmation. The first failure shows its toast and
            // stops.
            String codeId = countryCode;

            String verifyCode = ((EditText) findViewById(R.id.ss)).getText().toString().trim();
            if (verifyCode == null || verifyCode.equals("")) {
               CommonUtils.showToastResource(this, R.string.s_);
               break;
            }

            String password = ((EditText) findViewById(R.id.t0)).getText().toString().trim();
            if (password == null || password.equals("")) {
               CommonUtils.showToastResource(this, R.string.z1);
            } else if (password.length() < 8 || password.length() > 20) {
               CommonUtils.showToastResource(this, R.string.wq);
            } else {
               int strength = CommonUtils.passwordStrength(password);
               // A strength of 0 or less is refused; a positive value is also passed to register.
               if (strength <= 0) {
                  CommonUtils.showToastResource(this, R.string.wn);
               } else {
                  String confirmPassword =
                        ((EditText) findViewById(R.id.t3)).getText().toString().trim();
                  if (confirmPassword == null || confirmPassword.equals("")) {
                     CommonUtils.showToastResource(this, R.string.z1);
                  } else if (!confirmPassword.equals(password)) {
                     CommonUtils.showToastResource(this, R.string.wr);
                  } else {
                     KeyboardUtils.hideKeyboard(this);

                     // Only the salted MD5 hash is passed to register; the plain password is not
                     // passed on.
                     password = CommonUtils.md5Salted(password);
                     ((SignUpPresenter) getPresenter()).register("2", codeId,
                           phoneNumber, verifyCode, password, strength);
                  }
               }
            }
            break;
         }

         case R.id.t8:
            String title = getResources().getString(R.string.xo);
            String okText = getResources().getString(R.string.ih);

            WebViewActivity.openUrl(this, ApiUrls.SIGNUP_INFO_URL, title, okText, false);
            break;

         default:
            break;
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Cancelled or failed results return at once.
      if (resultCode != RESULT_OK) {
         return;
      }
      switch (requestCode) {
         case 1:
            // A missing result intent leaves the current country unchanged.
            if (data == null) {
               return;
            } else {
               countryName = data.getStringExtra("country_name");
               countryCode = data.getStringExtra("intel_code");
               countryNameText.setText(countryName);
               // Show "00xx" codes as "+xx"
               String tempText = countryCode;
               // For example "0044" is shown as "+44", while a code without the leading "00" is
               // shown as it is.
               if (tempText.startsWith("00")) {
                  tempText = "+" + countryCode.substring(2);
               }
               countryCodeText.setText(tempText);
               break;
            }
      }

      super.onActivityResult(requestCode, resultCode, data);
   }
}
