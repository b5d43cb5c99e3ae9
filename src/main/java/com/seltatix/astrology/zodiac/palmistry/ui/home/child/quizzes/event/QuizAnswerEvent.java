package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.event;

/**
 * Carries an id and a title. Both are fixed in the constructor.
 */
public class QuizAnswerEvent {

    private long id;
    private String title;

    public QuizAnswerEvent(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
