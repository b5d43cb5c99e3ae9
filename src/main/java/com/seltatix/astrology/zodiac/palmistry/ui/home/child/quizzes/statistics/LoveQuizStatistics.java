/*
 * Sends the love quiz events, one statistic per call, each built from the shared builder in
 * QuizStatistics with its own operation code. The position is turned into a string by
 * concatenation, so position 0 is sent as "0".
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.statistics;

public class LoveQuizStatistics implements QuizStatistics {

    @Override
    public void onStart(int position) {
        statisticBuilder()
                .withOperationCode("love_f000")
                .withPosition(position + "")
                .build()
                .sendStatistic();
    }

    @Override
    public void onAnswer(String entrance, int position) {
        statisticBuilder()
                .withOperationCode("love_a000")
                .withEntrance(entrance)
                .withPosition(position + "")
                .build()
                .sendStatistic();
    }

    @Override
    public void onResult(String entrance, int position) {
        statisticBuilder()
                .withOperationCode("love_result")
                .withEntrance(entrance)
                .withPosition(position + "")
                .build()
                .sendStatistic();
    }

    /**
     * Shares the report operation code with the wealth sender, so entrance "3" is the only field
     * that marks a love report.
     */
    @Override
    public void onReport(int position) {
        statisticBuilder()
                .withOperationCode("report_f000")
                .withEntrance("3")
                .withPosition(position + "")
                .build()
                .sendStatistic();
    }
}
