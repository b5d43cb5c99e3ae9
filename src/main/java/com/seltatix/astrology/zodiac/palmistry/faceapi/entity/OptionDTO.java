package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

/**
 * One option of a question: option_id is a numeric string, name the short label (A, B, ...) and
 * description the option text.
 */
public class OptionDTO {
    private String option_id;
    private String name;
    private String description;

    public String getOption_id() {
        return option_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
