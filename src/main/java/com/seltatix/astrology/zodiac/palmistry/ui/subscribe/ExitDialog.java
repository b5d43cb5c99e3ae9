/*
 * A dialog shown when leaving the subscribe flow, built from the layout_sub_exit layout. It holds
 * a close view, a continue view and a bottom text line, and the caller supplies their click
 * handlers and text.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.zodiac.palmistry.base.widget.BaseDialog;
import com.psychic.love.test.fortune.teller.R;

public class ExitDialog extends BaseDialog {

  private ImageView closeView;
  private TextView continueView;
  private TextView bottomTextView;

  public ExitDialog(Context context) {
    super(context);
  }

  @Override protected void initView(View view) {
    closeView = view.findViewById(R.id.close_tv);
    continueView = view.findViewById(R.id.continue_tv);
    bottomTextView = view.findViewById(R.id.bottom_text_tv);
  }

  /**
   * These setters use the views found in initView. Call them only after initView has run, because
   * the fields are null before then.
   */
  public void setCloseListener(View.OnClickListener listener) {
    closeView.setOnClickListener(listener);
  }

  public void setContinueListener(View.OnClickListener listener) {
    continueView.setOnClickListener(listener);
  }

  public void setBottomText(String bottomText) {
    this.bottomTextView.setText(bottomText);
  }

  /**
   * Back is routed through the close view's click, so it runs the same listener as tapping close.
   * The null check covers a back press before initView.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    if(closeView != null) {
      closeView.performClick();
    }
  }

  @Override protected int getLayoutResources() {
    return R.layout.layout_sub_exit;
  }
}
