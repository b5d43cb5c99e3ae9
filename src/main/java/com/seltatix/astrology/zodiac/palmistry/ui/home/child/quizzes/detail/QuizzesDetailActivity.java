/*
 * Shows a quiz one question at a time and hands the collected answers to the result screen. start
 * packs the entrance and quiz into the intent, initViews subscribes the presenter to answer
 * events, and initEvents reads the extras, attaches the view and starts the load. The presenter
 * then drives the screen through showQuestion, showError, scrollToPosition and showResult, with
 * each answer but the last appending the next question to the list. onDestroy releases the
 * presenter's pending request and its answer subscription.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseMvpActivity;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleView;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizOptionRequest;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesResultReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuestionDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.adapter.QuestionsAdapter;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.result.QuizzesResultActivity;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

import java.util.ArrayList;
import java.util.List;

public class QuizzesDetailActivity extends BaseMvpActivity
        implements QuizzesDetailContract.QuizzesDetailView {
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.quizzes_detail_lv)
    RecyclerView mDetailLv;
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


    QuestionsAdapter mAdapter;

    private List<QuestionDTO> mQuestions;
    private QuizDTO mQuiz;

    /**
     * The keys here must match those read in initEvents; entrance picks the title and is passed on
     * to the presenter for statistics.
     */
    public static void start(Context context, int entrance, QuizDTO quiz) {
        Bundle bundle = new Bundle();
        bundle.putInt("ENTRANCE_KEY", entrance);
        bundle.putParcelable("QUIZ_KEY", quiz);
        Intent intent = new Intent(context, QuizzesDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Every cast of presenter in this class assumes a QuizzesDetailPresenter, so an override must
     * return one.
     */
    protected QuizzesDetailPresenter newPresenter() {
        return new QuizzesDetailPresenter();
    }

    @Override
    protected void initViews() {
        // A transparent status bar lets content draw under it, so the root is padded down by the
        // bar's height.
        StatusBarUtils.setTransparent(this);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(App.getContext());
        mRootView.setPadding(0, statusBarHeight, 0, 0);
        mNotNetTv.setTextColor(Color.parseColor("#66ffffff"));
        mRetryView.setTextColor(Color.parseColor("#66ffffff"));
        mRetryView.setBackground(getResources().getDrawable(R.drawable.shape_nonetwork_bg_white));
        ((QuizzesDetailPresenter) presenter).subscribeOptionEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quizzes_detail;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        // Without extras or a quiz there is nothing to show, so the screen closes at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        int entrance = bundle.getInt("ENTRANCE_KEY");
        // Entrance 1 and 2 pick a title; any other value keeps whatever title the layout sets.
        switch (entrance) {
            case 1:
                mTitleBar.setTitle(getResources().getString(R.string.love_prediction));
                break;
            case 2:
                mTitleBar.setTitle(getResources().getString(R.string.wealth_prediction));
                break;
        }

        mQuiz = bundle.getParcelable("QUIZ_KEY");
        if (mQuiz == null) {
            finish();
            return;
        }

        ((QuizzesDetailPresenter) presenter).setEntrance(entrance);

        // With a non-empty id the result is delivered later on the main thread, so the list and
        // adapter below exist before showQuestion runs. An empty id fails at once, but showError
        // does not touch the list. That failure reaches the view at once, so the view is attached
        // here rather than only after the init calls, as BaseMvpActivity does.
        presenter.attachView(this);
        mLoadingView.show();
        ((QuizzesDetailPresenter) presenter).loadQuizzes(mQuiz.getQuiz_id());

        // The adapter reads this same list, so showQuestion only has to add to it and notify.
        mQuestions = new ArrayList<>();
        mAdapter = new QuestionsAdapter(this, mQuestions);
        mDetailLv.setAdapter(mAdapter);
        mDetailLv.setLayoutManager(new ScrollSpeedLinearLayoutManger(this));
    }

    @OnClick(R.id.btn_retry)
    void clickRetry() {
        // The presenter keeps the id from the first load, so the empty id here reuses it; if that
        // first id was also empty, the retry fails at once again.
        mErrorView.setVisibility(View.GONE);
        mLoadingView.show();
        ((QuizzesDetailPresenter) presenter).loadQuizzes("");
    }

    @Override
    public void scrollToPosition(int position) {
        // This goes through ScrollSpeedLinearLayoutManger, so each scroll lasts a fixed 400 ms
        // whatever the distance.
        mDetailLv.smoothScrollToPosition(position);
    }

    @Override
    public void showQuestion(QuestionDTO question) {
        if (question == null) return;

        // Only the first question swaps the loading and error views for the list; later ones just
        // append, so answered questions stay above the current one.
        if (mQuestions.size() == 0) {
            mDetailLv.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mLoadingView.hide();
        }
        mQuestions.add(question);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // The list is hidden, not cleared; showQuestion makes it visible again only while it is
        // still empty.
        mLoadingView.hide();
        mDetailLv.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResult(List<QuizOptionRequest> options) {
        QuizzesResultReq req = new QuizzesResultReq();
        long question_id = -1;
        String type = mQuiz.getType();

        // The id sent for the result depends on the quiz type: the first question's id for
        // option-based quizzes, the quiz's own id for score-based ones, and -1 for any other type.
        switch (type) {
            case "ACCORDING_OPTION":
                question_id = Long.parseLong(mQuestions.get(0).getQuestion_id());
                break;
            case "ACCORDING_SCORE":
                question_id = Long.parseLong(mQuiz.getQuiz_id());
                break;
        }

        req.setQuestion_id(question_id);
        req.setQuiz_type(type);
        req.setAnswer_list(options);
        QuizzesResultActivity.startWithQuiz(this, mQuiz, req);
        // Finishing removes this screen from the back stack, so going back from the result skips
        // the answered quiz.
        finish();

    }

    @Override
    public void onDestroy() {
        // Releasing before super stops the pending load and the answer subscription, so neither
        // calls into this view after it is destroyed.
        if (presenter != null) {
            ((QuizzesDetailPresenter) presenter).release();
        }
        super.onDestroy();
    }

}
