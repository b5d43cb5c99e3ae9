/*
 * Robolectric tests of the home screen: the daily-fortune card, the fortune screen behind it, the
 * feature tiles and the card's switch to a newer palm report. Tests set the zodiac sign through
 * BirthUtils.saveBirth and start or stop StandInServer to force success, error and cache paths.
 * Every activity is built through open(), which records its controller in the static built list;
 * tearDown destroys them after each test. nextActivity pops the intent each click started, and
 * assertRatings checks a FortuneActivity's four ratings and average against StandInServer.rating
 * for today.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.base.utils.cache.KeyValueCache;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.home.bean.DailyFortune;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.fortune.FortuneActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.QuizzesListActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.BirthUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictCameraActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictResultActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Parallel to RATE_IDS by index: KINDS[i] is the rating kind whose value must appear in the
     * view RATE_IDS[i].
     */
    private static final String[] KINDS = {"love", "career", "health", "wealth"};
    private static final int[] RATE_IDS = {R.id.love_rate, R.id.career_rate, R.id.health_rate, R.id.wealth_rate};

    /** Activities built here; destroyed after each test so their receivers end. */
    private static final List<ActivityController<?>> built = new ArrayList<>();

    @After
    public void tearDown() {
        // Newest controller first, so activities end in the reverse of the order they were built.
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).pause().stop().destroy();
        }
        // The list is static and outlives each test instance, so it is emptied here or the next
        // test would destroy these controllers again.
        built.clear();
    }

    @Test
    public void birthMonthShowsFortuneOnCardAndRatingsOfTheSign() throws Exception {
        // Called so the card's fortune request can be answered.
        TestSupport.server();
        MainActivity main = open(MainActivity.class, null);
        TextView text = main.findViewById(R.id.text_view);
        TextView lucky = main.findViewById(R.id.lucky_num);
        TestSupport.waitFor(() -> text.getText().length() > 0);
        // With no birth month saved yet, the card falls back to the default message text.
        assertEquals(main.getString(R.string.default_message_text), text.getText().toString());

        // The saved index is zero-based while the sign number is one-based: saveBirth(3) is
        // checked below as sign 4 and cached under key_predict_data_4.
        BirthUtils.saveBirth(3); // as the mine tab's picker does: the 4th sign
        TestSupport.waitFor(() -> lucky.getVisibility() == View.VISIBLE);
        // asset gives the whole file re-serialized, so a fortune line picked from it appears as a
        // substring.
        assertTrue(asset("daily_fortune.json").contains(text.getText().toString()));

        card(main).performClick();
        Intent next = nextActivity();
        assertEquals(FortuneActivity.class.getName(), next.getComponent().getClassName());
        FortuneActivity fortune = open(FortuneActivity.class, next);
        // The lucky number carried to FortuneActivity must equal the one shown on the home card.
        assertEquals(lucky.getText().toString(), ((TextView) fortune.findViewById(R.id.num_tv)).getText().toString());
        assertRatings(fortune, 4);
    }

    @Test
    public void fortuneScreenRetriesAfterErrorAndCachesPerSign() throws Exception {
        BirthUtils.saveBirth(3);
        // With the server down, the fortune screen's first fetch fails and shows the error view.
        StandInServer.stop();
        try {
            FortuneActivity fortune = open(FortuneActivity.class, null);
            TestSupport.waitFor(() -> fortune.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
            TestSupport.server();
            // Retry after the server is back must load sign 4's ratings into the same screen.
            fortune.findViewById(R.id.btn_retry).performClick();
            assertRatings(fortune, 4);

            // server down again: the same sign today comes from the cache, another sign does not
            StandInServer.stop();
            // A fresh screen for the same sign on the same day succeeds although the server is
            // down, so the answer comes from the cache.
            assertRatings(open(FortuneActivity.class, null), 4);
            // Index 6 is sign 7, which has no cached answer today, so the error view appears.
            BirthUtils.saveBirth(6);
            FortuneActivity other = open(FortuneActivity.class, null);
            TestSupport.waitFor(() -> other.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);

            // an answer with no status block (here the stored one of sign 3, given to sign 8) is an error
            String today = "_" + DateFormat.format("yyyyMMdd", System.currentTimeMillis());
            // Copies sign 4's cached answer without its status_result block under sign 9's key,
            // which saveBirth(8) selects.
            JSONObject answer = new JSONObject(KeyValueCache.get("key_predict_data_4" + today));
            answer.remove("status_result");
            KeyValueCache.put("key_predict_data_9" + today, answer.toString());
            BirthUtils.saveBirth(8);
            FortuneActivity unsure = open(FortuneActivity.class, null);
            TestSupport.waitFor(() -> unsure.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        } finally {
            // Restores the server even when an assertion fails, so later tests see it running.
            TestSupport.server();
        }
    }

    @Test
    public void tilesOpenTheirFeatures() {
        MainActivity main = open(MainActivity.class, null);
        // Index order drives the checks: 0 and 1 open PredictCameraActivity with KEY_ACTION 1 and
        // 2; 2 and 3 open QuizzesListActivity with ENTRANCE_KEY 1 and 2, from i % 2 + 1.
        int[] tiles = {R.id.item_preexistence, R.id.item_future, R.id.item_love, R.id.item_wealth};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // Runs posted work so the click's startActivity has happened before the intent is
            // popped.
            TestSupport.idle();
            Intent next = nextActivity();
            Class<?> screen = i < 2 ? PredictCameraActivity.class : QuizzesListActivity.class;
            assertEquals(screen.getName(), next.getComponent().getClassName());
            assertEquals(i % 2 + 1, next.getIntExtra(i < 2 ? "KEY_ACTION" : "ENTRANCE_KEY", 0));
        }
    }

    @Test
    public void cardReloadsOnBroadcastAndOpensNewestReport() throws Exception {
        BirthUtils.saveBirth(0);
        MainActivity main = open(MainActivity.class, null);
        TextView lucky = main.findViewById(R.id.lucky_num);
        TextView text = main.findViewById(R.id.text_view);
        TestSupport.waitFor(() -> lucky.getVisibility() == View.VISIBLE);

        // Lets the clock move on so the report's create time is later than the messages the card
        // already loaded.
        Thread.sleep(5);
        PredictReport report = new PredictReport();
        report.setPredictType(1);
        report.setPreexistence("In a past life you were a lighthouse keeper.");
        report.setCreateTime(System.currentTimeMillis());
        // The insert runs on its own thread and is joined, so the row exists before the broadcast
        // asks the card to reload.
        Thread insert = new Thread(() -> PredictDB.getInstance(RuntimeEnvironment.getApplication()).getPredictDao().insert(report));
        insert.start();
        insert.join();
        HomeMessageProvider.sendMessageChangedBroadcast();
        // The lucky number is hidden once the card shows a report instead of the fortune.
        TestSupport.waitFor(() -> lucky.getVisibility() == View.GONE);
        assertEquals(report.getPreexistence(), text.getText().toString());

        card(main).performClick();
        Intent next = nextActivity();
        assertEquals(PredictResultActivity.class.getName(), next.getComponent().getClassName());
        // The report screen is told it was opened from the home message.
        assertTrue(next.getBooleanExtra("KEY_FROM_MESSAGE", false));
        // leaving a report makes the fortune the newest message again
        TestSupport.waitFor(() -> lucky.getVisibility() == View.VISIBLE);
    }

    @Test
    public void dailyFortuneIsPickedOncePerDayFromTheCountrysFile() throws Exception {
        Locale before = Locale.getDefault();
        try {
            // Returns null until a birth month is stored; the key_birth value is then written
            // directly rather than through BirthUtils.
            assertNull(HomeMessageProvider.loadDailyFortune()); // no birth month yet
            DataManager.getInstance().putInt("key_birth", 2);
            // Country picks the asset: CN uses the simplified file, HK and TW share the HK file,
            // US falls back to daily_fortune.json.
            String[][] cases = {{"CN", "daily_fortune_zh.json"}, {"HK", "daily_fortune_zh_HK.json"},
                    {"TW", "daily_fortune_zh_HK.json"}, {"US", "daily_fortune.json"}};
            for (String[] c : cases) {
                Locale.setDefault(new Locale("zh", c[0]));
                DailyFortune first = HomeMessageProvider.loadDailyFortune();
                assertEquals(c[1], first.getFileName());
                assertTrue(asset(c[1]).contains(first.getContent()));
                // A second load on the same day must return the stored fortune, keeping its save
                // time and lucky number.
                DailyFortune again = HomeMessageProvider.loadDailyFortune();
                assertEquals(first.getSaveTime(), again.getSaveTime());
                assertEquals(first.getLuckyNumber(), again.getLuckyNumber());
            }
            int min = 99, max = 0;
            // Clearing key_fortune_data before each load forces a new pick; over 600 picks both
            // ends 1 and 36 must be hit, so lucky numbers span 1 to 36 inclusive.
            for (int i = 0; i < 600; i++) {
                DataManager.getInstance().putString("key_fortune_data", "");
                int n = HomeMessageProvider.loadDailyFortune().getLuckyNumber();
                min = Math.min(min, n);
                max = Math.max(max, n);
            }
            assertEquals(1, min);
            assertEquals(36, max);
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * setup() takes the activity through create, start and resume; the controller is recorded so
     * tearDown can destroy it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /**
     * The card is the first child of the message_view container.
     */
    private static View card(Activity main) {
        return ((ViewGroup) main.findViewById(R.id.message_view)).getChildAt(0);
    }

    /**
     * Fails the test when the last click started no activity; each call consumes one started
     * intent.
     */
    private static Intent nextActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Waits for love_rate to fill, then compares each rating with StandInServer.rating for this
     * sign and today; e.g. ratings 7, 8, 6, 9 sum to 30, and 30 / 4. = 7.5 formats under "#.0" as
     * "7.5", which average_text must show.
     */
    private static void assertRatings(FortuneActivity fortune, int sign) {
        TextView love = fortune.findViewById(R.id.love_rate);
        TestSupport.waitFor(() -> love.getText().length() > 0);
        int sum = 0;
        for (int i = 0; i < KINDS.length; i++) {
            int expected = StandInServer.rating(sign, LocalDate.now(), KINDS[i]);
            sum += expected;
            assertEquals(KINDS[i], String.valueOf(expected), ((TextView) fortune.findViewById(RATE_IDS[i])).getText().toString());
        }
        assertEquals(new DecimalFormat("#.0").format(sum / 4.), ((TextView) fortune.findViewById(R.id.average_text)).getText().toString());
        assertEquals(View.VISIBLE, fortune.findViewById(R.id.rate_data_view).getVisibility());
    }

    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            // The \A delimiter reads the whole stream as one token; parsing and re-serializing
            // gives the same form the app's text is compared in, and escaped slashes are turned
            // back into plain ones.
            return new JSONArray(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).toString()
                    .replace("\\/", "/");
        }
    }
}
