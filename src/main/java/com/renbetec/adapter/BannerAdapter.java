/*
 * Builds the pages of a looping RollPagerView banner, one full-width ImageView per
 * HomeActivityEntity, with the image loaded through ImageLoaderManager and R.drawable.qf as
 * placeholder. A tap on a page takes one of three paths: a logged-out user on a login-required
 * banner goes to LoginNavigator, an openbrowser link hands its embedded url to BrowserLauncher,
 * and any other non-empty url opens WebViewActivity with the banner title. The list given to
 * setBanners is shared by getView and getRealCount.
 */
package com.renbetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.image.ImageLoaderManager;
import com.renbetec.config.BrowserLauncher;
import com.renbetec.entity.HomeActivityEntity;
import com.renbetec.login.navigation.LoginNavigator;
import com.renbetec.statistics.StatisticsConstants;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsTracker;
import com.renbetec.utils.CommonUtils;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Rolling banner pages. getRealCount() reports zero pages while banners is null, so no page is built before
 * setBanners is called.
 */
public class BannerAdapter extends LoopPagerAdapter {
    private List<HomeActivityEntity> banners;

    public BannerAdapter(RollPagerView viewPager) {
        super(viewPager);
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // position is used directly as the index into banners, so it must be below banners.size().
        final HomeActivityEntity banner = banners.get(position);

        ImageLoaderManager.getInstance().displayImage(imageView, banner.getImg(), R.drawable.qf);

        final Context context = container.getContext();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 means login is required: 0 with no session goes to login, while any
                // other value or a logged-in user falls through to the url.
                int isNeedLogin = banner.getIsNeedLogin();
                if (!UserSession.getInstance().isLoggedIn() && isNeedLogin == 0) {
                    // The cast requires the container's context to be an Activity, otherwise the
                    // click throws ClassCastException.
                    LoginNavigator.loginOrRedirect((Activity) context, null);
                } else {
                    String url = banner.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("huobiapp://?action=openbrowser")) {
                            try {
                                URI uri = new URI(url);
                                String url2 = CommonUtils.getParam(CommonUtils.parseUrlParams(uri.getRawQuery()), "url");
                                if (!TextUtils.isEmpty(url2)) {
                                    BrowserLauncher.open(v.getContext(), url2);
                                }
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            // Returning here skips the click statistic below, so openbrowser taps,
                            // including ones whose URI fails to parse, are never tracked.
                            return;
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("url", url);
                            intent.putExtra("title_back", context.getString(R.string.ih));
                            intent.putExtra("title", banner.getTitle());
                            intent.setClass(context, WebViewActivity.class);
                            context.startActivity(intent);
                        }
                    }
                    // Reached after opening the web view and also when the url is empty; the label
                    // is the page index as text, e.g. "2".
                    StatisticsTracker.trackEventWithLabel(StatisticsEvent.EVENT_HOMEBANNER_CLICK, StatisticsConstants.bannerKey, "" + position);
                }
            }
        });

        return imageView;
    }

    @Override
    public int getRealCount() {
        return banners != null ? banners.size() : 0;
    }

    /**
     * Stores the caller's list reference itself without notifying the pager, so the caller must
     * trigger any refresh.
     */
    public void setBanners(List<HomeActivityEntity> banners) {
        this.banners = banners;
    }
}
