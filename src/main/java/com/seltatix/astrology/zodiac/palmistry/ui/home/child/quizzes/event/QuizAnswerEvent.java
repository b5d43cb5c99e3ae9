package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.event;

/**
 * Carries the chosen option id and its question id. Both are fixed in the constructor.
 */
public class QuizAnswerEvent {

    private long optionId;
    private long questionId;

    public QuizAnswerEvent(long optionId, long questionId) {
        this.optionId = optionId;
        this.questionId = questionId;
    }

    public long getOptionId() {
        return optionId;
    }

    public long getQuestionId() {
        return questionId;
    }

}
