/*
 * Shows a photo in a zoomable PhotoView and crops it into an avatar file, then reports the saved
 * path to a caller-supplied listener. initData reads the arguments and has the presenter load the
 * image path, which comes back through showImage. The crop button shows the loading state and
 * hands the PhotoView to the presenter. The presenter answers with onCropSuccess, which forwards
 * the path and entrance id to the listener, or with onCropFailed, which restores the buttons.
 * initViews pushes the title bar and tips text below the status bar.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.crop;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.seltatix.astrology.zodiac.palmistry.base.image.ImageLoader;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseFragment;
import com.seltatix.astrology.zodiac.palmistry.base.utils.ClickFilter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class AvatarCropFragment extends BaseFragment<AvatarCropPresenter> implements AvatarCropContract
        .AvatarCropView {

    /**
     * Read from the "key_entrance_id" argument; 0 is logged as the photo-taking entrance and any
     * other value as a local pick. Because it is static, every instance shares it and the last
     * initData call sets it.
     */
    public static int entranceId;
    @BindView(R.id.avatar_crop_img)
    PhotoView mPhotoView;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.tool_bar)
    PluginTitleBar mTitleBar;
    @BindView(R.id.btn_avatar_crop_back)
    View mBtnBack;
    @BindView(R.id.btn_avatar_crop)
    View mBtnCrop;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.avatar_crop_ll_clickable_btn)
    LinearLayout mBtnLayout;
    /**
     * Set only by newInstance; onCropSuccess skips the callback while it is null.
     */
    private CropResultListener listener;

    /**
     * One filter instance is shared by the back button, crop button and title-bar back handlers,
     * so they are all checked against the same click state.
     */
    private ClickFilter clickGuard = new ClickFilter();

    /**
     * The callback is kept in a field rather than the bundle, so only the arguments are stored
     * through setArguments.
     */
    public static AvatarCropFragment newInstance(Bundle bundle, CropResultListener callback) {
        AvatarCropFragment fragment = new AvatarCropFragment();

        fragment.listener = callback;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected AvatarCropPresenter createPresenter() {
        return new AvatarCropPresenter();
    }

    @Override
    protected void initViews() {
        mTitleBar.setTitle(getResources().getString(R.string.crop_photo));

        // The status bar height becomes the title bar's top margin so the bar sits below it; the
        // tips text goes 80dp lower still.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleBar
                .getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        mTitleBar.setLayoutParams(params);

        ViewGroup.MarginLayoutParams textTipsParams = (ViewGroup.MarginLayoutParams) mTvTips
                .getLayoutParams();
        textTipsParams.setMargins(0, statusBarHeight + DensityUtils.dp2px(80.0F), 0, 0);
        mTvTips.setLayoutParams(textTipsParams);
    }

    @Override
    protected void initEvents() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is checked because the click can arrive after the fragment is
                // detached.
                if (!clickGuard.isFastClick() && getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // 按钮事件
        mBtnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickGuard.isFastClick()) {
                    // Loading is shown before the crop starts, which hides the button row and
                    // disables both buttons until hideLoading runs.
                    showLoading();
                    presenter.cropView(mPhotoView);
                }
            }
        });

        // 左上角事件
        mTitleBar.setOnClickBackListener(new PluginTitleBar.OnClickBackListener() {
            @Override
            public void onBackClick() {
                if (!clickGuard.isFastClick() && getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            entranceId = arguments.getInt("key_entrance_id");
            LogUtils.log("AvatarCropFragment", "本次进入照片裁剪页的入口为：" + (entranceId == 0 ? "拍照" : "本地选择照片"));
        }
        // The presenter reads "key_img_source_path" from these arguments and calls showImage with
        // it.
        presenter.loadSourceImage(getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_avatar_crop;
    }

    /////////////////////////////////// View方法 ////////////////////////////////////

    @Override
    public void showImage(String imgSource) {
        ImageLoader.loadImage(getContext(), mPhotoView, imgSource, R.mipmap.ic_launcher);
    }


    @Override
    public void onCropSuccess(String savePath) {//返回保存的路径imgPath.
        // The listener only gets a non-null path; the loading view is left as it is here.
        if (savePath != null && listener != null) {
            listener.onCropResult(savePath, entranceId);
        }
    }

    @Override
    public void onCropFailed(String errMsg) {
        // The error message is not shown; only the loading state is undone so the user can try
        // again.
        hideLoading();
    }

    @Override
    public void showLoading() {
        // Mirrors hideLoading step for step, so the two calls always toggle the same views and
        // buttons.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();
        mBtnLayout.setVisibility(View.GONE);
        mBtnCrop.setClickable(false);
        mBtnBack.setClickable(false);
    }

    @Override
    public void hideLoading() {
        mLoadingView.hide();
        mLoadingView.setVisibility(View.GONE);
        mBtnLayout.setVisibility(View.VISIBLE);
        mBtnCrop.setClickable(true);
        mBtnBack.setClickable(true);
    }

    /**
     * imgPath is the saved crop file; entranceId is the value read from the arguments.
     */
    public interface CropResultListener {//裁剪结果回调
        void onCropResult(String imgPath, int entranceId);
    }
}
