/*
 * Builds the home screen's message from two sources: a daily fortune chosen from a
 * language-specific asset and cached for the day, and the newest prediction and quiz reports from
 * the local database. buildMessage runs on an io thread through subscribeMessage. It picks which
 * item to feature by comparing save or creation times and hands the result to the observer on the
 * main thread. Static helpers let other screens send and receive a local change broadcast that
 * prompts a reload.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseModel;
import com.seltatix.astrology.zodiac.palmistry.base.utils.DateUtils;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.home.bean.DailyFortune;
import com.seltatix.astrology.zodiac.palmistry.ui.home.bean.MessageBean;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesReport;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.BirthUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;

public class HomeMessageProvider extends BaseModel implements HomeContract.Model {
    public DailyFortune getDailyFortune() {
        return loadDailyFortune();
    }

    public static DailyFortune loadDailyFortune() {
        try {
            long birth = BirthUtils.getBirth();
            // A return of -1 from BirthUtils means no fortune: the method returns null, and
            // buildMessage then emits an empty message.
            if (birth == -1) {
                return null;
            }
            //确定语言文件，暂时只有中 英
            String assetFileName = "daily_fortune.json";
            String country = Locale.getDefault().getCountry();
            // Hong Kong and Taiwan get the zh_HK file, mainland China gets the zh file, and every
            // other country gets the default file.
            if (TextUtils.equals(country, "HK") || TextUtils.equals(country, "TW")) {
                assetFileName = "daily_fortune_zh_HK.json";
            } else if (TextUtils.equals(country, "CN")) {
                assetFileName = "daily_fortune_zh.json";
            }

            //判断文件是否是今天的，如果是今天的就直接返回，否则重新随机
            String cachedJson = DataManager.getInstance().getString("key_fortune_data","");
            if(!TextUtils.isEmpty(cachedJson)){
                Gson gson = new Gson();
                DailyFortune dailyFortune = gson.fromJson(cachedJson, DailyFortune.class);
                // The cache is reused only when it was saved on the same day and built from the
                // same asset file, so a locale change mid-day picks a new fortune.
                if(DateUtils.isSameDay(System.currentTimeMillis(),dailyFortune.getSaveTime())){
                    if(assetFileName.equals(dailyFortune.getFileName())){//语言文件没变化
                        return dailyFortune;
                    }
                }
            }

            AssetManager assetManager = App.getContext().getAssets();
            InputStreamReader inputStreamReader = new InputStreamReader(assetManager.open(assetFileName), StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            // Lines are joined without separators, which is harmless for JSON because breaks
            // between tokens carry no meaning.
            while((line = bufferedReader.readLine()) != null){
                builder.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();

            JSONArray array = new JSONArray(builder.toString());
            int length = array.length();
            // nextInt throws on an empty array, and the cast throws if the element is not a
            // string. Both end in the catch and a null return.
            int index = new Random().nextInt(length);
            String fortune = (String) array.get(index);

            DailyFortune dailyFortune = new DailyFortune();
            dailyFortune.content = fortune;
            // Yields 1 to 36 inclusive, since nextInt(36) gives 0 to 35.
            dailyFortune.resultIndex = new Random().nextInt(36) + 1;//36种随机结果
            dailyFortune.fileName = assetFileName;
            dailyFortune.saveTime = System.currentTimeMillis();

            DataManager.getInstance().putString("key_fortune_data",new Gson().toJson(dailyFortune));//保存缓存

            return dailyFortune;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void refreshFortuneTime() {
        // Goes through loadDailyFortune, so it may roll a new fortune first. It then saves the
        // result again with the current time.
        DailyFortune dailyFortune = loadDailyFortune();
        if (dailyFortune != null) {
            dailyFortune.saveTime = System.currentTimeMillis();
            DataManager.getInstance().putString("key_fortune_data", new Gson().toJson(dailyFortune));
        }
    }

    private PredictReport getFutureReport() {
        List<PredictReport> predictReports = PredictDB.getInstance(App.getContext())
                .getPredictDao()
                .queryLatest(2, 1);
        if (predictReports != null && predictReports.size() > 0) {
            return predictReports.get(0);
        }
        return null;
    }

    private PredictReport getPreexistenceReport() {
        List<PredictReport> predictReports = PredictDB.getInstance(App.getContext())
                .getPredictDao()
                .queryLatest(1, 1);
        if (predictReports != null && predictReports.size() > 0) {
            return predictReports.get(0);
        }
        return null;
    }

    private QuizzesReport getLoveQuizReport() {
        List<QuizzesReport> quizzes = PredictDB.getInstance(App.getContext())
                .getQuizzesDao()
                .getByType("love_test", 1);
        if (quizzes != null && quizzes.size() > 0) {
            return quizzes.get(0);
        }
        return null;
    }

    private QuizzesReport getWealthQuizReport() {
        List<QuizzesReport> quizzes = PredictDB.getInstance(App.getContext())
                .getQuizzesDao()
                .getByType("wealth_test", 1);
        if (quizzes != null && quizzes.size() > 0) {
            return quizzes.get(0);
        }
        return null;
    }

    @Override
    public void subscribeMessage(Observer<? super MessageBean> consumer) {
        // Observable.create routes any exception thrown by buildMessage to the observer's onError.
        Observable.create(this::buildMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    private void buildMessage(ObservableEmitter<MessageBean> emitter) throws Exception {
        MessageBean message = new MessageBean();
        DailyFortune fortune = getDailyFortune();
        if (fortune != null) {
            message.setFortuneBean(fortune);

            //这里会有四项的数据
            PredictReport preexistenceReport = getPreexistenceReport();
            PredictReport futureReport = getFutureReport();

            QuizzesReport loveReport = getLoveQuizReport();
            QuizzesReport wealthReport = getWealthQuizReport();

            message.setPreeData(preexistenceReport);
            message.setFutureData(futureReport);
            message.setLoveData(loveReport);
            message.setWealthData(wealthReport);

            // The index in this list becomes the message type: 0 is a zero baseline, 1 fortune, 2
            // preexistence, 3 future, 4 love and 5 wealth. Reports that are missing or already
            // clicked count as 0.
            List<Long> timeList = new ArrayList<>();
            timeList.add(0L);
            timeList.add(fortune.getSaveTime());//运势每天一次
            //日期越近，优先级越高
            timeList.add(preexistenceReport == null || preexistenceReport.isHasClicked() ? 0 : preexistenceReport.getCreateTime());
            timeList.add(futureReport == null || futureReport.isHasClicked() ? 0 : futureReport.getCreateTime());
            timeList.add(loveReport == null || loveReport.isHasClicked() ? 0 : loveReport.getSaveTime());
            timeList.add(wealthReport == null || wealthReport.isHasClicked() ? 0 : wealthReport.getSaveTime());

            long maxTime = -1;
            int index = 0;
            // Strict greater-than keeps the earliest index on ties, and starting at -1 lets the 0
            // baseline win when nothing else is positive. For example, a fortune saved at 1000 and
            // an unclicked love report at 2000 give type 4. If the love report was clicked, it
            // counts as 0 and the type becomes 1.
            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i) > maxTime) {
                    maxTime = timeList.get(i);
                    index = i;
                }
            }

            message.setType(index);
        }

        // Emits exactly one message and never calls onComplete, so observers must treat onNext as
        // the end of a load.
        emitter.onNext(message);
    }

    /**
     * The local broadcast stays inside the app process, and receivers registered through
     * registerMessageReceiver get it.
     */
    public static void sendMessageChangedBroadcast(){
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("action_message_change"));
    }

    public static void registerMessageReceiver(BroadcastReceiver receiver){
        IntentFilter intentFilter = new IntentFilter("action_message_change");
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(receiver,intentFilter);
    }

    public static void unregisterMessageReceiver(BroadcastReceiver receiver){
        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(receiver);
    }
}
