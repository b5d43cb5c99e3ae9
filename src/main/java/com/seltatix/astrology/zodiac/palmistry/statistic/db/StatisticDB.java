/*
 * Keeps one process-wide Room database, stored in the file statistic.db, which is built on the
 * first request and returned on every later call.
 */
package com.seltatix.astrology.zodiac.palmistry.statistic.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

public abstract class StatisticDB extends RoomDatabase {
    private static StatisticDB instance;
    private static final Object instanceLock = new Object();

    public static StatisticDB getInstance(Context context) {
        // The lock makes sure that concurrent first calls build only one instance.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = Room.databaseBuilder(
                        context.getApplicationContext(), StatisticDB.class, "statistic.db")
                        .build();
            }
            return instance;
        }
    }
}
