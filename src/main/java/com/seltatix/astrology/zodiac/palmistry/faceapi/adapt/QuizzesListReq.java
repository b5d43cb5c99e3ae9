package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;

import java.util.List;

/**
 * Body of POST /api/v1/quiz/list: the result types (quiz_type values) the app can show.
 */
public class QuizzesListReq {
    private Device device;
    private List<String> accept_types;

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setAccept_types(List<String> accept_types) {
        this.accept_types = accept_types;
    }
}
