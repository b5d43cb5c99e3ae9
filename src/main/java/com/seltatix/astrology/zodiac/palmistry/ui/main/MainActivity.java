/*
 * The main screen, which hosts three tab fragments in one container. Tabs switch by hide and show
 * rather than replace, so each fragment keeps its views. onCreate finds or creates the fragments,
 * shows the home tab, logs a start event and shows the guide on first run. Each bottom-navigation
 * selection maps to a tab index and is logged. Back must be pressed twice within two seconds to
 * leave.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseMvpActivity;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.ToastUtils;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.article.ArticleListFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.home.HomeFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.MineFragment;
import com.psychic.love.test.fortune.teller.R;

public class MainActivity extends BaseMvpActivity implements MainContract.View {

	@BindView(R.id.fl_container)
	FrameLayout flContainer;
	@BindView(R.id.tab_layout)
	BottomNavigationView tabLayout;

	private HomeFragment homeFragment;
	private ArticleListFragment articleFragment;
	private MineFragment mineFragment;

	private long lastBackPressTime;

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	protected MainPresenter newPresenter() {
		return new MainPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// An instance that is not the task root finishes; after super.onCreate it stops there.
		if (!isTaskRoot()) {
			finish();
		}
		// The status bar and theme are set before super.onCreate so they apply before any view is
		// built.
		StatusBarUtils.setTransparent(this);
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		// initFragments has to run first because switchTab dereferences all three fields.
		initFragments();
		// This logs tab 0 at startup but does not change the bottom navigation's selected item.
		switchTab(0);
		MainStatistics.sendStartStatistic();
		// The first-run guide shows once, until its confirm button stores key_has_show_guide. A
		// recreated activity gets its guide back from the fragment manager.
		if (savedInstanceState == null && !DataManager.getInstance().getBoolean("key_has_show_guide", false)) {
			new GuideFragment().show(getSupportFragmentManager(), "guide");
		}
	}

	/**
	 * Tabs that the fragment manager restored, after a recreation, are used again rather than added
	 * a second time.
	 */
	private void initFragments() {
		FragmentManager fragments = getSupportFragmentManager();
		homeFragment = (HomeFragment) fragments.findFragmentByTag("home");
		articleFragment = (ArticleListFragment) fragments.findFragmentByTag("article");
		mineFragment = (MineFragment) fragments.findFragmentByTag("mine");
		if (homeFragment == null) homeFragment = HomeFragment.newInstance();
		if (articleFragment == null) articleFragment = ArticleListFragment.newInstance();
		if (mineFragment == null) mineFragment = MineFragment.newInstance();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
		tabLayout.setOnNavigationItemSelectedListener(this::onTabSelected);
	}

	/**
	 * Maps home to 0, article to 1 and mine to 2. Unknown ids switch nothing, but returning true
	 * still marks the item as selected.
	 */
	private boolean onTabSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_artcicle:
				switchTab(1);
				break;
			case R.id.menu_item_home:
				switchTab(0);
				break;
			case R.id.menu_item_mine:
				switchTab(2);
				break;
		}
		return true;
	}

	/**
	 * Hides all three fragments, adds the chosen one the first time under the tag that
	 * initFragments looks up, and shows it. A position outside 0 to 2 leaves every tab hidden but
	 * still commits. commitAllowingStateLoss does not throw after the state is saved, but such a
	 * change can be lost on restore.
	 */
	private void switchTab(int position) {
		MainStatistics.sendTabStatistic(position);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (position) {
			case 0:
				if (!homeFragment.isAdded()) {
					transaction.add(R.id.fl_container, homeFragment, "home");
				}
				transaction.show(homeFragment);
				break;
			case 1:
				if (!articleFragment.isAdded()) {
					transaction.add(R.id.fl_container, articleFragment, "article");
				}
				transaction.show(articleFragment);
				break;
			case 2:
				if (!mineFragment.isAdded()) {
					transaction.add(R.id.fl_container, mineFragment, "mine");
				}
				transaction.show(mineFragment);
				break;
		}
		transaction.commitAllowingStateLoss();
	}


	private void hideFragments(FragmentTransaction transaction) {
		if (articleFragment != null) {
			transaction.hide(articleFragment);
		}
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
	}

	public void showMessage(String message) {

	}

	@Override
	public void onBackPressed() {
		if (!isBackBlocked()) {
			long currentPressTime = System.currentTimeMillis();
			// Example: a press at 10000 ms shows the toast and records 10000, and a press at 11500
			// (1500 ms later, not above 2000) exits. A press at 12500 instead shows the toast
			// again and starts a new window. lastBackPressTime starts at 0, so the first press
			// shows the toast.
			if (currentPressTime - lastBackPressTime > 2000) {
				ToastUtils.show(R.string.twice_click_to_exit);
				lastBackPressTime = currentPressTime;
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Always returns false, so the double-press handling always runs.
	 */
	private boolean isBackBlocked() {
		return false;
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void handleIntent(Intent intent) {

	}
}
