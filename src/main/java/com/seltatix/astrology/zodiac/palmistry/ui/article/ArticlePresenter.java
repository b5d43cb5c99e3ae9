/*
 * Loads the article list for a view and splits it into hot and normal entries. initData shows
 * loading and reads the article_cache table on an io thread; an empty table sends a network
 * request with this presenter as the callback, and otherwise the cached rows are used directly.
 * onSuccess replaces the cache on a 200 with a body, reuses it on a 304, and passes anything else
 * to onError. Successful paths end in classifyArticles, which converts the rows and posts them to
 * the view on the main thread; errors post a load-error state instead.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import android.content.Context;
import android.text.TextUtils;

import com.base.http.response.HttpResponse;
import com.base.microservicesbase.SubscribeContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.data.bean.ArticleListBean;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleCacheBean;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.psychic.love.test.fortune.teller.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ArticlePresenter extends BasePresenter implements SubscribeContract<HttpResponse> {

    @Override
    protected MvpModel createModel() {
        return createArticleModel();
    }

    /**
     * Read once when the class is loaded, from an integer resource turned into a String, so
     * App.getInstance() must already return the application by then; it is the id sent with each
     * article request.
     */
    private static final String articleId = String.valueOf(App.getInstance().getResources().getInteger(R.integer.cfg_article_id));
    private Context context;

    /**
     * Kept for the database and request calls made after construction.
     */
    ArticlePresenter(Context context){
        this.context = context;
    }

    protected ArticleListContract.ArticleListModel createArticleModel(){
        return new ArticleListModelImpl();
    }

    public void initData(){
        LogUtils.log("Article", "初始化数据");
        ((ArticleListContract.ArticleListView) getView()).showLoading();

        // Moves the database read off the calling thread; nothing observes the emitter, so the
        // work is done only for its side effects.
        Observable.create(emitter -> loadCache(emitter))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void loadCache(ObservableEmitter<Object> emitter) throws Exception{
        List<ArticleCacheBean> articles = PredictDB.getInstance(context).getArticleCacheDao().getAll();
        // An empty table is the only case that goes to the network here; any cached row, even one
        // classifyArticles later drops, suppresses the request.
        if(articles.size() == 0){
            LogUtils.log("Article", "无缓存，从网络请求数据");
            ((ArticleListContract.ArticleListModel) getModel()).requestArticles(context, articleId, -1, this);
        } else {
            LogUtils.log("Article", "有缓存，解析缓存数据");
            classifyArticles(articles);
        }
    }

    /**
     * Always asks the network, whatever is cached; the reply comes back through onSuccess or
     * onError.
     */
    public void refreshData(){
        LogUtils.log("Article", "更新数据");
        ((ArticleListContract.ArticleListModel) getModel()).requestArticles(context, articleId, -1, this);
    }

    @Override
    public void onSuccess(HttpResponse data) {
        LogUtils.log("Article", "获取数据成功, Code = " + data.getCode());
        // 数据有更新，要写入数据库
        if (data.getCode() == 200 && !TextUtils.isEmpty(data.getBody())) {
            LogUtils.log("Article", "数据有更新，写入缓存");
            // The whole body is parsed into rows first; only then is the table replaced, so a body
            // that fails to parse leaves the cache as it was.
            List<ArticleCacheBean> items = new ArrayList<>();
            try{
                Gson gson = new Gson();
                // 此处要解析JSON数组。
                // Gson库提供的TypeToken的技巧来把数据解析成列表
                final TypeToken<List<ArticleListBean>> typeToken = new TypeToken<List<ArticleListBean>>() {};
                List<ArticleListBean> articlesList = gson.fromJson(data.getBody(), typeToken.getType());
                // Example: a group of type 7 with two contents yields two rows of type 7, each
                // with its own id, style, icon, name, description, open mode and url copied
                // across.
                for(ArticleListBean beanGroup : articlesList){
                    for(ArticleListBean.ContentsBean bean : beanGroup.getContents()){
                        ArticleCacheBean item = new ArticleCacheBean();
                        item.setId(bean.getId());
                        item.setType(beanGroup.getType());
                        item.setStyle(bean.getStyle());
                        item.setImageUrl(bean.getIcon());
                        item.setTitle(bean.getName());
                        item.setDate(bean.getDescription());
                        item.setOpenMode(bean.getOpen_mode());
                        item.setOpenUrl(bean.getUrl());
                        // Every content item takes the type of its group.
                        items.add(item);
                    }
                }
            }catch(Exception e){
                // A parse failure is an error: the cache is kept and the view told.
                LogUtils.log("Article", "数据解析失败");
                onError(e);
                return;
            }
            // Each row is inserted in its own transaction.
            PredictDB.getInstance(context).getArticleCacheDao().deleteAll();
            for(ArticleCacheBean item : items){
                PredictDB.getInstance(App.getInstance()).getArticleCacheDao().insert(item);
            }
            // 重新读取解析过的数据
            classifyArticles(PredictDB.getInstance(context).getArticleCacheDao().getAll());
        }

        // 数据没有变动，不用更新，使用缓存数据
        else if(data.getCode() == 304){
            // A 304 reuses the table as it is.
            LogUtils.log("Article", "数据无变动，使用缓存");
            // If the table is empty, classifyArticles hands the view two empty lists.
            classifyArticles(PredictDB.getInstance(context).getArticleCacheDao().getAll());
        }

        // Any other code, or a 200 with an empty body, is an error.
        else {
            onError(new Exception("No articles in the response, code " + data.getCode()));
        }
    }

    @Override
    public void onError(Exception e) {
        LogUtils.log("Article", "获取数据错误： " + e.getMessage());
        // Read before switching threads and passed to showLoadError, so the view knows whether
        // cached articles exist.
        boolean hasCache = ((ArticleListContract.ArticleListModel) getModel()).hasCachedArticles();
        Observable.create(emitter -> renderView(hasCache, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Skips all rendering when no view is attached, so a reply that arrives after detach does not
     * touch the UI.
     */
    private void renderView(boolean hasCache, ObservableEmitter<Object> e) throws Exception{
        if(getView() != null) {
            ((ArticleListContract.ArticleListView) getView()).hideLoading();
            ((ArticleListContract.ArticleListView) getView()).showLoadError(hasCache);
        }
    }

    /**
     * Only types 4 and 7 are kept: type 4 rows go to the normal list as history type 1, type 7
     * rows go to the hot list as history type 2, and every other type is dropped. Example: cached
     * types 7, 4, 9, 4 give one hot entry and two normal entries, in table order.
     */
    private void classifyArticles(List<ArticleCacheBean> articles){
        ArrayList<ArticleHistoryBean> hotArticles = new ArrayList<>();
        ArrayList<ArticleHistoryBean> normalArticles = new ArrayList<>();
        for(ArticleCacheBean article : articles){
            if(article.getType() == 4){
                convertToHistory(normalArticles, article, 1);
                continue;
            }
            if(article.getType() == 7){
                convertToHistory(hotArticles, article, 2);
            }
        }
        LogUtils.log("Article", "数据解析成功");
        // Both lists are built on the current thread, and only the view calls are handed to the
        // main thread.
        Observable.create(emitter -> renderArticles(hotArticles, normalArticles, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Uses the same null-view guard as renderView, and hideLoading runs before showArticles.
     */
    private void renderArticles(ArrayList hotArticles, ArrayList normalArticles, ObservableEmitter<Object> e) throws Exception{
        if(getView() != null) {
            ((ArticleListContract.ArticleListView) getView()).hideLoading();
            ((ArticleListContract.ArticleListView) getView()).showArticles(hotArticles, normalArticles);
        }
    }

    /**
     * Copies the display fields and sets the given history type; the style itself is not carried
     * over, only whether it equals "hots", which becomes the vip flag.
     */
    private void convertToHistory(ArrayList<ArticleHistoryBean> list, ArticleCacheBean input, int type){
        boolean isVip = TextUtils.equals(input.getStyle(), "hots");
        ArticleHistoryBean item = new ArticleHistoryBean();
        item.setId(input.getId());
        item.setType(type);
        item.setTitle(input.getTitle());
        item.setDate(input.getDate());
        item.setImageUrl(input.getImageUrl());
        item.setOpenMode(input.getOpenMode());
        item.setOpenUrl(input.getOpenUrl());
        item.setVip(isVip);
        LogUtils.log("Article", "数据： " + item.toString());
        list.add(item);
    }
}
