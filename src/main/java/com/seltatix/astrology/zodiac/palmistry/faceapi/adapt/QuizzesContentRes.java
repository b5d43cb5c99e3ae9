/*
 * Gson fills both fields; getQuiz returns null when the answer has no quiz key, so check
 * status_result first.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.CommonQuizDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.StatusResult;

/**
 * Answer of /api/v1/quiz/fetch.
 */
public class QuizzesContentRes {
    public StatusResult status_result;
    private CommonQuizDTO quiz;

    public CommonQuizDTO getQuiz() {
        return quiz;
    }
}
