/*
 * Runs the login screen: it reads credentials from the form, passes them to a LoginPresenter, and
 * changes its layout when the presenter calls back through the LoginPresenter.LoginView methods.
 * The login mode (normal or trader) is held by the presenter. onResume, setTraderMode and the
 * clear-email button read and write that mode's saved email under "user_config". After a first
 * step the presenter can swap the form to an auth-type picker (showMessage) or to six-digit code
 * entry (showToast), where each typed character is copied into its own box. initData attaches
 * listeners to the fields that initViews assigns, so it must run after initViews.
 */
package com.renbetec.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renbetec.R;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.config.ApiUrls;
import com.renbetec.login.presenter.LoginPresenter;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.HttpRequests;
import com.renbetec.utils.KeyboardUtils;
import com.renbetec.view.AutoCompeleteEmailSuffixEditText;
import com.renbetec.view.keyboard.CustomBoardView;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener, LoginPresenter.LoginView {

   private AutoCompeleteEmailSuffixEditText emailInput;
   private EditText passwordInput;
   private EditText captchaInput;
   private ImageView captchaImage;
   private ImageButton clearEmailButton;
   private CheckBox showPasswordCheck;
   private Button loginButton, signupButton, helpButton;
   private LinearLayout errorLayout, passwordLayout, verifyCodeLayout;
   private EditText verifyCodeInput, phoneInput;
   private LinearLayout inputContainerLayout;
   private RelativeLayout loginTypeLayout, loginModeAnchor;
   private LinearLayout loginModeLayout;
   private ImageView loginModeArrow;
   private PopupWindow loginModePopup;
   private TextView codeDigitView1, codeDigitView2, codeDigitView3, codeDigitView4, codeDigitView5,
         codeDigitView6;
   /**
    * The six digit boxes in screen order; an index is the character position in verifyCodeInput,
    * so position 0 goes to the first box and position 5 to the last.
    */
   private TextView[] codeDigitViews;
   private TextView loginTypeText, switchLoginModeText;
   private PopupWindow loginTypePopup;
   private CustomBoardView keyboardView;
   /**
    * Set only while the code-entry layout from showToast is up; while it is null, showErrorDialog
    * falls back to a toast, and showMessage sets it back to null.
    */
   private TextView errorText;

   private ScrollView loginScrollView;

   @Override
   protected IView createView() {
      return getLoginView();
   }

   @Override
   protected ActivityPresenter createPresenter() {
      return createLoginPresenter();
   }

   /**
    * Starts this screen from the given activity; a null activity starts nothing and returns false.
    */
   public static boolean launch(Activity activity) {
      if (activity != null) {
         activity.startActivity(new Intent(activity, UserLoginActivity.class));
         return true;
      }

      return false;
   }

   @Override
   protected int getLayoutId() {
      return R.layout.iv;
   }

   /**
    * Hook used by createPresenter, so a subclass can supply its own LoginPresenter by overriding
    * it.
    */
   protected LoginPresenter createLoginPresenter() {
      return new LoginPresenter();
   }

   /**
    * Hook used by createView; the activity itself is the view the presenter talks to.
    */
   protected LoginPresenter.LoginView getLoginView() {
      return this;
   }

   @Override
   protected void initViews() {
      emailInput = (AutoCompeleteEmailSuffixEditText) mViewHelper.findView(R.id.al5);
      passwordInput = (EditText) mViewHelper.findView(R.id.al8);
      captchaInput = (EditText) mViewHelper.findView(R.id.ala);
      captchaImage = (ImageView) mViewHelper.findView(R.id.alb);
      clearEmailButton = (ImageButton) mViewHelper.findView(R.id.al7);
      showPasswordCheck = (CheckBox) mViewHelper.findView(R.id.al9);
      loginButton = (Button) mViewHelper.findView(R.id.yd);
      signupButton = (Button) mViewHelper.findView(R.id.ale);
      helpButton = (Button) mViewHelper.findView(R.id.al_);
      errorLayout = (LinearLayout) mViewHelper.findView(R.id.sq);
      passwordLayout = (LinearLayout) mViewHelper.findView(R.id.a_8);
      verifyCodeLayout = (LinearLayout) mViewHelper.findView(R.id.akw);
      loginScrollView = (ScrollView) mViewHelper.findView(R.id.akq);
      inputContainerLayout = (LinearLayout) mViewHelper.findView(R.id.akr);
      codeDigitView1 = (TextView) mViewHelper.findView(R.id.akx);
      codeDigitView2 = (TextView) mViewHelper.findView(R.id.aky);
      codeDigitView3 = (TextView) mViewHelper.findView(R.id.akz);
      codeDigitView4 = (TextView) mViewHelper.findView(R.id.al0);
      codeDigitView5 = (TextView) mViewHelper.findView(R.id.al1);
      codeDigitView6 = (TextView) mViewHelper.findView(R.id.al2);
      codeDigitViews =
            new TextView[]{codeDigitView1, codeDigitView2, codeDigitView3, codeDigitView4,
                  codeDigitView5, codeDigitView6};
      verifyCodeInput = (EditText) mViewHelper.findView(R.id.al3);
      keyboardView = (CustomBoardView) mViewHelper.findView(R.id.alf);
      phoneInput = (EditText) mViewHelper.findView(R.id.aku);

      loginModeLayout = (LinearLayout) mViewHelper.findView(R.id.akn);
      loginModeAnchor = (RelativeLayout) mViewHelper.findView(R.id.akl);
      switchLoginModeText = (TextView) mViewHelper.findView(R.id.ako);
      loginModeArrow = (ImageView) mViewHelper.findView(R.id.akp);
   }

   @Override
   protected void initData() {
      // Every click listener here is this activity, so onClick dispatches on the view id: akm
      // exits through the presenter, and n3 and tn open the dialer.
      mViewHelper.findView(R.id.akm).setOnClickListener(this);
      mViewHelper.findView(R.id.n3).setOnClickListener(this);
      mViewHelper.findView(R.id.tn).setOnClickListener(this);
      captchaImage.setOnClickListener(this);
      loginButton.setOnClickListener(this);
      signupButton.setOnClickListener(this);
      helpButton.setOnClickListener(this);
      clearEmailButton.setOnClickListener(this);
      loginModeLayout.setOnClickListener(this);

      // The checkbox wrapper is built from this activity; onShowPasswordChanged is the matching
      // handler.
      showPasswordCheck.setOnCheckedChangeListener(LoginCheckedChangeListener.create(this));

      captchaInput.setOnTouchListener(scrollToBottomListener);
      passwordInput.setOnTouchListener(scrollToBottomListener);

      // Returning true marks every keyboard action on the email field as handled, so its action
      // key does nothing; the password and captcha fields use editorActionListener instead.
      emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return true;
         }
      });
      passwordInput.setOnEditorActionListener(editorActionListener);
      captchaInput.setOnEditorActionListener(editorActionListener);

      emailInput.addTextChangedListener(emailTextWatcher);
      emailInput.setOnFocusChangeListener(LoginFocusChangeListener.create(this));
   }

   /**
    * Posts the LoginActivityTaskRunnable task on the scroll view 300 ms after each touch;
    * returning false leaves the touch unconsumed, so the field still takes focus and places its
    * cursor as usual.
    */
   View.OnTouchListener scrollToBottomListener = new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
         loginScrollView.postDelayed(LoginActivityTaskRunnable.create(UserLoginActivity.this), 300);
         return false;
      }
   };

   /**
    * Asking for the view's own height overshoots the largest offset; ScrollView clamps it, so the
    * view lands at the end of its content.
    */
   void scrollToBottom() {
      loginScrollView.scrollTo(0, loginScrollView.getHeight());
   }

   /**
    * A field initializer runs while the activity is constructed, before any lifecycle callback, so
    * this listener exists when initData attaches it.
    */
   TextView.OnEditorActionListener editorActionListener = LoginEditorActionListener.create(this);

   TextWatcher emailTextWatcher = new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Shows the clear button while the email field holds any text; INVISIBLE rather than GONE
      // keeps the button's space so the row does not shift.
      @Override
      public void afterTextChanged(Editable s) {
         if (TextUtils.isEmpty(emailInput.getText().toString())) {
            clearEmailButton.setVisibility(View.INVISIBLE);
         } else {
            clearEmailButton.setVisibility(View.VISIBLE);
         }
      }
   };

   /**
    * Checked shows the password as plain text; unchecked masks it again.
    */
   void onShowPasswordChanged(CompoundButton buttonView, boolean isChecked) {
      if (isChecked) {
         passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

      } else {
         passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
               | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      }
      // Changing the input type can move the cursor, so when there is text the cursor is put after
      // the last character; for "abc" the selection goes to 3.
      if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
         passwordInput.setSelection(passwordInput.getText().toString().length());
      }
   }

   /**
    * The clear button is visible only while the email field both has focus and holds text; losing
    * focus always hides it.
    */
   void onEmailFocusChanged(View v, boolean hasFocus) {
      if (!hasFocus) {
         clearEmailButton.setVisibility(View.INVISIBLE);
      } else {
         if (TextUtils.isEmpty(emailInput.getText().toString())) {
            clearEmailButton.setVisibility(View.INVISIBLE);
         } else {
            clearEmailButton.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Only the Done and Go actions start a login, using the presenter's current trader flag;
    * returning false for other actions leaves them to the default handling.
    */
   boolean onLoginEditorAction(TextView v, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
         ((LoginPresenter) getPresenter()).login(((LoginPresenter) getPresenter()).isTraderLogin());
         return true;
      }
      return false;
   }

   @Override
   public void onResume() {
      super.onResume();

      String email;

      // The saved email is read again on every resume, from config_trader_email in trader mode and
      // from config_email otherwise; nothing saved gives an empty field.
      if (((LoginPresenter) getPresenter()).isTraderLogin()) {
         email = ConfigUtils.getDecodedStringOrDefault("user_config", "config_trader_email", "");
      } else {
         email = ConfigUtils.getDecodedStringOrDefault("user_config", "config_email", "");
      }
      emailInput.setText(email);

      // With an email already filled in, focus moves to the password field so it can be typed
      // straight away.
      if (!TextUtils.isEmpty(emailInput.getText().toString())) {
         passwordInput.requestFocus();
         passwordInput.setFocusableInTouchMode(true);
         passwordInput.setFocusable(true);
      }
   }

   /**
    * Each getter trims surrounding whitespace, so a password typed with a trailing space is passed
    * on without it.
    */
   @Override
   public String getEmail() {
      return emailInput.getText().toString().trim();
   }

   @Override
   public String getPassword() {
      return passwordInput.getText().toString().trim();
   }

   @Override
   public String getCaptcha() {
      return captchaInput.getText().toString().trim();
   }

   @Override
   public String getAuthCardNo() {
      return phoneInput.getText().toString().trim();
   }

   @Override
   public String getGaCode() {
      return verifyCodeInput.getText().toString().trim();
   }

   /**
    * Called by the presenter with a captcha image URL: it reveals errorLayout and loads that image
    * into captchaImage through loadCaptchaImage.
    */
   @Override
   public void setEmail(String image) {
      errorLayout.setVisibility(View.VISIBLE);
      loadCaptchaImage(image);
   }

   public void loadCaptchaImage(String imageUrl) {
      if (!TextUtils.isEmpty(imageUrl)) {
         // Relative paths are resolved against the API base URL
         if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            // For example "/img/c.png" becomes BASE_URL followed directly by "/img/c.png"; no
            // slash is inserted, so the path must bring its own. A null or empty URL starts no
            // request at all.
            imageUrl = ApiUrls.BASE_URL + imageUrl;
         }

         HttpRequests.loadImage(imageUrl, LoginResponseListener.create(this),
               LoginErrorListener.create(this), false);
      }
   }

   /**
    * A null bitmap counts as a failed load: the same toast as onCaptchaError is shown and the
    * previous image stays.
    */
   void onCaptchaLoaded(Bitmap response) {
      if (response == null) {
         CommonUtils.showToastResource(UserLoginActivity.this, R.string.ty);
      } else {
         captchaImage.setImageBitmap(response);
      }
   }

   void onCaptchaError(VolleyError error) {
      CommonUtils.showToastResource(UserLoginActivity.this, R.string.ty);
   }

   /**
    * Empties the hidden input and every digit box, so the next entry starts again at the first
    * box.
    */
   @Override
   public void clearGaCode() {
      verifyCodeInput.setText("");
      for (int i = 0; i < codeDigitViews.length; i++) {
         codeDigitViews[i].setText("");
      }
   }

   /**
    * A null or empty message is replaced by a default string; the text goes into errorText while
    * the code-entry layout is up and into a toast otherwise.
    */
   @Override
   public void showErrorDialog(String msg) {
      if (TextUtils.isEmpty(msg)) {
         msg = getString(R.string.us);
      }
      if (errorText != null) {
         errorText.setText(msg);
      } else {
         CommonUtils.showToast(UserLoginActivity.this, msg);
      }
   }

   // Mirrors the typed character into its own digit box
   protected void fillCodeDigit(CharSequence s, int start, int count) {
      // With before equal to 0 this takes exactly the character at start: typing "7" as the third
      // digit gives start 2 and subSequence(2, 3) = "7", which lands in codeDigitViews[2].
      CharSequence code = s.subSequence(start, start + 1 - count);
      codeDigitViews[start].setText(code.toString());
   }

   /**
    * Switches the form to the auth-type step: password, code entry, login and signup are hidden,
    * and inputContainerLayout is shown. The type label, its row and the send button are wired
    * through listener wrappers built from this activity.
    */
   @Override
   public void showMessage(String msg) {
      passwordLayout.setVisibility(View.GONE);
      verifyCodeLayout.setVisibility(View.GONE);
      inputContainerLayout.setVisibility(View.VISIBLE);
      loginButton.setVisibility(View.GONE);
      signupButton.setVisibility(View.GONE);
      // With errorText dropped, errors on this step appear as toasts.
      errorText = null;

      loginTypeLayout = (RelativeLayout) mViewHelper.findView(R.id.akt);
      loginTypeText = (TextView) mViewHelper.findView(R.id.aks);
      phoneInput = (EditText) mViewHelper.findView(R.id.aku);
      loginTypeText.setOnClickListener(LoginTypeTextClickListener.create(this));
      loginTypeLayout.setOnClickListener(LoginTypeLayoutClickListener.create(this));
      mViewHelper.findView(R.id.akv).setOnClickListener(LoginSendClickListener.create(this));
   }

   /**
    * The row and the label both just open the type picker.
    */
   void onLoginTypeLayoutClick(View v) {
      showLoginTypePopup();
   }

   void onLoginTypeTextClick(View v) {
      showLoginTypePopup();
   }

   void onSendClick(View v) {
      ((LoginPresenter) getPresenter()).verifyAuthCode();
   }

   /**
    * The keyboard is hidden before the popup opens. The popup is built once and reused until
    * dismissLoginTypePopup discards it, and its items a_d to a_h report to onClick.
    */
   protected void showLoginTypePopup() {
      KeyboardUtils.hideKeyboard(UserLoginActivity.this);

      if (loginTypePopup == null) {
         View view = View.inflate(getApplicationContext(), R.layout.fq, null);
         view.findViewById(R.id.a_d).setOnClickListener(this);
         view.findViewById(R.id.a_e).setOnClickListener(this);
         view.findViewById(R.id.a_f).setOnClickListener(this);
         view.findViewById(R.id.a_g).setOnClickListener(this);
         view.findViewById(R.id.a_h).setOnClickListener(this);
         loginTypePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
         loginTypePopup.setFocusable(true);
         loginTypePopup.setOutsideTouchable(true);
         // An empty background drawable together with outside-touchable lets a tap outside the
         // popup close it.
         loginTypePopup.setBackgroundDrawable(new BitmapDrawable());
      }
      // Placed at the bottom centre of the window that holds the R.id.akk view.
      loginTypePopup.showAtLocation((View) findViewById(R.id.akk), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
   }

   /**
    * Switches the form to the code-entry step: only verifyCodeLayout stays visible, the hidden
    * verifyCodeInput takes focus and gets the soft keyboard, and each typed character is copied to
    * its digit box.
    */
   @Override
   public void showToast(String msg) {
      passwordLayout.setVisibility(View.GONE);
      verifyCodeLayout.setVisibility(View.VISIBLE);
      inputContainerLayout.setVisibility(View.GONE);
      loginButton.setVisibility(View.GONE);
      signupButton.setVisibility(View.GONE);
      errorText = null;

      verifyCodeInput.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips deletions (count 0) and any position past the sixth box, such as a seventh
            // character at start 6.
            if (count > 0 && start <= codeDigitViews.length - 1) {
               fillCodeDigit(s, start, before);
            }
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

         @Override
         public void afterTextChanged(Editable s) {}

      });
      verifyCodeInput.setFocusable(true);
      verifyCodeInput.setFocusableInTouchMode(true);
      verifyCodeInput.requestFocus();

      // From here on errors are written into this text view, which starts out empty.
      errorText = (TextView) mViewHelper.findView(R.id.aci);
      errorText.setText("");
      mViewHelper.findView(R.id.al4).setOnClickListener(LoginRefreshClickListener.create(this));

      KeyboardUtils.showKeyboard(UserLoginActivity.this, verifyCodeInput);
   }

   void onRefreshClick(View v) {
      ((LoginPresenter) getPresenter()).loginWithGa();
   }

   /**
    * Only hides the error row.
    */
   @Override
   public void onLoginSuccess() {
      errorLayout.setVisibility(View.GONE);

   }

   @Override
   public CustomBoardView getKeyboardView() {
      return keyboardView;
   }

   /**
    * The back key is consumed and sent to the presenter's exit instead of closing the activity
    * directly; other keys keep their default handling.
    */
   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      switch (keyCode) {
         case KeyEvent.KEYCODE_BACK:
            ((LoginPresenter) getPresenter()).exit();
            return true;

         default:
            break;
      }
      return super.onKeyUp(keyCode, event);
   }

   /**
    * Both popups are dismissed before the activity is destroyed, so neither stays attached to its
    * window.
    */
   @Override
   protected void onDestroy() {
      dismissLoginTypePopup();
      if (loginModePopup != null) {
         loginModePopup.dismiss();
         loginModePopup = null;
      }
      super.onDestroy();
   }

   /**
    * Setting the field to null makes the next showLoginTypePopup build a fresh popup.
    */
   private void dismissLoginTypePopup() {
      if (loginTypePopup != null) {
         loginTypePopup.dismiss();
         loginTypePopup = null;
      }
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.n3:
            // Both dial entries only open the dialer with a fixed number filled in and do not
            // place the call; this one also sets FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4005550100"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            break;

         case R.id.tn:
            startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:4005550100")));
            break;

         case R.id.yd:
            ((LoginPresenter) getPresenter()).login(((LoginPresenter) getPresenter()).isTraderLogin());
            break;

         // a_d and a_h only close the picker; a_e, a_f and a_g also set auth types 0, 2 and 5 on
         // the presenter and show the matching label.
         case R.id.a_d:
         case R.id.a_h:
            dismissLoginTypePopup();
            break;

         case R.id.a_e:
            dismissLoginTypePopup();
            ((LoginPresenter) getPresenter()).setAuthType(0);
            loginTypeText.setText(getString(R.string.ix));
            break;

         case R.id.a_f:
            dismissLoginTypePopup();
            ((LoginPresenter) getPresenter()).setAuthType(2);
            loginTypeText.setText(getString(R.string.nb));
            break;

         case R.id.a_g:
            dismissLoginTypePopup();
            ((LoginPresenter) getPresenter()).setAuthType(5);
            loginTypeText.setText(getString(R.string.gp));
            break;

         case R.id.akm:
            ((LoginPresenter) getPresenter()).exit();
            break;

         case R.id.akn:
            showLoginModePopup();
            break;

         // When the field has text, the saved email for the session's mode is erased and the
         // session logged out, but only if an email was saved; the field is emptied in every case.
         // The mode here comes from UserSession.isTrader, not from the presenter's trader flag.
         case R.id.al7:
            if (!TextUtils.isEmpty(getEmail())) {
               if (UserSession.getInstance().isTrader()) {
                  if (!TextUtils.isEmpty(ConfigUtils.getDecodedStringOrDefault("user_config",
                        "config_trader_email", ""))) {
                     ConfigUtils.putString("user_config", "config_trader_email", "");
                     UserSession.getInstance().logout();
                  }
               } else {
                  if (!TextUtils.isEmpty(ConfigUtils.getDecodedStringOrDefault("user_config",
                        "config_email", ""))) {
                     ConfigUtils.putString("user_config", "config_email", "");
                     UserSession.getInstance().logout();
                  }
               }
            }

            emailInput.setText("");
            clearEmailButton.setVisibility(View.INVISIBLE);
            break;

         // Request code 3 is matched in onActivityResult, where an OK result closes this screen as
         // well.
         case R.id.ale:
            startActivityForResult(new Intent(UserLoginActivity.this, UserSignupActivity.class), 3);
            break;

         // Tapping the captcha image asks the presenter for a new one.
         case R.id.alb:
            ((LoginPresenter) getPresenter()).showCaptchaImage();
            break;

         case R.id.al_:
            WebViewActivity.openUrl(UserLoginActivity.this, ApiUrls.HELP_URL, getResources().getString(
                  R.string.to), getResources().getString(R.string.ih), false);
            break;

         default:
            break;
      }
   }

   /**
    * Each open dismisses any earlier mode popup and builds a new one. Each item sets the
    * presenter's trader flag, applies it through setTraderMode and closes the popup. The arrow
    * shows the open image while the popup is up and the closed image after any dismissal.
    */
   private void showLoginModePopup() {
      if (loginModePopup != null) {
         loginModePopup.dismiss();
         loginModePopup = null;
      }

      View view = LayoutInflater.from(UserLoginActivity.this).inflate(R.layout.fp, null);
      TextView normalLogin = (TextView) view.findViewById(R.id.a_b);
      TextView traderLogin = (TextView) view.findViewById(R.id.a_c);

      normalLogin.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ((LoginPresenter) getPresenter()).setTraderLogin(false);
            setTraderMode(((LoginPresenter) getPresenter()).isTraderLogin());

            loginModePopup.dismiss();
         }
      });

      traderLogin.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ((LoginPresenter) getPresenter()).setTraderLogin(true);
            setTraderMode(((LoginPresenter) getPresenter()).isTraderLogin());

            loginModePopup.dismiss();
         }
      });

      loginModeArrow.setImageResource(R.drawable.yc);

      loginModePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      loginModePopup.setOutsideTouchable(true);
      loginModePopup.setFocusable(true);
      // The dismiss listener is attached after showing, but it still fires on every later
      // dismissal, including a tap outside.
      loginModePopup.showAsDropDown(loginModeAnchor);
      loginModePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {
            loginModeArrow.setImageResource(R.drawable.y9);
         }
      });
   }

   /**
    * Saves the mode under is_trader_login_type, hides help and signup in trader mode and shows
    * them for normal login, loads that mode's saved email, and clears the password in both cases.
    */
   @Override
   public void setTraderMode(boolean isTrader) {
      loginModeArrow.setImageResource(R.drawable.y9);
      ConfigUtils.putBoolean("user_config", "is_trader_login_type", isTrader);

      if (isTrader) {
         helpButton.setVisibility(View.INVISIBLE);
         signupButton.setVisibility(View.INVISIBLE);
         switchLoginModeText.setText(R.string.a0m);
         String email = ConfigUtils.getDecodedStringOrDefault("user_config", "config_trader_email", "");
         emailInput.setText(email);
      } else {
         helpButton.setVisibility(View.VISIBLE);
         signupButton.setVisibility(View.VISIBLE);
         switchLoginModeText.setText(R.string.nj);
         String email = ConfigUtils.getDecodedStringOrDefault("user_config", "config_email", "");
         emailInput.setText(email);
      }

      passwordInput.setText("");
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results other than RESULT_OK are ignored.
      if (resultCode == RESULT_OK) {
         switch (requestCode) {
            // Returned from a successful signup
            case 3:
               finish();
               break;

            default:
               break;
         }
      }
   }
}
