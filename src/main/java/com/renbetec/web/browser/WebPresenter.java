/*
 * Concrete web page presenter that loads the intent URL into the WebView, adding app query
 * parameters and the session token when the URL asks for them. It routes in-page navigation
 * through PageWebViewClient. That client intercepts app-scheme links to close the page, open
 * another browser, load a spread page, share, or go to login. Every other URL loads normally while
 * the progress bar runs. For pages flagged as needing auth, attach sends logged-out users to
 * login, and onResume re-checks the session with the server through checkLogin, whose requesting
 * flag keeps only one check in flight.
 */
package com.renbetec.web.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.FeatureFlags;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.config.BrowserLauncher;
import com.renbetec.lifecycle.AppLifecycleTracker;
import com.renbetec.login.bean.WebTarget;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.network.response.IResponse;
import com.renbetec.utils.ChannelUtils;
import com.renbetec.utils.CommonUtils;
import com.renbetec.web.presenter.WebPagePresenter;
import com.renbetec.webfragment.WebPageController;

import java.net.URI;
import java.util.HashMap;

public class WebPresenter extends BaseWebPresenter<WebPageController> {

    /**
     * True while a login check is in flight; each callback path clears it, and so does onResume
     * when the lifecycle tracker reports that a login is needed.
     */
    private boolean     requesting   = false;
    private PageWebViewClient webClient = new PageWebViewClient();

    @Override
    public void attach(BaseCoreActivity activity, WebPageController view) {
        super.attach(activity, view);
        // settings and the intent fields are usable here only because super.attach has already
        // run. A logged-out user on an auth page is handed to login with a WebTarget holding this
        // page, and this activity finishes without loading anything.
        if (authRequired && !UserSession.getInstance().isLoggedIn()) {
            LoginNavigator.loginOrRedirect(getActivity(), new WebTarget("", url, title, authRequired));
            getActivity().finish();
        } else {
            getView().getTitleView().setText(title);
            getView().getWebView().setWebViewClient(webClient);
            getView().getWebView().setWebChromeClient(new WebChromeClient());
            String webuseragent = settings.getUserAgentString();

            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            // The app marker is appended straight onto the WebView's default user agent, with no
            // separator.
            settings.setUserAgentString(webuseragent + "M:huobiapp:phone:android");
            settings.setLoadWithOverviewMode(true);
            loadTargetUrl();
        }
    }

    /**
     * Unlike loadTargetUrl, this always appends the parameters and adds the token only for a home
     * host. Example: "page?a=1" becomes "page?a=1&userAgent=…", while "page" becomes
     * "page?userAgent=…".
     */
    public void loadUrlWithParams(String appendUrl) {
        String isnight = FeatureFlags.flagOne ? "1" : "0";
        String params = String.format("userAgent=%s&version=%s&deviceId=%s&lang=%s&isnight=%s",
                CommonUtils.urlEncode("M:huobiapp:phone:android"),
                CommonUtils.urlEncode(String.valueOf(207)),
                CommonUtils.urlEncode(DeviceInfo.getUniqueId()),
                CommonUtils.urlEncode(CommonUtils.currentLocaleTag()),
                CommonUtils.urlEncode(isnight));

        // As in WebPagePresenter.loadUrlWithToken, only the home host receives the token.
        if (null != UserSession.getInstance().getToken() && !UserSession.getInstance().getToken().equals("")
                && WebPagePresenter.isHomeHost(appendUrl)) {
            params += "&token=" + CommonUtils.urlEncode(UserSession.getInstance().getToken());
        }
        getView().getWebView().clearHistory();
        if (appendUrl.contains("?")) {
            appendUrl += "&" + params;
        } else {
            appendUrl += "?" + params;
        }
        showProgress();
        getView().getWebView().loadUrl(appendUrl);
    }

    /**
     * Parameters are added only when url contains ApiUrls.APP_PARAMS_MARKER; otherwise the intent
     * URL loads unchanged. This variant also sends appversion and adds any non-empty token, with
     * no host check.
     */
    public void loadTargetUrl() {
        String loadUrl = url;

        if (url.contains(ApiUrls.APP_PARAMS_MARKER)) {
            String isnight = FeatureFlags.flagOne ? "1" : "0";
            String params = String.format("userAgent=%s&version=%s&deviceId=%s&lang=%s&isnight=%s&appversion=%s",
                    CommonUtils.urlEncode("M:huobiapp:phone:android"),
                    CommonUtils.urlEncode(String.valueOf(207)),
                    CommonUtils.urlEncode(DeviceInfo.getUniqueId()),
                    CommonUtils.urlEncode(CommonUtils.currentLocaleTag()),
                    CommonUtils.urlEncode(isnight),
                    CommonUtils.urlEncode(String.valueOf(207)));

            if (null != UserSession.getInstance().getToken() && !UserSession.getInstance().getToken().equals("")) {
                params += "&token=" + CommonUtils.urlEncode(UserSession.getInstance().getToken());
            }

            getView().getWebView().clearHistory();
            if (url.contains("?")) {
                loadUrl += "&" + params;
            } else {
                loadUrl += "?" + params;
            }
        }
        showProgress();
        getView().getWebView().loadUrl(loadUrl);
    }

