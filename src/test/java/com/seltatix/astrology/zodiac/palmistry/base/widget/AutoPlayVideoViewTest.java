/*
 * Drives AutoPlayVideoView through Robolectric's VideoView and MediaPlayer shadows, so nothing is
 * really decoded. A frame registered with ShadowMediaMetadataRetriever for the URI becomes the
 * view's background until the player reports that rendering started. The test then checks
 * play-time counting, where a paused view resumes, and the rewind and restart on completion.
 */
package com.seltatix.astrology.zodiac.palmistry.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AutoPlayVideoViewTest {

    @Test
    public void showsFirstFrameUntilRenderingLoopsAndCountsPlayTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("file:///android_asset/intro.mp4");
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The frame is registered at time 0 before the view exists, so setVideoURI can use it as
        // the poster. Filling a 4x4 bitmap with red makes the check a single pixel read.
        ShadowMediaMetadataRetriever.addFrame(app, uri, 0, frame);
        AutoPlayVideoView view = new AutoPlayVideoView(app, Robolectric.buildAttributeSet().build());
        ShadowVideoView video = shadowOf(view);

        view.setVideoURI(uri, null);
        assertEquals(Color.RED, ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(1, 1));
        MediaPlayer player = new MediaPlayer();
        // The shadow never prepares on its own, so the test fires the prepared callback and then
        // the rendering-start info by hand, in the order a real player reports them.
        video.getOnPreparedListener().onPrepared(player);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Once rendering starts, the poster bitmap is replaced by a transparent ColorDrawable.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) view.getBackground()).getColor());

        // Plays 1 s (the view counts wall-clock time), pauses twice at 700 ms, resumes from there.
        view.play();
        Thread.sleep(1000);
        view.seekTo(700);
        view.pause();
        view.pause();
        // One second of sleep reads back as "1", and the second pause adds nothing more.
        assertEquals("1", view.getPlayTime());
        view.seekTo(0);
        view.play();
        // The seekTo(0) made while paused does not win: play resumes at 700, the position held
        // from before the pauses.
        assertEquals(700, view.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // At the end it rewinds and plays again.
        video.getOnCompletionListener().onCompletion(player);
        // Completion sets the play-end flag, rewinds to 0 and starts again, so the state is START
        // rather than stopped.
        assertTrue(view.getIsPlayEnd());
        assertEquals(0, view.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
