package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.FaceInfo;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.FaceRectangle;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.S3ImageInfo;

/**
 * Body of POST /api/v1/face/old: age the face in the uploaded image to the given age.
 */
public class FaceGenerateReq {
    private Device device;
    private S3ImageInfo image;
    private int age;
    private FaceRectangle face_rectangle;
    private int ethnicity;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Copies the detected face box and ethnicity into the request.
     */
    public void readFromFaceInfo(FaceInfo faceInfo) {
        this.face_rectangle = new FaceRectangle(faceInfo.getTop(), faceInfo.getLeft(), faceInfo.getWidth(), faceInfo.getHeight());
        this.ethnicity = faceInfo.getEthnicity();
    }

    public S3ImageInfo getImage() {
        return image;
    }

    public void setImage(S3ImageInfo image) {
        this.image = image;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
