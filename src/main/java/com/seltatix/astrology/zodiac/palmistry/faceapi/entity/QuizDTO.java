/*
 * Gson reads a quiz from the list call into these eight string fields. The same fields cross
 * screens through a Parcel, written and read back in one fixed order. Fields missing from the JSON
 * stay null, and Parcel writeString and readString carry those nulls through unchanged.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quiz of the list: quiz_id is a numeric string, category_id is love_test or wealth_test,
 * type is how the result is chosen (ACCORDING_OPTION or ACCORDING_SCORE), and description "1"
 * marks a premium quiz. Parcelable, because it travels in intent extras.
 */
public class QuizDTO implements Parcelable {
    private String quiz_id;
    private String title;
    private String description;
    private String category_id;
    private String cover_img;
    private String overview_img;
    private String summary;
    private String type;

    /**
     * Gson and code that builds a quiz by hand use this constructor; the Parcel constructor is
     * protected and is reached only through CREATOR.
     */
    public QuizDTO() {
    }

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them. A field added to one
     * side must be added at the same place in the other, or every later field shifts, for example
     * title would land in quiz_id.
     */
    protected QuizDTO(Parcel in) {
        quiz_id = in.readString();
        title = in.readString();
        description = in.readString();
        category_id = in.readString();
        cover_img = in.readString();
        overview_img = in.readString();
        summary = in.readString();
        type = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild the quiz when it is read from intent extras.
     */
    public static final Creator<QuizDTO> CREATOR = new Creator<QuizDTO>() {
        @Override
        public QuizDTO createFromParcel(Parcel in) {
            return new QuizDTO(in);
        }

        @Override
        public QuizDTO[] newArray(int size) {
            return new QuizDTO[size];
        }
    };

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the Parcel layout that the protected constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quiz_id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(category_id);
        dest.writeString(cover_img);
        dest.writeString(overview_img);
        dest.writeString(summary);
        dest.writeString(type);
    }

    /**
     * QuizzesContentReq takes this as a string. For ACCORDING_SCORE, the long question_id of
     * QuizzesResultReq carries the quiz id, so the value must parse as a long there.
     */
    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getOverview_img() {
        return overview_img;
    }

    public void setOverview_img(String overview_img) {
        this.overview_img = overview_img;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Holds the same values that QuizzesResultReq sends as quiz_type, and these decide which id
     * goes into its question_id.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
