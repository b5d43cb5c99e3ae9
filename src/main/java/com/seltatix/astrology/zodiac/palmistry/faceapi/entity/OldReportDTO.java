package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

/**
 * Result of the aging call: the age asked for, the aged picture and the uploaded original.
 */
public class OldReportDTO {
    private int age;
    private String old_image_url;
    private String author_image_url;

    public int getAge() {
        return age;
    }

    public String getOld_image_url() {
        return old_image_url;
    }

    public String getAuthor_image_url() {
        return author_image_url;
    }
}
