/*
 * ButterKnife binding that assigns the container and the bottom navigation to MainActivity's
 * fields. unbind nulls them and may run only once.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.main;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.psychic.love.test.fortune.teller.R;

public class MainActivity_ViewBinding implements Unbinder {
	private MainActivity target;

	public MainActivity_ViewBinding(MainActivity target, View source) {
		this.target = target;

		target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", BottomNavigationView.class);
	}

	@Override
	public void unbind() {
		MainActivity target = this.target;
		// A second unbind throws because target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;


		target.flContainer = null;
		target.tabLayout = null;
	}
}
