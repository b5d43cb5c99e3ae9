/*
 * Checks the history pages reached from the mine tab's grid. Quiz, article and preexistence
 * records saved straight into the database are listed; free ones open their result, while premium
 * or VIP ones open the paywall until TestSupport.subscribe; tiles for a kind with no records open
 * the feature itself. Each test starts from TestSupport.freshDatabase and writes records off the
 * main thread through offMain. It then taps through the grid and lists with tapTile and row,
 * reading each started activity's intent with waitForStart. One test renames the tables so every
 * load fails, and checks that the loading view still goes away.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.GenderReportDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizAnswerDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;
import com.seltatix.astrology.zodiac.palmistry.ui.article.ArticleDetailActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.article.ArticleListModelImpl;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.QuizzesListActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizHistoryStore;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesReport;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.result.QuizzesResultActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.MineJobsTest;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictCameraActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictResultActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeOneSource;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    @Before
    public void freshDatabase() throws Exception {
        TestSupport.freshDatabase();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /** Runs database work off the main thread, as Room demands. */
    static void offMain(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        // join blocks until the work has finished, so whatever it stored is there for the next
        // step; an exception thrown inside the work ends only that thread, and join still returns
        // normally.
        thread.join();
    }

    static Intent nextStarted() {
        // Idling first lets starts posted to the main looper happen; the result is null when
        // nothing new was started, and each call takes one intent off the recorded list.
        TestSupport.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps tile `position` of the mine tab's history grid (0 is the title row). */
    static void tapTile(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.mine_history_rv_menu);
        // Scrolling brings the tile into the laid-out part of the grid, and the 50 ms wait lets
        // that layout run; findViewHolderForAdapterPosition returns null for a position that is
        // not laid out.
        grid.scrollToPosition(position);
        MineJobsTest.later(50);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Intent waitForStart() {
        // A one-element array carries the intent out of the lambda, which can't assign a local;
        // the poll repeats nextStarted until it yields an intent.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static RecyclerView list(HistoryActivity history, String tag, int rows) {
        TestSupport.idle();
        // The page is found by its fragment tag; the wait ends only when the adapter holds exactly
        // rows items, so a list that is still loading, or that holds more, keeps it waiting.
        RecyclerView list = history.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    static void saveQuizReport(String category, String quizId, String premium, long time) throws Exception {
        // The premium argument goes into the quiz's description: in the test below, reports saved
        // with "1" open the paywall and the one saved with "0" opens its result. For example,
        // (love_test, L1, 1, 2000) saves quiz L1 titled Quiz L1, with answer text Answer L1, at
        // time 2000.
        QuizDTO quiz = new Gson().fromJson("{\"quiz_id\":\"" + quizId + "\",\"title\":\"Quiz " + quizId
                + "\",\"description\":\"" + premium + "\",\"category_id\":\"" + category + "\"}", QuizDTO.class);
        QuizAnswerDTO answer = new Gson().fromJson("{\"answer_id\":\"a\",\"title\":\"A\",\"description\":\"Answer " + quizId + "\"}", QuizAnswerDTO.class);
        QuizzesReport report = new QuizzesReport();
        report.fromQuiz(quiz);
        report.fromAnswer(answer);
        report.setSaveTime(time);
        offMain(() -> QuizHistoryStore.saveReport(report));
    }

    @Test
    public void quizHistoryOpensFreeReportsAndGatesPremiumOnes() throws Exception {
        // L1 is saved later than L2 and appears above it as row 0, so the love list is newest
        // first.
        saveQuizReport("love_test", "L1", "1", 2000);
        saveQuizReport("love_test", "L2", "0", 1000);
        saveQuizReport("wealth_test", "W1", "1", 3000);

        MainActivity main = MineJobsTest.openMineTab();
        // Tile 3 opens the love quiz history; the started intent is used to build the
        // HistoryActivity by hand.
        tapTile(main, 3);
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class, waitForStart()).setup();
        HistoryActivity history = controller.get();
        RecyclerView love = list(history, "Love Confused History", 2);
        assertEquals("Answer L1", ((TextView) row(love, 0, R.id.confused_history_item_text_detail)).getText().toString());
        row(love, 0, R.id.confused_history_item_layout).performClick();

        // L1 is premium, so tapping it opens the paywall with entrance 11.
        assertEquals(11, waitForStart().getIntExtra("entrance", 0));
        MineJobsTest.later(600);
        row(love, 1, R.id.confused_history_item_layout).performClick();
        Intent free = waitForStart();
        assertEquals(QuizzesResultActivity.class.getName(), free.getComponent().getClassName());
        // L2 is free and opens its result, with the report itself in the QUIZ_RESULT_INFO extra.
        assertEquals("L2", ((QuizzesReport) free.getParcelableExtra("QUIZ_RESULT_INFO")).getQuizId());

        // the title menu switches to the wealth page
        history.findViewById(R.id.history_ll_title).performClick();
        MineJobsTest.later(400);
        RecyclerView menu = history.findViewById(R.id.mine_history_rv_menu);
        // Position 3 of this menu is the wealth quiz page, whose fragment is then found by its own
        // tag.
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        RecyclerView wealth = list(history, "Wealth Confused History", 1);
        MineJobsTest.later(400);
        assertEquals("Wealth Quiz", ((TextView) history.findViewById(R.id.history_tv_title)).getText().toString());
        row(wealth, 0, R.id.confused_history_item_layout).performClick();
        // W1 is premium on the wealth page too, where the paywall's entrance is 12.
        assertEquals(12, waitForStart().getIntExtra("entrance", 0));

        TestSupport.subscribe();
        MineJobsTest.later(600);
        // Once subscribed, the same row opens the result directly.
        row(wealth, 0, R.id.confused_history_item_layout).performClick();
        assertEquals("W1", ((QuizzesReport) waitForStart().getParcelableExtra("QUIZ_RESULT_INFO")).getQuizId());

        // Recreated (a rotation): the two restored pages are used again, and one is shown.
        HistoryActivity again = controller.recreate().get();
        TestSupport.idle();
        ViewGroup pages = again.findViewById(R.id.mine_history_fl_content);
        assertEquals(2, pages.getChildCount());
        // Exactly one of the two restored pages is visible: the comparison is true only when one
        // is visible and the other isn't.
        assertTrue((pages.getChildAt(0).getVisibility() == View.VISIBLE) != (pages.getChildAt(1).getVisibility() == View.VISIBLE));
    }

    /** History that can't be read: each kind of page ends its loading, with no crash. */
    @Test
    public void unreadableHistoryEndsTheLoading() {
        // Renaming the three tables makes every history load fail; the finally block puts the
        // names back even when an assertion in the loop fails, so the tests and teardown that
        // follow still find the tables.
        String[] tables = {"predict_report", "quizzes_report", "article_history"};
        String[] pages = {"Preexistence History", "Love Confused History", "Article History"};
        for (String table : tables) {
            TestSupport.renameTable(table, table + "_away");
        }
        try {
            for (int page = 0; page < 3; page++) {
                // EXTRA_POSITION 0, 2 and 4 open the preexistence, love quiz and article pages,
                // matching pages[page].
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)
                        .putExtra(HistoryActivity.EXTRA_POSITION, page * 2);
                HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
                TestSupport.idle();
                View loading = history.getSupportFragmentManager().findFragmentByTag(pages[page]).getView()
                        .findViewById(R.id.loading_view);
                // Passing needs only that the loading view becomes GONE; no list content is
                // checked.
                TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
            }
        } finally {
            for (String table : tables) {
                TestSupport.renameTable(table + "_away", table);
            }
        }
    }

    @Test
    public void articleHistoryListsReadArticlesAndGatesVipOnes() throws Exception {
        // vip (id 5, time 2000) is the newest and free (id 6, time 1000) comes next; the ten older
        // reads have times 10 to 19.
        ArticleHistoryBean vip = new ArticleHistoryBean();
        vip.setId(5);
        vip.setTitle("Stars of May");
        vip.setVip(true);
        vip.setSaveTime(2000);
        ArticleHistoryBean free = new ArticleHistoryBean();
        free.setId(6);
        free.setTitle("Moon signs");
        free.setSaveTime(1000);
        offMain(() -> {
            ArticleListModelImpl.saveReadRecord(vip);
            ArticleListModelImpl.saveReadRecord(free);
            for (int id = 10; id < 20; id++) { // older reads beyond the page's ten
                ArticleHistoryBean older = new ArticleHistoryBean();
                older.setId(id);
                older.setSaveTime(id);
                ArticleListModelImpl.saveReadRecord(older);
            }
        });

        MainActivity main = MineJobsTest.openMineTab();
        tapTile(main, 5);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, waitForStart()).setup().get();
        // Twelve reads are saved and the list holds ten, with the two newest, vip and free, as
        // rows 0 and 1.
        RecyclerView articles = list(history, "Article History", 10);
        assertEquals("Stars of May", ((TextView) row(articles, 0, R.id.article_history_tv_title)).getText().toString());
        // The VIP mark shows on the vip row, and tapping that row opens the paywall with entrance
        // 13.
        assertEquals(View.VISIBLE, row(articles, 0, R.id.article_history_item_iv_vip).getVisibility());
        row(articles, 0, R.id.article_history_item_layout).performClick();
        assertEquals(13, waitForStart().getIntExtra("entrance", 0));
        MineJobsTest.later(600);
        row(articles, 1, R.id.article_history_item_layout).performClick();
        Intent read = waitForStart();
        assertEquals(ArticleDetailActivity.class.getName(), read.getComponent().getClassName());
        // The free read opens ArticleDetailActivity with the bean in the Article extra.
        assertEquals(6, ((ArticleHistoryBean) read.getParcelableExtra("Article")).getId());

        TestSupport.subscribe();
        MineJobsTest.later(600);
        row(articles, 0, R.id.article_history_item_layout).performClick();
        assertEquals(5, ((ArticleHistoryBean) waitForStart().getParcelableExtra("Article")).getId());
    }

    @Test
    public void tilesWithoutRecordsOpenTheFeature() {
        MainActivity main = MineJobsTest.openMineTab();
        // With an empty database, tile 1 opens the camera with KEY_ACTION 1 and tile 4 opens the
        // quiz list with ENTRANCE_KEY 2, rather than a history page.
        tapTile(main, 1);
        Intent camera = waitForStart();
        assertEquals(PredictCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra("KEY_ACTION", 0));
        MineJobsTest.later(600);
        tapTile(main, 4);
        Intent quizzes = waitForStart();
        assertEquals(QuizzesListActivity.class.getName(), quizzes.getComponent().getClassName());
        assertEquals(2, quizzes.getIntExtra("ENTRANCE_KEY", 0));
        // the article tile always opens its page, which then says there is nothing yet
        MineJobsTest.later(600);
        tapTile(main, 5);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, waitForStart()).setup().get();
        list(history, "Article History", 0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_ll_no_history).getVisibility());
        // its menu also opens the feature (and closes the page) for a kind with no records
        history.findViewById(R.id.history_ll_title).performClick();
        MineJobsTest.later(400);
        RecyclerView menu = history.findViewById(R.id.mine_history_rv_menu);
        // Menu position 1 starts the camera with KEY_ACTION 2, unlike tile 1, which passes 1.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent future = waitForStart();
        assertEquals(PredictCameraActivity.class.getName(), future.getComponent().getClassName());
        assertEquals(2, future.getIntExtra("KEY_ACTION", 0));
        assertTrue(history.isFinishing());
    }

    @Test
    public void preexistenceHistoryShowsTheSavedReportBehindTheSubscription() throws Exception {
        // The first report has a local face photo; applyBirthMonth gives it the birth range whose
        // preexistence text row 0 must show.
        File photo = TestSupport.facePhoto("face.jpg");
        PredictReport report = new PredictReport(new Gson().fromJson(
                "{\"gender_image_url\":\"http://127.0.0.1:8090/images/g.jpg\",\"author_image_url\":\"http://127.0.0.1:8090/images/a.jpg\"}",
                GenderReportDTO.class));
        report.setLocalPath(photo.getPath());
        PredictReport.applyBirthMonth(report, "Mar 21-Apr 19");
        PredictTypeOneSource source = new PredictTypeOneSource(RuntimeEnvironment.getApplication());
        source.savePredictReport(report);
        AtomicInteger saved = new AtomicInteger();
        // The poll re-reads the saved reports off the main thread until there is one, so this save
        // has landed before the second begins; an interrupt fails the test as an AssertionError,
        // since the lambda can't throw InterruptedException.
        TestSupport.waitFor(() -> {
            try {
                offMain(() -> saved.set(source.loadReports().size()));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return saved.get() == 1;
        });
        // A report without a local photo shows its online picture instead.
        TestSupport.server();
        PredictReport online = new PredictReport(new Gson().fromJson(
                "{\"author_image_url\":\"http://127.0.0.1:8090/images/article_face.jpg\"}", GenderReportDTO.class));
        online.setLocalPath("");
        PredictReport.applyBirthMonth(online, "Mar 21-Apr 19");
        source.savePredictReport(online);

        MainActivity main = MineJobsTest.openMineTab();
        tapTile(main, 1);
        Intent page = waitForStart();
        assertEquals(HistoryActivity.class.getName(), page.getComponent().getClassName());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, page).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Both reports are listed; the next wait holds until each row's avatar has a drawable,
        // from the local file and from the download alike.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        TestSupport.idle();
        TestSupport.waitFor(() -> ((ImageView) row(list, 0, R.id.predict_history_item_img_avatar)).getDrawable() != null
                && ((ImageView) row(list, 1, R.id.predict_history_item_img_avatar)).getDrawable() != null);
        // Row 0 is the report with the local photo.
        assertEquals(report.getPreexistence(),
                ((TextView) row(list, 0, R.id.predict_history_item_text_detail)).getText().toString());

        row(list, 0, R.id.predict_history_item_layout).performClick();
        Intent paywall = waitForStart();
        assertEquals(SubscribeActivity.class.getName(), paywall.getComponent().getClassName());
        // Without a subscription, the saved report opens the paywall with entrance 9.
        assertEquals(9, paywall.getIntExtra("entrance", 0));

        TestSupport.subscribe();
        MineJobsTest.later(600);
        row(list, 0, R.id.predict_history_item_layout).performClick();
        Intent result = waitForStart();
        // With a subscription, it opens PredictResultActivity carrying the report in REPORT_DATA.
        assertEquals(PredictResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(report.getPreexistence(),
                ((PredictReport) result.getParcelableExtra("REPORT_DATA")).getPreexistence());
    }
}
