/*
 * Shows one of five history pages in one container and switches between them from a drop-down grid
 * menu under the title. A menu tap closes the menu, then either shows the article page directly or
 * asks HistoryPresenter to check stored records. The presenter calls back showPage when records
 * exist, or openFeature, which launches the matching feature and finishes this screen. Pages are
 * created once, tagged, and afterwards only hidden or shown. The menu slides by animating its top
 * margin, with a fading mask and a turning arrow, and down touches are reported to registered
 * TouchListeners, closing an open menu when they land outside it and the title bar.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseMvpActivity;
import com.seltatix.astrology.zodiac.palmistry.base.utils.ClickFilter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.QuizzesListActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.MineAdapter;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.menu.HistoryMenu;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child.ArticleHistoryFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child.ConfusedHistoryFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child.PredictHistoryFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictCameraActivity;
import com.psychic.love.test.fortune.teller.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录页
 * header部分，通过检查本地关于该功能的历史status状态决定展示何种页面
 */
public class HistoryActivity extends BaseMvpActivity<HistoryPresenter> implements HistoryContract.HistoryView {

    /**
     * Intent extra holding the menu position to open first; handleIntent falls back to 0 when it
     * is missing.
     */
    public static String EXTRA_POSITION = "key_history_item_position";

    /** 展开，折叠动画的时长 */
    private static int ANIMATION_DURATION = 300;

    @BindView(R.id.history_iv_down_icon)
    ImageView mIvDownIcon;
    @BindView(R.id.history_mask_view)
    View mMaskView;
    @BindView(R.id.history_rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.mine_history_rv_menu)
    RecyclerView mRvMenu;
    @BindView(R.id.history_tv_title)
    TextView mTvTitle;
    @BindView(R.id.history_title_bar)
    PluginTitleBar mToolbar;

    /** 记录历史记录 Title 当前选择哪一个 */
    private int selectedPosition;
    /** 展开/折叠 历史记录菜单 列表 */
    private ValueAnimator expandAnimator, collapseAnimator;

    /**
     * One field per page, in menu order 0 to 4. Each stays null until showFragment creates it or
     * initViews finds a restored copy by its tag.
     */
    private PredictHistoryFragment preexistenceFragment;
    private PredictHistoryFragment futureFragment;
    private ConfusedHistoryFragment loveConfusedFragment;
    private ConfusedHistoryFragment wealthConfusedFragment;
    private ArticleHistoryFragment articleFragment;

    /**
     * Set true only when the expand animation ends and false only when the collapse animation
     * ends, so it is still false while the menu is sliding open.
     */
    private boolean menuExpanded;
    private MineAdapter menuAdapter;
    /**
     * Cleared and set to null in onDestroy; addTouchListener and removeTouchListener check for
     * null, so calls after that are ignored.
     */
    private List<TouchListener> touchListeners = new ArrayList<>();
    private ClickFilter clickFilter = new ClickFilter();

    @Override
    protected HistoryPresenter createPresenter() {
        return new HistoryPresenter();
    }

