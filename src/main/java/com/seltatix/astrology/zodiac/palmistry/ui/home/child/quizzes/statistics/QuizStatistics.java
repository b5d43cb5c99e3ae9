/*
 * Common interface for quiz event statistics. statisticBuilder gives every implementation a
 * builder that already carries the same two fixed arguments, and each event method adds its own
 * fields and then sends.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.statistics;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.statistic.StatisticBean;

public interface QuizStatistics {

    default StatisticBean.Builder statisticBuilder() {
        return App.getInstance().getStatistics()
                .newBuilder(103, 1865);
    }

    // 开始之前
    void onStart(int position);

    // 当前题目
    void onAnswer(String entrance, int position);

    // 结果面板
    void onResult(String entrance, int position);

    void onReport(int position);

}
