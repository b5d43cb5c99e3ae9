package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizAnswerDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.StatusResult;

/**
 * Answer of /api/v1/quiz/result. The JSON key is spelt quzi_answer.
 */
public class QuizzesResultRes {
    public StatusResult status_result;
    private QuizAnswerDTO quzi_answer;

    public QuizAnswerDTO getQuzi_answer() {
        return quzi_answer;
    }
}
