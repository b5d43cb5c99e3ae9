/*
 * Home screen fragment with four entry tiles and a message area. On setup it pads the root for the
 * system bars, asks its HomePresenter to load the latest message, and registers for message-change
 * broadcasts. The presenter answers through showMessage. Tile taps open the camera or the quiz
 * lists and report a click statistic, and onDestroy drops the broadcast registration before the
 * base teardown.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseFragment;
import com.seltatix.astrology.zodiac.palmistry.base.widget.ScaleLayout;
import com.seltatix.astrology.zodiac.palmistry.ui.home.bean.MessageBean;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.QuizzesListActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.home.widgets.MessageView;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictCameraActivity;
import com.psychic.love.test.fortune.teller.R;

public class HomeFragment extends BaseFragment implements HomeContract.View {

    @BindView(R.id.item_preexistence)
    ScaleLayout itemPreexistence;
    @BindView(R.id.item_future)
    ScaleLayout itemFuture;
    @BindView(R.id.item_love)
    ScaleLayout itemLove;
    @BindView(R.id.item_wealth)
    ScaleLayout itemWealth;
    @BindView(R.id.message_view)
    MessageView messageView;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;

    /**
     * Arguments are an empty bundle, and nothing is read from them here.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void initViews() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        int navigationHeight = getResources().getDimensionPixelOffset(R.dimen.navigation_hight);
        // Top padding equals the status bar height and bottom padding equals the navigation
        // dimension, so the tiles sit clear of both bars.
        rootView.setPadding(0,statusBarHeight,0,navigationHeight);
        ((HomePresenter)presenter).loadMessage();
    }

    @Override
    protected void initEvents() {
        ((HomePresenter)presenter).registerReceiver();
    }

    /**
     * Camera launches take 1 for the preexistence tile and 2 for the future tile, and quiz lists
     * take 1 for love and 2 for wealth. The statistic code differs from the launch argument for
     * the quiz tiles: the tiles report 1 through 4 in order, so love sends 3, not 1.
     */
    @OnClick({R.id.item_preexistence, R.id.item_future, R.id.item_love, R.id.item_wealth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_preexistence:
                //前世，今生，来生区
                PredictCameraActivity.launch(getContext(), 1);
                PredictStatistics.reportPredictAction(1);
                break;
            case R.id.item_future:
                PredictCameraActivity.launch(getContext(), 2);
                PredictStatistics.reportPredictAction(2);
                break;
            case R.id.item_love:
                QuizzesListActivity.start(getContext(), 1);
                PredictStatistics.reportPredictAction(3);
                break;
            case R.id.item_wealth:
                QuizzesListActivity.start(getContext(), 2);
                PredictStatistics.reportPredictAction(4);
                break;
        }
    }

    @Override
    public void showMessage(MessageBean messageItem) {
        messageView.bindData(messageItem);
    }

    @Override
    public void onDestroy() {
        // Unregistration happens before super.onDestroy, so no change broadcast reaches this
        // presenter during teardown.
        if(presenter != null){
            ((HomePresenter)presenter).unregisterReceiver();
        }

        super.onDestroy();
    }

    @Override
    protected void initData() {

    }
}
