package com.seltatix.astrology.zodiac.palmistry.base.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.psychic.love.test.fortune.teller.R;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import java.lang.reflect.Field;

/**
 * <p>Base dialog</p>
 */
public class BaseDialogFragment extends RxDialogFragment {

    /**
     * Uses the no-title style with the BaseDialogFragment theme.
     */
    public BaseDialogFragment() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialogFragment);
    }

    /**
     * Intentionally saves no instance state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Dismisses the dialog, ignoring any error.
     */
    @Override
    public void dismiss() {
        // Any Throwable from dismissal is dropped, so callers never see an error from this method.
        try {
            super.dismiss();

        } catch (Throwable e) {
        }
    }

    /**
     * Marks the dialog as shown through reflection and adds it in a transaction;
     * falls back to the default show when the fields cannot be set. Errors are ignored.
     *
     * @param manager FragmentManager
     * @param tag String
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        boolean flagsSet = false;
        try {
            // getDeclaredField sees only fields declared on that exact class, so the flags are
            // looked up on DialogFragment itself, whatever subclass this is.
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            dismissedField.setAccessible(true);
            shownByMeField.setAccessible(true);
            dismissedField.setBoolean(this, false);
            shownByMeField.setBoolean(this, true);
            flagsSet = true;
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }

        try {
            // The manual transaction is used only when both flags were written; any lookup or
            // access failure leaves flagsSet false.
            if (flagsSet) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            } else {
                super.show(manager, tag);
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Throwable throwable) {
        }
        // -1 means the show failed; otherwise the result of super.show is returned.
        return -1;
    }
}