    /**
     * The new-task flag lets the caller pass a context that is not an Activity, such as the
     * application context.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, HistoryActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        selectedPosition = intent.getIntExtra(EXTRA_POSITION, 0);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setTransparent(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRlTop.getLayoutParams();
        // Makes the top bar tall enough to reach under the transparent status bar. For example, a
        // 72-pixel status bar plus 168 pixels from dp2px for 56 dp gives 240.
        params.height = StatusBarUtils.getStatusBarHeight(App.getContext()) + StatusBarUtils.dp2px(App.getContext(), 56.0F);
        // The menu items are laid out in a three-column grid.
        GridLayoutManager manager = new GridLayoutManager(getBaseContext(), 3);
        mRvMenu.setLayoutManager(manager);
        menuAdapter = new MineAdapter(App.getContext(), manager, HistoryMenu.buildMenu(App.getContext(), false));
        mRvMenu.setAdapter(menuAdapter);
        mTvTitle.setText(HistoryMenu.getTitle(getBaseContext(), selectedPosition));
        // Pages that the fragment manager restored, after a recreation, are used again rather than
        // added a second time.
        FragmentManager fragments = getSupportFragmentManager();
        // A tag that is not found gives null, and showFragment then creates that page fresh.
        preexistenceFragment = (PredictHistoryFragment) fragments.findFragmentByTag("Preexistence History");
        futureFragment = (PredictHistoryFragment) fragments.findFragmentByTag("Future PredictHistory");
        loveConfusedFragment = (ConfusedHistoryFragment) fragments.findFragmentByTag("Love Confused History");
        wealthConfusedFragment = (ConfusedHistoryFragment) fragments.findFragmentByTag("Wealth Confused History");
        articleFragment = (ArticleHistoryFragment) fragments.findFragmentByTag("Article History");
        showFragment(selectedPosition);
        //等布局完成后再创建动画，否则拿不到菜单控件的高度
        mRvMenu.post(new Runnable() {
            @Override
            public void run() {
                // Both animators capture the menu height measured at this point, so a later change
                // in that height is not reflected in them.
                createExpandAnimator();
                createCollapseAnimator();
            }
        });
    }

    @Override
    protected void initData() {
        menuAdapter.setOnItemClickListener(new MineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The menu closes on every tap, so tapping the page already shown does nothing
                // more than close it.
                collapseMenu();
                if (selectedPosition == position) return;
                // The article page at position 4 is shown without a record check. Other positions
                // go through the presenter, which ends in either showPage or openFeature.
                if (position == 4) {
                    showPage(position);
                } else {
                    presenter.checkHistory(position);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        expandAnimator = null;
        collapseAnimator = null;
        preexistenceFragment = null;
        futureFragment = null;
        loveConfusedFragment = null;
        wealthConfusedFragment = null;
        articleFragment = null;
        touchListeners.clear();
        touchListeners = null;
        menuAdapter = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event of a touch is inspected, and only when clickFilter.isFastClick()
        // reports false. The event is then passed to super in every case, so views under the touch
        // still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !clickFilter.isFastClick()) {
            boolean menuHitted = isInsideView(mRvMenu, ev.getX(), ev.getY());
            if (menuExpanded) {
                boolean toolbarHitted = isInsideView(mToolbar, ev.getX(), ev.getY());
                // A touch on the mask, outside both the open menu and the title bar, notifies
                // listeners with false and closes the menu. Touches on the menu or the title bar
                // are left to those views.
                if (!menuHitted && !toolbarHitted) {
                    for (TouchListener touchListener : touchListeners) {
                        touchListener.onTouch(ev, false);
                    }
                    LogUtils.log("HistoryActivity", "在阴影区域，隐藏");
                    collapseMenu();
                }
            } else {
                // While the menu is not fully open, every inspected down touch notifies the
                // listeners with true.
                for (TouchListener touchListener : touchListeners) {
                    touchListener.onTouch(ev, true);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares against the view's global visible rectangle. Because the comparisons are strict, a
     * touch exactly on an edge counts as outside.
     */
    private boolean isInsideView(View view, float x, float y) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return x > rect.left && x < rect.right && y > rect.top && y < rect.bottom;
    }

    /**
     * Hides the current page, then adds or shows the page for the given position in the same
     * transaction, so a single commit swaps the visible page. A position outside 0 to 4 only hides
     * the current page.
     */
    private void showFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideCurrentFragment(transaction);
        switch (position) {
            case 0:
                if (preexistenceFragment == null) {
                    // The predict pages get KEY_ACTION 1 for position 0 and 2 for position 1; the
                    // confused pages get key_action_type 0 and 1.
                    preexistenceFragment = createPredictFragment(1);
                    // These tags must match the ones initViews looks up; otherwise a recreated
                    // screen would add a second copy of the page.
                    transaction.add(R.id.mine_history_fl_content, preexistenceFragment, "Preexistence History");
                } else {
                    transaction.show(preexistenceFragment);
                }
                break;
            case 1:
                if (futureFragment == null) {
                    futureFragment = createPredictFragment(2);
                    transaction.add(R.id.mine_history_fl_content, futureFragment, "Future PredictHistory");
                } else {
                    transaction.show(futureFragment);
                }
                break;

            case 2:
                if (loveConfusedFragment == null) {
                    loveConfusedFragment = createConfusedFragment(0);
                    transaction.add(R.id.mine_history_fl_content, loveConfusedFragment, "Love Confused History");
                } else {
                    transaction.show(loveConfusedFragment);
                }
                break;

            case 3:
                if (wealthConfusedFragment == null) {
                    wealthConfusedFragment = createConfusedFragment(1);
                    transaction.add(R.id.mine_history_fl_content, wealthConfusedFragment, "Wealth Confused History");
                } else {
                    transaction.show(wealthConfusedFragment);
                }
                break;

            case 4:
                if (articleFragment == null) {
                    articleFragment = new ArticleHistoryFragment();
                    transaction.add(R.id.mine_history_fl_content, articleFragment, "Article History");
                } else {
                    transaction.show(articleFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * The value travels in the fragment's arguments, so it is still there when the system
     * recreates the fragment.
     */
    private PredictHistoryFragment createPredictFragment(int action) {
        PredictHistoryFragment fragment = new PredictHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ACTION", action);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ConfusedHistoryFragment createConfusedFragment(int actionType) {
        ConfusedHistoryFragment fragment = new ConfusedHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_action_type", actionType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides only the first shown (not hidden) fragment it finds, checked in menu order. A page
     * restored after a recreation counts even before its view is back.
     */
    private void hideCurrentFragment(FragmentTransaction transaction) {
        if (preexistenceFragment != null && !preexistenceFragment.isHidden()) {
            transaction.hide(preexistenceFragment);
        } else if (futureFragment != null && !futureFragment.isHidden()) {
            transaction.hide(futureFragment);
        } else if (loveConfusedFragment != null && !loveConfusedFragment.isHidden()) {
            transaction.hide(loveConfusedFragment);
        } else if (wealthConfusedFragment != null && !wealthConfusedFragment.isHidden()) {
            transaction.hide(wealthConfusedFragment);
        } else if (articleFragment != null && !articleFragment.isHidden()) {
            transaction.hide(articleFragment);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    /**
     * Toggles the menu according to menuExpanded. During an opening slide that flag is still
     * false, so a tap asks to expand again and is ignored because that animator is already
     * running.
     */
    @OnClick({R.id.history_ll_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.history_ll_title:
                if (!menuExpanded) {
                    expandMenu();
                } else {
                    collapseMenu();
                }
                break;
        }
    }

    /** 展开菜单 */
    private void expandMenu() {
        // A call made while this animation is running is ignored instead of restarting it.
        if (!expandAnimator.isRunning()) {
            expandAnimator.start();
        }
    }

    /** 折叠 */
    private void collapseMenu() {
        if (!collapseAnimator.isRunning()) {
            collapseAnimator.start();
        }
    }

    /** 创建展开菜单 */
    private void createExpandAnimator() {
        // Animates the menu's top margin from minus its height up to 0. For a 300-pixel menu it
        // starts at -300, is at -150 halfway through, and ends flush under the title.
        expandAnimator = ValueAnimator.ofInt(-(mRvMenu.getBottom() - mRvMenu.getTop()), 0);
        expandAnimator.setDuration(ANIMATION_DURATION);
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The menu and the mask are made visible as the slide starts, so they can be seen
                // while moving in.
                mRvMenu.setVisibility(View.VISIBLE);
                mMaskView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                menuExpanded = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRvMenu.getLayoutParams();
                params.topMargin = (int) animation.getAnimatedValue();
                mRvMenu.setLayoutParams(params);
                // The mask fades from 0 to 1 and the arrow turns from 0 to 180 degrees, both
                // driven by the same interpolated fraction; the collapse animator runs both in
                // reverse.
                mMaskView.setAlpha(animation.getAnimatedFraction());
                mIvDownIcon.setRotation(180 * animation.getAnimatedFraction());
            }
        });
    }

    /** 创建折叠菜单 */
    private void createCollapseAnimator() {
        // Mirrors the expand animation: the margin goes from 0 back down to minus the menu height.
        collapseAnimator = ValueAnimator.ofInt(0, -(mRvMenu.getBottom() - mRvMenu.getTop()));
        collapseAnimator.setDuration(ANIMATION_DURATION);
        collapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        collapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The views are hidden only after the slide ends, so the menu stays visible while
                // it moves out.
                mRvMenu.setVisibility(View.GONE);
                mMaskView.setVisibility(View.GONE);
                menuExpanded = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRvMenu.getLayoutParams();
                params.topMargin = (int) animation.getAnimatedValue();
                mRvMenu.setLayoutParams(params);
                mMaskView.setAlpha(1 - animation.getAnimatedFraction());
                mIvDownIcon.setRotation(180 * (1 - animation.getAnimatedFraction()));
            }
        });
    }

    @Override
    public void openFeature(int position) {
        // Positions 0 and 1 start the camera feature with types 1 and 2; positions 2 and 3 start
        // the quizzes list with 1 and 2.
        switch (position) {
            case 0:
                PredictCameraActivity.launch(getBaseContext(), 1);
                break;
            case 1:
                PredictCameraActivity.launch(getBaseContext(), 2);
                break;
            case 2:
                QuizzesListActivity.start(getBaseContext(),1);
                break;
            case 3:
                QuizzesListActivity.start(getBaseContext(),2);
                break;
        }
        // This screen finishes for every position, including any without a matching case.
        finish();
    }

    @Override
    public void showPage(int position) {
        // selectedPosition is updated last. The menu listener compares taps against it to skip the
        // page already shown.
        mTvTitle.setText(HistoryMenu.getTitle(getBaseContext(), position));
        showFragment(position);
        selectedPosition = position;
    }

    public void addTouchListener(TouchListener listener) {
        if (touchListeners != null) touchListeners.add(listener);
    }

    public void removeTouchListener(TouchListener listener) {
        if (touchListeners != null) touchListeners.remove(listener);
    }

    /**
     * Callback for the down touches inspected by dispatchTouchEvent. The boolean is false for a
     * touch that closes an open menu and true for touches while the menu is not open.
     */
    public interface TouchListener {
        void onTouch(MotionEvent event, boolean menuExpanded);

    }

}
