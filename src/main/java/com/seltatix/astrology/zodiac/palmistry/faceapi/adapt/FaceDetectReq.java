package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.S3ImageInfo;

/**
 * Body of POST /api/v1/face/detect: the uploaded image to look for faces in.
 */
public class FaceDetectReq {
    private Device device;
    private S3ImageInfo image;

    public FaceDetectReq(Device device, S3ImageInfo image) {
        this.device = device;
        this.image = image;
    }

    public S3ImageInfo getImage() {
        return image;
    }
}
