package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;

import java.util.List;

/**
 * Body of POST /api/v1/quiz/result: the answers given, and how the result is chosen (quiz_type).
 * question_id is the first question's id for ACCORDING_OPTION and the quiz id for
 * ACCORDING_SCORE. Parcelable, because it travels in intent extras; the device is not parcelled,
 * it is set again before the request is sent.
 */
public class QuizzesResultReq implements Parcelable {
    private Device device;
    private long question_id;
    private String quiz_type;
    private List<QuizOptionRequest> answer_list;

    public QuizzesResultReq() {
    }

    protected QuizzesResultReq(Parcel in) {
        question_id = in.readLong();
        quiz_type = in.readString();
        answer_list = in.createTypedArrayList(QuizOptionRequest.CREATOR);
    }

    public static final Creator<QuizzesResultReq> CREATOR = new Creator<QuizzesResultReq>() {
        @Override
        public QuizzesResultReq createFromParcel(Parcel in) {
            return new QuizzesResultReq(in);
        }

        @Override
        public QuizzesResultReq[] newArray(int size) {
            return new QuizzesResultReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(question_id);
        dest.writeString(quiz_type);
        dest.writeTypedList(answer_list);
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(long question_id) {
        this.question_id = question_id;
    }

    public String getQuiz_type() {
        return quiz_type;
    }

    public void setQuiz_type(String quiz_type) {
        this.quiz_type = quiz_type;
    }

    public List<QuizOptionRequest> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<QuizOptionRequest> answer_list) {
        this.answer_list = answer_list;
    }
}
