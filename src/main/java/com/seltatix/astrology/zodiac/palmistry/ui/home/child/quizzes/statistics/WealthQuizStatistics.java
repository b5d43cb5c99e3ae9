package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.statistics;

/**
 * Sends wealth-quiz events. Each call builds and sends one statistic at once, with the position as
 * a decimal string.
 */
public class WealthQuizStatistics implements QuizStatistics {
    @Override
    public void onStart(int i) {
        statisticBuilder()
                .withOperationCode("weal_f000")
                .withPosition(i + "")
                .build()
                .sendStatistic();
    }

    @Override
    public void onAnswer(String entrance, int i) {
        statisticBuilder()
                .withOperationCode("weal_a000")
                .withEntrance(entrance)
                .withPosition(i + "")
                .build()
                .sendStatistic();
    }

    @Override
    public void onResult(String entrance, int i) {
        statisticBuilder()
                .withOperationCode("weal_result")
                .withEntrance(entrance)
                .withPosition(i + "")
                .build()
                .sendStatistic();
    }

    @Override
    public void onReport(int i) {
        // Report events use "report_f000" for both quiz kinds. Only the entrance "4" here, against
        // "3" for love, tells them apart.
        statisticBuilder()
                .withOperationCode("report_f000")
                .withEntrance("4")
                .withPosition(i + "")
                .build()
                .sendStatistic();
    }
}
