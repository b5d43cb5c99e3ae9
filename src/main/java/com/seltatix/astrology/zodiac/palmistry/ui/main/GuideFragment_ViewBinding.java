/*
 * ButterKnife binding for GuideFragment. It wires the confirm button to onViewClicked through
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind removes the listener and may
 * run only once.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.psychic.love.test.fortune.teller.R;

public class GuideFragment_ViewBinding implements Unbinder {
	private GuideFragment target;

	private View viewBtnConfirm;

	public GuideFragment_ViewBinding(final GuideFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
		viewBtnConfirm = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind() {
		// A second unbind throws because target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;


		// Detaching the listener stops the button from keeping a reference to the fragment.
		viewBtnConfirm.setOnClickListener(null);
		viewBtnConfirm = null;
	}
}
