/*
 * Retrofit turns each method into an RxJava Observable that sends its POST only when subscribed,
 * writes the request bean's fields as the JSON body and parses the answer into the matching Res
 * class. The face calls run in order: detectFace comes first, and its FaceInfo supplies the box
 * and ethnicity that the aging and gender requests send back. The quiz calls run list, then fetch
 * for one quiz_id, then result with the collected answers.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi;

import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceDetectReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceDetectRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceGenerateReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.FaceGenerateRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.GenderChangeReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.GenderChangeRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesContentReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesContentRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesListReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesListRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesResultReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesResultRes;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The face server (base URL AppConfig.faceApi, see RetrofitClient). Every call is a JSON POST and
 * every answer carries a status_result.
 */
public interface FaceApi {

    @POST("/api/v1/face/detect")
    Observable<FaceDetectRes> detectFace(@Body FaceDetectReq req);

    /**
     * The request carries a face box that readFromFaceInfo copied from a detectFace result.
     */
    @POST("/api/v1/face/old")
    Observable<FaceGenerateRes> faceGenerateBigData(@Body FaceGenerateReq req);

    @POST("/api/v1/face/gender")
    Observable<GenderChangeRes> genderChange(@Body GenderChangeReq req);

    /**
     * page and size go in the query string, while the device and accepted types go in the body.
     */
    @POST("/api/v1/quiz/list")
    Observable<QuizzesListRes> getQuizzesListData(@Query("page") int page, @Query("size") int size, @Body QuizzesListReq req);

    @POST("/api/v1/quiz/fetch")
    Observable<QuizzesContentRes> getQuizzesContentData(@Body QuizzesContentReq req);

    @POST("/api/v1/quiz/result")
    Observable<QuizzesResultRes> getQuizzesResultData(@Body QuizzesResultReq req);
}
