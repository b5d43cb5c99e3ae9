package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;

/**
 * Body of POST /api/v1/quiz/fetch: the quiz whose questions are wanted.
 */
public class QuizzesContentReq {
    private Device device;
    private String quiz_id;

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }
}
