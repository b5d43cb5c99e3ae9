/*
 * Holds one page of quizzes, sized by the page and size query of the list call; getQuizzes is null
 * without a quizzes key.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.StatusResult;

import java.util.List;

/**
 * Answer of /api/v1/quiz/list.
 */
public class QuizzesListRes {
    public StatusResult status_result;
    private List<QuizDTO> quizzes;

    public List<QuizDTO> getQuizzes() {
        return quizzes;
    }
}
