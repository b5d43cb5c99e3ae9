/*
 * Defines the two sides that article list loading passes between: a model that fetches articles
 * for a preference string and id, reporting through a SubscribeContract callback, and can say
 * whether a local cache exists; and a view that receives banner and article lists or a load error.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import android.content.Context;

import com.base.http.response.HttpResponse;
import com.base.microservicesbase.SubscribeContract;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;

import java.util.ArrayList;

public interface ArticleListContract {

    interface ArticleListModel extends MvpModel {

        void requestArticles(Context context, String preference, int id, SubscribeContract<HttpResponse> contract);

        boolean hasCachedArticles();
    }

    interface ArticleListView extends BaseView {

        void showArticles(ArrayList<ArticleHistoryBean> bannerList, ArrayList<ArticleHistoryBean> articleList);

        /**
         * In ArticleListFragment, false replaces the list with the error page, while true keeps
         * the list and only shows a toast.
         */
        void showLoadError(boolean hasContent);
    }
}
