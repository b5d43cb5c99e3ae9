package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.event;

/**
 * Carries the chosen option id and its question id. Both are fixed in the constructor.
 */
public class QuizAnswerEvent {

    private long id;
    private long questionId;

    public QuizAnswerEvent(long id, long questionId) {
        this.id = id;
        this.questionId = questionId;
    }

    public long getOptionId() {
        return id;
    }

    public long getQuestionId() {
        return questionId;
    }

}
