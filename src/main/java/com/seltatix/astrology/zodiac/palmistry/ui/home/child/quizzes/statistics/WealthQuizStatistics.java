/*
 * Sends the wealth quiz events, one statistic per call, each built from the shared builder in
 * QuizStatistics with its own operation code. The position is turned into a string by
 * concatenation, so position 3 is sent as "3".
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.statistics;

public class WealthQuizStatistics implements QuizStatistics {
    @Override
    public void onStart(int position) {
        statisticBuilder()
                .withOperationCode("weal_f000")
                .withPosition(position + "")
                .build()
                .sendStatistic();
    }

    @Override
    public void onAnswer(String entrance, int position) {
        statisticBuilder()
                .withOperationCode("weal_a000")
                .withEntrance(entrance)
                .withPosition(position + "")
                .build()
                .sendStatistic();
    }

    @Override
    public void onResult(String entrance, int position) {
        statisticBuilder()
                .withOperationCode("weal_result")
                .withEntrance(entrance)
                .withPosition(position + "")
                .build()
                .sendStatistic();
    }

    /**
     * Shares the report operation code with the love sender, so entrance "4" is the only field
     * that marks a wealth report.
     */
    @Override
    public void onReport(int position) {
        statisticBuilder()
                .withOperationCode("report_f000")
                .withEntrance("4")
                .withPosition(position + "")
                .build()
                .sendStatistic();
    }
}
