/*
 * Builds and shows a rating dialog on demand and routes the result. show inflates the rating
 * layout into an AlertDialog and counts the show in SettingPrefs. The submit button passes the
 * rounded star count to onRated, which marks the guide as shown and opens either the app's store
 * page or the feedback screen. One shared instance holds the application context.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.widget.rateguide;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.seltatix.astrology.zodiac.palmistry.base.utils.AppInfoUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.feedback.FeedbackActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.prefs.SettingPrefs;
import com.psychic.love.test.fortune.teller.R;

/**
 * Rating dialog with five stars. A rating of HIGH_RATING stars or more opens the app's store page;
 * a lower one opens the feedback form. Each show is counted in SettingPrefs.
 */
public class RateGuideManager {

    /** Ratings from this many stars up go to the store page. */
    private static final int HIGH_RATING = 4;
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    private static volatile RateGuideManager instance;
    private final Context appContext;

    private RateGuideManager(Context context) {
        // Keeps the application context rather than the caller's activity, so the shared instance
        // holds no activity; the context of the first caller is the one kept.
        this.appContext = context.getApplicationContext();
    }

    public static RateGuideManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RateGuideManager.class) {
                if (instance == null) {
                    instance = new RateGuideManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Shows the dialog over the activity. scene names the caller (0 = settings); it is only
     * logged.
     */
    public void show(final Activity activity, int scene) {
        // No dialog is built over an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        LogUtils.log("RateGuideManager", "show rate dialog, scene " + scene);
        View view = LayoutInflater.from(activity).inflate(R.layout.mine_rate_dialog, null);
        final RatingBar ratingBar = view.findViewById(R.id.mine_rate_rating_bar);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.mine_rate_title)
                .setView(view)
                .setNegativeButton(R.string.mine_rate_later, null)
                .setPositiveButton(R.string.mine_rate_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getRating is a float; Math.round turns 3.5, for example, into 4, which
                        // counts as a high rating.
                        onRated(activity, Math.round(ratingBar.getRating()));
                    }
                })
                .show();
        // The counter goes up as soon as the dialog is shown, whether the user later submits or
        // taps the later button.
        SettingPrefs.setRateDialogShowTime(SettingPrefs.getRateDialogShowTime() + 1);
    }

    private void onRated(Activity activity, int stars) {
        LogUtils.log("RateGuideManager", "rated " + stars + " stars");
        // Only a submit marks the guide as shown; the later button leaves it unmarked.
        SettingPrefs.setRateGuideShown();
        if (stars >= HIGH_RATING) {
            AppInfoUtils.openUrl(activity, STORE_URL + appContext.getPackageName());
        } else {
            FeedbackActivity.start(appContext);
        }
    }
}
