/*
 * Gson fills the three string fields from the result call's quzi_answer object, and any field the
 * JSON omits stays null. The public setters also let other code build or edit an answer without
 * the server.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

/**
 * The answer the server picked for a finished quiz.
 */
public class QuizAnswerDTO {
    private String answer_id;
    private String title;
    private String description;

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
