/*
 * Holds one finished quiz: the quiz's own fields, the answer the user got, a save time and a used
 * flag. fromQuiz and fromAnswer fill it from the DTOs, and toQuiz and toAnswer build new DTOs back
 * from it, so a stored report can be handed to code that expects DTOs. It implements Parcelable so
 * it can pass between Android components. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizAnswerDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;

public class QuizzesReport implements Parcelable {

    /**
     * Quiz fields, copied one-for-one from QuizDTO by fromQuiz and back again by toQuiz.
     */
    String quizId;
    String categoryId;
    String type;
    String title;
    String summary;
    String overviewImg;
    String coverImg;
    String description;

    /**
     * Answer fields, filled by fromAnswer. getAnswerContent and setAnswerContent read and write
     * answerDescription under a different name.
     */
    String answerId;
    String answerTitle;
    String answerDescription;

    /**
     * Set only through setSaveTime and setHasClicked; neither fromQuiz nor fromAnswer touches
     * them, so they stay 0 and false until set.
     */
    long time;
    boolean used;

    /**
     * Overwrites all eight quiz fields, copying nulls from the DTO as well, and leaves the answer
     * fields, time and used unchanged.
     */
    public void fromQuiz(QuizDTO quizDTO) {
        this.quizId = quizDTO.getQuiz_id();
        this.title = quizDTO.getTitle();
        this.description = quizDTO.getDescription();
        this.categoryId = quizDTO.getCategory_id();
        this.coverImg = quizDTO.getCover_img();
        this.overviewImg = quizDTO.getOverview_img();
        this.summary = quizDTO.getSummary();
        this.type = quizDTO.getType();
    }

    public QuizDTO toQuiz() {
        QuizDTO dto = new QuizDTO();
        dto.setTitle(this.title);
        dto.setQuiz_id(this.quizId);
        dto.setDescription(this.description);
        dto.setCategory_id(this.categoryId);
        dto.setCover_img(this.coverImg);
        dto.setOverview_img(this.overviewImg);
        dto.setSummary(this.summary);
        dto.setType(this.type);

        return dto;
    }

    /**
     * Builds a new DTO on each call, so changing the DTO does not change this report.
     */
    public QuizAnswerDTO toAnswer() {
        QuizAnswerDTO dto = new QuizAnswerDTO();
        dto.setAnswer_id(answerId);
        dto.setTitle(answerTitle);
        dto.setDescription(answerDescription);

        return dto;
    }

    public void fromAnswer(QuizAnswerDTO answerDTO) {
        this.answerId = answerDTO.getAnswer_id();
        this.answerTitle = answerDTO.getTitle();
        this.answerDescription = answerDTO.getDescription();
    }

    /**
     * True only when description is exactly "1"; null, "0" or any other text gives false.
     */
    public boolean isDescriptionEnabled() {
        return "1".equals(this.description);
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getOverviewImg() {
        return overviewImg;
    }

    public void setOverviewImg(String overviewImg) {
        this.overviewImg = overviewImg;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getAnswerTitle() {
        return answerTitle;
    }

    public void setAnswerTitle(String answerTitle) {
        this.answerTitle = answerTitle;
    }

    public String getAnswerContent() {
        return answerDescription;
    }

    public void setAnswerContent(String answerDescription) {
        this.answerDescription = answerDescription;
    }

    /**
     * Returns the time field, in whatever unit the caller stored with setSaveTime.
     */
    public long getSaveTime() {
        return time;
    }

    public void setSaveTime(long time) {
        this.time = time;
    }

    public boolean isHasClicked() {
        return used;
    }

    public void setHasClicked(boolean used) {
        this.used = used;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in exactly
        // the same order. categoryId comes after description here, not in declaration order.
        // Adding or moving a field means changing both places, or later values are read into the
        // wrong fields.
        dest.writeString(this.quizId);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.overviewImg);
        dest.writeString(this.coverImg);
        dest.writeString(this.description);
        dest.writeString(this.categoryId);

        dest.writeString(this.answerId);
        dest.writeString(this.answerTitle);
        dest.writeString(this.answerDescription);
        dest.writeLong(this.time);
        // The flag travels as an int, 1 for true and 0 for false, and the constructor treats only
        // 1 as true.
        dest.writeInt(this.used ? 1 : 0);
    }

    /**
     * Empty constructor for building a report field by field, or before fromQuiz and fromAnswer
     * fill it.
     */
    public QuizzesReport() {
    }

    protected QuizzesReport(Parcel in) {
        this.quizId = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.overviewImg = in.readString();
        this.coverImg = in.readString();
        this.description = in.readString();
        this.categoryId = in.readString();

        this.answerId = in.readString();
        this.answerTitle = in.readString();
        this.answerDescription = in.readString();
        this.time = in.readLong();
        this.used = in.readInt() == 1;
    }

    /**
     * Used by Android to rebuild reports from a Parcel. newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<QuizzesReport> CREATOR = new Parcelable.Creator<QuizzesReport>() {
        @Override
        public QuizzesReport createFromParcel(Parcel source) {
            return new QuizzesReport(source);
        }

        @Override
        public QuizzesReport[] newArray(int size) {
            return new QuizzesReport[size];
        }
    };
}
