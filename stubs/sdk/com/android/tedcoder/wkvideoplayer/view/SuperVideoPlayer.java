// Stand-in for the wkvideoplayer library's SuperVideoPlayer: a VideoView with a small play/expand/close bar.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.tedcoder.wkvideoplayer.model.Video;

import java.util.ArrayList;

public class SuperVideoPlayer extends FrameLayout {
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private static final int HIDE_DELAY = 3000;
    private final VideoView videoView;
    private final LinearLayout bar;
    private final TextView playButton, pageButton;
    private VideoPlayCallbackImpl callback;
    private boolean autoHideController = true;
    private final Runnable hideBar;

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        bar = new LinearLayout(context);
        bar.setBackgroundColor(0x80000000);
        hideBar = () -> bar.setVisibility(GONE);
        playButton = addButton("||", v -> togglePlay());
        pageButton = addButton("[ ]", v -> { if (callback != null) callback.onSwitchPageType(); });
        addButton("X", v -> { if (callback != null) callback.onCloseVideo(); });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        videoView.setOnCompletionListener(mp -> {
            playButton.setText(">");
            if (callback != null) callback.onPlayFinish();
        });
    }

    private TextView addButton(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(listener);
        bar.addView(button);
        return button;
    }

    private void togglePlay() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setText(">");
        } else {
            videoView.start();
            playButton.setText("||");
        }
        showBar();
    }

    private void showBar() {
        bar.setVisibility(VISIBLE);
        removeCallbacks(hideBar);
        if (autoHideController) {
            postDelayed(hideBar, HIDE_DELAY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            showBar();
        }
        return false;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setAutoHideController(boolean autoHide) {
        autoHideController = autoHide;
        showBar();
    }

    /** Plays address urlIndex of video videoIndex from seekTime milliseconds on. */
    public void loadMultipleVideo(ArrayList<Video> videos, int videoIndex, int urlIndex, int seekTime) {
        videoView.setVideoURI(Uri.parse(videos.get(videoIndex).getVideoUrl().get(urlIndex).getFormatUrl()));
        videoView.seekTo(seekTime);
        videoView.start();
        playButton.setText("||");
        showBar();
    }

    public void setPageType(MediaController.PageType pageType) {
        pageButton.setText(pageType == MediaController.PageType.EXPAND ? "] [" : "[ ]");
    }

    public void close() {
        videoView.stopPlayback();
        removeCallbacks(hideBar);
        playButton.setText(">");
    }
}
