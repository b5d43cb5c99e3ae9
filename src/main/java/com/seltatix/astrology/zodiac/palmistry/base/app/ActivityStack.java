package com.seltatix.astrology.zodiac.palmistry.base.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in creation order; BaseApplication adds each one when it is created
 * and removes it when it is destroyed.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
