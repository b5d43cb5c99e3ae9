package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

import java.util.List;

/**
 * A quiz with its questions, as the fetch call returns it. The questions are shown in list order.
 */
public class CommonQuizDTO {
    private List<QuestionDTO> questions;

    public List<QuestionDTO> getQuestions() {
        return questions;
    }
}
