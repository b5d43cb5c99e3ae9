package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.FaceRectangle;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.S3ImageInfo;

/**
 * Body of POST /api/v1/face/gender: change the face in the uploaded image to the given gender
 * ("F" or "M"). tag is the birth month index plus one.
 */
public class GenderChangeReq {
    private Device device;
    private S3ImageInfo image;
    private FaceRectangle face_rectangle;
    private int ethnicity;
    private String gender;
    private int tag;

    public void setDevice(Device device) {
        this.device = device;
    }

    public S3ImageInfo getImage() {
        return image;
    }

    public void setImage(S3ImageInfo image) {
        this.image = image;
    }

    public void setFace_rectangle(FaceRectangle face_rectangle) {
        this.face_rectangle = face_rectangle;
    }

    public void setEthnicity(int ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
