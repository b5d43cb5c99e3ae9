/*
 * Hosts the crop screen. launch passes the image paths, birth month and an action code as extras,
 * and initEvents places a PredictCropFragment built from the two paths. A PhotoCropPresenter
 * created for the action drives the screen. Presenter results arrive through the view methods and
 * are forwarded to the fragment, while a finished crop goes back to the presenter through
 * onCropped.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.presenter.PhotoCropPresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.view.PredictListView;
import com.psychic.love.test.fortune.teller.R;

public class PredictCropActivity extends PredictBaseActivity implements PhotoCropPresenter.CropCallback, PredictListView {

    private PredictCropFragment cropFragment;

    public static void launch(Context context, int action, String sourcePath, String cachePath, String month) {
        Intent intent = new Intent(context, PredictCropActivity.class);
        intent.putExtra("key_src_path", sourcePath);
        intent.putExtra("key_output_path", cachePath);
        intent.putExtra("key_birth_month", month);
        // The flag lets context be a non-Activity context, which cannot start an activity without
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fragment reads this extra back and uses 1 when it is missing.
        intent.putExtra("KEY_ACTION", action);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.predict_crop_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createCropPresenter();
    }

    protected PhotoCropPresenter createCropPresenter() {
        // action is the inherited field; registering this activity as the CropCallback makes
        // finished crops come back through onCropped.
        PhotoCropPresenter presenter = PhotoCropPresenter.create(action, this);
        presenter.setCallback(this);
        return presenter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        StatusBarUtils.setTransparent(this);
    }

    @Override
    protected void initEvents() {
        // The fragment instance is reused if initEvents runs again, and its arguments are set only
        // when it is first created.
        if (cropFragment == null) {
            cropFragment = new PredictCropFragment();
            Bundle args = PredictCropFragment.createArguments(getIntent().getStringExtra("key_src_path"), getIntent().getStringExtra("key_output_path"));
            cropFragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, cropFragment).commit();
    }

    /**
     * The fragment calls this from onAttach, so it returns whatever presenter the base class holds
     * at that moment.
     */
    public PhotoCropPresenter getPresenter() {
        return (PhotoCropPresenter) presenter;
    }


    @Override
    public void showSourceImage(String path) {
        // These null checks cover calls that arrive before initEvents has created the fragment.
        if (cropFragment != null) {
            cropFragment.showImage(path);
        }
    }

    @Override
    public void showPredictContent(String content) {

    }

    @Override
    public void onCropped(String path) {
        ((PhotoCropPresenter) presenter).onPhotoReady(path);
    }

    @Override
    public void showPredictProgress() {
        if (cropFragment != null) {
            cropFragment.showLoading();
        }
    }

    @Override
    public void hidePredictProgress() {
        if (cropFragment != null) {
            cropFragment.hideLoading();
        }

    }

    @Override
    public void showPredictError(String message) {
        if (cropFragment != null) {
            cropFragment.showDialog(message);
        }

    }
}
