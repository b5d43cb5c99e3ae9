/*
 * Shows that DataManager wraps one SharedPreferences file per name. The default instance and one
 * built for sp_predict_cache keep separate values under the same key "k". The second half proves
 * the name is the real file name: the value is read back through Context.getSharedPreferences, and
 * PredictUtils.clearPredictPrefs empties that file while the default file keeps its data.
 */
package com.seltatix.astrology.zodiac.palmistry.data.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void defaultAndNamedFilesKeepTheirOwnValues() {
        Context app = RuntimeEnvironment.getApplication();
        DataManager defaults = DataManager.getInstance();
        DataManager cache = new DataManager(app, "sp_predict_cache");
        // Before any put, the getter returns the default passed to it, 7.
        assertEquals(7, defaults.getInt("k", 7));
        defaults.putInt("k", 1);
        defaults.putLong("t", 5L);
        defaults.putBoolean("b", true);
        cache.putString("k", "report");
        assertEquals(1, defaults.getInt("k", 7));
        assertEquals(5L, defaults.getLong("t", 0L));
        assertTrue(defaults.getBoolean("b", false));
        assertEquals("report", cache.getString("k", null));

        // The name is the real file: PredictUtils clears it through Context.getSharedPreferences.
        assertEquals("report", app.getSharedPreferences("sp_predict_cache", 0).getString("k", null));
        PredictUtils.clearPredictPrefs();
        assertEquals("none", cache.getString("k", "none"));
        assertEquals(1, defaults.getInt("k", 7));
        // DEFAULT_PREFS_NAME is the default instance's file; it still holds the entries put above,
        // so the clear touched only the predict file.
        assertFalse(app.getSharedPreferences(DataManager.DEFAULT_PREFS_NAME, 0).getAll().isEmpty());
    }
}
