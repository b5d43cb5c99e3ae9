/*
 * Backs the article list with a network call and local database checks. Requests go straight to
 * ArticleApi with the caller's callback. The static helpers read and write reading history in the
 * article history table of PredictDB, keyed by article id.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import android.content.Context;

import com.api.ArticleApi;
import com.base.http.response.HttpResponse;
import com.base.microservicesbase.SubscribeContract;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseModel;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;

import java.util.List;

public class ArticleListModelImpl extends BaseModel implements ArticleListContract.ArticleListModel {

    @Override
    public void requestArticles(Context context, String preferences, int id, SubscribeContract<HttpResponse> contract) {
        ArticleApi.requestArticles(context, preferences, id, contract);
    }

    @Override
    public boolean hasCachedArticles() {
        // Loads every cached row just to test for emptiness, so the cost grows with the size of
        // the cache.
        return PredictDB.getInstance(App.getContext()).getArticleCacheDao().getAll().size() != 0;
    }

    /**
     * This is an upsert by id: an existing record is updated, so the history holds one row per
     * article, and an unseen id is inserted.
     */
    public static void saveReadRecord(ArticleHistoryBean articleHistoryBean) {
        int id = articleHistoryBean.getId();
        if (PredictDB.getInstance(App.getContext()).getArticleHistoryDao().getById(id) != null) {
            LogUtils.log("Article", "更新文章阅读记录");
            PredictDB.getInstance(App.getContext()).getArticleHistoryDao().update(articleHistoryBean);
        } else {
            LogUtils.log("Article", "保存文章阅读记录");
            PredictDB.getInstance(App.getContext()).getArticleHistoryDao().insert(articleHistoryBean);
        }
    }

    public static List<ArticleHistoryBean> loadReadRecords() {
        LogUtils.log("Article", "获取文章阅读记录");
        return PredictDB.getInstance(App.getContext()).getArticleHistoryDao().getAll();
    }
}
