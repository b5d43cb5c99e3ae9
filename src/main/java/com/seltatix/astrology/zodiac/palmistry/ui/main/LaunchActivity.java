/*
 * An entry screen with no UI. When SubscribeManager's tryShowStartupPage reports true,
 * MainActivity is not started here; otherwise it is. In both cases this activity finishes at once
 * without a transition animation.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeManager;

public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        if (!SubscribeManager.getInstance().tryShowStartupPage()) {
            startActivity(intent);
        }
        // Passing 0 for both animations suppresses the pending transition.
        overridePendingTransition(0, 0);
        finish();
    }
}
