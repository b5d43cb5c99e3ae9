/*
 * A home-screen card that shows one message from a MessageBean and opens the matching detail
 * screen when tapped. bindData chooses the content by the bean's type. Type 0 shows a default
 * string with no icon, lucky number, read-more label or trimming. Type 1 shows a lucky-number
 * badge with fortune content. Types 2 to 5 show a remote article image with report text, and every
 * non-zero type trims the text at three lines. onClick uses the stored type and bean to start an
 * activity and log an action; for each non-zero type it then runs HomeMessageProvider's refresh
 * and broadcast on an IO thread.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.image.GlideProvider;
import com.seltatix.astrology.zodiac.palmistry.base.glide.transform.RoundedTransformation;
import com.seltatix.astrology.zodiac.palmistry.ui.home.HomeMessageProvider;
import com.seltatix.astrology.zodiac.palmistry.ui.home.PredictStatistics;
import com.seltatix.astrology.zodiac.palmistry.ui.home.bean.DailyFortune;
import com.seltatix.astrology.zodiac.palmistry.ui.home.bean.MessageBean;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.fortune.FortuneActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesReport;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.result.QuizzesResultActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictResultActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

public class MessageView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(com.psychic.love.test.fortune.teller.R.id.lucky_num)
    TextView luckyNum;
    @BindView(com.psychic.love.test.fortune.teller.R.id.text_view)
    MessageText textView;
    @BindView(com.psychic.love.test.fortune.teller.R.id.read_more_tv)
    TextView readMore;

    /**
     * Context from the constructor, used for inflating, for Glide loads and for starting the
     * fortune and quizzes screens.
     */
    private Context context;
    /**
     * Last bound bean, read again by onClick. messageType starts at 0, so a click before any
     * bindData returns without touching the null bean.
     */
    private MessageBean data;

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated without attaching and then added explicitly. ButterKnife binds
        // the fields against this child, and the child takes the click listener, so the whole card
        // handles taps. This has to happen before bindData, which uses the bound fields.
        View v = LayoutInflater.from(context).inflate(com.psychic.love.test.fortune.teller.R.layout.message_view_layout, this, false);
        addView(v);
        ButterKnife.bind(this, v);
        v.setOnClickListener(this);
    }

    // message types: 0 default, 1 fortune, 2 and 3 predict reports, 4 and 5 quizzes reports
    private int messageType;
    /**
     * The view can be bound again with a different bean, so each branch sets the visibility of the
     * views it uses. A non-zero type above 5 still turns on trimming, the read-more label and the
     * icon, keeps the old text and reports show code 3.
     */
    public void bindData(MessageBean data) {
        this.data = data;
        messageType = data.getType();
        if (messageType == 0) {
            showDefault();
        } else {
            // Trim mode is switched on before the setText calls below because setTrimMode does not
            // refresh by itself.
            textView.setTrimMode(true);
            // Fixes the view at three lines; the trim line count itself stays whatever the view's
            // attribute gave (default 2).
            textView.setLines(3);
            readMore.setVisibility(VISIBLE);
            if (messageType == 1) {
                showLuckyNum(data.getFortuneBean());
            } else {
                showIconOnly();
                if (messageType == 2) {
                    showPredictContent(data.getPreeData());
                } else if (messageType == 3) {
                    showPredictSummary(data.getFutureData());
                } else if (messageType == 4) {
                    showQuizzesContent(data.getLoveData());
                } else if (messageType == 5) {
                    showQuizzesSummary(data.getWealthData());
                }
                PredictStatistics.reportPredictShow(3);
            }
        }
    }

    private void showDefault() {
        icon.setVisibility(GONE);
        luckyNum.setVisibility(GONE);
        readMore.setVisibility(GONE);
        textView.setTrimMode(false);
        textView.setMaxHeight(Integer.MAX_VALUE);
        // setText with a resource id still ends in MessageText.setText(CharSequence, BufferType),
        // so the string is stored untrimmed and trimming is off.
        textView.setText(com.psychic.love.test.fortune.teller.R.string.default_message_text);
        PredictStatistics.reportPredictShow(1);
    }

    private void showLuckyNum(DailyFortune bean) {
        icon.setVisibility(VISIBLE);
        GlideProvider.with(context).load(com.psychic.love.test.fortune.teller.R.drawable.bg_lucky_num).into(icon);
        // Concatenating with "" produces a String, so setText treats it as text rather than as a
        // resource id.
        luckyNum.setText("" + bean.getLuckyNumber());
        luckyNum.setVisibility(VISIBLE);
        textView.setText(bean.getContent());
        PredictStatistics.reportPredictShow(2);
    }

    private void showPredictContent(PredictReport preeData) {
        loadArticleIcon(preeData.getOnlinePath());
        textView.setText(preeData.getPreexistence());
    }

    private void showPredictSummary(PredictReport futureData) {
        loadArticleIcon(futureData.getOnlinePath());
        textView.setText(futureData.getWealth());
    }

    private void showQuizzesContent(QuizzesReport reportBean) {
        loadArticleIcon(reportBean.getOverviewImg());
        textView.setText(reportBean.getAnswerContent());
    }

    /**
     * Types 4 and 5 render the same way and differ only in which report the bean supplies.
     */
    private void showQuizzesSummary(QuizzesReport reportBean) {
        loadArticleIcon(reportBean.getOverviewImg());
        textView.setText(reportBean.getAnswerContent());
    }

    private void showIconOnly() {
        icon.setVisibility(VISIBLE);
        luckyNum.setVisibility(GONE);
    }

    /**
     * Type 0 cards do nothing on tap. Types 2 and 3 start PredictResultActivity with the
     * application context and pass 1 or 2, while types 4 and 5 use this view's context. A type
     * above 5 starts nothing but still runs the refresh below.
     */
    @Override
    public void onClick(View v) {
        if (messageType == 0) {
            return;
        } else if (messageType == 1) {
            FortuneActivity.start(context);
            PredictStatistics.reportPredictAction(5);
        } else {
            if (messageType == 2) {
                PredictReport report = data.getPreeData();
                PredictResultActivity.startFromMessage(App.getContext(), 1, report);
                PredictStatistics.reportPredictAction(6);
            } else if (messageType == 3) {
                PredictReport report = data.getFutureData();
                PredictResultActivity.startFromMessage(App.getContext(), 2, report);
                PredictStatistics.reportPredictAction(7);
            } else if (messageType == 4) {
                QuizzesReport report = data.getLoveData();
                QuizzesResultActivity.startWithReport(context, report);
                PredictStatistics.reportPredictAction(8);
            } else if (messageType == 5) {
                QuizzesReport report = data.getWealthData();
                QuizzesResultActivity.startWithReport(context, report);
                PredictStatistics.reportPredictAction(9);
            }
            // Fire-and-forget: the source never emits, so subscribing only runs refreshMessage
            // once on an IO-scheduler thread.
            Observable.create(MessageView::refreshMessage).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * Has the ObservableOnSubscribe shape so it can be used as a method reference; the emitter is
     * ignored.
     */
    private static void refreshMessage(ObservableEmitter<Object> emitter) throws Exception {
        HomeMessageProvider.refreshFortuneTime();
        HomeMessageProvider.sendMessageChangedBroadcast();
    }

    /**
     * The same rounded transformation (radius argument 4) is applied to the remote image and to
     * the placeholder thumbnail shown while it loads, and the loaded image cross-fades in.
     */
    private void loadArticleIcon(String onlinePath) {
        GlideProvider.with(context)
                .load(onlinePath)
                .transforms(new Transformation[]{new RoundedTransformation(context, 4)})
                .thumbnail(GlideProvider.with(context)
                        .load(com.psychic.love.test.fortune.teller.R.drawable.ic_article_icon_placeholder)
                        .transforms(new Transformation[]{new RoundedTransformation(context, 4)}))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(icon);
    }

    /**
     * Replaces only the text. The bound type, the visibility of the other views and the click
     * target stay as bindData left them.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
