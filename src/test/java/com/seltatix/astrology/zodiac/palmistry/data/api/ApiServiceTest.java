/*
 * Drives three backends through the app's own clients against the server returned by
 * TestSupport.server(). Forecasts go through RetrofitUtils, feedback through a Retrofit built here
 * on the feedback host, and article modules through ArticleApi's callback. Expected forecast
 * ratings come from StandInServer's static helpers, so the check is that the client's arguments
 * reach the server, not a set of fixed numbers. The Retrofit calls are made synchronous with
 * blockingFirst. The article callback arrives on another thread, so that test polls with
 * TestSupport.waitFor.
 */
package com.seltatix.astrology.zodiac.palmistry.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.api.ArticleApi;
import com.base.http.response.HttpResponse;
import com.base.microservicesbase.SubscribeContract;
import com.google.gson.Gson;
import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.base.net.converter.JsonConverterFactory;
import com.seltatix.astrology.zodiac.palmistry.data.bean.ArticleListBean;
import com.seltatix.astrology.zodiac.palmistry.data.bean.ForecastBean;
import com.seltatix.astrology.zodiac.palmistry.data.bean.RatingBean;
import com.seltatix.astrology.zodiac.palmistry.data.entity.DeviceEntity;
import com.seltatix.astrology.zodiac.palmistry.data.entity.ForecastEntity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import standin.StandInServer;

/** The horoscope, feedback and article backends, driven through the app's own clients. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    @Test
    public void forecastRatingsAreTheServersForTheSignAndDate() throws Exception {
        TestSupport.server();
        // The third argument, 7, is the same value later passed first to StandInServer.rating. The
        // response holds one forecast entry per requested period, in request order, which the loop
        // relies on when it indexes by i.
        ForecastEntity request = new ForecastEntity(DeviceEntity.build(RuntimeEnvironment.getApplication()),
                Arrays.asList("day", "week"), 7);
        ForecastBean bean = RetrofitUtils.getApiService().getForecastData(request).blockingFirst();
        assertEquals("success", bean.getStatus_result().getStatus_code());
        LocalDate today = LocalDate.now();
        String[] periods = {"day", "week"};
        for (int i = 0; i < 2; i++) {
            // Each period's expected ratings use the date StandInServer.periodStart derives from
            // today for that period, so the test holds on any day.
            LocalDate date = StandInServer.periodStart(periods[i], today);
            RatingBean r = bean.getForecast_infos().get(i).getRating();
            // Order matters: the four expected values for health, career, wealth and love are
            // compared against the four getters in that same order.
            assertEquals(Arrays.asList(StandInServer.rating(7, date, "health"), StandInServer.rating(7, date, "career"),
                    StandInServer.rating(7, date, "wealth"), StandInServer.rating(7, date, "love")),
                    Arrays.asList(r.getHealth(), r.getCareer(), r.getWealth(), r.getLove()));
        }
        // Passing 13 instead of 7 must give a status code other than success.
        ForecastEntity bad = new ForecastEntity(DeviceEntity.build(RuntimeEnvironment.getApplication()),
                Arrays.asList("day"), 13);
        assertNotEquals("success", RetrofitUtils.getApiService().getForecastData(bad).blockingFirst()
                .getStatus_result().getStatus_code());
    }

    /**
     * Builds its own Retrofit because feedback goes to the host in the cfg_feed_back_host string
     * resource. JsonConverterFactory and the RxJava2 adapter let sendFeedback return an observable
     * whose first item is the server's answer as a String.
     */
    private static String sendFeedback(String contact, String detail) {
        ApiService api = new Retrofit.Builder()
                .baseUrl(RuntimeEnvironment.getApplication().getString(R.string.cfg_feed_back_host))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build()
                .create(ApiService.class);
        // Each field travels as its own multipart part of type multipart/form-data, and pid is
        // always 1001.
        Map<String, RequestBody> parts = new HashMap<>();
        MediaType form = MediaType.parse("multipart/form-data");
        parts.put("pid", RequestBody.create(form, "1001"));
        parts.put("contact", RequestBody.create(form, contact));
        parts.put("detail", RequestBody.create(form, detail));
        return api.sendFeedback(parts).blockingFirst();
    }

    @Test
    public void feedbackIsAcceptedOnlyWithContactAndDetail() throws Exception {
        // before counts the feedback already stored, so get(before) finds this test's entry even
        // if earlier tests on the same server left some.
        StandInServer server = TestSupport.server();
        int before = server.getFeedbacks().size();
        // The server answers "1" when it accepts feedback; an empty detail gets a different
        // answer.
        assertEquals("1", sendFeedback("me@example.com", "The daily forecast is late."));
        Map<String, String> got = server.getFeedbacks().get(before);
        assertEquals("me@example.com", got.get("contact"));
        assertEquals("The daily forecast is late.", got.get("detail"));
        assertNotEquals("1", sendFeedback("me@example.com", ""));
    }

    @Test
    public void articlesComeWithTheModulesListThenNotModifiedOffTheMainThread() throws Exception {
        TestSupport.server();
        // These are copy-on-write lists because the callback adds to them from the SDK's thread
        // while the test thread reads them.
        List<HttpResponse> answers = new CopyOnWriteArrayList<>();
        List<Thread> threads = new CopyOnWriteArrayList<>();
        SubscribeContract<HttpResponse> callback = new SubscribeContract<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse data) {
                threads.add(Thread.currentThread());
                answers.add(data);
            }

            @Override
            public void onError(Exception e) {
                answers.add(new HttpResponse(-1, String.valueOf(e)));
            }
        };
        // module 2: the app itself asks for module 1 (cfg_article_id), whose ETag may be known already
        ArticleApi.requestArticles(RuntimeEnvironment.getApplication(), "2", -1, callback);
        // waitFor polls until one answer is in. Success and error both add an entry, so an error
        // shows up as code -1 with the exception's text as body, which the next assertion prints
        // as its message.
        TestSupport.waitFor(() -> answers.size() == 1);
        assertEquals(answers.get(0).getBody(), 200, answers.get(0).getCode());
        // The body is a JSON array of groups; the module holds one group of type 4, whose first
        // article has id 11 and a URL under the server's base URL.
        ArticleListBean[] groups = new Gson().fromJson(answers.get(0).getBody(), ArticleListBean[].class);
        assertEquals(1, groups.length);
        assertEquals(4, groups[0].getType());
        ArticleListBean.ContentsBean article = groups[0].getContents().get(0);
        assertEquals(11, article.getId());
        assertEquals(TestSupport.server().baseUrl() + "articles/11.html", article.getUrl());

        // A second identical request gets a 304 with no body, and the SDK delivers it to
        // onSuccess: onError would have recorded -1 instead.
        ArticleApi.requestArticles(RuntimeEnvironment.getApplication(), "2", -1, callback);
        TestSupport.waitFor(() -> answers.size() == 2);
        assertEquals(304, answers.get(1).getCode());
        assertNull(answers.get(1).getBody());
        // Only the first success's thread is checked: the callback must not run on the main
        // looper.
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
