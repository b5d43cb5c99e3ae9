/*
 * Lists quiz reports in HistoryActivity, with an argument choosing between love reports (mode 0)
 * and wealth reports. The list loads on an IO thread and is refilled on the main thread into the
 * list the adapter shares. A tap opens QuizzesResultActivity, unless the user is unsubscribed and
 * the report has its description enabled; then the subscription flow starts with a code that
 * depends on the mode. A fast-click filter and a flag set by the host's touch listener gate every
 * tap. onDestroy cancels a pending load and unregisters the listener.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.ClickFilter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizHistoryStore;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesReport;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.result.QuizzesResultActivity;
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
 * 测试题历史分页
 */
public class ConfusedHistoryFragment extends BaseFragment {

  /******************* View **************************/
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.loading_view) LoadingView mLoadingView;

  /******************* Data **************************/
  private HistoryAdapter<QuizzesReport> adapter;
  private List<QuizzesReport> quizzes;

  /******************* Listener **************************/
  private Disposable subscription;
  /**
   * Stays 0 when there are no arguments or the key is absent, because Bundle.getInt returns 0 for
   * a missing key.
   */
  private int actionType = 0;
  private ClickFilter clickGuard = new ClickFilter();
  /**
   * Starts true and is overwritten by each touch the host reports; taps are ignored while it is
   * false.
   */
  private boolean interactive = true;
  private HistoryActivity.TouchListener touchListener = new HistoryActivity.TouchListener() {
    @Override
    public void onTouch(MotionEvent event, boolean interactive) {
      ConfusedHistoryFragment.this.interactive = interactive;
    }
  };

  @Override
  protected void initViews() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
        LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    quizzes = new ArrayList<>();
    Bundle bundle = getArguments();
    if (bundle != null) {
      actionType = bundle.getInt("key_action_type");
    }
    // Mode 0 builds the adapter with 2 and mode 1 builds it with 3.
    if (actionType == 0) {
      adapter = new HistoryAdapter<>(getContext(), quizzes, 2);
    } else if (actionType == 1) {
      adapter = new HistoryAdapter<>(getContext(), quizzes, 3);
    }
    // The adapter shares the quizzes list, so showQuizzes refreshes it by refilling that list and
    // notifying.
    mRecyclerView.setAdapter(adapter);
    mLoadingView.show();
  }

  @Override
  protected void initEvents() {
    if (getActivity() != null) {
      ((HistoryActivity) getActivity()).addTouchListener(touchListener);
    }
    adapter.setItemClickListener(new HistoryAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        if (clickGuard.isFastClick() || !interactive) return;
        // Only an unsubscribed user tapping a report with its description enabled is sent to
        // setSubscribeState, with 11 for mode 0 and 12 for mode 1; any other tap opens the report.
        if (!App.initRefWatcher().getSubscription().isSubscribed()
            && quizzes.get(position).isDescriptionEnabled()) {
          if (actionType == 0) {
            App.initRefWatcher().getSubscription()
                .setSubscribeState(getContext(), 11);
          } else if (actionType == 1) {
            App.initRefWatcher().getSubscription()
                .setSubscribeState(getContext(), 12);
          }
        } else {
          QuizzesReport report = quizzes.get(position);
          QuizzesResultActivity.startWithReport(getContext(), report);
        }
      }
    });
  }

  @Override
  protected void initData() {
    // Cancels an earlier load so two results cannot both refill the list.
    if (subscription != null) {
      subscription.dispose();
    }
    loadQuizzes();
  }

  private void loadQuizzes() {
    subscription = Single
        .create(new SingleOnSubscribe<List<QuizzesReport>>() {
          @Override
          public void subscribe(SingleEmitter<List<QuizzesReport>> emitter) throws Exception {
            emitQuizzes(emitter);
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<QuizzesReport>>() {
          @Override
          public void accept(List<QuizzesReport> quizzesReports) throws Exception {
            showQuizzes(quizzesReports);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // A failed load is logged and ends the loading, leaving the list as it was.
            LogUtils.error("ConfusedHistoryFragment", throwable.getMessage());
            mLoadingView.hide();
          }
        });
  }

  private void emitQuizzes(SingleEmitter<List<QuizzesReport>> emitter) throws Exception {
    // Runs on the IO scheduler: mode 0 reads love reports and every other mode reads wealth
    // reports.
    emitter.onSuccess(actionType == 0
            ? QuizHistoryStore.loadLoveReports()
            : QuizHistoryStore.loadWealthReports());
  }

  private void showQuizzes(List<QuizzesReport> data) throws Exception {
    quizzes.clear();
    // Unlike the article history, every report is kept with no cap, and no empty-state view is
    // shown.
    quizzes.addAll(data);
    adapter.notifyDataSetChanged();
    mLoadingView.hide();
    LogUtils.log("QuizzesTag", "size: " + data.size());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops a running load from touching views after destruction.
    if (subscription != null && !subscription.isDisposed()) {
      subscription.dispose();
    }
    if (getActivity() != null) {
      ((HistoryActivity) getActivity()).removeTouchListener(touchListener);
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_love_confused_history;
  }

  @Override protected BasePresenter createPresenter() {
    return null;
  }

}
