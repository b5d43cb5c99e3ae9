/*
 * Keeps the quiz catalogue and the quiz results on the device, in two stores. The catalogue is
 * split by category and cached as Gson JSON strings in DataManager, one key per category, and is
 * read back by getLoveQuizzes and getWealthQuizzes. Finished results are QuizzesReport rows
 * written through the QuizzesDao of PredictDB. The first report saved for a category also sets a
 * DataManager flag, which isLoveQuizUsed and isWealthQuizUsed read. Only the category ids
 * "love_test" and "wealth_test" get a cache key or a flag; reports in other categories are still
 * stored.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;

import java.util.ArrayList;
import java.util.List;

public class QuizHistoryStore {

    /**
     * Quizzes in any other category are dropped. The list and each quiz's category id must not be
     * null, since iterating a null list or switching on a null String throws NullPointerException.
     */
    public static void saveQuizzes(List<QuizDTO> quizzes) {
        List<QuizDTO> loveQuizzes = new ArrayList<>();
        List<QuizDTO> wealthQuizzes = new ArrayList<>();

        for (QuizDTO quiz : quizzes) {
            String categoryId = quiz.getCategory_id();

            switch (categoryId) {
                case "love_test":
                    loveQuizzes.add(quiz);
                    break;

                case "wealth_test":
                    wealthQuizzes.add(quiz);
                    break;
            }
        }

        Gson gson = new Gson();
        // A category with no quizzes in this batch keeps its previously cached JSON rather than
        // having it cleared. For example, a batch of only wealth quizzes updates the wealth key
        // and leaves the old love list in place.
        if (loveQuizzes.size() > 0) {
            String json = gson.toJson(loveQuizzes);
            DataManager.getInstance().putString("love_quiz_list_sp_key", json);
        }

        if (wealthQuizzes.size() > 0) {
            String json = gson.toJson(wealthQuizzes);
            DataManager.getInstance().putString("wealth_quiz_list_sp_key", json);
        }
    }

    /**
     * Returns a new empty list when nothing is cached under the key or when the stored JSON fails
     * to parse.
     */
    public static List<QuizDTO> getLoveQuizzes() {
        String json = DataManager.getInstance().getString("love_quiz_list_sp_key", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }

        Gson gson = new Gson();
        List<QuizDTO> quizzes;
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // QuizDTO objects instead of maps.
            quizzes = gson.fromJson(json, new TypeToken<List<QuizDTO>>() {
            }.getType());
        } catch (Exception e) {
            quizzes = new ArrayList<>();
        }

        return quizzes;
    }

    /**
     * Same as getLoveQuizzes, using the wealth key.
     */
    public static List<QuizDTO> getWealthQuizzes() {
        String json = DataManager.getInstance().getString("wealth_quiz_list_sp_key", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }

        Gson gson = new Gson();
        List<QuizDTO> quizzes;
        try {
            quizzes = gson.fromJson(json, new TypeToken<List<QuizDTO>>() {
            }.getType());
        } catch (Exception e) {
            quizzes = new ArrayList<>();
        }

        return quizzes;
    }

    /**
     * The quiz id decides between update and insert, so saving the same quiz id twice through this
     * method overwrites the first report instead of adding a second one.
     */
    public static void saveReport(QuizzesReport report) {
        String quizId = report.getQuizId();
        String categoryId = report.getCategoryId();

        QuizzesReport oldReport = PredictDB.getInstance(App.getContext()).getQuizzesDao().findByQuizId(quizId);
        if (null != oldReport) {

            LogUtils.log("QuizzesTag", "已存在该题目的历史数据, 覆盖更新");
            PredictDB.getInstance(App.getContext()).getQuizzesDao().update(report);
        } else {
            PredictDB.getInstance(App.getContext()).getQuizzesDao().insert(report);

            // The used flag is set only on first insert; updating an existing report leaves the
            // flags as they are. A null category id throws NullPointerException here.
            switch (categoryId) {
                case "love_test":
                    DataManager.getInstance().putBoolean("is_use_love_quiz_sp_key", true);
                    break;

                case "wealth_test":
                    DataManager.getInstance().putBoolean("is_use_wealth_quiz_sp_key", true);
                    break;
            }
        }
    }

    /**
     * Reports are selected by category id through the DAO, in whatever order that query returns.
     */
    public static List<QuizzesReport> loadLoveReports() {
        return PredictDB.getInstance(App.getContext()).getQuizzesDao().getByType("love_test");
    }

    public static List<QuizzesReport> loadWealthReports() {
        return PredictDB.getInstance(App.getContext()).getQuizzesDao().getByType("wealth_test");
    }

    /**
     * False until a report in this category has first been inserted through saveReport.
     */
    public static boolean isLoveQuizUsed() {
        return DataManager.getInstance().getBoolean("is_use_love_quiz_sp_key", false);
    }

    public static boolean isWealthQuizUsed() {
        return DataManager.getInstance().getBoolean("is_use_wealth_quiz_sp_key", false);
    }
}
