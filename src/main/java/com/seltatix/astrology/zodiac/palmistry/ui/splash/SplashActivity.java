/*
 * Plays a packaged splash video and then hands over to the main screen. initViews points the
 * layout's video view at the clip and starts it, and initData attaches the completion listener.
 * onCompletion opens MainActivity and closes this screen. onPause stores the playback position in
 * savedPosition, and onResume seeks back to it. onDestroy stops playback and detaches the
 * listener.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.splash;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import butterknife.BindView;

import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.psychic.love.test.fortune.teller.R;

public class SplashActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {

    @BindView(R.id.video_view)
    VideoView videoView;
    private int savedPosition;

    @Override
    protected void initViews() {
        // The android.resource URI, built from the package name and the raw resource id, lets
        // VideoView load the clip bundled with the app.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video));
        // A translucent surface format, with the surface placed on top of the window, lets the
        // video draw above the window background.
        videoView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        videoView.setZOrderOnTop(true);
        videoView.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this);
        super.onCreate(savedInstanceState);

        // If this activity is not the first one in its task, it closes at once so the splash does
        // not play over screens already open.
        if (!isTaskRoot()) {
            finish();
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        videoView.setOnCompletionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Zero means no position was stored yet, so the first resume plays from the start.
        if (savedPosition != 0) {
            videoView.seekTo(savedPosition);
        }

        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        // The position is read after pausing, so it is where playback actually stopped.
        savedPosition = videoView.getCurrentPosition();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        videoView.setOnCompletionListener(null);
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        navigateTo(MainActivity.class);
        finish();
        // Passing 0, 0 removes the transition animation between the splash and the main screen.
        overridePendingTransition(0, 0);
    }
}
