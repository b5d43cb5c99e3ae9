package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.psychic.love.test.fortune.teller.R;

/**
 * Sharing through the system share sheet.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    /**
     * Sends the text with ACTION_SEND. withChooser wraps it in the system chooser. From a
     * non-activity context the activity starts in a new task. Returns false when nothing can
     * handle it.
     */
    public static boolean shareText(Context context, String text, boolean withChooser) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (withChooser) {
            intent = Intent.createChooser(intent, context.getString(R.string.base_share_title));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