    /**
     * Does nothing for pages without authRequired or while a check is pending. Every outcome
     * clears requesting, and both failure and error send the user to login through LoginNavigator.
     */
    public void checkLogin() {
        if (!authRequired || requesting) {
            return;
        }
        requesting = true;
        PostParams params = ParamsFactory.postParams()
                .setUrl(ApiUrls.CHECK_LOGIN_API)
                .addParam("token", UserSession.getInstance().getToken())
                .addParam("email", "")
                .addParam("password", "")
                .addParam("userAgent", "M:huobiapp:phone:android")
                .addParam("version", 207)
                .addParam("deviceId", DeviceInfo.getUniqueId())
                .addParam("lang", CommonUtils.currentLocaleTag())
                .build();
        NetworkClient.getInstance().request(params, BaseResponse.class, LifecycleResponseCallback.create(getView(), new ResponseCallback() {
            // handleSuccess and handleFailure are helpers reached only through the overridden
            // onSuccess and onFailure, which cast the response to BaseResponse before passing it
            // on.
            public void handleSuccess(@NonNull BaseResponse baseResponse) {
                requesting = false;
                super.onSuccess(baseResponse);
            }

            @Override
            public void onSuccess(@NonNull IResponse response) {
                handleSuccess((BaseResponse) response);
            }

            @Override
            public void onFailure(@Nullable IResponse response) {
                handleFailure((BaseResponse) response);
            }

            public void handleFailure(@Nullable final BaseResponse baseResponse) {
                requesting = false;
                super.onFailure(baseResponse);
                LoginNavigator.loginOrRedirect(WebPresenter.this.getActivity(), null);
            }

            @Override public void onError(Throwable t) {
                requesting = false;
                super.onError(t);
                LoginNavigator.loginOrRedirect(WebPresenter.this.getActivity(), null);
            }
        }));
    }

