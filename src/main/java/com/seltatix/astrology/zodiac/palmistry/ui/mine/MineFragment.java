/*
 * Drives the profile ("Mine") screen: settings icon, subscribe button, avatar, birthday text and a
 * three-column grid of history entries. Two presenters share the fragment. MinePresenter handles
 * the avatar flow, and HistoryPresenter receives grid clicks and calls back through openFeature or
 * showPage. The avatar flow runs as follows: the photo popup opens the gallery (request 112) or
 * AvatarActivity (request 101), and a picked gallery image comes back as openAvatarCrop, which
 * starts AvatarActivity with request 100. Every activity result is passed to MinePresenter, which
 * ends in showAvatar. Birthday and avatar are reread from BirthUtils and AvatarDataManager each
 * time the fragment resumes or becomes visible.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.image.ImageLoader;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.permission.PermissionDialogs;
import com.seltatix.astrology.zodiac.palmistry.base.permission.PermissionRationale;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseFragment;
import com.seltatix.astrology.zodiac.palmistry.base.utils.ClickFilter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleImageView;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleRelativeLayout;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleView;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.QuizzesListActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.BirthUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.MineAdapter;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarDataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.HistoryActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.HistoryContract;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.HistoryPresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.menu.HistoryMenu;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.SettingActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.popup.BirthPickerPopup;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.popup.PhotoPickerPopup;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictCameraActivity;
import com.psychic.love.test.fortune.teller.R;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements both the avatar view contract and the history view contract, so one fragment instance
 * is the view for MinePresenter and HistoryPresenter alike.
 */
public class MineFragment extends BaseFragment implements MineContract.MineView, HistoryContract.HistoryView {
    @BindView(R.id.mine_iv_setting)
    RippleImageView mIvSetting;
    @BindView(R.id.mine_subscribe_btn)
    RippleRelativeLayout mSubscribeBtn;
    @BindView(R.id.mine_iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.mine_tv_birthday)
    RippleView mTvBirthday;
    @BindView(R.id.mine_history_rv_menu)
    RecyclerView mRecyclerView;
    /**
     * Bottom popup with album and camera choices, created in initViews only when a context is
     * available; initEvents and the click handlers dereference it without a null check.
     */
    private PhotoPickerPopup avatarPopup;
    /**
     * Rebuilt by initBirthdayPicker on every birthday click, so each showing starts from the
     * stored birthday and has a fresh listener.
     */
    private BirthPickerPopup birthdayPicker;
    private MineAdapter menuAdapter;
    private HistoryPresenter historyPresenter;
    /**
     * One filter shared by the header click handler and the grid item listener; a click is dropped
     * whenever isFastClick(500L) returns true.
     */
    private ClickFilter clickFilter;

