/*
 * Lets a logged-in user move a BTC balance between two accounts coded "1" and "2", showing how
 * much each side can transfer. onCreate builds the views, and initViews asks the server for the
 * transferable amounts; updateAmountViews redraws the labels and amounts whenever those amounts or
 * the source account (accountFrom) change. The account picker returns a new accountFrom through
 * onActivityResult. Confirming calls submitTransfer, which posts the transfer, shows a full-screen
 * loading popup and arms a 15 second timeout. The JSON reply is turned into a message 10016 for
 * MessageHandler, which dismisses the popup, cancels the timeout and shows the outcome.
 */
package com.renbetec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.renbetec.R;
import com.renbetec.account.entity.TransferAmountResponse;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.config.SizeConstants;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.HttpRequests;
import com.renbetec.utils.KeyboardUtils;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.NumberUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class UserAssetTransferActivity extends BaseActivity implements View.OnClickListener {
	private TextView badgeView = null;
	private TextView leftCountView = null;
	private TextView rightCountView = null;
	private TextView accountFromLabel = null;
	private TextView accountToLabel = null;
	private TextView fromAmountView = null;
	private TextView toAmountView = null;
	private EditText amountInput = null;
	/**
	 * Source account code: "1" or "2", starting at "1"; the destination is always the other code,
	 * and updateAmountViews draws nothing new for any other value.
	 */
	private String accountFrom = "1";
	private PopupWindow popupWindow = null;
	/**
	 * Null until the first successful amount request, so readers must handle null.
	 */
	private TransferAmountResponse transferAmountResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created here, before any click can call startTimeout or post a reply,
		// since both use it without a null check.
		handler = new MessageHandler(this);
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		defaultDisplay.getWidth();
		int height = defaultDisplay.getHeight();
		// The window goes fullscreen when the display height is below SizeConstants.SMALL_SCREEN_HEIGHT.
		if (height < SizeConstants.SMALL_SCREEN_HEIGHT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView( R.layout.ir);
		setupTopBar(R.string.bp, R.string.r7, R.string.rc);
		initViews();
	}

	/**
	 * Handles the top bar: the ids in the first group close the screen, and those in the second
	 * open the transfer info page in WebViewActivity with two resource strings as titles.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				final String url;
				switch (view.getId()) {
				case R.id.j_:
				case R.id.j9:
				case R.id.ja:
					finish();
					break;
				case R.id.je:
				case R.id.ir:
				case R.id.jd:
					String titleString = getResources().getString(R.string.rc);
                    String toolbarTitle = getResources().getString(R.string.ih);
                    url = ApiUrls.TRANSFER_INFO_URL;
                    WebViewActivity.openUrl(UserAssetTransferActivity.this, url, titleString, toolbarTitle, true);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Arguments are string resource ids for the left, middle and right slots; a value of 0 or less
	 * hides that slot with INVISIBLE, which keeps its layout space, and otherwise sets the text
	 * from the resource.
	 */
	private void setupTopBar(int left, int middle, int right) {
		try {
			LinearLayout showMenuButton = (LinearLayout) this
					.findViewById(R.id.j9);
			showMenuButton.setOnClickListener(clickListener);

			ImageView locationImageView = (ImageView) this
					.findViewById(R.id.j_);
			leftCountView = (TextView) this.findViewById(R.id.ja);
			if (left <= 0) {
				showMenuButton.setVisibility(View.INVISIBLE);
			} else {
				showMenuButton.setVisibility(View.VISIBLE);
				leftCountView.setText(left);
			}

			LinearLayout showOptionButton = (LinearLayout) this
					.findViewById(R.id.jd);
			showOptionButton.setOnClickListener(clickListener);

			ImageView reloadImageView = (ImageView) this
					.findViewById(R.id.ir);
			reloadImageView.setOnClickListener(clickListener);

			rightCountView = (TextView) this.findViewById(R.id.je);
			rightCountView.setOnClickListener(clickListener);
			if (right <= 0) {
				showOptionButton.setVisibility(View.INVISIBLE);
			} else {
				showOptionButton.setVisibility(View.VISIBLE);
				rightCountView.setText(right);
			}

			this.badgeView = (TextView) this.findViewById(R.id.wz);
			if (middle <= 0) {
				badgeView.setVisibility(View.INVISIBLE);
			} else {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setText(middle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		try {
			RelativeLayout accountSelectLayout = (RelativeLayout) findViewById(R.id.ajw);
			accountSelectLayout.setOnClickListener(this);

			Button confirmBtn = (Button) findViewById(R.id.ak_);
			confirmBtn.setOnClickListener(this);

			accountFromLabel = (TextView) findViewById(R.id.ajz);
			accountToLabel = (TextView) findViewById(R.id.ak4);
			fromAmountView = (TextView) findViewById(R.id.ak1);

			toAmountView = (TextView) findViewById(R.id.ak6);

			amountInput= (EditText) findViewById(R.id.ak9);
			amountInput.addTextChangedListener(new AmountTextWatcher());

			// Draws the labels at once while transferAmountResponse is still null, so the amount
			// views keep their layout text until the request below returns.
			updateAmountViews(transferAmountResponse);
		    requestTransferAmount();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Sends nothing when logged out, so the amounts stay unset; on success the reply is stored and
     * redrawn, and on failure a server message is shown only while the activity is not finishing.
     */
    private void requestTransferAmount() {
        //只有登录状态下，才能获取哦
        if(UserSession.getInstance().isLoggedIn()) {
            PostParams params = ParamsFactory.postParams().setUrl(ApiUrls.TRANSFERABLE_AMOUNT_URL).addParam("token", UserSession.getInstance().getToken())
                    .addParam("uid", UserSession.getInstance().getUserId()).addParam("userAgent", "M:huobiapp:phone:android")
                    .addParam("version", String.valueOf(207)).addParam("deviceId", DeviceInfo.getUniqueId())
                    .addParam("lang", CommonUtils.currentLocaleTag()).build();

            NetworkClient.getInstance().request(params, TransferAmountResponse.class, new ResponseCallback<TransferAmountResponse>() {
                @Override
                public void onSuccess(@NonNull TransferAmountResponse data) {
                    super.onSuccess(data);
                    transferAmountResponse = data;
                    updateAmountViews(transferAmountResponse);
                }

                @Override
                public void onFailure(@Nullable TransferAmountResponse data) {
                    super.onFailure(data);
                    if (!isFinishing()) {
                        if (data != null && !TextUtils.isEmpty(data.getMessage())) {
                            CommonUtils.showToast(UserAssetTransferActivity.this, data.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                }
            });
        }
    }


	/**
	 * 更新币种余额显示
	 */
	private void updateAmountViews(TransferAmountResponse transferAmountResponse) {
		// With accountFrom "1" the label pc is on the source side and the cny_btc amount is shown
		// as the source; "2" swaps both the labels and the amounts.
		if (accountFrom.equals("1")) {
			accountFromLabel.setText(R.string.pc);
			accountToLabel.setText(R.string.qt);

            if(transferAmountResponse != null){
                fromAmountView.setText(transferAmountResponse.getTransferable_amount_cny_btc() + " BTC");
                toAmountView.setText(transferAmountResponse.getTransferable_amount_usd_btc() + " BTC");
            }

		} else if (accountFrom.equals("2")) {
			accountFromLabel.setText(R.string.qt);
			accountToLabel.setText(R.string.pc);

            if(transferAmountResponse != null){
                fromAmountView.setText(transferAmountResponse.getTransferable_amount_usd_btc() + " BTC");
                toAmountView.setText(transferAmountResponse.getTransferable_amount_cny_btc() + " BTC");
            }
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the pending timeout and any queued reply message, and clears the weak reference so
		// a message that still arrives skips its body.
		handler.removeCallbacksAndMessages(null);
		handler.mActivity.clear();
		// Dismisses the loading popup so its window does not outlive the activity.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕捉返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is not consumed on key down; the screen closes on key up instead.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ajw: {
				Intent intent = new Intent(this, UserAssetAccountActivity.class);
				intent.putExtra("account_from", accountFrom);
				// When the amounts have not loaded yet, both amount extras are sent as empty
				// strings.
				intent.putExtra("cny_btc",transferAmountResponse == null ? "" : transferAmountResponse.getTransferable_amount_cny_btc());
				intent.putExtra("usd_btc",transferAmountResponse == null ? "" : transferAmountResponse.getTransferable_amount_usd_btc());
				// Request code 1 is the value onActivityResult matches to read the chosen account.
				startActivityForResult(intent, 1);
				break;
			}
			case R.id.ak_: {
				submitTransfer();
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示Toast消息
	 * 
	 * @param string
	 */
	public void showToast(String string) {
		CommonUtils.showToast(this,string);
	}

	/**
	 * 显示Toast消息
	 *
	 * @param stringId
	 */
	public void showToast(int stringId) {
		CommonUtils.showToastResource(this,stringId);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; for request 1 with no data the method returns before the
		// superclass call.
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {
				case 1: {//从划转目的地界面返回结果
					if (data != null) {
						// The picked account replaces accountFrom, and the cached amounts are
						// redrawn with sides swapped without a new request.
						accountFrom = data.getStringExtra("account_from");
						updateAmountViews(transferAmountResponse);
					} else {
						return;
					}
					break;
				}
				default:
					break;
				}
				super.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 提交用户资产划转请求
	 */
	public void submitTransfer() {
		try {
			if (!NetworkStatus.isNetworkConnected(this)) {
				showToast(R.string.vl);
				return;
			}
			// The transfer goes out only when a non-empty token exists; otherwise nothing happens
			// and no message is shown.
			if (UserSession.getInstance().getToken() == null
					|| UserSession.getInstance().getToken().equals("")) {
			} else {
				String amountString = amountInput.getText().toString().trim();
				// Input that fails to parse or is zero or negative gets the s6 toast and no
				// request is sent.
				float amount = NumberUtils.parseFloat(amountString);
				if (amount <= 0) {
					showToast(R.string.s6);
				} else {
					// The destination is the opposite code, for example accountFrom "2" gives
					// accountTo "1"; any other source leaves it "".
					String accountTo = "";
					if (accountFrom.equals("1")) {
						accountTo = "2";
					} else if (accountFrom.equals("2")) {
						accountTo = "1";
					}

					// The field is cleared only after amountString has been read, so the trimmed
					// text still goes out as the amount.
					amountInput.setText("");
					KeyboardUtils.hideKeyboard(this);

					final String url = ApiUrls.TRANSFER_URL;
					HashMap<String, String> p = new HashMap<String, String>();
					p.put("token", UserSession.getInstance().getToken());
					p.put("amount", amountString);
					p.put("coin_type", "1");
					p.put("account_from", accountFrom);
					p.put("account_to", accountTo);
					p.put("userAgent",  "M:huobiapp:phone:android");
					p.put("version", String.valueOf(207));
					p.put("deviceId", DeviceInfo.getUniqueId());
					p.put("lang",
							CommonUtils.currentLocaleTag());
					HttpPost request = new HttpPost(url);
					// The timeout is armed before the popup and request, so a reply that never
					// arrives still dismisses the popup after 15 seconds.
					startTimeout();
					showLoadingPopup(this, findViewById(android.R.id.content));
					HttpRequests.postJson(this, url, p, responseListener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every outcome is posted as message 10016, and arg1 encodes it: 0 means success,
	 * Integer.MAX_VALUE means a null reply or an empty status, and any other value is the parsed
	 * nonzero status.
	 */
	Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				if (response == null) {
					Message msg = new Message();
					msg.what = 10016;
					msg.obj = "";
					msg.arg1 = Integer.MAX_VALUE;
					handler.sendMessage(msg);
					return;
				}
				String resultStatus = CommonUtils.getJsonString(response, "status");
				String msgString = CommonUtils.getJsonString(response, "message");
				if (resultStatus == null || resultStatus.equals("")) {
					Message msg = new Message();
					msg.what = 10016;
					msg.obj = msgString;
					msg.arg1 = Integer.MAX_VALUE;
					handler.sendMessage(msg);
					return;
				}
				// Example: {"status":"0"} gives arg1 0, so the amounts are refetched;
				// {"status":"3","message":"x"} gives arg1 3, so "x" is shown.
				int intStatus = NumberUtils.parseInt(resultStatus);
				if (intStatus != 0) {
					Message msg = new Message();
					msg.what = 10016;
					msg.obj = msgString;
					msg.arg1 = intStatus;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 10016;
					msg.obj = msgString;
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void showLoadingPopup(Context context, View view) {
		try {
			// An earlier popup is dismissed first so only one loading window is tracked in
			// popupWindow.
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = layoutInflater.inflate( R.layout.gs,
					null, false);
			// Focusable and full size, so the popup covers the screen and takes input until it is
			// dismissed.
			popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					true);
			popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void startTimeout() {
		try {
			// Removing the earlier callback first keeps a single 15 second countdown even when
			// submitTransfer runs again.
			handler.removeCallbacks(timeoutTask);
			handler.postDelayed(timeoutTask, 15000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelTimeout() {
		try {
			handler.removeCallbacks(timeoutTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络请求超时完成任务
	 */
	private Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			try {
				cancelTimeout();
				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				showToast(R.string.rg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	MessageHandler handler;

	/**
	 * 消息处理Handler类
	 */
	private class MessageHandler extends Handler {
		/**
		 * Weak so queued messages do not keep a destroyed activity alive; onDestroy clears it so
		 * later messages are ignored.
		 */
		WeakReference<Activity> mActivity;

		public MessageHandler(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity.get() != null) {
				try {
					switch (msg.what) {
					case 10016:
						cancelTimeout();
						if (popupWindow != null) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						switch (msg.arg1) {
						// Success refetches the transferable amounts so both balances show the
						// post-transfer values, then shows s8.
						case 0: {
							requestTransferAmount();
							showToast(R.string.s8);
							break;
						}
						case Integer.MAX_VALUE: {
							showToast(R.string.s7);
							break;
						}
						// Nonzero server status: the server message is shown, or s7 when that
						// message is empty.
						default: {
							String t = (String) msg.obj;
							if (t.equals("")) {
								showToast(R.string.s7);
							} else {
								showToast(t);
							}
							break;
						}
						}
						break;
						default:
							break;
					}
					super.handleMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 限制划转金额最多输入4位小数
	 */
	class AmountTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		/**
		 * The watcher checks the field's text after each edit and, when more than 4 digits follow
		 * the dot, removes the last character.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			try {

				String amountText = amountInput.getText().toString();

				int posDot = amountText.indexOf(".");

				if (posDot >= 0) {

					int length = amountText.length();
//					小数点后4位
					if (length - posDot - 1 > 4) {

						// Deleting from the Editable fires this watcher again, so text pasted with
						// many decimals is trimmed one character per call until 4 remain.
						s.delete(length - 1, length);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
