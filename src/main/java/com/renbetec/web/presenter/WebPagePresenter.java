/*
 * Presenter for a web page view that starts at the configured home URL and tags each load it
 * starts through loadHomePage or loadUrlWithToken with query parameters for user agent, version,
 * device id and locale. attach installs a custom WebViewClient, sets the user agent, optionally
 * routes to login, and loads the home page. The client intercepts links that start with a custom
 * app scheme: a spread action opens a given URL, adding a session token when required and when the
 * host matches home, and a share action opens a share dialog. All other links load in the same
 * WebView. The client also drives the progress indicator and tells the view when a page starts,
 * fails or finishes.
 */
package com.renbetec.web.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.config.ApiUrls;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.utils.CommonUtils;
import com.renbetec.web.view.WebPageView;
import com.renbetec.web.browser.BaseWebPresenter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public class WebPagePresenter extends BaseWebPresenter<WebPageView> {
    /**
     * One client instance is created with the presenter and installed on the WebView in attach.
     */
    private PageClient pageClient;

    public WebPagePresenter() {
        pageClient = new PageClient();
    }

    @Override public void attach(BaseCoreActivity activity, WebPageView view) {
        super.attach(activity, view);

        // Overwrites the inherited url, so loadHomePage and reload always target the home URL.
        url = ApiUrls.HOME;
        getView().getWebView().setWebViewClient(pageClient);
        settings.setUserAgentString("M:huobiapp:phone:android");

        // When the inherited authRequired flag is set, login navigation starts, but the home page
        // below is still loaded.
        if (authRequired) {
            LoginNavigator.loginOrRedirect(getActivity(), null);
        }

        loadHomePage();
    }

    public void loadHomePage() {
        // 加载主页
        String _url = url;
        // The four values are URL-encoded separately and joined with & in a fixed order.
        String params = String.format("userAgent=%s&version=%s&deviceId=%s&lang=%s",
                CommonUtils.urlEncode("M:huobiapp:phone:android"),
                CommonUtils.urlEncode(String.valueOf(207)),
                CommonUtils.urlEncode(DeviceInfo.getUniqueId()),
                CommonUtils.urlEncode(CommonUtils.currentLocaleTag()));

        getView().getWebView().clearHistory();

        // Appends with & when the URL already has a query and otherwise starts one with ?; for
        // example page?a=1 becomes page?a=1&userAgent=..., and page becomes page?userAgent=....
        if (_url.contains("?")) {
            _url += "&" + params;
        } else {
            _url += "?" + params;
        }

        showProgress();
        getView().getWebView().loadUrl(_url);
    }

    /**
     * Builds the same parameters as loadHomePage and adds a URL-encoded token only when the
     * session has a non-empty token and isHomeHost accepts the URL, so the token is never appended
     * for other hosts. It leaves the presenter's url field untouched.
     */
    public void loadUrlWithToken(String url) {
        // 加载页面
        String params = String.format("userAgent=%s&version=%s&deviceId=%s&lang=%s",
                CommonUtils.urlEncode("M:huobiapp:phone:android"),
                CommonUtils.urlEncode(String.valueOf(207)),
                CommonUtils.urlEncode(DeviceInfo.getUniqueId()),
                CommonUtils.urlEncode(CommonUtils.currentLocaleTag()));

        if (UserSession.getInstance().getToken() != null && !UserSession.getInstance().getToken().equals("")
                && isHomeHost(url)) {
            params += "&token=" + CommonUtils.urlEncode(UserSession.getInstance().getToken());
        }
        getView().getWebView().clearHistory();

        if (url.contains("?")) {
            url += "&" + params;
        } else {
            url += "?" + params;
        }

        showProgress();
        getView().getWebView().loadUrl(url);
    }

    public void updateBackButton() {
        getView().updateBackButton();
    }

    /**
     * Accepts a URL only if it parses, the home host is non-null and equals its host ignoring
     * case, and its scheme is http or https; an http link on the home host passes, while another
     * host, a custom scheme or a parse failure returns false.
     */
    public static boolean isHomeHost(String pageUrl) {
        try {
            URI target = new URI(pageUrl);
            String homeHost = new URI(ApiUrls.HOME).getHost();
            String scheme = target.getScheme();
            return homeHost != null && homeHost.equalsIgnoreCase(target.getHost())
                    && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Reload always returns to the home page rather than reloading the current one.
     */
    @Override public void reload() {
        loadHomePage();
    }

    @Override public void close() {
    }

    /**
     * Does nothing when the WebView is missing or has no back history; otherwise it steps back and
     * refreshes the view's back button.
     */
    @Override public void goBack() {
        if (getView().getWebView() != null) {
            if (getView().getWebView().canGoBack()) {
                getView().getWebView().goBack();
                updateBackButton();
            }
        }
    }

    private class PageClient extends WebViewClient {
        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            getView().showWebView();
        }

        /**
         * Always returns true, so the WebView never navigates by itself and each URL is either
         * handled here or loaded explicitly. Any exception, such as a malformed URI, is printed
         * and the link is ignored.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
            try {
                // The prefix includes the action parameter, so only URLs that begin with exactly
                // this text match.
                if (pageUrl.startsWith("huobiapp://?action=spread")) {
                    // 加载页面
                    HashMap<String, String> params = CommonUtils.parseUrlParams(new URI(pageUrl).getRawQuery());
                    // 如果有url参数，则加载该url
                    String _url = CommonUtils.getParam(params, "url");
                    // A missing or empty url parameter makes the link do nothing.
                    if (_url != null && !_url.equals("")) {
                        String flagLogin = CommonUtils.getParam(params, "need_session");
                        Intent intent = new Intent();
                        intent.putExtra("url", _url);
                        // need_session=1 goes to login when signed out and otherwise loads with a
                        // token; any other value loads the URL directly with no added parameters.
                        if (flagLogin != null && flagLogin.equals("1")) {
                            // 如果需要登录
                            if (!UserSession.getInstance().isLoggedIn()) {
                                LoginNavigator.loginOrRedirect(getActivity(), null);
                            } else {
                                loadUrlWithToken(_url);
                            }
                        } else {
                            view.loadUrl(_url);
                        }
                    }
                } else if (pageUrl.startsWith("huobiapp://?action=share")) {
                    // 分享
                    HashMap<String, String> params = CommonUtils.parseUrlParams(new URI(pageUrl).getRawQuery());
                    String title = CommonUtils.getParam(params, "title");
                    String content = CommonUtils.getParam(params, "content");
                    String _url = CommonUtils.getParam(params, "url");
                    String imgUrl = "";
                    CommonUtils.showShareDialog(getActivity(), title, content, _url, imgUrl);
                } else {
                    // Other links load in the same WebView with no added parameters, and the
                    // progress indicator is shown again.
                    view.loadUrl(pageUrl);
                    showProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        /**
         * Hides progress, switches the view to its loading state and shows an error toast.
         */
        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            hideProgress();
            getView().showLoading();
            CommonUtils.showToastResource(getActivity(), R.string.uq);
        }

        /**
         * Hides progress and lets the view adjust its header and back history for the loaded URL.
         */
        @Override public void onPageFinished(WebView view, String url) {
            hideProgress();
            getView().onPageLoaded(view, url);
        }
    }
}
