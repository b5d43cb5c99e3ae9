/*
 * Loops a video and shows its first frame as the background until the first video frame is
 * rendered, while keeping a running total of watched time. Setting a URI with headers also reads
 * frame 0 with MediaMetadataRetriever and sets it as the background. On completion the view
 * rewinds to 0 and starts again. play() resumes from the position that pause() saved and records a
 * start time. pause() adds the elapsed wall-clock time to the total, which getPlayTime reports in
 * whole seconds.
 */
package com.seltatix.astrology.zodiac.palmistry.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.io.IOException;
import java.util.Map;

/**
 * 自定义视频播放器
 */

public class AutoPlayVideoView extends VideoView {
    //是否是播放结束
    private boolean mIsPlayEnd;
    /**
     * Position in milliseconds that pause() saves and play() seeks to; it is 0 at first and goes
     * back to 0 on completion.
     */
    private int mCurPosition = 0;
    /**
     * Wall-clock milliseconds when play() last started, or -1 when no timed interval is open.
     */
    private long mStartPlayTime = -1;
    /**
     * Sum in milliseconds of every play-to-pause interval closed so far.
     */
    private long mPlayTime = 0;
    public AutoPlayVideoView(Context context) {
        this(context, null);
    }

    public AutoPlayVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        setOnErrorListener(mErrorListener);
        setOnCompletionListener(mCompletionListener);
        // Above JELLY_BEAN the first-frame background is cleared only when the player reports that
        // rendering has started, which avoids a blank gap; on older versions it is cleared here
        // right away.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            setOnPreparedListener(mediaPlayer -> mediaPlayer.setOnInfoListener((player, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    setBackgroundColor(Color.TRANSPARENT);
                }
                // Returning true marks every info event as handled, not only the rendering-start
                // event.
                return true;
            }));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so VideoView skips its own error
     * handling after playback is stopped.
     */
    public MediaPlayer.OnErrorListener mErrorListener = (mp, what, extra) -> {
        stopPlayback();
        return true;
    };

    /**
     * Sets the end flag, which nothing here resets, then seeks to 0 and starts again, so playback
     * loops.
     */
    public MediaPlayer.OnCompletionListener mCompletionListener =  new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mIsPlayEnd = true;
            mCurPosition = 0;
            seekTo(mCurPosition);
            start();
        }
    };

    /**
     * Sets the source first, then paints frame 0 of the same URI as the background.
     */
    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        super.setVideoURI(uri, headers);
        initFirstFrame(uri);
    }

    /**
     * The retriever is released in finally even when setDataSource or getFrameAtTime throws, and
     * any exception other than IOException from release still propagates to the caller.
     */
    private void initFirstFrame(Uri uri) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(getContext(), uri);
            Bitmap frameBitmap = media.getFrameAtTime(0);
            setBackground(new BitmapDrawable(getResources(), frameBitmap));
        } finally {
            try {
                media.release();
            } catch (IOException ignored) {
            }
        }
    }

    public boolean getIsPlayEnd() {
        return mIsPlayEnd;
    }

    public String getPlayTime() {
        // Integer division truncates: a total of 2500 ms gives "2".
        return "" + (mPlayTime / 1000);
    }

    @Override
    public void pause() {
        // The position is read before pausing so that a later play() resumes from this point.
        mCurPosition = getCurrentPosition();
        super.pause();
        // A pause() with no open interval, such as before any play(), leaves the total unchanged.
        if (mStartPlayTime != -1) {
            mPlayTime += (System.currentTimeMillis() - mStartPlayTime);
            // Counted once: a second pause() before play() adds nothing.
            mStartPlayTime = -1;
        }
    }
    @Override
    public void stopPlayback() {
        super.stopPlayback();
    }

    @Override
    public void start() {
        super.start();
    }

    /**
     * Seeks before starting so playback resumes where pause() left off, then opens a new timed
     * interval.
     */
    public void play() {
        seekTo(mCurPosition);
        start();
        mStartPlayTime = System.currentTimeMillis();
    }
}