    public MineFragment() {
        clickFilter = new ClickFilter();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Creates historyPresenter as a side effect; until this has run, historyPresenter is null and
     * onViewCreated skips attaching it.
     */
    protected MinePresenter buildPresenter() {
        this.historyPresenter = new HistoryPresenter();
        return new MinePresenter(this, getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The history presenter is managed here by hand, separately from the base presenter:
        // attached once the view exists and detached in onDestroy.
        if (this.historyPresenter != null) {
            this.historyPresenter.attachView(this);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes on becoming visible as well as in onResume, because a fragment shown again via
        // hide/show gets onHiddenChanged rather than a new onResume.
        if (!hidden) {
            this.refreshUserInfo();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView in onViewCreated so the history presenter no longer calls into
        // this fragment after it is destroyed.
        if (this.historyPresenter != null) {
            this.historyPresenter.detachView();
        }

    }

    @Override
    protected void initViews() {
        // Pushes the settings icon below the status bar. Example: with a 72px status bar and
        // dp2px(6) = 18px, the top margin is 90px and the right margin is 18px.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this.getActivity());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.mIvSetting.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight + DensityUtils.dp2px(6.0F), DensityUtils.dp2px(6.0F), 0);
        this.mIvSetting.setLayoutParams(layoutParams);
        // The subscribe entry shows only while the subscription reports not subscribed;
        // refreshUserInfo repeats this check so the button stays current after returning to the
        // screen.
        this.mSubscribeBtn.setVisibility(App.initRefWatcher().getSubscription().isSubscribed() ? View.GONE : View.VISIBLE);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // Uses the application context and the same grid manager that the RecyclerView uses; the
        // item list comes from HistoryMenu.buildMenu with its flag set to true.
        this.menuAdapter = new MineAdapter(App.getContext(), layoutManager, HistoryMenu.buildMenu(App.getContext(), true));
        mRecyclerView.setAdapter(this.menuAdapter);
        // Both popups need a context; if it is null here, avatarPopup stays null and the later
        // calls in initEvents would fail, so initViews must run while attached.
        if (this.getContext() != null) {
            this.avatarPopup = new PhotoPickerPopup(this.getContext(),
                    StatusBarUtils.getScreenWidth(this.getContext()),
                    StatusBarUtils.dp2px(App.getContext(), 227.0F));
            this.initBirthdayPicker();
        }

    }

    /**
     * Builds a new birthday popup that is screen wide and 336dp tall, preselected with the stored
     * birth index. Confirm updates the label, persists the index and dismisses; cancel only
     * dismisses.
     */
    private void initBirthdayPicker() {
        if (this.getContext() != null) {
            this.birthdayPicker = new BirthPickerPopup(this.getContext(),
                    StatusBarUtils.getScreenWidth(this.getBaseActivity()),
                    StatusBarUtils.dp2px(App.getContext(), 336.0F),
                    BirthUtils.getBirth());
            this.birthdayPicker.setDimBackground(true);
            this.birthdayPicker.setListener(new BirthPickerPopup.BirthPickerListener() {
                @Override
                public void onConfirm(View v, int birthIndex, String birth) {
                    // Records the success event before anything else. The label update below needs
                    // a context, but saveBirth runs either way, so the choice is stored even if
                    // the fragment has detached.
                    MineStatistics.statBirthdaySuccess();
                    LogUtils.log("MineFragment", "当前选中生日为：" + birth);
                    if (MineFragment.this.getContext() != null) {
                        MineFragment.this.mTvBirthday.setText(BirthUtils.getBirthText(MineFragment.this.getContext(), birthIndex));
                    }

                    BirthUtils.saveBirth(birthIndex);
                    MineFragment.this.birthdayPicker.dismiss();
                }

                @Override
                public void onCancel(View v) {
                    MineFragment.this.birthdayPicker.dismiss();
                }
            });
        }

    }

    @Override
    protected void initEvents() {
        // Needs avatarPopup and menuAdapter from initViews, so it must run after initViews.
        this.avatarPopup.setListener(new PhotoPickerPopup.PhotoPickerListener() {
            @Override
            public void onSelectFromAlbum(View v) {
                MineStatistics.statAvatarPicClick(1);
                // If permission is already held, the gallery opens and the popup closes at once;
                // otherwise the popup stays open until onStoragePermissionGranted dismisses it.
                if (AndPermission.hasPermissions(MineFragment.this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    ((MinePresenter) MineFragment.this.presenter).openGallery();
                    MineFragment.this.avatarPopup.dismiss();
                } else {
                    MineFragment.this.requestStoragePermission();
                }

            }

            @Override
            public void onTakePhoto(View v) {
                MineStatistics.statAvatarPicClick(0);
                // The camera path passes the avatar directory as both source and target path, with
                // action 101, so AvatarActivity is started without a pre-picked image.
                Intent intent = MineFragment.this.buildAvatarIntent(AvatarDataManager.getAvatarDir(), AvatarDataManager.getAvatarDir(), 101);
                MineFragment.this.startActivityForResult(intent, 101);
                MineFragment.this.avatarPopup.dismiss();
            }
        });
        this.initMenuClick();
    }

    private void initMenuClick() {
        this.menuAdapter.setOnItemClickListener(new MineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.log("MineFragment", "点击了");
                // the first item is skipped; the rest are indexed from 0
                if (!MineFragment.this.clickFilter.isFastClick(500L) && position != 0) {
                    --position;
                    // Example: tapping adapter position 3 becomes case 2, records history click 3
                    // and asks the history presenter to check entry 2. Position 5 maps to case 4,
                    // which opens HistoryActivity directly, and positions above 5 fall through
                    // with no action.
                    switch (position) {
                        case 0:
                            MineStatistics.statHistoryClick(1);
                            LogUtils.log("MineFragment", "统计点击了前世历史功能");
                            MineFragment.this.historyPresenter.checkHistory(position);
                            break;
                        case 1:
                            MineStatistics.statHistoryClick(2);
                            MineFragment.this.historyPresenter.checkHistory(position);
                            LogUtils.log("MineFragment", "统计点击了未来历史功能");
                            break;
                        case 2:
                            MineStatistics.statHistoryClick(3);
                            MineFragment.this.historyPresenter.checkHistory(position);
                            LogUtils.log("MineFragment", "统计点击了爱情历史功能");
                            break;
                        case 3:
                            MineStatistics.statHistoryClick(4);
                            MineFragment.this.historyPresenter.checkHistory(position);
                            LogUtils.log("MineFragment", "统计点击了财富历史功能");
                            break;
                        case 4:
                            MineStatistics.statHistoryClick(5);
                            // The fifth entry skips checkHistory and the presenter, going straight
                            // to the history page with index 4.
                            HistoryActivity.start(MineFragment.this.getContext(), position);
                            LogUtils.log("MineFragment", "统计点击了文章历史功能");
                    }

                }
            }
        });
    }

    /**
     * Asks for storage read permission at runtime. The callbacks reach the fragment only through a
     * weak reference or static methods, so a pending request does not hold the fragment.
     */
    public void requestStoragePermission() {
        final WeakReference<MineFragment> fragmentWeakReference = new WeakReference<>(this);
        final FragmentActivity activity = this.getActivity();
        // The lambdas call static methods and capture only the locals, not this; the activity is
        // captured directly.
        AndPermission.with(activity).runtime().permission("android.permission.READ_EXTERNAL_STORAGE")
                .rationale(new PermissionRationale())
                .onGranted(permissions -> onStoragePermissionGranted(fragmentWeakReference, permissions))
                .onDenied(permissions -> showPermissionRationale(activity, permissions))
                .start();
    }

    /**
     * Does nothing if the fragment was already collected; otherwise it closes the photo popup and
     * opens the gallery, continuing the album choice from onSelectFromAlbum.
     */
    private static void onStoragePermissionGranted(WeakReference<MineFragment> fragmentWeakReference, List<String> permissions) {
        MineFragment fragment = fragmentWeakReference.get();
        if (fragment == null) {
            return;
        }
        // Assumes avatarPopup and the presenter are still set, since both are built during view
        // setup of a live fragment.
        fragment.avatarPopup.dismiss();
        ((MinePresenter) fragment.presenter).openGallery();
    }

    private static void showPermissionRationale(FragmentActivity activity, List<String> permissions) {
        // The denied dialog appears only for permissions marked as always denied and only while
        // the activity is still running; a plain denial just returns.
        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions) && activity != null && !activity.isFinishing()) {
            PermissionDialogs.showPermissionDeniedDialog(activity, permissions, (dialog, which) -> ignoreDialogClick(dialog, which));
        }
    }

    /**
     * Empty click handler, so either dialog button simply lets the dialog close with no further
     * action.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Reloads the visible profile state from storage: birthday text from the saved index, avatar
     * from AvatarDataManager's file with its modified time, or the default drawable when there is
     * none, plus the subscribe button visibility.
     */
    private void refreshUserInfo() {
        this.mTvBirthday.setText(BirthUtils.getBirthText(App.getContext(), BirthUtils.getBirth()));
        if (AvatarDataManager.hasAvatar()) {
            ImageLoader.loadImage(getContext(), this.mIvAvatar,
                    AvatarDataManager.getAvatarPath(),
                    R.drawable.mine_default_ic_avatar, AvatarDataManager.getModifiedTime());
        } else {
            ImageLoader.loadImage(getContext(), this.mIvAvatar, R.drawable.mine_default_ic_avatar,R.drawable.mine_default_ic_avatar);
        }

        this.mSubscribeBtn.setVisibility(App.initRefWatcher().getSubscription().isSubscribed() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to MinePresenter, which acts only on 112,
        // 100 and 101.
        super.onActivityResult(requestCode, resultCode, data);
        ((MinePresenter) this.presenter).handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @OnClick({R.id.mine_iv_avatar,
            R.id.mine_iv_setting,
            R.id.mine_subscribe_btn,
            R.id.mine_tv_birthday})
    public void onViewClicked(View view) {
        // The Butter Knife listeners already debounce, and this filter adds a 500ms gate shared
        // with the grid clicks.
        if (!this.clickFilter.isFastClick(500L)) {
            switch (view.getId()) {
                case R.id.mine_iv_avatar:
                    if (this.mIvAvatar != null) {
                        // Opens the photo popup after a 150ms delay; the null check guards against
                        // the view having been unbound.
                        this.mIvAvatar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MineStatistics.statAvatarClick();
                                MineFragment.this.avatarPopup.show();
                                LogUtils.log("MineFragment", "选择照片弹窗开启");
                            }
                        }, 150L);
                    }
                    break;
                case R.id.mine_iv_setting:
                    MineStatistics.statSettingClick();
                    this.navigateTo(SettingActivity.class);
                    break;
                case R.id.mine_subscribe_btn:
                    // The 8 is passed unchanged to setSubscribeState along with the context.
                    App.initRefWatcher().getSubscription().setSubscribeState(this.getContext(), 8);
                    break;
                case R.id.mine_tv_birthday:
                    if (this.mTvBirthday != null) {
                        this.mTvBirthday.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MineStatistics.statBirthdayClick();
                                // Recreates the picker before each showing, then sets the
                                // selection again from the saved birth index and anchors it at the
                                // bottom of the screen.
                                MineFragment.this.initBirthdayPicker();
                                MineFragment.this.birthdayPicker.setSelectedIndex(BirthUtils.getBirth());
                                MineFragment.this.birthdayPicker.show(Gravity.BOTTOM, 0, 0);
                            }
                        }, 150L);
                    }
            }

        }
    }

    /**
     * Called by MinePresenter after a gallery image has been copied to the before-crop file;
     * request 100 sends AvatarActivity's result back through onActivityResult to showAvatar.
     */
    @Override
    public void openAvatarCrop(String avatarBeforeCrop, String avatarPath) {
        this.startActivityForResult(this.buildAvatarIntent(avatarBeforeCrop, avatarPath, 100), 100);
    }

    /**
     * History callback that maps an entry index to a feature: 0 and 1 launch the camera predictor
     * with modes 1 and 2, and 2 and 3 start the quizzes list with 1 and 2.
     */
    @Override
    public void openFeature(int position) {
        switch (position) {
            case 0:
                PredictCameraActivity.launch(this.getBaseActivity(), 1);
                break;
            case 1:
                PredictCameraActivity.launch(this.getBaseActivity(), 2);
                break;
            case 2:
                QuizzesListActivity.start(this.getBaseActivity(), 1);
                break;
            case 3:
                QuizzesListActivity.start(this.getBaseActivity(), 2);
                break;
            default:
                // Any other index, including negatives, falls back to the same camera predictor
                // mode as index 0.
                PredictCameraActivity.launch(this.getBaseActivity(), 1);
        }

    }

    /**
     * Opens the history page for the given index, the same screen the grid's fifth entry opens
     * directly.
     */
    @Override
    public void showPage(int position) {
        HistoryActivity.start(this.getContext(), position);
    }

    /**
     * Packs the source image path, target avatar path and entrance id 1 into the extras for
     * AvatarActivity.
     */
    private Intent buildAvatarIntent(String avatarBeforeCrop, String avatarPath, int actionId) {
        Bundle extras = new Bundle();
        extras.putString("key_img_source_path", avatarBeforeCrop);
        extras.putString("key_avatar_pic_path", avatarPath);
        extras.putInt("key_entrance_id", 1);
        Intent intent = new Intent(this.getContext(), AvatarActivity.class);
        // Only 100 and 101 set KEY_ACTION; any other actionId leaves the key absent from the
        // extras.
        switch (actionId) {
            case 100:
                extras.putInt("KEY_ACTION", 100);
                break;
            case 101:
                extras.putInt("KEY_ACTION", 101);
        }

        intent.putExtras(extras);
        return intent;
    }

    @Override
    public void showAvatar(String filePath) {
        // Clears the current drawable first so the old avatar is not left on screen while the new
        // file loads; the modified time is passed along with the path.
        this.mIvAvatar.setImageDrawable(null);
        ImageLoader.loadImage(this.getContext(), this.mIvAvatar, filePath, R.drawable.mine_default_ic_avatar, AvatarDataManager.getModifiedTime());
    }

    /**
     * Delegates to buildPresenter, which also creates historyPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return this.buildPresenter();
    }
}
