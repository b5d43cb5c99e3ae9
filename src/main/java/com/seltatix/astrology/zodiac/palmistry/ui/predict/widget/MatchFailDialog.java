/*
 * Dialog with a close button, a retry button and a message, built on BaseDialog from the
 * match-failure layout. initView looks up the three views, and the setters then change their text,
 * their listeners and the close button's visibility.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltatix.astrology.zodiac.palmistry.base.widget.BaseDialog;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleImageView;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleView;
import com.psychic.love.test.fortune.teller.R;

public class MatchFailDialog extends BaseDialog implements View.OnClickListener
{
	private RippleImageView closeButton;

	private RippleView retryButton;

	private TextView contentText;

	public MatchFailDialog(Context context)
	{
		super(context);
	}

	@Override
	protected int getLayoutResources()
	{
		return R.layout.dialog_love_match_fail;
	}

	@Override
	protected void initView(View view)
	{
		closeButton = view.findViewById(R.id.btn_close);
		retryButton = view.findViewById(R.id.btn_retry);
		contentText = view.findViewById(R.id.tv_content);
	}

	@Override
	public void onClick(View view)
	{
		dismiss();
	}

	public void setRetryText(String retryText)
	{
		// Null or empty text is ignored and the layout's own text stays; like the listener
		// setters, this needs initView to have looked up the view first.
		if (TextUtils.isEmpty(retryText)) return;
		retryButton.setText(retryText);
	}

	public void setContentText(String contentText)
	{
		if (TextUtils.isEmpty(contentText)) return;
		this.contentText.setText(contentText);
	}

	public void setRetryClickListener(View.OnClickListener listener)
	{
		retryButton.setOnClickListener(listener);
	}

	public void setCloseClickListener(View.OnClickListener listener)
	{
		closeButton.setOnClickListener(listener);
	}

	public void setCloseVisible(boolean visible)
	{
		if (closeButton != null)
		{
			// INVISIBLE rather than GONE, so the hidden button still takes its space in the
			// layout.
			closeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
