/*
 * Drives the subscription flow under Robolectric: an entrance handed to SubscribeManager opens
 * SubscribeActivity, whose plan buttons, pay button and exit dialog are clicked while
 * SubscribeSdk's test hooks decide whether a purchase succeeds. Results are read from the VIP
 * flag, the app's subscription state, the intents started and the stats lines StatsAgent reports
 * as uploaded. SubscribeSdk posts its callbacks to the main thread, so each step that triggers one
 * is followed by TestSupport.idle before asserting. TestSupport.reset runs after every test.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import com.cs.bd.subscribe.SubscribeSdk;
import com.cs.stats.StatsAgent;
import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.subscribe.MockSubscribeActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.seltatix.astrology.zodiac.palmistry.widgets.banner.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubscribeJobsTest {

    /**
     * Skus matched inside stats lines and registered with SubscribeSdk; launchPurchase succeeds
     * only for a registered sku.
     */
    private static final String MONTHLY = "com.psychic.love.test.fortune.teller.m1";
    private static final String YEARLY = "com.psychic.love.test.fortune.teller.y1";

    @Before
    public void enableClicks() throws Exception {
        // ButterKnife's click debouncing is static: a click whose re-enable post died with an
        // earlier test's looper would swallow this test's first click.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A null instance works because the field is static.
        enabled.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private static void click(View view) {
        view.performClick();
        // Clicks lead to work posted to the main thread, such as SDK callbacks and dialogs, so
        // each click idles before the caller asserts.
        TestSupport.idle();
    }

    /** setSubscribeState -> the SDK's page callback -> SubscribeActivity started with the entrance. */
    private SubscribeActivity openPaywall(int entrance) {
        Application app = RuntimeEnvironment.getApplication();
        SubscribeManager.getInstance().setSubscribeState(app, entrance);
        TestSupport.idle();
        // getNextStartedActivity consumes the intent, so a later call sees only activities started
        // after this one.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("paywall not opened for entrance " + entrance, started);
        assertEquals(SubscribeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(entrance, started.getIntExtra("entrance", -1));
        return Robolectric.buildActivity(SubscribeActivity.class, started).setup().get();
    }

    @Test
    public void paywallOpensFromEveryGateWithItsEntrance() {
        // All thirteen entrances are checked without building the activity; each pass takes its
        // own started intent, so an entrance that opens nothing leaves started null and fails on
        // getComponent.
        for (int entrance = 1; entrance <= 13; entrance++) {
            Application app = RuntimeEnvironment.getApplication();
            SubscribeManager.getInstance().setSubscribeState(app, entrance);
            TestSupport.idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SubscribeActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(entrance, started.getIntExtra("entrance", -1));
        }
    }

    @Test
    public void paywallShowsPlansAndAPurchaseAttemptLeavesTheUserUnpaid() {
        SubscribeActivity activity = openPaywall(3);
        BannerView banner = activity.findViewById(R.id.subscribe_banner_iv);
        assertEquals(3, banner.getViewPager().getAdapter().getCount());
        assertEquals("Monthly: $25.99/mon",
                ((TextView) activity.findViewById(R.id.monthly_btn).findViewById(R.id.svip_type)).getText().toString());
        assertEquals("Yearly: 3 DAY FREE TRIAL",
                ((TextView) activity.findViewById(R.id.yearly_btn).findViewById(R.id.svip_type)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacy_tv).getVisibility());
        // Showing the paywall has already uploaded a stats line with the yearly sku followed by
        // f000, before any click.
        assertTrue(StatsAgent.getUploadedLinesForTest().stream().anyMatch(l -> l.contains("||" + YEARLY + "||f000||")));

        click(activity.findViewById(R.id.privacy_tv));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // No purchase is registered, so launchPurchase answers isSuccess false with no purchases:
        // the flag stays off and the paywall stays open.
        click(activity.findViewById(R.id.pay_btn));
        assertFalse(VipFlagUtil.hasVipFlag());
        assertFalse(App.initRefWatcher().getSubscription().isSubscribed());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void purchaseMadeToSucceedUnlocksAndClosesThePaywall() {
        SubscribeActivity activity = openPaywall(7);
        // Monthly is picked; only the monthly plan is purchasable here.
        SubscribeSdk.registerPurchaseForTest(MONTHLY);
        click(activity.findViewById(R.id.monthly_btn));
        // Picking monthly first makes pay buy that sku; the registered purchase's id starts with
        // GPA.TEST-, which the stats line must then carry.
        click(activity.findViewById(R.id.pay_btn));
        assertTrue(VipFlagUtil.hasVipFlag());
        assertTrue(App.initRefWatcher().getSubscription().isSubscribed());
        assertTrue(activity.isFinishing());
        assertTrue(StatsAgent.getUploadedLinesForTest().stream()
                .anyMatch(l -> l.contains("||" + MONTHLY + "||j005||1||") && l.contains("GPA.TEST-")));
    }

    @Test
    public void purchaseQueryAtStartAndEvery8HoursSetsAndClearsTheVipFlag() throws Exception {
        // Looked up by its action, the periodic query alarm must already be scheduled before the
        // test does anything.
        ShadowAlarmManager.ScheduledAlarm query = TestSupport.scheduledAlarm("schedule_action_subscribe");
        assertNotNull("PeriodicQueryTask not registered at start", query);

        TestSupport.subscribe();
        assertTrue(SubscribeManager.getInstance().isSubscribed());

        // With no purchases registered, the next query reports success with an empty list, which
        // must clear the VIP flag.
        SubscribeSdk.clearPurchasesForTest();
        long before = System.currentTimeMillis();
        // Sending the alarm's PendingIntent runs the query as the alarm would; the test then polls
        // for the flag instead of idling once.
        query.operation.send();
        TestSupport.waitFor(() -> !VipFlagUtil.hasVipFlag());
        // The rescheduled alarm must fire at least 8 h = 28,800,000 ms after a time taken before
        // the send, so the next run counts from this query.
        assertTrue(TestSupport.scheduledAlarm("schedule_action_subscribe").getTriggerAtMs() >= before + 8 * 3600_000L);
    }

    @Test
    public void closingShowsExitDialogWhoseContinueBuysTheDefaultPlan() {
        SubscribeActivity activity = openPaywall(5);
        // Only yearly is registered, so the continue button can succeed only by buying the yearly
        // plan, the one the paywall preselects.
        SubscribeSdk.registerPurchaseForTest(YEARLY);
        click(activity.findViewById(R.id.close_iv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        click(dialog.findViewById(R.id.continue_tv));
        assertTrue(VipFlagUtil.hasVipFlag());
        // Besides the sku, the line must carry the fields 2 and -1 right before the purchase id.
        assertTrue(StatsAgent.getUploadedLinesForTest().stream().anyMatch(l -> l.contains("||" + YEARLY + "||j005||1||")
                && l.contains("||2||-1||GPA.TEST-")));
    }

    @Test
    public void exitDialogCloseFinishesAndOpensMainOnlyForTheStartupEntrance() {
        // Both entrances go through the same steps; only the startup entrance 1 must go on to
        // MainActivity.
        for (int entrance : new int[]{1, 8}) {
            SubscribeActivity activity = openPaywall(entrance);
            click(activity.findViewById(R.id.close_iv));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.close_tv));
            assertTrue(activity.isFinishing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (entrance == 1) {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull(next);
            }
            // Closing through the dialog never buys, so the flag stays off for both entrances.
            assertFalse(VipFlagUtil.hasVipFlag());
        }
    }

    @Test
    public void mockSubscribeScreenOpens() {
        MockSubscribeActivity activity = Robolectric.buildActivity(MockSubscribeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // A child count of 2 shows that both rows were laid out, not just counted by the adapter.
        assertEquals(2, list.getChildCount());
    }
}
