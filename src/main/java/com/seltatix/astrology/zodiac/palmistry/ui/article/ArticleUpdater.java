/*
 * Refreshes the article cache in the background, with no view involved. fetchArticles requests the
 * articles for the configured id. On a 200 with a body it clears article_cache, parses the JSON
 * array and inserts one row per content item. A 304, any other code or a request error only writes
 * to the log. scheduleUpdate registers ArticleSyncTask, whose execute calls back into
 * fetchArticles through the shared instance.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import android.text.TextUtils;

import com.api.ArticleApi;
import com.base.http.HttpConfig;
import com.base.http.response.HttpResponse;
import com.base.microservicesbase.SubscribeContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.scheduler.SchedulerManager;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.data.bean.ArticleListBean;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleCacheBean;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.psychic.love.test.fortune.teller.R;

import java.util.List;

public class ArticleUpdater {

    private static ArticleUpdater instance;
    /**
     * Uses the same resource-derived id as the presenter and is read when the class loads, so the
     * application instance must already exist.
     */
    private static final String articleId = String.valueOf(App.getInstance().getResources().getInteger(R.integer.cfg_article_id));

    /**
     * Created lazily on the first call without locking; later calls return the same object.
     */
    public static ArticleUpdater getInstance(){
        if(instance == null){
            instance = new ArticleUpdater();
        }
        return instance;
    }

    public void fetchArticles(){
        // Set to false before each request this class sends.
        HttpConfig.setForeground(false);
        ArticleApi.requestArticles(App.getInstance(), articleId, -1, new SubscribeContract<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse data) {
                LogUtils.log("Article", "获取数据成功, Code = " + data.getCode());
                // 数据有更新，要写入数据库
                if (data.getCode() == 200 && !TextUtils.isEmpty(data.getBody())) {
                    LogUtils.log("Article", "写入缓存");
                    // The table is cleared before parsing begins, and rows are then inserted one
                    // by one while the groups are walked; an exception partway through stops the
                    // loop and keeps the rows inserted so far.
                    PredictDB.getInstance(App.getInstance()).getArticleCacheDao().deleteAll();
                    try{
                        Gson gson = new Gson();
                        // 此处要解析JSON数组。
                        // Gson库提供的TypeToken的技巧来把数据解析成列表
                        final TypeToken<List<ArticleListBean>> typeToken = new TypeToken<List<ArticleListBean>>() {};
                        List<ArticleListBean> articlesList = gson.fromJson(data.getBody(), typeToken.getType());
                        for(ArticleListBean beanGroup : articlesList){
                            for(ArticleListBean.ContentsBean bean : beanGroup.getContents()){
                                ArticleCacheBean item = new ArticleCacheBean();
                                item.setId(bean.getId());
                                // Each row takes its group's type, which
                                // ArticlePresenter.classifyArticles later uses to sort rows into
                                // the hot and normal lists.
                                item.setType(beanGroup.getType());
                                item.setStyle(bean.getStyle());
                                item.setImageUrl(bean.getIcon());
                                item.setTitle(bean.getName());
                                item.setDate(bean.getDescription());
                                item.setOpenMode(bean.getOpen_mode());
                                item.setOpenUrl(bean.getUrl());
                                PredictDB.getInstance(App.getInstance()).getArticleCacheDao().insert(item);
                            }
                        }
                    }catch(Exception e){
                        // A parse failure is only logged; nothing is retried or reported to a
                        // caller.
                        LogUtils.log("Article", "数据解析失败: " + e.getMessage());
                    }
                }
                // 数据没有变动，不用更新，使用缓存数据
                if(data.getCode() == 304){
                    LogUtils.log("Article", "数据没有更新，使用缓存");
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtils.log("Article", "获取数据失败" + e.getMessage());
            }
        });
    }

    /**
     * 初始化频率更新的调度
     */
    public void scheduleUpdate(){
        // Each call builds a new task named article_query_task and adds it to the scheduler.
        ArticleSyncTask task = new ArticleSyncTask();
        SchedulerManager.getInstance(App.getInstance()).addTask(task);
    }
}
