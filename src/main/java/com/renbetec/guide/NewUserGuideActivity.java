/*
 * Hosts the new-user guide screen and acts as its own GuidePresenter.GuideView, routing its click
 * targets to presenter actions. It embeds a video player that is swapped in for a preview image.
 * The presenter pushes the video URL and preview through showGuideVideo, and tapping the preview
 * shows the player and loads that single URL. Player callbacks switch orientation, and
 * onConfigurationChanged resizes the player and toggles fullscreen for the new orientation. A DLNA
 * service is started when views are built and stopped in onDestroy.
 */
package com.renbetec.guide;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.dlna.engine.DLNAContainer;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.android.volley.toolbox.NetworkImageView;
import com.renbetec.R;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.image.VolleyImageManager;

import java.util.ArrayList;

public class NewUserGuideActivity extends BaseActivity implements View.OnClickListener, GuidePresenter.GuideView {

    private NetworkImageView imageView;
    /**
     * Set only by showGuideVideo; while it is empty, taps on the preview are ignored.
     */
    private String videoUrl;

    @Override
    public IView createView() {
        return getGuideView();
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return createGuidePresenter();
    }

    /**
     * createView and createPresenter go through these two methods, so a subclass can supply a
     * different view or presenter by overriding them.
     */
    public GuidePresenter.GuideView getGuideView() {
        return this;
    }

    protected GuidePresenter createGuidePresenter() {
        return new GuidePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b8;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.b8);
        ((TextView)findViewById(R.id.ja)).setText(getString(R.string.ih));

        videoPlayer = (SuperVideoPlayer) findViewById(R.id.lz);
        // Registers the close, finish and page-type handlers defined in videoCallback.
        videoPlayer.setVideoPlayCallback(videoCallback);


        // Clears the DLNA device container before starting the service; onDestroy stops the
        // service again.
        startDlnaService();
    }

    @Override
    public void initData() {
        // Preview image first, then the presenter actions and the close control; each id is
        // dispatched in onClick.
        mViewHelper.getView(R.id.ly).setOnClickListener(this);
        mViewHelper.getView(R.id.m4).setOnClickListener(this);
        mViewHelper.getView(R.id.m8).setOnClickListener(this);
        mViewHelper.getView(R.id.mb).setOnClickListener(this);
        mViewHelper.getView(R.id.mf).setOnClickListener(this);
        mViewHelper.getView(R.id.mg).setOnClickListener(this);
        mViewHelper.getView(R.id.j9).setOnClickListener(this);

        imageView = (NetworkImageView) findViewById(R.id.lx);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Preview tap: hides the preview, shows the player and plays the one known URL.
            case R.id.ly:
                if(TextUtils.isEmpty(videoUrl)){
                    break;
                }
                mViewHelper.getView(R.id.ly).setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);

                videoPlayer.setAutoHideController(false);
                // The player API takes lists of videos, each holding a list of URL variants; both
                // lists are built here with a single entry.
                Video videoGroup = new Video();
                VideoUrl videoUrlObj = new VideoUrl();
                videoUrlObj.setFormatUrl(videoUrl);
                ArrayList<VideoUrl> videoUrlList = new ArrayList<>();
                videoUrlList.add(videoUrlObj);
                videoGroup.setVideoUrl(videoUrlList);
                ArrayList<Video> videoGroupList = new ArrayList<>();
                videoGroupList.add(videoGroup);
                videoPlayer.loadMultipleVideo(videoGroupList, 0, 0, 0);
                break;
            case R.id.m4:
                ((GuidePresenter)getPresenter()).openHelpPage();
                break;
            case R.id.m8:
                ((GuidePresenter)getPresenter()).openBindHelp();
                break;
            case R.id.mb:
                ((GuidePresenter)getPresenter()).openKyc();
                break;
            case R.id.mf:
                ((GuidePresenter)getPresenter()).openTutorial();
                break;
            // Both ids end the guide through the presenter, which records the per-user flag before
            // finishing.
            case R.id.mg:
            case R.id.n5:
                ((GuidePresenter)getPresenter()).finishGuide();
                break;
            // Closes without writing the done flag, so showGuideIfNeeded can show the guide again
            // later.
            case R.id.j9:
                finish();
                break;
        }
    }

    @Override
    public void setBindPhoneEnabled(boolean enabled) {
        // The enabled state and the label are set together from the same flag.
        mViewHelper.getView(R.id.m4).setEnabled(enabled);
        mViewHelper.getTextView(R.id.m4).setText(enabled ? R.string.ic : R.string.d4);
    }

    @Override
    public void setAssetPwdEnabled(boolean enabled) {
        mViewHelper.getView(R.id.m8).setEnabled(enabled);
        mViewHelper.getTextView(R.id.m8).setText(enabled ? R.string.id : R.string.a0h);
    }

    @Override
    public void setKycEnabled(boolean enabled) {
        mViewHelper.getView(R.id.mb).setEnabled(enabled);
        mViewHelper.getTextView(R.id.mb).setText(enabled ? 2131165522 : R.string.a3a);
    }

    @Override
    public void setSecurityText(boolean isYuanhuo) {
        mViewHelper.getTextView(R.id.mf).setText(R.string.a2u);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopDlnaService();
    }

    private SuperVideoPlayer videoPlayer;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While in landscape, releasing back leaves fullscreen and returns false without calling
        // super, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                exitFullScreen();
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPlayer != null) {
            // Landscape: hides R.id.lu and sets fullscreen. The player's height takes
            // getHeightInPx and its width takes getWidthInPx.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mViewHelper.getView(R.id.lu).setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                float height = DensityUtil.getWidthInPx(this);
                float width = DensityUtil.getHeightInPx(this);
                videoPlayer.getLayoutParams().height = (int) width;
                videoPlayer.getLayoutParams().width = (int) height;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait: shows R.id.lu again and clears the fullscreen and no-limits window
                // flags.
                mViewHelper.getView(R.id.lu).setVisibility(View.VISIBLE);

                WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attr);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // The player spans getWidthInPx and is 200 dp tall, converted to pixels by dip2px.
                float height = DensityUtil.getWidthInPx(this);
                float width = DensityUtil.dip2px(this, 200.0f);
                videoPlayer.getLayoutParams().height = (int) width;
                videoPlayer.getLayoutParams().width = (int) height;
            }
        }
    }

    /**
     * Acts only in landscape, so calling it from onCloseVideo while in portrait changes nothing.
     */
    private void exitFullScreen() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    private void startDlnaService(){
        DLNAContainer.getInstance().clear();
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        startService(intent);
    }

    private void stopDlnaService(){
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        stopService(intent);
    }

    /**
     * Player events: close restores the preview, and the page-type switch toggles orientation,
     * whose configuration change then resizes the player.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl videoCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {

        @Override
        public void onCloseVideo() {
            // Closing restores the preview so a later tap can reload the video, then drops
            // fullscreen if it was on.
            videoPlayer.close();

            mViewHelper.getView(R.id.ly).setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);

            exitFullScreen();
        }

        @Override
        public void onPlayFinish() {

        }

        @Override
        public void onSwitchPageType() {
            // Toggles between landscape with EXPAND and portrait with SHRINK; the size change
            // itself happens in onConfigurationChanged.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }
    };

    @Override
    public void showGuideVideo(String videoUrl, String imgUrl) {
        // Storing the URL makes the preview tappable. The image URL is also set as the tag and
        // loaded through the shared Volley image loader.
        this.videoUrl = videoUrl;
        imageView.setTag(imgUrl);
        imageView.setImageUrl(imgUrl, VolleyImageManager.getInstance().getImageLoader());
    }


}
