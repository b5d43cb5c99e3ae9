/*
 * ButterKnife binding for the fortune screen. The constructor looks up each annotated view in
 * source, stores it in the activity's field and wires the retry button to onViewClicked. unbind
 * reverses this once, clearing those fields and the click listener so the binding no longer
 * reaches the activity or its views.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.fortune;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.seltatix.astrology.zodiac.palmistry.widgets.RadarChartView;
import com.psychic.love.test.fortune.teller.R;

public class FortuneActivity_ViewBinding implements Unbinder {
  private FortuneActivity target;

  private View retryButton;

  public FortuneActivity_ViewBinding(final FortuneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, and the description string names the field in that error.
    target.fortuneText = Utils.findRequiredViewAsType(source, R.id.fortune_text, "field 'fortuneText'", TextView.class);
    target.radarView = Utils.findRequiredViewAsType(source, R.id.radarView, "field 'radarView'", RadarChartView.class);
    target.averageText = Utils.findRequiredViewAsType(source, R.id.average_text, "field 'averageText'", TextView.class);
    target.loveRate = Utils.findRequiredViewAsType(source, R.id.love_rate, "field 'loveRate'", TextView.class);
    target.careerRate = Utils.findRequiredViewAsType(source, R.id.career_rate, "field 'careerRate'", TextView.class);
    target.healthRate = Utils.findRequiredViewAsType(source, R.id.health_rate, "field 'healthRate'", TextView.class);
    target.wealthRate = Utils.findRequiredViewAsType(source, R.id.wealth_rate, "field 'wealthRate'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    target.rateDataView = Utils.findRequiredViewAsType(source, R.id.rate_data_view, "field 'rateDataView'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onViewClicked'");
    // The button is kept in a field only so that unbind can remove its listener.
    retryButton = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so rapid taps
    // start one retry rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FortuneActivity target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fortuneText = null;
    target.radarView = null;
    target.averageText = null;
    target.loveRate = null;
    target.careerRate = null;
    target.healthRate = null;
    target.wealthRate = null;
    target.numTv = null;
    target.rateDataView = null;
    target.loadingView = null;
    target.errorView = null;

    // Removing the listener releases the anonymous class, which holds the activity through target.
    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