    @Override
    public void goBack() {
        // Back moves inside the WebView while it has history and shows the action view; with no
        // history it closes the page.
        if (null != getView().getWebView() && getView().getWebView().canGoBack()) {
            getView().getWebView().goBack();
            getView().getActionView().setVisibility(View.VISIBLE);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void reload() {
        // Reloads the original intent URL with fresh parameters, not the page currently shown.
        loadTargetUrl();
    }

    @Override
    public void close() {
        getActivity().finish();
    }

    /**
     * Installed by attach only when no login redirect happens; it reads and updates the
     * presenter's view and progress state.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String s, Bitmap b) {
            super.onPageStarted(view, s, b);
            // onReceivedError swaps the web view for the loading view, so each new page start
            // switches back.
            getView().showWebView();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
            // Starts true, so an exception while parsing an app link, such as a malformed URI,
            // still blocks the navigation. Returning true stops the WebView loading the URL
            // itself; only the final branch returns false.
            boolean result = true;
            try {
                if (requestUrl.startsWith("huobiapp://?action=closebrowser")) {
                    getActivity().finish();
                    result = true;
                } else if (requestUrl.startsWith("huobiapp://?action=openbrowser")) {
                    URI uri = new URI(requestUrl);
                    String strUrl = CommonUtils.getParam(CommonUtils.parseUrlParams(uri.getRawQuery()), "url");

                    // An openbrowser link with no url parameter is swallowed, and the page stays
                    // open.
                    if (strUrl == null || strUrl.equals("")) {
                        result = true;
                    } else {
                        BrowserLauncher.open(getActivity(), strUrl);
                        getActivity().finish();
                        result = true;
                    }
                } else if (requestUrl.startsWith("alipayqr://platformapi/startapp")) {
                    // Sent to the system as an implicit intent so another installed app can handle
                    // that scheme.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(requestUrl));
                    getActivity().startActivity(intent);
                    result = true;
                } else if (requestUrl.startsWith("huobiapp://?action=spread")) {
                    URI uri = new URI(requestUrl);
                    HashMap<String, String> param = CommonUtils.parseUrlParams(uri.getRawQuery());
                    String strUrl = CommonUtils.getParam(param, "url");

                    if (strUrl == null || strUrl.equals("")) {
                        result = true;
                    } else {
                        String need_session = CommonUtils.getParam(param, "need_session");
                        Intent intent = new Intent();
                        intent.putExtra("url", strUrl);
                        // need_session=1 asks for a logged-in load. If loginOrRedirect returns
                        // true, nothing is loaded here; otherwise the target goes through
                        // loadUrlWithParams, which may add the token. Without the flag, the target
                        // loads as given.
                        if (null != need_session && need_session.equals("1")) {

                            if (LoginNavigator.loginOrRedirect(getActivity(), null)) {
                                result = true;
                            } else {
                                loadUrlWithParams(strUrl);
                                result = true;
                            }
                        } else {
                            view.loadUrl(strUrl);
                            result = true;
                        }
                    }
                } else if (requestUrl.startsWith("huobiapp://?action=share")) {
                    URI uri = new URI(requestUrl);
                    HashMap<String, String> param = CommonUtils.parseUrlParams(uri.getRawQuery());
                    String title = CommonUtils.getParam(param, "title");
                    String content = CommonUtils.getParam(param, "content");
                    String strUrl = CommonUtils.getParam(param, "url");
                    Log.e("strUrl=  ", strUrl);
                    String iamgeUrl  = CommonUtils.getParam(param, "image");
                    Log.e("iamgeUrl", iamgeUrl);
                    // The shared text is the content followed directly by the link.
                    CommonUtils.showShareDialog(getActivity(), title, content + strUrl, strUrl, iamgeUrl);
                    result = true;
                } else if (requestUrl.contains(ApiUrls.LOGIN_REDIRECT_URL)) {
                    UserLoginActivity.launch(getActivity());
                    getActivity().finish();
                    result = true;
                } else {
                    // Ordinary links load in the WebView, and the progress bar restarts for the
                    // new page.
                    result = false;
                    showProgress();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // Only this one channel value asks the user; every other channel cancels the load at
            // once. The message starts from a generic resource, is replaced by one for each known
            // primary error, then gets another resource appended. The positive button proceeds and
            // the negative one cancels.
            if (ChannelUtils.getChannel().equals("google")) {
                try {
                    hideProgress();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    AlertDialog           alert = builder.create();
                    String                message  = getResources().getString(R.string.qu);
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_NOTYETVALID:
                            message = getResources().getString(R.string.qx);
                            break;
                        case SslError.SSL_EXPIRED:
                            message = getResources().getString(R.string.qv);
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message = getResources().getString(R.string.qw);
                            break;
                        case SslError.SSL_UNTRUSTED:
                            message = getResources().getString(R.string.qy);
                            break;
                    }
                    message += getResources().getString(R.string.j5);

                    alert.setTitle(getResources().getString(R.string.qu));
                    alert.setMessage(message);
                    alert.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.zg), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int process) {
                            handler.proceed();
                        }
                    });
                    alert.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.e0), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int process) {
                            handler.cancel();
                        }
                    });
                    alert.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                hideProgress();
                handler.cancel();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            hideProgress();
            // Failures on app-scheme URLs show no loading view or toast, because those links are
            // handled in shouldOverrideUrlLoading.
            if (!failingUrl.startsWith("huobiapp://")) {
                getView().showLoading();
                CommonUtils.showToastResource(getActivity(), R.string.uq);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            getView().getBottomView().setText(view.getTitle());
            // Reaching the intent URL clears history, so Back from it closes the page. The match
            // is exact string equality, so a URL with appended parameters does not count.
            if (WebPresenter.this.url.equals(url)) {
                getView().getWebView().clearHistory();
            }
            if (null != getView().getWebView() && getView().getWebView().canGoBack()) {
                getView().getActionView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the lifecycle tracker says a login is needed, the pending check is abandoned and
        // nothing more runs. Otherwise a logged-out auth page finishes, and checkLogin still runs,
        // doing work only for auth pages.
        if (authRequired && AppLifecycleTracker.getInstance().needsLogin(getActivity())) {
            requesting = false;
            return;
        }

        if (authRequired && !UserSession.getInstance().isLoggedIn()) {
            getActivity().finish();
        }
        checkLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is paused and its history cleared after the base class has stopped the
        // progress ticks.
        if (null != getView().getWebView()) {
            getView().getWebView().onPause();
            getView().getWebView().clearHistory();
        }

    }
}
