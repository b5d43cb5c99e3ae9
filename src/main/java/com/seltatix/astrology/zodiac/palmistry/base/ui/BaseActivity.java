/*
 * Abstract activity base whose onCreate fixes the setup order: it sets the layout from
 * getLayoutId, passes any starting intent to handleIntent, binds views with ButterKnife, and then
 * calls initViews, initEvents and initData. onDestroy releases the binding, and subclasses share
 * navigateTo and a lazily created wait dialog.
 */
package com.seltatix.astrology.zodiac.palmistry.base.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * BaseActivity
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    private ProgressDialog progressDialog = null;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Intent intent = getIntent();
        // handleIntent runs before the ButterKnife binding, so fields bound by ButterKnife are
        // still unset while it runs.
        if (intent != null)
            handleIntent(intent);
        // Bound after setContentView so the views it looks up already exist.
        unbinder = ButterKnife.bind(this);
        initViews();
        initEvents();
        initData();
    }

    /**
     * Get layout resource id
     *
     * @return layout resource id
     */
    protected abstract int getLayoutId();

    /**
     * Initialize UI View
     */
    protected abstract void initViews();

    /**
     * Initialize Data
     */
    protected abstract void initData();

    /**
     * Registration View event
     */
    protected abstract void initEvents();

    /**
     * Handle the starting intent
     */
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null when onCreate did not reach the binding step.
        if (unbinder != null)
            unbinder.unbind();
    }

    //*******************************************************
    //API shared by child classes
    //*******************************************************

    /**
     * Jump to the specified Activity
     */
    public void navigateTo(Class<?> cls) {
        navigateTo(cls, null);
    }

    /**
     * Jump to the specified Activity
     */
    public void navigateTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle starts the activity with no extras, which is what navigateTo(cls) relies
        // on.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Show the wait dialog
     */
    protected void showProgress() {
        // The dialog is built once and then reused, and the isShowing check keeps repeated calls
        // from showing it again.
        initProgressDialog();

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Initialize wait dialog
     */
    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // The back key dismisses the dialog, but a touch outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Hide the "Waiting" dialog box
     */
    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
