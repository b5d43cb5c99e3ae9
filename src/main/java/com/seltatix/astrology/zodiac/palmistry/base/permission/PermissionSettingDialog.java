package com.seltatix.astrology.zodiac.palmistry.base.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.psychic.love.test.fortune.teller.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * Tells the user that permissions are turned off for good and offers the app's settings page.
 * "Settings" opens it; both buttons are then reported to the listener (BUTTON_POSITIVE or
 * BUTTON_NEGATIVE).
 */
public final class PermissionSettingDialog {

    /** Request code of the settings page. */
    public static final int REQUEST_CODE_SETTING = 0x3C1;

    private PermissionSettingDialog() {
    }

    public static AlertDialog show(final Activity activity, List<String> permissions,
                                   final DialogInterface.OnClickListener listener) {
        List<String> names = Permission.transformText(activity, permissions);
        String message = activity.getString(R.string.base_permission_denied_message, TextUtils.join(", ", names));
        return new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.base_permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.base_permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.with(activity).runtime().setting().start(REQUEST_CODE_SETTING);
                        listener.onClick(dialog, which);
                    }
                })
                .setNegativeButton(R.string.base_permission_cancel, listener)
                .show();
    }
}
