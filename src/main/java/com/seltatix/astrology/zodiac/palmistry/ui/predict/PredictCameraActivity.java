/*
 * Runs a camera screen that first needs a birth month and then shows PredictCameraFragment. It
 * also lets the user reuse a past photo. initEvents either applies a month passed in the intent
 * or, after 800 ms, opens a BirthWinView picker. applyBirthMonth stores the chosen month in the
 * repository model and in the presenter, refreshes the history button and swaps in the fragment.
 * Presenter callbacks from PredictDetailView are forwarded to that fragment whenever it exists.
 * The talkHidden flag is shared between the progress methods and updateHistoryButton, and keeps
 * the history button hidden while a photo is being processed.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.BirthUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.FaceReportRepository;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.presenter.PhotoInputPresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictAction;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictStatisticFactory;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.BirthWinView;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.MasterTalkItemView;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.PhotoPickerPopup;
import com.psychic.love.test.fortune.teller.R;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PredictCameraActivity extends PredictBaseActivity implements com.seltatix.astrology.zodiac.palmistry.ui.predict.view.PredictDetailView {
    @BindView(R.id.root_view)
    ConstraintLayout mRootView;
    @BindView(R.id.predict_camera_history_btn)
    View mHistoryBtn;

    @BindView(R.id.predict_talk_item)
    MasterTalkItemView mMasterTalkItemView;
    @BindView(R.id.tool_bar)
    PluginTitleBar mTitleBar;
    @BindView(R.id.top_frame)
    FrameLayout mTopFrame;

    /**
     * Built with the looper of the thread that constructs the activity. It only posts the delayed
     * picker opening, which onDestroy cancels.
     */
    Handler handler = new Handler();
    private Runnable chooseRunnable;
    /**
     * True from showPredictProgress until hidePredictProgress. While true, updateHistoryButton
     * hides the history button without querying the database.
     */
    boolean talkHidden;

    private PredictAction tracker;

    /**
     * NEW_TASK lets a non-activity context start the screen. With no KEY_BIRTH_MONTH extra,
     * initEvents opens the birth picker by itself.
     */
    public static void launch(Context context, int action) {
        Intent intent = new Intent(context, PredictCameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_ACTION", action);
        context.startActivity(intent);
    }

    /**
     * A non-empty month skips the picker: initEvents passes it straight to applyBirthMonth, and no
     * birth-chosen event is logged.
     */
    public static void launchWithBirthMonth(Context context, int action, String birthMonth) {
        Intent intent = new Intent(context, PredictCameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_ACTION", action);
        intent.putExtra("KEY_BIRTH_MONTH", birthMonth);
        context.startActivity(intent);
    }

    protected PhotoInputPresenter newPresenter() {
        return PhotoInputPresenter.newInstance(action, this);
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setTransparent(this);
        // With a transparent status bar, content is drawn underneath it, so these three views are
        // pushed down by the bar's height.
        addStatusBarMargin(R.id.tool_bar, R.id.predict_talk_item, R.id.top_frame);
    }

    /**
     * Adds the height to the existing top margin, so each call shifts the views again. Ids that
     * are not found and views without layout params are skipped. Any params present must be
     * MarginLayoutParams, or the cast throws.
     */
    private void addStatusBarMargin(int... res) {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(App.getContext());
        for (int id : res) {
            View v = findViewById(id);
            if (v != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                if (params != null) {
                    params.setMargins(params.leftMargin, params.topMargin + statusBarHeight, params.rightMargin, params.bottomMargin);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every return to the screen, so the button reflects records added while
        // another screen was in front.
        updateHistoryButton();

    }

    /**
     * Cheap checks run first and hide the button without a query. Otherwise the count query runs
     * off the main thread, and the callback re-reads the month and talkHidden, because either may
     * change while the query runs. For example, if processing starts mid-query, talkHidden is true
     * and the button stays invisible even when history exists.
     */
    private void updateHistoryButton() {
        if (TextUtils.isEmpty(((PhotoInputPresenter) presenter).getBirthMonth()) || talkHidden) {
            mHistoryBtn.setVisibility(View.INVISIBLE);
        } else {
            // If an earlier check is still pending, checkHistory returns without calling this
            // callback, so the button keeps its current state.
            checkHistory(hasHistory -> {
                boolean noBirth = TextUtils.isEmpty(((PhotoInputPresenter) presenter).getBirthMonth());
                boolean show = hasHistory && !noBirth && !talkHidden;
                mHistoryBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            });
        }

    }

    @Override
    protected void initEvents() {
        if (action == 1) {
            mTitleBar.setTitle(R.string.preexistence_entry_text);
        } else {
            mTitleBar.setTitle(R.string.prediction_entry_text);
        }

        // Created before anything logs. clickChooseBirth and the fragment's onCreate both read it.
        tracker = PredictStatisticFactory.create(action);

        String birthMonth = getIntent().getStringExtra("KEY_BIRTH_MONTH");
        mMasterTalkItemView.setAvatarImage(R.drawable.prediction_ic_predictor);
        if (TextUtils.isEmpty(birthMonth)) {
            mMasterTalkItemView.setContentText(R.string.predict_birth_select_tips);
            // The runnable is kept in a field so onDestroy can remove it if the screen closes
            // within the 800 ms delay.
            chooseRunnable = () -> chooseBirthDelayed();
            handler.postDelayed(chooseRunnable, 800);
        } else {
            applyBirthMonth(birthMonth);
        }
    }

    private void chooseBirthDelayed() {
        clickChooseBirth(mMasterTalkItemView);
    }

    public PredictAction getTracker() {
        return tracker;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.predict_camera_activity;
    }

    @Override
    protected void initData() {

    }

    PredictCameraFragment fragment;

    BirthWinView birthMonthPicker;

    /**
     * The guard matters because this can run from the delayed runnable after the activity has
     * ended. The preselected index is 0 when no month is stored. Otherwise it comes from
     * indexOfBirthday; a negative index falls back to BirthUtils.getBirth() and is then clamped at
     * 0. For example, an unknown stored month gives -1, so getBirth() is used, and a result of -1
     * there ends as 0.
     */
    public void clickChooseBirth(View view) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        tracker.logBirthPickerShown();
        String storedMonth = ((FaceReportRepository) ((PhotoInputPresenter) presenter).getModel()).getBirthMonth();
        int selected = 0;
        if (!TextUtils.isEmpty(storedMonth)) {
            int index = PredictUtils.indexOfBirthday(storedMonth);
            if (index < 0) {
                index = BirthUtils.getBirth();
            }
            selected = Math.max(0, index);
        }
        birthMonthPicker = new BirthWinView(mTopFrame, this, selected);
        birthMonthPicker.setListener(new BirthWinView.BirthWinListener() {
            @Override
            public void onCancel() {
                birthMonthPicker.setListener(null);
            }

            @Override
            public void onBirthSelected(int index, String birth) {
                // The choice is applied 400 ms later through the root view. Clearing the listener
                // on both outcomes stops a later callback from applying a month twice.
                mRootView.postDelayed(()-> onBirthChosen(birth), 400);
                birthMonthPicker.setListener(null);
            }

            private void onBirthChosen(String birth) {
                onBirthMonthChosen(birth);
            }
        });
        birthMonthPicker.show(view);
    }

    void onBirthMonthChosen(String birth) {
        tracker.logBirthChosen();
        applyBirthMonth(birth);
    }

    /**
     * The order matters: updateHistoryButton reads the month from the presenter, so the presenter
     * must be set first. Calling this again reuses the same fragment instance.
     */
    private void applyBirthMonth(String birthMonth) {
        ((FaceReportRepository) ((PhotoInputPresenter) presenter).getModel()).setBirthMonth(birthMonth);
        mMasterTalkItemView.setContentText(R.string.aging_camera_tips);
        ((PhotoInputPresenter) presenter).setBirthMonth(birthMonth);
        updateHistoryButton();
        showCameraFragment();
    }

    /**
     * Only one fragment instance is kept. Later calls replace content_frame with that same
     * instance.
     */
    void showCameraFragment() {
        tracker.logCameraShown();
        if (fragment == null) {
            fragment = new PredictCameraFragment();
        }

        // Allowing state loss lets a month chosen just before the screen is left still bring the
        // camera; any other exception from commit is swallowed, and the camera then does not appear.
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    Disposable checkDisposable;

    /**
     * Counts the stored records whose predict type equals action, on the io scheduler, and reports
     * whether the count is above 0 on the main thread. The disposable is handed to the presenter,
     * and a pending check blocks new ones.
     */
    void checkHistory(Consumer<Boolean> callback) {
        if (checkDisposable != null && !checkDisposable.isDisposed()) {
            return;
        }
        checkDisposable = Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            emitter.onSuccess(PredictDB.getInstance(App.getContext()).getPredictDao().countByPredictType(action) > 0);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, error)->{
            // With the two-argument subscribe, a failed query delivers a null result, which is
            // reported as no history.
            if (result != null) {
                callback.accept(result);
            } else {
                callback.accept(false);
            }
        });
        ((PhotoInputPresenter) presenter).addDisposable(checkDisposable);
    }

    @OnClick(R.id.predict_camera_history_btn)
    void handleHistoryBtnClick(View v) {
        tracker.logPicHistoryA();
        // Loads the saved reports off the main thread and turns each local path into a file URI
        // string for the popup. Any error goes to ignoreError, so no popup appears.
        Disposable disposable = Single.create((SingleOnSubscribe<List<String>>) emitter -> {
            try {
                List<PredictReport> reports = ((FaceReportRepository) ((PhotoInputPresenter) presenter).getModel()).loadReports();
                List<String> result = new ArrayList<>(reports.size());
                for (PredictReport predictReport : reports) {
                    result.add(Uri.fromFile(new File(predictReport.getLocalPath())).toString());
                }
                emitter.onSuccess(result);
            } catch (Throwable error) {
                emitter.onError(error);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> onHistoryLoaded(v, item), PredictCameraActivity::ignoreError);
        ((PhotoInputPresenter) presenter).addDisposable(disposable);
    }

    private static void ignoreError(Throwable e) throws Exception {
        // errors while loading the history are ignored
    }

    private void onHistoryLoaded(View v, List<String> result) throws Exception {
        showPhotoWindow(v, result);
    }


    /**
     * The button stays unclickable until the popup reports a cancel or a selection, which prevents
     * a second popup. On selection, the URI is turned back into a path and the live preview is
     * stopped. Progress is shown, and the presenter processes the file using the facing of the
     * fragment's camera at that moment.
     */
    private void showPhotoWindow(View v, List<String> result) {
        mHistoryBtn.setClickable(false);
        photoWindow = new PhotoPickerPopup(this, result);
        photoWindow.setListener(new PhotoPickerPopup.PhotoSelectListener() {
            @Override
            public void onCancel() {
                LogUtils.log("Predict", "PhotoWindow-onCancel");
                mHistoryBtn.setClickable(true);
                photoWindow.setListener(null);
            }

            @Override
            public void onPhotoSelected(String path) {
                tracker.logPicHistoryC();
                mHistoryBtn.setClickable(true);
                LogUtils.log("Predict", "PhotoWindow-onSelect:" + path);
                String filePath = Uri.parse(path).getPath();
                stopCameraPreview();
                showPredictProgress();
                ((PhotoInputPresenter) presenter).processImage(filePath, fragment.mCameraView.getFacing());
                photoWindow.setListener(null);
            }
        });
        photoWindow.show(v);
    }

    @Override
    protected void onDestroy() {
        // Also dismisses any open picker or popup, so neither outlives the activity.
        handler.removeCallbacks(chooseRunnable);
        if (birthMonthPicker != null) {
            birthMonthPicker.dismiss();
            birthMonthPicker = null;
        }
        if (photoWindow != null) {
            photoWindow.dismiss();
            photoWindow = null;
        }
        super.onDestroy();
    }


    @Override
    protected com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter createPresenter() {
        return newPresenter();
    }

    public PhotoInputPresenter getPresenter() {
        return (PhotoInputPresenter) presenter;
    }

    PhotoPickerPopup photoWindow;

    @Override
    public void openCrop(String srcPath, String outputPath) {
        // The crop screen receives the same action and the presenter's birth month, so that
        // context carries over.
        PredictCropActivity.launch(this, action, srcPath, outputPath, ((PhotoInputPresenter) presenter).getBirthMonth());
    }

    /**
     * Restarts the preview that onPhotoSelected stopped.
     */
    @Override
    public void dismissLoading() {
        if (fragment != null) {
            fragment.startPreview();
        }
    }


    public void stopCameraPreview() {
        if (fragment != null) {
            fragment.stopPreview();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((PhotoInputPresenter) presenter).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showPredictContent(String imagePath) {
        if (fragment != null) {
            fragment.showPredictContent(imagePath);
        }
    }

    @Override
    public void showPredictProgress() {
        // Set before updateHistoryButton so the button hides during processing. hidePredictProgress
        // clears it first, then recomputes.
        talkHidden = true;
        if (fragment != null) {
            fragment.showPredictProgress();
        }
        updateHistoryButton();
        mMasterTalkItemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hidePredictProgress() {
        talkHidden = false;
        if (fragment != null) {
            fragment.hidePredictProgress();
        }
        mMasterTalkItemView.setVisibility(View.VISIBLE);
        updateHistoryButton();
    }

    @Override
    public void showPredictError(String message) {
        if (fragment != null) {
            fragment.showPredictError(message);
        }
    }

    @Override
    public void showLoading() {
        if (fragment != null) {
        }
    }

    @Override
    public void hideLoading() {
        if (fragment != null) {
        }
    }
}
