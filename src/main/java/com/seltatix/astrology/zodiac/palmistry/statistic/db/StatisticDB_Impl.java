/*
 * Supplies the Room open helper and invalidation tracker for StatisticDB, which define a single
 * table, statistic, at schema version 1. The delegate given to RoomOpenHelper creates or drops
 * that table and passes create and open events on to any registered callbacks. After a migration,
 * it checks that the table still has the expected shape. The helper it returns comes from the
 * configured factory, so opening the database runs these delegate methods.
 */
package com.seltatix.astrology.zodiac.palmistry.statistic.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

public class StatisticDB_Impl extends StatisticDB {
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version, and the hash string passed after the delegate must match
        // the one written into room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // This column shape must agree with validateMigration below: id is
                // auto-incremented and non-null, the two id columns are non-null, and data is
                // nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `statistic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `protocolId` INTEGER NOT NULL, `functionId` INTEGER NOT NULL, `data` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row under that fixed id and overwrites
                // it with this schema's hash each time the tables are created.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1ffdd34f8567fc84d6c4ce186063614a\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `statistic`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // The null check covers a database built with no callbacks registered.
                if (StatisticDB_Impl.this.mCallbacks != null) {
                    int size = StatisticDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; ++i) {
                        StatisticDB_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle is stored before the callbacks run, so code they call can reach the
                // open database.
                StatisticDB_Impl.this.mDatabase = db;
                StatisticDB_Impl.this.internalInitInvalidationTracker(db);
                if (StatisticDB_Impl.this.mCallbacks != null) {
                    int size = StatisticDB_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; ++i) {
                        StatisticDB_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Builds the expected table description and compares it with what TableInfo.read
                // finds on disk. Any difference in columns, types, nullability or primary-key
                // position throws.
                final HashMap<String, TableInfo.Column> columns = new HashMap<String, TableInfo.Column>(4);
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                columns.put("protocolId", new TableInfo.Column("protocolId", "INTEGER", true, 0));
                columns.put("functionId", new TableInfo.Column("functionId", "INTEGER", true, 0));
                columns.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> indices = new HashSet<TableInfo.Index>(0);
                final TableInfo _info = new TableInfo("statistic", columns, foreignKeys, indices);
                final TableInfo _existing = TableInfo.read(db, "statistic");
                if (!_info.equals(_existing)) {
                    throw new IllegalStateException("Migration didn't properly handle statistic(com.seltatix.astrology.zodiac.palmistry.statistic.db.StatisticDBEntity).\n Expected:\n" + _info + "\n Found:\n" + _existing);
                }
            }
        }, "1ffdd34f8567fc84d6c4ce186063614a");
        final Context context = config.context;
        final String name = config.name;
        // Wraps the delegate as the callback of a helper from the configured factory and keeps the
        // configured context and file name.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the statistic table is tracked for change notifications.
        return new InvalidationTracker(this, "statistic");
    }
}
