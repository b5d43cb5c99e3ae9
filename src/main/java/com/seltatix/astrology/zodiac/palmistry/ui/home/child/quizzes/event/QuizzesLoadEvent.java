/*
 * Event object telling listeners whether a quiz load succeeded, fixed at construction.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.event;

public class QuizzesLoadEvent {

    private boolean success;

    public QuizzesLoadEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
