/*
 * Fetches the quiz list from the remote API, saves it to QuizHistoryStore and reports the outcome
 * as a QuizzesLoadEvent on the EventBus, where the list screen listens for it. The request runs on
 * the IO scheduler and its callbacks run on the Android main thread. The retry button and the
 * periodic QuizzesScheduleTask both start fetchQuizzes through the shared instance, and the list
 * screen picks up either result.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes;

import android.util.Log;

import com.google.gson.Gson;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.bus.EventBus;
import com.seltatix.astrology.zodiac.palmistry.base.net.RetrofitClient;
import com.seltatix.astrology.zodiac.palmistry.base.scheduler.SchedulerManager;
import com.seltatix.astrology.zodiac.palmistry.faceapi.FaceApi;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesListReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesListRes;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.StatusResult;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizHistoryStore;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.event.QuizzesLoadEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试题列表数据仓库
 */
public class QuizzesRepository {

    public static QuizzesRepository instance;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static QuizzesRepository getInstance(){
        if(instance == null) instance = new QuizzesRepository();
        return instance;
    }

    public Disposable fetchQuizzes(){
        // A new API proxy is created from the shared Retrofit client on each fetch.
        FaceApi faceApi = RetrofitClient.getRetrofit().create(FaceApi.class);
        QuizzesListReq req = new QuizzesListReq();
        // The request lists the two quiz types this client accepts.
        List<String> accept_types = new ArrayList<>();
        accept_types.add("ACCORDING_OPTION");
        accept_types.add("ACCORDING_SCORE");
        req.setAccept_types(accept_types);
        req.setDevice(new Device());
        // Returns the subscription so a caller can cancel it; the data itself reaches callers only
        // through the store and the posted event.
        return faceApi.getQuizzesListData(1,100,req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse,this::handleError);
    }

    /**
     * On a non-success status the exception is thrown. RxJava routes it to handleError, which
     * posts the one failure event.
     */
    private void handleResponse(QuizzesListRes res) throws Exception{
        StatusResult status_result = res.status_result;
        Log.e("QuizzesTag","请求/api/v1/quiz/list返回状态码: "+status_result.getStatus_code());
        if(!status_result.isSuccess()) {
            Log.e("QuizzesTag","测试题列表请求失败");
            throw new RuntimeException(status_result.getMessage());
        }
        List<QuizDTO> quizzes = res.getQuizzes();
        Log.e("QuizzesTag","一共有"+quizzes.size()+"条数据");
        // The quizzes are saved before success is posted, so listeners that re-read the store in
        // their event handler see the new quizzes.
        QuizHistoryStore.saveQuizzes(quizzes);
        postLoadEvent(true);
        Log.e("QuizzesTag","测试题列表数据->Quizzes:"+new Gson().toJson(quizzes));
    }

    private void handleError(Throwable e) throws Exception{
        // Posting failure lets the list screen hide its loading view and show the error view; this
        // path is also reached when handleResponse throws.
        postLoadEvent(false);
        e.printStackTrace();
    }

    private void postLoadEvent(boolean isQuizzesLoaded){
        QuizzesLoadEvent event = new QuizzesLoadEvent(isQuizzesLoaded);
        EventBus.getInstance().post(event);
    }


    /**
     * 启动定时同步数据的任务
     */
    public void scheduleSync() {
        // Each call registers a new periodic task with the scheduler manager.
        QuizzesScheduleTask task = new QuizzesScheduleTask();
        SchedulerManager.getInstance(App.getContext()).addTask(task);
    }
}
