/*
 * Rationale step for runtime permission requests made through the AndPermission library. It shows
 * a dialog naming the permissions and leaves the request paused until the user picks a button,
 * which resumes or cancels it through the RequestExecutor.
 */
package com.seltatix.astrology.zodiac.palmistry.base.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.psychic.love.test.fortune.teller.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * Explains a permission that the user refused once before it is asked again: "Allow" goes on with
 * the request, "Cancel" (or backing out) cancels it, which reports the permissions as denied.
 */
public class PermissionRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Turns permission strings into readable group names so the message can list them, joined
        // by commas.
        List<String> names = Permission.transformText(context, permissions);
        String message = context.getString(R.string.base_permission_message, TextUtils.join(", ", names));
        // Not cancelable, so back presses and outside taps don't close it and one of the two
        // buttons must settle the request.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.base_permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.base_permission_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resumes the paused request, so the system prompt is shown again.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.base_permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
