/*
 * Renders one quiz question with the user's avatar, the question text and a list of tappable
 * options, or the chosen answer once one is selected. onFinishInflate() inflates the item's own
 * layout into this view and binds its parts. setData() rebuilds the option rows from a QuestionDTO
 * on each call and picks which group to show. Tapping an option stores it on the question and
 * posts a QuizAnswerEvent on the event bus, and the click guard stops a question from being
 * answered more than once.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.astrology.zodiac.palmistry.base.bus.EventBus;
import com.seltatix.astrology.zodiac.palmistry.base.image.ImageLoader;
import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.OptionDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.QuestionDTO;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.event.QuizAnswerEvent;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarDataManager;
import com.psychic.love.test.fortune.teller.R;

/**
 * Quiz question item
 */
public class QuestionTextItem extends LinearLayout {


    //头像
    private ImageView avatarView;

    //题目内容
    private TextView questionView;

    //回答选项组
    private LinearLayout optionsGroup;

    //答案选项框
    private RelativeLayout answerGroup;

    //答案
    private TextView answerView;

    /**
     * Shown only while the question is unanswered.
     */
    private View bottomSpace;

    public QuestionTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are inflated here rather than in the constructors, so every findViewById()
        // below runs after inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_text_question, this, true);
        setOrientation(VERTICAL);

        avatarView = findViewById(R.id.user_pic);
        // A stored avatar is loaded from its path and passed its modified time; otherwise the
        // default avatar drawable serves as both image and placeholder.
        if (AvatarDataManager.hasAvatar()) {
            ImageLoader.loadImage(getContext(), avatarView, AvatarDataManager.getAvatarPath(),
                    R.drawable.mine_default_ic_avatar, AvatarDataManager.getModifiedTime());
        } else {
            ImageLoader.loadImage(getContext(), avatarView, R.drawable.mine_default_ic_avatar,
                    R.drawable.mine_default_ic_avatar);
        }

        questionView = findViewById(R.id.item_question_tv);
        // Pivot at the top-left corner, so animateScaleIn() grows the question out of that corner.
        questionView.setPivotX(0);
        questionView.setPivotY(0);

        optionsGroup = findViewById(R.id.options_group);

        answerGroup = findViewById(R.id.answer_group);

        answerView = findViewById(R.id.my_answer_text_tv);

        bottomSpace = findViewById(R.id.bottom_space);
    }

    public void setData(final QuestionDTO question) {
        // Old option rows are removed first, so repeated calls do not stack options.
        optionsGroup.removeAllViews();

        final OptionDTO selectedOption = question.getSelectOption();

        // Unanswered: options start at zero scale and animate in, and the answer box is hidden.
        if (selectedOption == null) {
            answerView.setText("");
            optionsGroup.setScaleX(0);
            optionsGroup.setScaleY(0);
            optionsGroup.setVisibility(View.VISIBLE);
            answerGroup.setVisibility(View.GONE);
            bottomSpace.setVisibility(VISIBLE);
            animateScaleIn(questionView);
            animateBounceIn(optionsGroup);
        } else {
            answerView.setText(selectedOption.getDescription());
            optionsGroup.setVisibility(View.GONE);
            answerGroup.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(GONE);

            // Restores full scale, since an earlier unanswered pass may have left these views at
            // scale 0 or mid-animation.
            resetView(questionView);
            resetView(optionsGroup);
        }

        String title = question.getTitle();
        // A null or empty title shows as blank.
        questionView.setText(TextUtils.isEmpty(title) ? "" : title);

        //init options
        for (final OptionDTO option : question.getOptions()) {
            final String name = option.getName();
            final String description = option.getDescription();

            LinearLayout optionLayout = new LinearLayout(getContext());
            optionLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            optionLayout.setOrientation(HORIZONTAL);
            optionLayout.setBackground(getResources().getDrawable(R.drawable.selector_click_option));

            TextView nameTV = new TextView(getContext());
            nameTV.setText(name);
            nameTV.setTextSize(20);
            nameTV.setTextColor(Color.parseColor("#12B8DB"));
            // A fixed 70 dp label width keeps the option descriptions lined up across rows.
            nameTV.setWidth(DensityUtils.dp2px(70));
            nameTV.setGravity(Gravity.CENTER);

            TextView descriptionTV = new TextView(getContext());
            descriptionTV.setText(description);
            descriptionTV.setTextSize(15);
            descriptionTV.setTextColor(Color.WHITE);

            optionLayout.setPadding(0, DensityUtils.dp2px(13), DensityUtils.dp2px(16)
                    , DensityUtils.dp2px(13));
            // addView() gives each child LinearLayout params, which the casts below rely on to set
            // gravity and margin.
            optionLayout.addView(nameTV);
            optionLayout.addView(descriptionTV);

            ((LayoutParams) nameTV.getLayoutParams()).gravity = Gravity.CENTER;
            ((LayoutParams) descriptionTV.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            ((LayoutParams) optionLayout.getLayoutParams()).bottomMargin = DensityUtils.dp2px(16);

            optionsGroup.addView(optionLayout);

            optionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once an option is stored on the question, later taps do nothing.
                    if (question.getSelectOption() != null) {
                        return;
                    }
                    // Only the answer text changes here; the option and answer groups switch
                    // visibility on the next setData() call.
                    showAnswer(option);
                    question.setSelectOption(option);
                    // Both ids go through Long.parseLong(), which throws NumberFormatException for
                    // non-numeric ids.
                    QuizAnswerEvent optionEvent = new QuizAnswerEvent(Long.parseLong(option.getOption_id()), Long.parseLong(question.getQuestion_id()));
                    EventBus.getInstance().post(optionEvent);
                }
            });
        }
    }

    public void resetView(View view) {
        view.setScaleX(1);
        view.setScaleY(1);
        view.clearAnimation();
    }

    public void animateScaleIn(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view , "scaleX",0f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view , "scaleY",0f, 1);
        AnimatorSet scaleIn = new AnimatorSet();
        scaleIn.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleIn.play(scaleX).with(scaleY);
        scaleIn.setDuration(400);
        scaleIn.start();
    }

    public void animateBounceIn(View view) {
        // Overshoots to 1.02, dips to 0.99 and settles at 1 while fading in; the 400 ms start
        // delay lets the 400 ms question scale-in finish first.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view , "scaleX",0f, 1.02f, 0.99f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view , "scaleY",0f, 1.02f, 0.99f, 1);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view , "alpha",0, 1);
        AnimatorSet scaleIn = new AnimatorSet();
        scaleIn.setInterpolator(new DecelerateInterpolator());
        scaleIn.play(scaleX).with(scaleY).with(alpha);
        scaleIn.setDuration(1000);
        scaleIn.setStartDelay(400);
        scaleIn.start();
    }

    /**
     * Called from an option's click handler before the selection is stored on the question.
     */
    public void showAnswer(OptionDTO option){
        answerView.setText(option.getDescription());
    }
}
