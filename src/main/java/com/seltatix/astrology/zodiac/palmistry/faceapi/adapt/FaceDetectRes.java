/*
 * Gson fills both fields; getFace_info returns null when the answer has no face_info key.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.FaceInfo;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.StatusResult;

import java.util.List;

/**
 * Answer of /api/v1/face/detect: the faces found, largest first.
 */
public class FaceDetectRes {
    /**
     * Public for direct reads; isSuccess tells whether face_info can be used.
     */
    public StatusResult status_result;
    private List<FaceInfo> face_info;

    public List<FaceInfo> getFace_info() {
        return face_info;
    }
}
