/*
 * Chat-row layout with a round avatar and a text bubble whose text grows in from its top-left
 * corner when inflated. onFinishInflate binds the child views, moves the text pivot to its origin
 * and starts the scale animation. The animation is cancelled when the view leaves the window.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltatix.astrology.zodiac.palmistry.base.image.GlideProvider;
import com.psychic.love.test.fortune.teller.R;

public class MasterTalkItemView extends ConstraintLayout {

	@BindView(R.id.talk_avatar)
	ImageView mImgAvatar;
	@BindView(R.id.talk_content)
	TextView mTextContent;
	private AnimatorSet animatorSet;

	public MasterTalkItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MasterTalkItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding must come first, because the pivot and animation lines below use the bound
		// TextView.
		ButterKnife.bind(this);
		
		mTextContent.setPivotX(0);
		mTextContent.setPivotY(0);

		playEntryAnimation();
	}

	/**
	 * Loads the drawable resource through Glide with a circle crop.
	 */
	public void setAvatarImage(int id) {
		GlideProvider.with(this)
				.load(id)
				.circleCrop()
				.into(mImgAvatar);
	}

	public void setContentText(int id) {
		mTextContent.setText(id);
	}
	
	public void setContentText(String text) {
		mTextContent.setText(text);
	}

	public void playEntryAnimation() {
		// Both axes scale from 0 to full size together over 800 ms, with a slow start and end.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTextContent, "scaleX", 0, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(mTextContent, "scaleY", 0, 1f);
		animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.play(scaleX).with(scaleY);
		animatorSet.setDuration(800);
		animatorSet.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animatorSet != null)
			animatorSet.cancel();
	}
}
