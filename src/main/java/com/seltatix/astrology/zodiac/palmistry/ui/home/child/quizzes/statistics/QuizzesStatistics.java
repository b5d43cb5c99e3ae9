/*
 * Chooses the statistics sender: 1 gives the love version, and any other value, for example 0 or
 * 2, gives the wealth one.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.statistics;

public class QuizzesStatistics {

    public static QuizStatistics create(int type) {
        switch (type) {
            case 1:
                return new LoveQuizStatistics();
            default:
                return new WealthQuizStatistics();
        }
    }

}
