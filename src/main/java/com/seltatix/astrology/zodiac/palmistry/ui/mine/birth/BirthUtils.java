/*
 * Persists the user's chosen birth-period index in key-value storage under "key_birth" and turns
 * an index into display text from a string array. The value -1 marks "not yet chosen", and the
 * first save made from that state also loads the daily fortune and sends a change broadcast.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.birth;

import android.content.Context;

import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.home.HomeMessageProvider;
import com.psychic.love.test.fortune.teller.R;

public class BirthUtils {

    public static void saveBirth(int birth) {
        // The old value is read before the write so the first choice (previous value -1) can be
        // told apart from later changes.
        final int preBirth = getBirth();
        DataManager.getInstance().putInt("key_birth", birth);

        if (preBirth == -1) {
            HomeMessageProvider.loadDailyFortune();
            HomeMessageProvider.sendMessageChangedBroadcast();
        }
    }

    public static int getBirth() {
        return DataManager.getInstance().getInt("key_birth", -1);
    }

    public static String getBirthText(Context context, int birth) {
        String arr[] = context.getResources().getStringArray(R.array.predict_birth_array);
        // Out-of-range indices, including the -1 default, fall back to the "choose your birthday"
        // prompt.
        if (birth < 0 || birth >= arr.length) {
            return context.getResources().getString(R.string.choose_your_birthday);
        }
        return formatDashes(arr[birth]);
    }

    private static String formatDashes(String text) {
        if (text == null) {
            return "";
        }
        // Each hyphen becomes an en dash padded by two spaces on each side, so "A-B" turns into "A
        // –  B".
        text = text.replace("-", "  –  ");
        return text;
    }
}
