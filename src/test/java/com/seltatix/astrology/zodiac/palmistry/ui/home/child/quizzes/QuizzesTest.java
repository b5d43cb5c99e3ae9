/*
 * Robolectric tests of the quiz flow: the periodic sync that fills QuizHistoryStore, the love and
 * wealth lists, answering in QuizzesDetailActivity, and QuizzesResultActivity with its premium
 * lock, retry, failed history write and offline reopening from the home card. Activities are built
 * through open() into the static built list; tearDown destroys them, calls TestSupport.reset and
 * restarts the server. The helpers chain: openList clicks a home tile and lays out the list,
 * answerQuiz finds a quiz row by id, picks one option per question and returns the result screen's
 * intent, and serverAnswer rebuilds that request itself, checks it against the app's last request
 * body and asks the server for the expected answer.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.base.scheduler.SchedulerTask;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;
import com.seltatix.astrology.zodiac.palmistry.base.scheduler.SchedulerManager;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizHistoryStore;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.detail.QuizzesDetailActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.result.QuizzesResultActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.BirthUtils;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuizzesTest {

    /** Activities built here; destroyed after each test so their bus subscriptions end. */
    private static final List<ActivityController<?>> built = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Newest controller first, so activities end in the reverse of the order they were built.
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).pause().stop().destroy();
        }
        built.clear();
        // Resetting state and bringing the server back keeps one test's stopped server or stored
        // quizzes from leaking into the next.
        TestSupport.reset();
        TestSupport.server();
    }

    @Test
    public void syncRegisteredAtStartFillsTheLoveList() throws Exception {
        TestSupport.server();
        // The sync task is registered at application start under this action name, so it exists
        // before any activity opens.
        SchedulerTask task = SchedulerManager.getInstance(RuntimeEnvironment.getApplication()).getTask("schedule_action_quizzes");
        assertEquals(SchedulerTask.TaskType.PERIOD, task.getTaskType());
        // Eight hours in milliseconds: 8 * 60 * 60 * 1000 = 28,800,000.
        assertEquals(8 * 60 * 60 * 1000L, task.getInterval());
        syncFromAlarm();

        QuizzesListActivity list = openList(R.id.item_love);
        List<String> titles = new ArrayList<>();
        // Expected titles are taken from quizzes.json in file order, keeping only love_test
        // quizzes, so the list must keep that order.
        for (JsonElement quiz : serverQuizzes()) {
            if ("love_test".equals(quiz.getAsJsonObject().get("category_id").getAsString())) {
                titles.add(quiz.getAsJsonObject().get("title").getAsString());
            }
        }
        RecyclerView rows = list.findViewById(R.id.quizzes_lv);
        // openList laid the list out 20000 pixels tall, so every row is an attached child and
        // child count equals row count.
        assertEquals(titles.size(), rows.getChildCount());
        for (int i = 0; i < titles.size(); i++) {
            assertEquals(titles.get(i), ((TextView) rows.getChildAt(i).findViewById(R.id.quizzes_title_tv)).getText().toString());
        }
        assertEquals(View.GONE, list.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void takenQuizShowsServersAnswerAndHomeCardReopensItOffline() throws Exception {
        TestSupport.server();
        BirthUtils.saveBirth(1);
        syncFromAlarm();
        MainActivity main = open(MainActivity.class, null);
        // Option indexes 1, 2, 2, 0 answer quiz 101's four questions in order.
        QuizzesResultActivity result = takeQuiz(openList(R.id.item_love), "101", 1, 2, 2, 0);
        TextView title = result.findViewById(R.id.answer_title_tv);
        TestSupport.waitFor(() -> title.getText().length() > 0);
        // serverAnswer also fails the test if the app's request named other options.
        JsonObject answer = serverAnswer("101", 1, 2, 2, 0);
        assertEquals(answer.get("title").getAsString(), title.getText().toString());
        // No blur for this answer, so it is shown without payment.
        assertEquals(View.GONE, result.findViewById(R.id.blur_view).getVisibility());
        assertTrue(QuizHistoryStore.isLoveQuizUsed());

        TextView card = main.findViewById(R.id.text_view);
        // After a quiz is taken, the home card shows the answer's description.
        TestSupport.waitFor(() -> answer.get("description").getAsString().equals(card.getText().toString()));
        ((ViewGroup) main.findViewById(R.id.message_view)).getChildAt(0).performClick();
        Intent again = nextActivity();
        // The server is stopped before the card's intent is opened, so the answer must come from
        // stored history.
        StandInServer.stop();
        QuizzesResultActivity stored = open(QuizzesResultActivity.class, again);
        TestSupport.idle();
        assertEquals(answer.get("title").getAsString(), ((TextView) stored.findViewById(R.id.answer_title_tv)).getText().toString());
        assertEquals(View.GONE, stored.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void premiumAnswerLockedForUnpaidUserUntilPaid() throws Exception {
        TestSupport.server();
        syncFromAlarm();
        // Quiz 102's answer stays blurred and its content hidden for a user who has not paid.
        QuizzesResultActivity result = takeQuiz(openList(R.id.item_love), "102", 2, 1, 2);
        View blur = result.findViewById(R.id.blur_view);
        TestSupport.waitFor(() -> blur.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, result.findViewById(R.id.content_group).getVisibility());

        // After TestSupport.subscribe the open screen must unlock on its own, without being
        // rebuilt.
        TestSupport.subscribe();
        TestSupport.waitFor(() -> blur.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, result.findViewById(R.id.content_group).getVisibility());
        assertEquals(serverAnswer("102", 2, 1, 2).get("title").getAsString(),
                ((TextView) result.findViewById(R.id.answer_title_tv)).getText().toString());
    }

    @Test
    public void resultRetriesAfterServerError() throws Exception {
        TestSupport.server();
        syncFromAlarm();
        // Wealth quizzes are looked up in the wealth store, so the row index matches the wealth
        // list.
        Intent answered = answerQuiz(openList(R.id.item_wealth), QuizHistoryStore.getWealthQuizzes(), "201", 0, 2, 2);
        // The result intent is built first and the server stopped before the result screen opens,
        // so its request fails.
        StandInServer.stop();
        QuizzesResultActivity result = open(QuizzesResultActivity.class, answered);
        View error = result.findViewById(R.id.error_view);
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);

        TestSupport.server();
        // Retry with the server back must fill the answer, hide the error view and mark a wealth
        // quiz as used.
        result.findViewById(R.id.btn_retry).performClick();
        TextView title = result.findViewById(R.id.answer_title_tv);
        TestSupport.waitFor(() -> title.getText().length() > 0);
        assertEquals(serverAnswer("201", 0, 2, 2).get("title").getAsString(), title.getText().toString());
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(QuizHistoryStore.isWealthQuizUsed());

        // The answer arrives but the history can't be stored: the error view, with no crash.
        TestSupport.renameTable("quizzes_report", "quizzes_report_away");
        // The table's name is restored in finally so a failed wait does not leave the database
        // broken for later tests.
        try {
            // The same answered intent is opened again; the server answers but storing fails.
            View unsaved = open(QuizzesResultActivity.class, answered).findViewById(R.id.error_view);
            TestSupport.waitFor(() -> unsaved.getVisibility() == View.VISIBLE);
        } finally {
            TestSupport.renameTable("quizzes_report_away", "quizzes_report");
        }
    }

    @Test
    public void emptyListRetriesUntilServerAnswers() throws Exception {
        StandInServer.stop();
        // Opens the list directly with ENTRANCE_KEY 2, which the assertions below tie to
        // wealth_test quizzes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizzesListActivity.class).putExtra("ENTRANCE_KEY", 2);
        QuizzesListActivity list = open(QuizzesListActivity.class, intent);
        View error = list.findViewById(R.id.error_view);
        // With nothing synced and the server down, the error view shows right after setup.
        assertEquals(View.VISIBLE, error.getVisibility());
        list.findViewById(R.id.btn_retry).performClick();
        // A retry while the server is still down leaves the error view shown.
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);

        TestSupport.server();
        // Runs pending main-thread work before the retry.
        TestSupport.idle();
        list.findViewById(R.id.btn_retry).performClick();
        RecyclerView rows = list.findViewById(R.id.quizzes_lv);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
        // The retry filled the wealth store, and the list shows exactly its entries.
        assertEquals(QuizHistoryStore.getWealthQuizzes().size(), rows.getAdapter().getItemCount());
        assertEquals("wealth_test", QuizHistoryStore.getWealthQuizzes().get(0).getCategory_id());
    }

    // ---------------------------------------------------------------- helpers

    /** Fires the alarm that SchedulerManager set for the quiz sync at start, as AlarmManager would. */
    private static void syncFromAlarm() throws Exception {
        // Sends the PendingIntent recorded for the quiz alarm, then waits until the love quizzes
        // have been stored.
        TestSupport.scheduledAlarm("schedule_action_quizzes").operation.send();
        TestSupport.waitFor(() -> QuizHistoryStore.getLoveQuizzes().size() > 0);
    }

    private static QuizzesListActivity openList(int tile) {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(tile).performClick();
        QuizzesListActivity list = open(QuizzesListActivity.class, nextActivity());
        // Without a measure and layout pass the RecyclerView has no child rows to click.
        layout(list.findViewById(R.id.quizzes_lv));
        return list;
    }

    private static QuizzesResultActivity takeQuiz(QuizzesListActivity list, String quizId, int... picks) {
        return open(QuizzesResultActivity.class, answerQuiz(list, QuizHistoryStore.getLoveQuizzes(), quizId, picks));
    }

    /** Opens the quiz from the list, taps the option of each index in turn; gives the result screen's intent. */
    private static Intent answerQuiz(QuizzesListActivity list, List<QuizDTO> quizzes, String quizId, int... picks) {
        // Linear search for the quiz's row in the stored list; an id not in the list ends in an
        // IndexOutOfBoundsException from get.
        int row = 0;
        while (!quizId.equals(quizzes.get(row).getQuiz_id())) {
            row++;
        }
        ((RecyclerView) list.findViewById(R.id.quizzes_lv)).getChildAt(row).performClick();
        QuizzesDetailActivity detail = open(QuizzesDetailActivity.class, nextActivity());
        RecyclerView questions = detail.findViewById(R.id.quizzes_detail_lv);
        for (int q = 0; q < picks.length; q++) {
            // Copy of q + 1 for the lambda: question q is only clicked once the adapter holds at
            // least q + 1 items.
            final int shown = q + 1;
            TestSupport.waitFor(() -> questions.getAdapter().getItemCount() >= shown);
            // Scrolling and a new layout make sure question q has an attached view holder;
            // findViewHolderForAdapterPosition gives null otherwise.
            questions.scrollToPosition(q);
            layout(questions);
            ViewGroup options = questions.findViewHolderForAdapterPosition(q).itemView.findViewById(R.id.options_group);
            options.getChildAt(picks[q]).performClick();
        }
        // The last pick starts the result screen, whose intent is returned.
        return nextActivity();
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /**
     * Exact specs of 1080 by 20000 pixels make all rows fit, so each is bound and attached;
     * returns how many rows were laid out.
     */
    private static int layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return view.getChildCount();
    }

    private static Intent nextActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static JsonArray serverQuizzes() {
        // Reads quizzes.json from the test classpath and returns its quizzes array.
        return new JsonParser().parse(new InputStreamReader(QuizzesTest.class.getResourceAsStream("/quizzes.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("quizzes");
    }

    /**
     * The answer the stand-in gives for the options of those indexes, asked here directly, after
     * checking that the app's last result request named the same questions and options.
     */
    private static JsonObject serverAnswer(String quizId, int... picks) throws Exception {
        // The last quiz with this id wins; an unknown id leaves quiz null and fails at the next
        // line.
        JsonObject quiz = null;
        for (JsonElement e : serverQuizzes()) {
            if (quizId.equals(e.getAsJsonObject().get("quiz_id").getAsString())) {
                quiz = e.getAsJsonObject();
            }
        }
        JsonArray questions = quiz.getAsJsonArray("questions");
        String type = quiz.get("type").getAsString();
        JsonObject req = new JsonObject();
        req.addProperty("quiz_type", type);
        // ACCORDING_OPTION quizzes send the first question's id as question_id; other types send
        // the quiz id, parsed to a long.
        req.addProperty("question_id", Long.parseLong("ACCORDING_OPTION".equals(type)
                ? questions.get(0).getAsJsonObject().get("question_id").getAsString() : quizId));
        JsonArray answers = new JsonArray();
        for (int q = 0; q < picks.length; q++) {
            JsonObject question = questions.get(q).getAsJsonObject();
            JsonObject a = new JsonObject();
            // Ids are strings in quizzes.json but sent as numbers; picks[q] indexes question q's
            // options.
            a.addProperty("question_id", Long.parseLong(question.get("question_id").getAsString()));
            a.addProperty("option_id", Long.parseLong(question.getAsJsonArray("options").get(picks[q])
                    .getAsJsonObject().get("option_id").getAsString()));
            answers.add(a);
        }
        req.add("answer_list", answers);
        // The JSON equality is structural, so ids, order and count of answers must match what the
        // app sent.
        String sent = StandInServer.get().getLastBody("/api/v1/quiz/result");
        assertEquals(answers, new JsonParser().parse(sent).getAsJsonObject().get("answer_list"));
        // The built request is posted directly over HttpURLConnection to the same result endpoint
        // the app called.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8090/api/v1/quiz/result").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(req.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject res = new JsonParser().parse(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // The answer object sits under the quzi_answer key of the response.
        return res.getAsJsonObject("quzi_answer");
    }
}
