/*
 * Shows a list of love or wealth quizzes, chosen by an entrance type passed in the launching
 * intent and read from QuizHistoryStore. start() packs the type into the extras. initViews styles
 * the screen, and initEvents fills the shared quizzes list, wires the adapter, records a start
 * statistic and subscribes to QuizzesLoadEvent on the EventBus. The retry button asks
 * QuizzesRepository to fetch again, and the result comes back as that event; the list is then
 * refilled from the store and redrawn. onDestroy cancels the fade animator and both subscriptions.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseMvpActivity;
import com.seltatix.astrology.zodiac.palmistry.base.bus.EventBus;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleView;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.adapter.QuizListAdapter;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizHistoryStore;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.detail.QuizzesDetailActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.event.QuizzesLoadEvent;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.statistics.QuizzesStatistics;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.widget.SpacingItemDecoration;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.MasterTalkItemView;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试题页面
 */
public class QuizzesListActivity extends BaseMvpActivity implements QuizListAdapter.QuizItemListener{
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.quizzes_lv)
    RecyclerView mQuizzesListLv;
    @BindView(R.id.title_bar)
    PluginTitleBar mTitleBar;
    @BindView(R.id.error_view)
    View mErrorView;
    @BindView(R.id.btn_retry)
    RippleView mRetryView;
    @BindView(R.id.not_net_tv)
    TextView mNotNetTv;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.question_view)
    MasterTalkItemView mMasterView;


    private QuizListAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * always sees the same list object.
     */
    private List<QuizDTO> quizzes;
    /**
     * 1 selects love quizzes and 2 wealth quizzes; any other value leaves the list empty.
     */
    private int entranceType;
    /**
     * Subscription to load events, kept so onDestroy can dispose it.
     */
    private Disposable queryDisposable;
    /**
     * Subscription of the fetch started by the last retry click, disposed in onDestroy if still
     * running.
     */
    private Disposable retryDisposable;
    private ObjectAnimator fadeAnimator;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
     * context.
     */
    public static void start(Context context, int entranceType) {
        Bundle bundle = new Bundle();
        bundle.putInt("ENTRANCE_KEY", entranceType);
        Intent intent = new Intent(context, QuizzesListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quizzes_list;
    }

    @Override
    protected void initViews() {
        // With a translucent status bar the content draws under it, so the root view is padded at
        // the top by the bar's height to keep the title bar visible.
        StatusBarUtils.setTranslucentStatus(this);
        int statusHeight = StatusBarUtils.getStatusBarHeight(App.getContext());
        mRootView.setPadding(0, statusHeight, 0, 0);
        // Hint text and retry button are drawn in semi-transparent white over the error
        // background.
        mNotNetTv.setTextColor(Color.parseColor("#66ffffff"));
        mRetryView.setTextColor(Color.parseColor("#66ffffff"));
        mRetryView.setBackground(getResources().getDrawable(R.drawable.shape_nonetwork_bg_white));
        mMasterView.setAvatarImage(R.drawable.prediction_ic_predictor);
    }

    private void startFadeIn(){
        // Fades the list from fully transparent to opaque over 2.5 seconds; the animator is stored
        // so onDestroy can cancel it.
        fadeAnimator  = ObjectAnimator.ofFloat(mQuizzesListLv,"alpha",0,1);
        fadeAnimator.setDuration(2500);
        fadeAnimator.start();
    }

    @Override
    protected void initData(){

    }

    @Override
    protected void initEvents() {
        Bundle bundle = getIntent().getExtras();
        // Without extras this returns before the list, adapter and subscription are created, so
        // the screen shows no quizzes and never reacts to load events.
        if(bundle == null) return;
        quizzes = new ArrayList<>();
        entranceType = bundle.getInt("ENTRANCE_KEY");
        LogUtils.log("QuizzesTag","当前测试题入口: "+entranceType);
        // 1: love quizzes, 2: wealth quizzes
        switch (entranceType){
            case 1:
                mMasterView.setContentText(getResources().getString(R.string.quiz_love_master_msg));
                mTitleBar.setTitle(getResources().getString(R.string.love_prediction));
                quizzes.clear();
                quizzes.addAll(QuizHistoryStore.getLoveQuizzes());
                break;
            case 2:
                mMasterView.setContentText(getResources().getString(R.string.quiz_wealth_master_msg));
                mTitleBar.setTitle(getResources().getString(R.string.wealth_prediction));
                quizzes.clear();
                quizzes.addAll(QuizHistoryStore.getWealthQuizzes());
                break;
            // An unknown entrance type sets no title or message and leaves the list empty, which
            // shows the error view below.
            default:
                break;
        }
        // The adapter keeps this same list, which onQuizzesLoaded refills before calling
        // notifyDataSetChanged.
        adapter = new QuizListAdapter(this,quizzes);
        adapter.setListener(this);
        mQuizzesListLv.setAdapter(adapter);
        mQuizzesListLv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Spacing between items is 16 dp converted to pixels for the current screen density.
        mQuizzesListLv.addItemDecoration(new SpacingItemDecoration(StatusBarUtils.dp2px(this, 16)));
        startFadeIn();
        // An empty store, for example before any fetch has succeeded, shows the error view with
        // its retry button.
        if(quizzes.size() == 0){
            mErrorView.setVisibility(View.VISIBLE);
        }
        // Reports 0 when the list is empty and 1 otherwise; for example, 5 stored quizzes give
        // onStart(1).
        QuizzesStatistics.create(entranceType).onStart(quizzes.size() == 0 ? 0 :1);

        // Receives the result of every fetch posted on the bus, including fetches started by retry
        // or by the scheduled task.
        queryDisposable = EventBus.getInstance().toObservable(QuizzesLoadEvent.class)
                .subscribe(this::onQuizzesLoaded);
    }

    /**
     * On failure it hides the loading view, shows the error view and keeps the current list. On
     * success it re-reads the store for the same entrance type, which the repository filled before
     * posting, and redraws the adapter.
     */
    private void onQuizzesLoaded(QuizzesLoadEvent event) throws Exception {
        mLoadingView.hide();
        if(!event.isSuccess()){
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }
        mErrorView.setVisibility(View.GONE);
        switch (entranceType){
            case 1:
                mTitleBar.setTitle(getResources().getString(R.string.love_prediction));
                quizzes.clear();
                quizzes.addAll(QuizHistoryStore.getLoveQuizzes());
                break;
            case 2:
                mTitleBar.setTitle(getResources().getString(R.string.wealth_prediction));
                quizzes.clear();
                quizzes.addAll(QuizHistoryStore.getWealthQuizzes());
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onQuizClick(QuizDTO quiz,int position) {
        // The null check only guards the log line; the detail screen is started with the quiz
        // either way.
        if(quiz != null){
            LogUtils.log("QuizzesTag","开始跳转测试题答题页 当前题目: "+quiz.getTitle());
        }
        QuizzesDetailActivity.start(this,entranceType,quiz);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.btn_retry)
    void clickRetry(){
        // The loading view stays visible until the next load event reaches onQuizzesLoaded.
        mErrorView.setVisibility(View.GONE);
        mLoadingView.show();
        retryDisposable = QuizzesRepository.getInstance().fetchQuizzes();
    }

    @Override
    protected void onDestroy() {
        if(fadeAnimator != null) fadeAnimator.cancel();
        // Disposing stops load events from reaching this activity after it is destroyed.
        if(queryDisposable != null && !queryDisposable.isDisposed()){
            queryDisposable.dispose();
        }
        if(retryDisposable != null && !retryDisposable.isDisposed()){
            retryDisposable.dispose();
        }
        // The superclass is called last, after this screen's own subscriptions and animation are
        // released.
        super.onDestroy();
    }
}
