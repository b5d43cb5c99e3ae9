/*
 * Shows a month picker inside a caller-supplied container and reports the choice through
 * BirthWinListener. The constructor inflates the layout without attaching it and sets the month
 * list to the given month. show makes the container visible, adds the view and plays the entry
 * animation. The confirm button sets confirmed and plays the exit animation, and a step posted 550
 * ms later hides the container, removes the view and calls the listener.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.widgets.BirthMonthListView;
import com.psychic.love.test.fortune.teller.R;

public class BirthWinView
{
	private ViewGroup container;

	private View popupView;

	private BirthWinListener listener;

	private BirthMonthListView monthList;

	private boolean confirmed;

	public BirthWinView(ViewGroup container, Context activity, int currentMonth)
	{
		this.container = container;
		popupView = LayoutInflater.from(activity)
                                  .inflate(R.layout.predict_birth_win, container, false);
		setupMonthList(popupView, currentMonth);

		popupView.findViewById(R.id.predict_birth_win_btn)
                 .setOnClickListener((v) -> onButtonClick(v));
	}

	private void onButtonClick(View v)
	{
		confirmed = true;
		animateOut();
	}

	private void animateOut()
	{
		Animation animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.prediction_birth_out);
		animation.setFillAfter(true);
		popupView.startAnimation(animation);

		// Hiding and removal run on a timer rather than on the animation's end callback; the
		// no-argument Handler posts to the looper of the calling thread.
		new Handler().postDelayed(() -> onHidden(), 550);
	}

	private void onHidden()
	{
		container.setVisibility(View.GONE);
		container.removeView(popupView);

		if (this.listener != null)
		{
			// The selection is read when the delayed step runs, so the reported index and month
			// are whatever the list shows at that moment.
			if (confirmed)
				this.listener.onBirthSelected(monthList.getSelectIndex(), monthList.getSelectMonth());
			else
				this.listener.onCancel();
			confirmed = false;
		}
	}

	private void setupMonthList(View popupView, int currentMonth)
	{
		monthList = popupView.findViewById(R.id.predict_birth_recycler_view);
		monthList.setupGallery(currentMonth);
	}

	public void show(View parent)
	{
		container.setVisibility(View.VISIBLE);
		container.addView(popupView);

		Animation animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.prediction_birth_in);
		animation.setFillAfter(true);
		popupView.startAnimation(animation);
	}

	public interface BirthWinListener
	{
		void onBirthSelected(int index, String month);

		void onCancel();
	}

	public void dismiss()
	{
		// Only detaches the listener; a pending onHidden still hides the container and removes the
		// view, but reports nothing.
		setListener(null);
	}

	public void setListener(BirthWinListener listener)
	{
		this.listener = listener;
	}
}
