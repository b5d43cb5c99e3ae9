/*
 * Drives MainActivity and LaunchActivity under Robolectric: switching bottom-navigation tabs and
 * recreating the activity, the double-Back exit, the first-run guide dialog, and how often a
 * launch sends the user to the paywall. The paywall test does not wait in real time; two helpers
 * move the stored timestamp and day value back in DataManager instead. launchShowsPaywall reads
 * which single activity LaunchActivity started.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.article.ArticleListFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.home.HomeFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.MineFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, Back to exit, the first-run guide and the startup paywall. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed.
        TestSupport.reset();
    }

    @Test
    public void bottomNavigationShowsEachTabInContainer() throws Exception {
        TestSupport.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        BottomNavigationView tabs = activity.findViewById(R.id.tab_layout);
        assertTrue(shownTab(activity) instanceof HomeFragment);

        tabs.setSelectedItemId(R.id.menu_item_artcicle);
        // Idling lets the tab switch's fragment work run before shownTab looks.
        TestSupport.idle();
        assertTrue(shownTab(activity) instanceof ArticleListFragment);

        tabs.setSelectedItemId(R.id.menu_item_mine);
        TestSupport.idle();
        assertTrue(shownTab(activity) instanceof MineFragment);

        tabs.setSelectedItemId(R.id.menu_item_home);
        TestSupport.idle();
        assertTrue(shownTab(activity) instanceof HomeFragment);

        // Recreated (a rotation) on the mine tab: the restored tabs and guide are used again.
        tabs.setSelectedItemId(R.id.menu_item_mine);
        TestSupport.idle();
        // recreate destroys the activity and builds a new one from its saved state; afterwards the
        // home tab is the one shown, even though mine was selected.
        MainActivity again = controller.recreate().get();
        TestSupport.idle();
        assertTrue(shownTab(again) instanceof HomeFragment);
        // Three children means each tab's view is in the container once; a second set added beside
        // the restored fragments would make more. Likewise, exactly one fragment may carry the
        // guide tag.
        assertEquals(3, ((ViewGroup) again.findViewById(R.id.fl_container)).getChildCount());
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "guide".equals(f.getTag())).count());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first Back only shows the toast; the second comes at once, well inside two seconds,
        // and finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.twice_click_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideShowsOnFirstStartOnlyUntilConfirmed() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment guide = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("guide");
        assertNotNull(guide);
        // Confirming removes the dialog; the second activity built below finds no guide, so the
        // confirmation outlives the first activity.
        guide.getDialog().findViewById(R.id.btn_confirm).performClick();
        TestSupport.idle();
        assertNull(first.getSupportFragmentManager().findFragmentByTag("guide"));

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("guide"));
    }

    /**
     * The filters read the wall clock (System.currentTimeMillis, Calendar) against the stored
     * timestamp and day: "an hour later" and "the next day" move those back.
     */
    @Test
    public void startupPaywallKeepsItsLimits() {
        // Trace: show 1; an immediate retry is refused; an hour on, show 2; an hour more, refused
        // as the day's third; two new days with two shows each bring the total to six; on a fourth
        // new day the launch is refused.
        assertTrue(launchShowsPaywall());
        assertFalse("1 h apart", launchShowsPaywall());
        hourLater();
        assertTrue(launchShowsPaywall());
        hourLater();
        assertFalse("2 a day", launchShowsPaywall());
        for (int day = 0; day < 2; day++) {
            nextDay();
            hourLater();
            assertTrue(launchShowsPaywall());
            hourLater();
            assertTrue(launchShowsPaywall());
        }
        nextDay();
        hourLater();
        assertFalse("6 in all", launchShowsPaywall());

        // A subscriber on a fresh record: never.
        DataManager.getInstance().putInt("key_show_times_all_time", 0);
        nextDay();
        hourLater();
        // Zeroing the all-time count first leaves the subscription as the only thing that can
        // block this launch.
        TestSupport.subscribe();
        assertFalse(launchShowsPaywall());
    }

    private static boolean launchShowsPaywall() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // LaunchActivity finishes at once and must have started exactly one activity; the second
        // poll returning null checks that there was no other.
        assertTrue(launch.isFinishing());
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertNull(shadowOf(launch).getNextStartedActivity());
        if (SubscribeActivity.class.getName().equals(next.getComponent().getClassName())) {
            // The startup paywall is expected to carry entrance 1.
            assertEquals(1, next.getIntExtra("entrance", 0));
            return true;
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return false;
    }

    private static void hourLater() {
        DataManager data = DataManager.getInstance();
        // Moves the stored time back by one hour and one millisecond, so a limit measured against
        // System.currentTimeMillis counts a full hour as passed; for example, a stored 10000000
        // becomes 6399999.
        data.putLong("key_show_interval", data.getLong("key_show_interval", 0) - 3600001L);
    }

    private static void nextDay() {
        DataManager data = DataManager.getInstance();
        // Lowers the stored day value by one so it no longer matches today; an unset value goes
        // from 0 to -1.
        data.putInt("day_keykey_limit_one_day", data.getInt("day_keykey_limit_one_day", 0) - 1);
    }

    private static Fragment shownTab(MainActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a visible fragment whose view sits directly in fl_container counts as the shown
            // tab. The assert fails if two are visible at once, and null is returned if none is.
            if (f.isVisible() && f.getView().getParent() == activity.findViewById(R.id.fl_container)) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }
}
