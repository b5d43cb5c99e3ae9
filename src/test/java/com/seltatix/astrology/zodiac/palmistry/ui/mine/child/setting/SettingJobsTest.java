/*
 * Drives the settings screen end to end under Robolectric. Each test reaches SettingActivity
 * through the main screen's mine tab, taps a row, and checks the intent it starts, the toast it
 * shows, or what StandInServer recorded. openSettings builds the screen from the intent the
 * settings icon starts. tapRow spaces taps to get past the screen's double-tap guard and waits out
 * its delayed reaction before it reads the next started intent. tearDown resets shared test state
 * and restarts the server, because one test stops it.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.MineJobsTest;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.feedback.FeedbackActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.prefs.SettingPrefs;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
        TestSupport.server(); // back up for the next test after the "server down" case
    }

    /**
     * Idles the main looper before polling, so activity starts posted by click handlers have
     * already happened. Each call consumes the intent it returns, and it returns null when nothing
     * was started, which the rate-us test relies on.
     */
    static Intent nextStarted() {
        TestSupport.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Lets 600 ms pass through MineJobsTest.later so the mine tab is ready before the settings
     * icon is clicked. The assert fails at once if the icon opened any screen other than
     * SettingActivity.
     */
    static SettingActivity openSettings() throws InterruptedException {
        MainActivity main = MineJobsTest.openMineTab();
        MineJobsTest.later(600);
        main.findViewById(R.id.mine_iv_setting).performClick();
        Intent settings = nextStarted();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
    }

    /** Taps a settings row; the screen acts on it 500 ms later. */
    static Intent tapRow(SettingActivity settings, int id, long wait) throws InterruptedException {
        Thread.sleep(700); // its double-tap guard reads the wall clock
        // Both the wall-clock sleep and MineJobsTest.later run, so a tap that follows the previous
        // one closely, as in eachSettingDoesItsJob, is not dropped.
        MineJobsTest.later(700);
        settings.findViewById(id).performClick();
        // wait must be longer than the screen's 500 ms delay; the share row needs 1100 ms before
        // its intent shows up.
        MineJobsTest.later(wait);
        return nextStarted();
    }

    @Test
    public void feedbackReachesTheServerWithTheContactEncrypted() throws Exception {
        StandInServer server = TestSupport.server();
        // The count is taken first, so the new entry can be read at index before even when earlier
        // tests already sent feedback.
        int before = server.getFeedbacks().size();
        Intent form = tapRow(openSettings(), R.id.setting_feedback, 600);
        assertEquals(FeedbackActivity.class.getName(), form.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, form).setup().get();
        EditText contact = feedback.findViewById(R.id.feedback_contact);
        EditText detail = feedback.findViewById(R.id.feedback_detail);

        // With only a contact filled in, submit is refused with a toast and nothing reaches the
        // server.
        contact.setText("me@example.com");
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.getFeedbacks().size());

        detail.setText("The wheel skips a month");
        MineJobsTest.later(600);
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        // The form finishes only after a successful send, so waiting on isFinishing orders the
        // toast and server checks after the upload.
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals("Thanks! Your feedback has been sent.", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.getFeedbacks().get(before);
        assertEquals("The wheel skips a month", sent.get("detail"));
        // The contact arrives non-empty but not as typed, which is how this test sees that it was
        // encrypted.
        assertFalse(sent.get("contact").isEmpty());
        assertNotEquals("me@example.com", sent.get("contact"));
    }

    @Test
    public void feedbackFailsWhenTheServerIsDownOrTheEmailIsMissing() throws Exception {
        // Stopping the server first makes the later submit fail on the network; tearDown brings it
        // back.
        StandInServer.stop();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                tapRow(openSettings(), R.id.setting_feedback, 600)).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_detail)).setText("Hello");
        // Detail alone is rejected for the missing email before any request is made.
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("  me@example.com ");
        MineJobsTest.later(600);
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        TestSupport.waitFor(() -> "Sending failed, please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed send keeps the form open for another try.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void eachSettingDoesItsJob() throws Exception {
        SettingActivity settings = openSettings();
        // daily push: on until the user turns it off
        SwitchCompat push = (SwitchCompat) ((android.view.ViewGroup) settings.findViewById(R.id.setting_daily_push)).getChildAt(1);
        assertTrue(push.isChecked());
        // The pref is checked right after the click with no wait, so the toggle is stored at once,
        // unlike the rows tapRow handles.
        settings.findViewById(R.id.setting_daily_push).performClick();
        assertFalse(SettingPrefs.getDailyPushStatus());

        Intent agreement = tapRow(settings, R.id.setting_service_agreement, 600);
        // The service agreement opens as an ACTION_VIEW intent on the server's agreement path.
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertEquals("http://127.0.0.1:8090/agreement", agreement.getDataString());

        Intent share = tapRow(settings, R.id.setting_share, 1100);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the store link for this app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=" + settings.getPackageName()));
    }

    @Test
    public void rateUsSendsLowRatingsToFeedbackAndHighOnesToTheStore() throws Exception {
        SettingActivity settings = openSettings();
        // 2 stars takes the feedback branch and 5 the store branch; both rounds reuse the same
        // settings screen.
        for (int stars : new int[]{2, 5}) {
            // Rate us opens a dialog rather than an activity, so no intent is started.
            assertNull(tapRow(settings, R.id.setting_rate_us, 600));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            RatingBar bar = dialog.findViewById(R.id.mine_rate_rating_bar);
            bar.setRating(stars);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent next = nextStarted();
            if (stars == 2) {
                assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertEquals("https://play.google.com/store/apps/details?id=" + settings.getPackageName(), next.getDataString());
            }
        }
        // The dialog was shown twice, and the stored count matches the two showings.
        assertEquals(2, SettingPrefs.getRateDialogShowTime());
    }
}
