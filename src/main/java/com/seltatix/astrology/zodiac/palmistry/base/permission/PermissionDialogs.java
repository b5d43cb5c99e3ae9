package com.seltatix.astrology.zodiac.palmistry.base.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * Permission dialogs of the app.
 */
public final class PermissionDialogs {

    private PermissionDialogs() {
    }

    /**
     * For permissions denied for good: explains it and offers the settings page (see
     * PermissionSettingDialog).
     */
    public static AlertDialog showPermissionDeniedDialog(Activity activity, List<String> permissions,
                                                         DialogInterface.OnClickListener listener) {
        return PermissionSettingDialog.show(activity, permissions, listener);
    }
}
