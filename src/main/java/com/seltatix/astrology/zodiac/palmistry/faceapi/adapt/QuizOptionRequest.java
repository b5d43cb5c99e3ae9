/*
 * Holds one question and option id pair as longs, sent as JSON under question_id and option_id and
 * written to a Parcel as two longs.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer of a quiz: the option picked for a question. Parcelable, because it travels inside
 * QuizzesResultReq.
 */
public class QuizOptionRequest implements Parcelable {
    private long question_id;
    private long option_id;

    public QuizOptionRequest(long questionId, long optionId) {
        this.question_id = questionId;
        this.option_id = optionId;
    }

    /**
     * Reads in the same order that writeToParcel writes; swapping either side would swap the
     * question and option ids.
     */
    protected QuizOptionRequest(Parcel in) {
        question_id = in.readLong();
        option_id = in.readLong();
    }

    /**
     * Parcel.createTypedArrayList uses this CREATOR to rebuild each answer inside
     * QuizzesResultReq.
     */
    public static final Creator<QuizOptionRequest> CREATOR = new Creator<QuizOptionRequest>() {
        @Override
        public QuizOptionRequest createFromParcel(Parcel in) {
            return new QuizOptionRequest(in);
        }

        @Override
        public QuizOptionRequest[] newArray(int size) {
            return new QuizOptionRequest[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(question_id);
        dest.writeLong(option_id);
    }
}
