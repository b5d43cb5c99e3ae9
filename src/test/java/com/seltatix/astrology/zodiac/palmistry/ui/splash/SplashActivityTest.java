/*
 * Checks SplashActivity's launch path: the video view is pointed at the splash_video raw resource
 * and started, that resource has content, and the end of playback finishes the splash and starts
 * MainActivity.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** The splash plays the raw splash video, then opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void playsSplashVideoThenOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.video_view));
        // The URI is built from the android.resource scheme, the package name and the raw resource
        // id.
        assertEquals("android.resource://" + splash.getPackageName() + "/" + R.raw.splash_video, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The raw resource the URI names is there to play.
        assertTrue(splash.getResources().openRawResourceFd(R.raw.splash_video).getLength() > 0);

        // Playback end is simulated by calling the completion listener directly with a null
        // player; the handler works without it.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(splash.isFinishing());
        // Completion both finishes the splash and starts MainActivity, checked as the next started
        // intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
