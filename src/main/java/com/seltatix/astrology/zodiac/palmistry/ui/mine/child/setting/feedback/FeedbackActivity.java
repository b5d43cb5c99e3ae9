/*
 * Feedback form that checks the contact and detail fields and hands them to FeedbackPresenter. The
 * presenter then calls back into showLoading, hideLoading and the success or failure methods.
 * While a request runs, a loading dialog is shown and the window is dimmed. Whenever the dialog is
 * cancelled or dismissed, its listeners stop the animation, dispose the presenter's requests and
 * restore the window. Success shows a toast and closes the screen; failure shows a toast and
 * leaves the form filled in so the user can retry.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseMvpActivity;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.NetworkUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.ToastUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.BaseDialog;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class FeedbackActivity extends BaseMvpActivity implements FeedbackContract.FeedbackView {

    @BindView(R.id.tool_bar)
    PluginTitleBar mToolbar;
    @BindView(R.id.feedback_detail)
    EditText mFeedbackDetail;
    @BindView(R.id.feedback_contact)
    EditText mFeedbackContact;

    /**
     * Built in initViews and driven by showLoading and hideLoading; its listeners are set in
     * initData.
     */
    private Dialog loadingDialog;
    /**
     * Assigned only when BaseDialog calls initView, so every listener checks it for null first.
     */
    private LoadingView loadingView;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter field is cast to FeedbackPresenter elsewhere in this class, so this must
        // keep returning that type.
        return newPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets callers start the screen from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setColor(this, 0);
        loadingDialog = new BaseDialog(this) {
            @Override
            protected void initView(View view) {
                loadingView = view.findViewById(R.id.loading_view);
            }
            @Override
            protected int getLayoutResources() {
                return R.layout.feedback_loading;
            }
        };
    }

    @Override
    protected void initData() {
        // 弹窗显示的时候，显示Loading动画
        loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (loadingView != null) {
                    loadingView.show();
                }
            }
        });
        // Back按钮取消弹窗显示的时候，隐藏Loading动画和重置界面Window的DimAmount
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (loadingView != null) {
                    loadingView.hide();
                    ((FeedbackPresenter) presenter).disposeAll();
                    restoreWindow();
                }
            }
        });
        // 弹窗取消显示的时候，隐藏Loading动画和重置界面Window的DimAmount
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (loadingView != null) {
                    // hideLoading already restores the window before its dismiss reaches this
                    // listener; restoring twice does no harm because it only sets fixed values.
                    loadingView.hide();
                    ((FeedbackPresenter) presenter).disposeAll();
                    restoreWindow();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvents() {

    }

    protected FeedbackPresenter newPresenter() {
        return new FeedbackPresenter();
    }

    @OnClick(R.id.feedback_btn_submit)
    public void onSubmitClicked() {
        hideKeyboard(App.getContext(), this);
        // The contact is trimmed, so a contact of only spaces counts as empty; the detail is not
        // trimmed, so spaces alone pass.
        String feedbackContact = mFeedbackContact.getText().toString().trim();
        if (TextUtils.isEmpty(feedbackContact)) {
            ToastUtils.show(getResources().getString(R.string.email_can_not_be_null));
            return;
        }
        String feedbackDetail = mFeedbackDetail.getText().toString();
        if (TextUtils.isEmpty(feedbackDetail)) {
            ToastUtils.show(getResources().getString(R.string.content_can_not_be_null));
            return;
        }
        // The request is made only when connected; otherwise the user gets a no-network toast and
        // nothing is sent.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            ((FeedbackPresenter) presenter).submitFeedback(feedbackContact, feedbackDetail);
        } else {
            ToastUtils.show(getResources().getString(R.string.no_network_text));
        }
    }

    /**
     * Hide keyboard
     */
    public static void hideKeyboard(Context ctx, Activity activity) {
        // Does nothing when no input method is active or when nothing has focus.
        if (isInputMethodActive(ctx)) {
            View focusView = activity.getCurrentFocus();
            if (focusView != null) {
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Check whether the input method is active
     */
    public static boolean isInputMethodActive(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        return (imm != null && imm.isActive());
    }

    /*
     * 1. 显示Loading动画
     * 2. 更改界面Alpha值和Dim值
     */
    @Override
    public void showLoading() {
        // The guard stops repeated calls from showing the dialog again or dimming twice while it
        // is already up.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            dimWindow();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            restoreWindow();
        }
    }

    /**
     * Dim the window while loading
     */
    private void dimWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0.8 makes the activity window 20% see-through while loading; restoreWindow sets
        // both values back to 1.
        lp.alpha = 0.8f;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
    }

    private void restoreWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onFeedbackSucceeded() {
        ToastUtils.show(getResources().getString(R.string.feedback_success));
        finish();
    }

    @Override
    public void onFeedbackFailed(String error) {
        // The error text from the presenter is not shown; the user always sees the same failure
        // string.
        ToastUtils.show(getResources().getString(R.string.feedback_failure));
    }
}
