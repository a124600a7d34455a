/*
 * Screen for moving funds between two asset accounts, with the direction set by the presenter's
 * withdraw mode. The presenter pushes the balance and mode into showBalance. Each edit of the
 * amount field is passed through limitDecimals and checked against the presenter's cached balance
 * to enable the confirm button, which submits the amount as a withdraw or a deposit. The switch
 * row opens AssetAccountChangeActivity for a result that resets the mode and reloads the balance.
 * Entry goes through launch: login first, then TransferTarget checks for a positive balance before
 * opening this screen or showing a dialog.
 */
package com.renbetec.finance.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.account.ui.AssetAccountChangeActivity;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseActivity;
import com.renbetec.app.LifecycleHost;
import com.renbetec.config.WebUrls;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.finance.presenter.AccountAssetTransferPresenter;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxUtils;
import com.renbetec.view.DialogUtils;
import com.renbetec.view.TopBar;

import java.io.Serializable;
import java.math.BigDecimal;

import rx.Observable;

public class AccountAssetTransferActivity extends BaseActivity<AccountAssetTransferPresenter,
        AccountAssetTransferPresenter.AssetTransferView> implements
        AccountAssetTransferPresenter.AssetTransferView {
    private EditText amountInput;
    private TextView balanceText;
    private TextView confirmButton;
    private TextView leftLabel;
    private TextView rightLabel;
    private RelativeLayout transferSwitchLayout;
    private TopBar topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.a9;
    }

    @Override
    protected void initViews() {
        balanceText = (TextView) mViewHelper.findView(R.id.fa);
        amountInput = (EditText) mViewHelper.findView(R.id.fc);
        confirmButton = (TextView) mViewHelper.findView(R.id.fd);
        leftLabel = (TextView) mViewHelper.findView(R.id.f9);
        rightLabel = (TextView) mViewHelper.findView(R.id.f_);
        transferSwitchLayout = (RelativeLayout) mViewHelper.findView(R.id.f8);
        topBar = (TopBar) mViewHelper.findView(R.id.f7);
    }

    /**
     * Labels swap with the direction: in withdraw mode gw sits on the left and lp on the right,
     * otherwise the reverse. The balance is cut rather than rounded to two places, so 12.349 shows
     * as 12.34.
     */
    @Override public void showBalance(BigDecimal balance, boolean withdrawMode) {

        if (withdrawMode) {
            leftLabel.setText(R.string.gw);
            rightLabel.setText(R.string.lp);
        } else {
            leftLabel.setText(R.string.lp);
            rightLabel.setText(R.string.gw);
        }

        balanceText.setText(String.format(getString(R.string.c2), balance.setScale(2, BigDecimal
                .ROUND_DOWN)));
        // Re-syncs the button with the field, since a balance update can arrive while an amount is
        // already typed. Only emptiness is checked here, not the balance limit.
        if (TextUtils.isEmpty(amountInput.getText())) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }

        // The top bar's right button opens the transfer record list.
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountAssetTransferActivity.this, AccountAssetTransferRecordActivity.class));
            }
        });

    }

    /**
     * Clearing the field fires the text watcher again, so the confirm button state is recomputed
     * for the cleared field.
     */
    @Override public void onTransferSucceeded() {
        amountInput.setText("");

    }

    @Override
    protected void initData() {
        // The direction is read from the presenter at click time, so a mode set through
        // onActivityResult applies to the next submit.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getPresenter().isWithdrawMode())
                    getPresenter().submitTransfer(amountInput.getText().toString(), "withdraw");
                else getPresenter().submitTransfer(amountInput.getText().toString(), "deposit");

            }
        });

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // When limitDecimals yields a non-empty string, the field is overwritten with it. That
            // setText fires this watcher again before the balance check below runs on the updated
            // text.
            @Override public void afterTextChanged(Editable s) {
                String s1 = getPresenter().limitDecimals(s, 2);
                if (!TextUtils.isEmpty(s1)) amountInput.setText(s1);

                // The button is enabled only for a non-empty amount no larger than the cached
                // balance, and it stays disabled while no balance is cached. For example, with a
                // balance of 100, typing 100 enables it, while 100.5 shows the over-limit toast
                // and disables it.
                if (!TextUtils.isEmpty(amountInput.getText())
                        && getPresenter().getCachedBalance() != null) {
                    BigDecimal inputNum = new BigDecimal(amountInput.getText().toString());
                    if (inputNum.compareTo(getPresenter().getCachedBalance()) > 0) {
                        CommonUtils.showToast(AccountAssetTransferActivity.this, String.format
                                (getString(R.string.c1), NumberUtils.formatNumberString(getPresenter()
                                        .getCachedBalance().toPlainString(), 2)));

                        confirmButton.setEnabled(false);
                    } else {
                        confirmButton.setEnabled(true);
                    }
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });

        // Request code 1 must match the check in onActivityResult; the current mode is sent along
        // as isWithDraw.
        transferSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(AccountAssetTransferActivity.this,
                        AssetAccountChangeActivity.class);
                intent.putExtra("isWithDraw", getPresenter().isWithdrawMode());
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override protected AccountAssetTransferPresenter createPresenter() {
        return new AccountAssetTransferPresenter();
    }

    @Override protected AccountAssetTransferPresenter.AssetTransferView createView() {
        return this;
    }

    /**
     * Applies only a RESULT_OK answer to request 1: it stores the chosen mode from the isWithDraw
     * extra, which defaults to false, and reloads the balance for that mode.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            boolean isWithDraw = data.getBooleanExtra("isWithDraw", false);
            getPresenter().setWithdrawMode(isWithDraw);
            getPresenter().loadBalance(isWithDraw, true);
        }
    }
    /**
     * Passed to LoginNavigator.loginOrRedirect by launch; its show method decides whether the user
     * reaches this screen or the dialog.
     */
    public static class TransferTarget implements LoginTarget, Serializable {
        private static final long serialVersionUID = 6646957897333620774L;

        @Override public void show(Activity from) {
            // host stays null when the caller is not a LifecycleHost and is passed as-is to both
            // the lifecycle binding and the loading subscriber.
            LifecycleHost host = null;
            if (from instanceof LifecycleHost) {
                host = (LifecycleHost) from;
            }

            // Waits for both the cny user asset and the spot balance, then combines them through
            // AssetBalanceFunc into one flag. If either request fails, the error goes to the
            // subscriber's error handlers below.
            Observable.zip(AccountAssetManager.getInstance().getUserAsset(true, "cny"),
                    AccountAssetManager.getInstance()
                            .getSpotBalance(true),
                    AssetBalanceFunc.getInstance())
                    .compose(RxUtils.<Boolean>bindToLifecycleIo(host))
                    .subscribe(new LoadingSubscriber<Boolean>(host) {
                        @Override public void onNext(Boolean hasPositiveBalance) {
                            super.onNext(hasPositiveBalance);

                            // With a positive balance the transfer screen opens directly.
                            // Otherwise a two-button dialog appears, and its positive button
                            // passes ActivityRunnable for this activity to
                            // KycStatusManager.runIfVerified.
                            if (hasPositiveBalance) {
                                from.startActivity(new Intent(from, AccountAssetTransferActivity.class));
                            } else {
                                DialogUtils.showTwoButtonDialog(from, "",
                                        from.getString(R.string.gz),
                                        from.getString(R.string.e0),
                                        from.getString(R.string.ol),
                                        new DialogUtils.DialogClickListener() {
                                    @Override public void onNagetiveBtnClick(DialogInterface dialog,
                                                                             int which) {
                                            dialog.dismiss();
                                    }

                                    @Override public void onPositiveBtnClick(DialogInterface dialog,
                                                                             int which) {
                                        KycStatusManager.getInstance()
                                                .runIfVerified(from,
                                                        ActivityRunnable.create(from));
                                    }
                                });
                            }


                        }

                        // Both error handlers call super first and then add a toast: a generic
                        // message for other failures, and the server's own message for API status
                        // errors.
                        @Override public void handleError(Throwable throwable) {
                            super.handleError(throwable);
                            CommonUtils.showToast(from, from.getString(R.string.q0));
                        }

                        @Override
                        public void handleApiError(APIStatusErrorException ex) {
                            super.handleApiError(ex);
                            CommonUtils.showToast(from, ex.getErrMsg());
                        }
                    });
        }

        // Callback body that ActivityRunnable runs from the dialog's positive button
        static void openTransferPage(Activity activity) {
            WebViewActivity.openUrl(activity, WebUrls.TRANSFER_PAGE_URL,
                    activity.getResources().getString(R.string.ih), true);
        }

        /**
         * Returns true when either figure parses as a number above zero: the spot available cny,
         * or the asset's available display value. For example, available "0" with display "12.5"
         * gives true. Non-numeric values count as not positive.
         */
        static Boolean hasPositiveBalance(UserAsset userAsset, BalanceQueryData balanceQueryData) {
            String available = balanceQueryData.getAvailableBalance("cny");
            String availableDisplay = userAsset.getAvailable_display();
            return (NumberUtils.isNumeric(available) && Double.compare(Double.valueOf(available),
                    0) > 0) || (NumberUtils.isNumeric(availableDisplay) &&
                    Double.compare(Double.valueOf(availableDisplay), 0) > 0);
        }
    }

    /**
     * Sends the user through login first, after which TransferTarget decides whether to open the
     * screen.
     */
    public static void launch(final Activity activity) {
        LoginNavigator.loginOrRedirect(activity, new TransferTarget());
    }
}
