/*
 * Shows the outcome of a quiz on one screen that can be opened in two ways: with a quiz and an
 * answer request to fetch from the server, or with a report already saved in history. onCreate
 * reads the intent extras, registers the payment receiver on the presenter and hands the chosen
 * path to QuizzesResultPresenter. The presenter then calls back into the ResultView methods here
 * to set the title, cover, answer text, error state and lock overlay. The content group and blur
 * overlay are always toggled as a pair, so after showLocked or showUnlocked only one of them is
 * visible. onDestroy releases the presenter before the base class tears down.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseMvpActivity;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.faceapi.adapt.QuizzesResultReq;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizAnswerDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuizDTO;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesReport;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.widget.ArcImageView;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

/**
 * 功能：测试题结果页面控制器
 */
public class QuizzesResultActivity extends BaseMvpActivity
        implements QuizzesResultContract.ResultView {
    @BindView(R.id.result_bg_iv) ArcImageView mBgIv;
    @BindView(R.id.result_banner_iv) ImageView mBannerIv;
    @BindView(R.id.answer_title_tv) TextView mAnswerTitleTv;
    @BindView(R.id.answer_describe_tv) TextView mDescribeTv;
    @BindView(R.id.title_tv) TextView mTitleTv;
    @BindView(R.id.error_view) View mErrorView;
    @BindView(R.id.btn_retry) View mRetryView;
    @BindView(R.id.loading_view) LoadingView mLoadingView;
    @BindView(R.id.title_bar) PluginTitleBar mTitleBar;
    /**
     * Overlay shown in place of mContentGroup while the result is locked for a user without a
     * subscription.
     */
    @BindView(R.id.blur_view) FrameLayout mMarkView;
    @BindView(R.id.content_group) LinearLayout mContentGroup;

    /**
     * 功能：启动方法（传递问题和选项）
     * 参数：Context context 上下文
     * 参数：QuizDTO quiz 问题实体
     * 参数：QuizzesResultReq result 结果请求参数
     */
    public static void startWithQuiz(Context context, QuizDTO quiz, QuizzesResultReq result) {
        // Both extras go into one bundle. onCreate reads QUIZ_ANSWER as the request and QUIZ_KEY
        // as the quiz, but only when QUIZ_RESULT_INFO is absent.
        Bundle bundle = new Bundle();
        bundle.putParcelable("QUIZ_ANSWER", result);
        bundle.putParcelable("QUIZ_KEY", quiz);
        Intent intent = new Intent(context, QuizzesResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 功能：启动方法（传递试题报告缓存数据）
     * 参数：Context context 上下文
     * 参数：QuizzesReport result 结果缓存数据
     */
    public static void startWithReport(Context context, QuizzesReport result) {
        // A report from history carries both the quiz and its answer, so no network request is
        // made for a screen opened this way.
        Bundle bundle = new Bundle();
        bundle.putParcelable("QUIZ_RESULT_INFO", result);
        Intent intent = new Intent(context, QuizzesResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected QuizzesResultPresenter newPresenter() {
        return new QuizzesResultPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quizzes_result;
    }

    @Override
    protected void initData() {

    }

    /**
     * The presenter built here is cast to QuizzesResultPresenter throughout this class, so
     * newPresenter must keep returning that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is neither a report nor a request to show, so the screen closes
        // before any receiver is registered.
        if (bundle == null) {
            finish();
            return;
        }
        ((QuizzesResultPresenter) presenter).registerPayReceiver();

        // The cached report is checked first. When it is present, the QUIZ_ANSWER and QUIZ_KEY
        // extras are never read.
        QuizzesReport result = bundle.getParcelable("QUIZ_RESULT_INFO");

        // 缓存数据触发的界面
        if (result != null) {
            ((QuizzesResultPresenter) presenter).bindQuiz(result.toQuiz());
            QuizAnswerDTO answer = result.toAnswer();
            // A report without an answer leaves the answer views untouched but still goes on to
            // the lock decision in showReport.
            if (answer != null) {
                showAnswer(answer.getTitle(), answer.getDescription());
            }
            ((QuizzesResultPresenter) presenter).showReport(result);
            return;
        }

        // 问题和选项触发的界面
        QuizzesResultReq req = bundle.getParcelable("QUIZ_ANSWER");
        QuizDTO quiz = bundle.getParcelable("QUIZ_KEY");
        ((QuizzesResultPresenter) presenter).bindQuiz(quiz);
        ((QuizzesResultPresenter) presenter).loadResult(req);
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setTransparent(this);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(App.getContext());
        // The status bar is made transparent, so the title bar is pushed down by the status bar's
        // height. For example, a 24-pixel status bar gives the title bar a 24-pixel top margin.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams();
        lp.topMargin = statusBarHeight;
        mTitleBar.setTitle(getResources().getString(R.string.prediction_result));
        // The loading view stays up until showAnswer or showError hides it.
        mLoadingView.show();
    }

    @Override
    protected void initEvents() {

    }

    @OnClick(R.id.btn_retry)
    void clickRetry() {
        // Retry passes null. The presenter keeps the request from its first loadResult call and
        // sends that request again.
        mErrorView.setVisibility(View.GONE);
        mLoadingView.show();
        ((QuizzesResultPresenter) presenter).loadResult(null);
    }

    @OnClick(R.id.get_result_view)
    void clickGetResult() {
        ((QuizzesResultPresenter) presenter).openPayment(this);
    }

    @Override
    public void setTitle(String title) {
        // Sets the title text inside the layout, not the window title. A null or empty title
        // clears the text.
        mTitleTv.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    @Override
    public void showCover(String url) {
        // The same cover URL fills both the arc background and the banner.
        Glide.with(this).load(url).into(mBgIv);
        Glide.with(this).load(url).into(mBannerIv);
    }

    @Override
    public void showAnswer(String title, String description) {
        // A successful answer also clears any earlier error view, which matters when it arrives
        // after a retry.
        mLoadingView.hide();
        mErrorView.setVisibility(View.GONE);
        // Each part is hidden on its own when empty. An answer with only a title therefore shows
        // no blank description area.
        if (TextUtils.isEmpty(title)) {
            mAnswerTitleTv.setVisibility(View.GONE);
        } else {
            mAnswerTitleTv.setVisibility(View.VISIBLE);
            mAnswerTitleTv.setText(title);
        }
        if (TextUtils.isEmpty(description)) {
            mDescribeTv.setVisibility(View.GONE);
        } else {
            mDescribeTv.setVisibility(View.VISIBLE);
            mDescribeTv.setText(description);
        }
    }

    @Override
    public void showError() {
        mAnswerTitleTv.setVisibility(View.GONE);
        mDescribeTv.setVisibility(View.GONE);
        mLoadingView.hide();
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLocked() {
        mContentGroup.setVisibility(View.GONE);
        mMarkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUnlocked() {
        mContentGroup.setVisibility(View.VISIBLE);
        mMarkView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The presenter unregisters its payment receiver, disposes the save task and cancels the
        // network request while the views still exist.
        if (presenter != null) {
            ((QuizzesResultPresenter) presenter).release();
        }
        super.onDestroy();
    }
}
