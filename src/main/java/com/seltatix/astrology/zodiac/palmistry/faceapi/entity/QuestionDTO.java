package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

import java.util.List;

/**
 * One question of a quiz. question_id is a numeric string; only type "TEXT" is shown.
 * selectOption is the option the user picked; it is client state and is not sent or read as JSON.
 */
public class QuestionDTO {
    private String question_id;
    private String type;
    private String title;
    private List<OptionDTO> options;
    private transient OptionDTO selectOption;

    public String getQuestion_id() {
        return question_id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<OptionDTO> getOptions() {
        return options;
    }

    public OptionDTO getSelectOption() {
        return selectOption;
    }

    public void setSelectOption(OptionDTO selectOption) {
        this.selectOption = selectOption;
    }
}
