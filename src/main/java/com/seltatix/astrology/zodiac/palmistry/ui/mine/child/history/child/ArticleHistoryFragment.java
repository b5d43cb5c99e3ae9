/*
 * Shows up to ten article reading records as a list inside HistoryActivity and opens the article
 * detail screen when a row is tapped. initViews creates the backing list, the adapter and the
 * loading view, and initEvents then needs that adapter. initData reads the records on an IO thread
 * and refills the shared list on the main thread. Taps pass a fast-click filter and a flag that
 * the host activity's touch listener sets. VIP articles open only for subscribed users. onDestroy
 * cancels a pending load and unregisters the touch listener.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.ClickFilter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.article.ArticleDetailActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.article.ArticleListModelImpl;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.HistoryActivity;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章历史分页
 */
public class ArticleHistoryFragment extends BaseFragment {

  /******************* View **************************/
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  /**
   * Becomes visible only when a load returns no records, and is hidden after any non-empty load.
   */
  @BindView(R.id.history_ll_no_history) LinearLayout mNoHistoryLayout;
  @BindView(R.id.loading_view) LoadingView mLoadingView;

  /******************* Data **************************/
  private HistoryAdapter<ArticleHistoryBean> adapter;
  /**
   * The click handler reads rows from this list by adapter position, so it must stay in step with
   * what the adapter shows.
   */
  private List<ArticleHistoryBean> articles;

  /******************* Listener **************************/
  private Disposable subscription;
  /**
   * A tap is dropped when isFastClick reports it came too soon after the previous one.
   */
  private ClickFilter clickGuard = new ClickFilter();
  /**
   * Starts true and then holds the last value the host reported; while it is false, every row tap
   * is ignored.
   */
  private boolean interactive = true;
  private HistoryActivity.TouchListener touchListener = new HistoryActivity.TouchListener() {
    @Override
    public void onTouch(MotionEvent event, boolean interactive) {
      // Each touch the host reports overwrites the flag, so only the latest state counts.
      ArticleHistoryFragment.this.interactive = interactive;
    }
  };

  @Override protected void initViews() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
        LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    articles = new ArrayList<>();
    // The adapter gets this same list instance, so showArticles refreshes rows by clearing and
    // refilling it and then notifying, rather than replacing the list.
    adapter = new HistoryAdapter<>(getContext(), articles, 4);
    mRecyclerView.setAdapter(adapter);
    // The spinner stays up until the load's success or error callback hides it.
    mLoadingView.show();
  }

  @Override protected void initEvents() {
    // The cast assumes the host is a HistoryActivity; any other host activity throws
    // ClassCastException here.
    if (getActivity() != null) {
      ((HistoryActivity) getActivity()).addTouchListener(touchListener);
    }
    adapter.setItemClickListener(new HistoryAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        if (clickGuard.isFastClick() || !interactive) return;
        ArticleHistoryBean bean = articles.get(position);
        // A VIP article opens only when the subscription is active; otherwise setSubscribeState is
        // called with 13 and nothing opens. A non-VIP article always opens.
        if (bean.isVip()) {
          if (App.initRefWatcher().getSubscription().isSubscribed()) {
            openArticle(bean);
          } else {
            App.initRefWatcher().getSubscription().setSubscribeState(getContext(), 13);
          }
        } else {
          openArticle(bean);
        }
      }
    });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Disposing here stops a load that is still running from touching views after the fragment is
    // destroyed.
    if (subscription != null && !subscription.isDisposed()) {
      subscription.dispose();
    }
    if (getActivity() != null) {
      ((HistoryActivity) getActivity()).removeTouchListener(touchListener);
    }
  }


  private void openArticle(ArticleHistoryBean bean) {
    // Without an attached activity there is no context to start the detail screen, so the tap is
    // only logged.
    if (getBaseActivity() != null) {
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      // The record travels as a Parcelable under the key "Article", so the detail screen must read
      // that same key.
      bundle.putParcelable("Article", bean);
      intent.setClass(getBaseActivity(), ArticleDetailActivity.class);
      intent.putExtras(bundle);
      getBaseActivity().startActivity(intent);
    } else LogUtils.error("ArticleHistoryFragment", "文章历史页与Activity缺少关联，无法打开文章详情页");
  }

  @Override protected void initData() {
    // Cancels an earlier load first, so two loads cannot both clear and fill the list.
    if (subscription != null) subscription.dispose();
    loadArticles();
  }

  private void loadArticles() {
    // Reading runs on the IO scheduler and results come back on the main thread, because the
    // adapter and views may only be touched there.
    subscription = Single.create(new SingleOnSubscribe<List<ArticleHistoryBean>>() {
          @Override
          public void subscribe(SingleEmitter<List<ArticleHistoryBean>> emitter) throws Exception {
            emitArticles(emitter);
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<ArticleHistoryBean>>() {
          @Override
          public void accept(List<ArticleHistoryBean> beans) throws Exception {
            showArticles(beans);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // A failed load is logged and ends the loading, leaving the list as it was.
            LogUtils.error("ArticleHistoryFragment", throwable.getMessage());
            mLoadingView.hide();
          }
        });
  }

  /**
   * An exception from loadReadRecords leaves subscribe, and RxJava passes it to the error consumer
   * in loadArticles.
   */
  private static void emitArticles(SingleEmitter<List<ArticleHistoryBean>> emitter) throws Exception {
    emitter.onSuccess(ArticleListModelImpl.loadReadRecords());
  }

  private void showArticles(List<ArticleHistoryBean> beans) throws Exception {
    articles.clear();
    // Keeps at most the first ten records: 25 records show indices 0 to 9, and 7 records show all
    // 7. addAll copies the elements out of the subList view.
    articles.addAll(beans.size() > 10 ? beans.subList(0, 10) : beans);
    adapter.notifyDataSetChanged();
    mLoadingView.hide();
    if (beans.size() == 0) {
      mNoHistoryLayout.setVisibility(View.VISIBLE);
    } else {
      mNoHistoryLayout.setVisibility(View.GONE);
      LogUtils.log("ArticleHistoryFragment", "size: " + beans.size());
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_article_history;
  }

  @Override protected BasePresenter createPresenter() {
    return null;
  }

}
