package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

/**
 * Result of the gender change call: the changed picture and the uploaded original.
 */
public class GenderReportDTO {
    private String gender_image_url;
    private String author_image_url;

    public String getGender_image_url() {
        return gender_image_url;
    }

    public String getAuthor_image_url() {
        return author_image_url;
    }
}
