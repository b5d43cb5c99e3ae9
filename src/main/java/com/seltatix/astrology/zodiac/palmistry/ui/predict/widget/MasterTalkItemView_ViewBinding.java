/*
 * ButterKnife binding that fills MasterTalkItemView's two view fields from a source view and
 * clears them on unbind.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.psychic.love.test.fortune.teller.R;

public class MasterTalkItemView_ViewBinding implements Unbinder
{
	private MasterTalkItemView target;

	public MasterTalkItemView_ViewBinding(MasterTalkItemView target, View source)
	{
		this.target = target;

		// These lookups are required: a missing view or a wrong type raises an exception naming
		// the field in the given description.
		target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.talk_avatar, "field 'mImgAvatar'", ImageView.class);
		target.mTextContent = Utils.findRequiredViewAsType(source, R.id.talk_content, "field 'mTextContent'", TextView.class);
	}

	@Override
	public void unbind()
	{
		MasterTalkItemView target = this.target;
		// A second unbind throws, since target is nulled on the first.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mImgAvatar = null;
		target.mTextContent = null;
	}
}
