/*
 * Maps PredictReport objects to rows of the predict_report table through a RoomDatabase. The
 * constructor prepares insert, delete and update adapters, whose bind methods copy the thirteen
 * fields into statement positions in the same column order as their SQL. insert wraps the
 * insertion adapter in a transaction. queryLatest and countByPredictType run pooled
 * RoomSQLiteQuery objects and turn the cursor back into reports or a number. Each query method
 * closes its cursor and releases its query in a finally block, so both happen on success and on
 * exceptions.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PredictReportDaoImpl implements PredictReportDao {
    /**
     * The database that every adapter statement and every query in this class runs on.
     */
    private final RoomDatabase __db;
    /**
     * Builds and binds the INSERT statement for one report; used by insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfPredictReport;
    /**
     * Deletes one row, matched by the report's id alone.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPredictReport;
    /**
     * Rewrites every column of the row whose id equals the report's id.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPredictReport;

    public PredictReportDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfPredictReport = new EntityInsertionAdapter<PredictReport>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a report that was never saved gets
                // its key from the database, while a nonzero id is inserted as given. OR ABORT
                // makes a constraint conflict fail the statement with an exception instead of
                // replacing the row.
                return "INSERT OR ABORT INTO `predict_report`(`id`,`image`,`predictType`,`localPath`,`onlinePath`,`birthMonth`,`overall`,`career`,`wealth`,`health`,`preexistence`,`createTime`,`hasClicked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PredictReport predictReport) {
                statement.bindLong(1, predictReport.getId());
                if (predictReport.getImage() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, predictReport.getImage());
                }
                statement.bindLong(3, predictReport.getPredictType());
                if (predictReport.getLocalPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, predictReport.getLocalPath());
                }
                if (predictReport.getOnlinePath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, predictReport.getOnlinePath());
                }
                if (predictReport.getBirthMonth() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, predictReport.getBirthMonth());
                }
                if (predictReport.getOverall() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, predictReport.getOverall());
                }
                if (predictReport.getCareer() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, predictReport.getCareer());
                }
                if (predictReport.getWealth() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, predictReport.getWealth());
                }
                if (predictReport.getHealth() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, predictReport.getHealth());
                }
                if (predictReport.getPreexistence() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, predictReport.getPreexistence());
                }
                statement.bindLong(12, predictReport.getCreateTime());
                statement.bindLong(13, (long) (predictReport.isHasClicked() ? 1 : 0));
            }
        };
        this.__deletionAdapterOfPredictReport = new EntityDeletionOrUpdateAdapter<PredictReport>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `predict_report` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PredictReport predictReport) {
                // Only the id is bound, so the other fields of the passed report do not affect
                // which row is deleted.
                statement.bindLong(1, predictReport.getId());
            }
        };
        this.__updateAdapterOfPredictReport = new EntityDeletionOrUpdateAdapter<PredictReport>(roomDatabase) {
            @Override
            public String createQuery() {
                // id is set again from the same report, so the row keeps its key. The WHERE id is
                // bound separately at position 14, after the thirteen SET values.
                return "UPDATE OR ABORT `predict_report` SET `id` = ?,`image` = ?,`predictType` = ?,`localPath` = ?,`onlinePath` = ?,`birthMonth` = ?,`overall` = ?,`career` = ?,`wealth` = ?,`health` = ?,`preexistence` = ?,`createTime` = ?,`hasClicked` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PredictReport predictReport) {
                // Positions 1 to 13 mirror the insertion binding, including bindNull for null
                // strings.
                statement.bindLong(1, predictReport.getId());
                if (predictReport.getImage() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, predictReport.getImage());
                }
                statement.bindLong(3, predictReport.getPredictType());
                if (predictReport.getLocalPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, predictReport.getLocalPath());
                }
                if (predictReport.getOnlinePath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, predictReport.getOnlinePath());
                }
                if (predictReport.getBirthMonth() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, predictReport.getBirthMonth());
                }
                if (predictReport.getOverall() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, predictReport.getOverall());
                }
                if (predictReport.getCareer() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, predictReport.getCareer());
                }
                if (predictReport.getWealth() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, predictReport.getWealth());
                }
                if (predictReport.getHealth() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, predictReport.getHealth());
                }
                if (predictReport.getPreexistence() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, predictReport.getPreexistence());
                }
                statement.bindLong(12, predictReport.getCreateTime());
                statement.bindLong(13, (long) (predictReport.isHasClicked() ? 1 : 0));
                // The same id fills the WHERE clause, so the report must carry the id of an
                // existing row for anything to change.
                statement.bindLong(14, predictReport.getId());
            }
        };
    }

    @Override
    public long insert(PredictReport predictReport) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
        // the finally block rolls the insert back.
        this.__db.beginTransaction();
        try {
            // Returns the row id of the new row, which is the assigned key when the report's id
            // was 0.
            long id = this.__insertionAdapterOfPredictReport.insertAndReturnId(predictReport);
            this.__db.setTransactionSuccessful();
            return id;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<PredictReport> queryLatest(int predictType, int limit) {
        // Newest first by id: with type-2 rows that have ids 1 to 5 and a limit of 3, the result
        // holds ids 5, 4 and 3. SQLite treats a negative LIMIT as no limit.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM predict_report WHERE predictType=(?) ORDER BY id DESC LIMIT (?)", 2);
        query.bindLong(1, predictType);
        query.bindLong(2, limit);
        Cursor cursor = this.__db.query(query);
        try {
            // Column positions are resolved once before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks a column.
            int cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            int cursorIndexOfImage = cursor.getColumnIndexOrThrow("image");
            int cursorIndexOfPredictType = cursor.getColumnIndexOrThrow("predictType");
            int cursorIndexOfLocalPath = cursor.getColumnIndexOrThrow("localPath");
            int cursorIndexOfOnlinePath = cursor.getColumnIndexOrThrow("onlinePath");
            int cursorIndexOfBirthMonth = cursor.getColumnIndexOrThrow("birthMonth");
            int cursorIndexOfOverall = cursor.getColumnIndexOrThrow("overall");
            int cursorIndexOfCareer = cursor.getColumnIndexOrThrow("career");
            int cursorIndexOfWealth = cursor.getColumnIndexOrThrow("wealth");
            int cursorIndexOfHealth = cursor.getColumnIndexOrThrow("health");
            int cursorIndexOfPreexistence = cursor.getColumnIndexOrThrow("preexistence");
            int cursorIndexOfCreateTime = cursor.getColumnIndexOrThrow("createTime");
            int cursorIndexOfHasClicked = cursor.getColumnIndexOrThrow("hasClicked");
            // When no rows match, the result is an empty list, never null.
            List<PredictReport> reports = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PredictReport predictReport = new PredictReport();
                predictReport.setId(cursor.getInt(cursorIndexOfId));
                // getString returns null for a NULL column, so fields never filled come back null.
                predictReport.setImage(cursor.getString(cursorIndexOfImage));
                predictReport.setPredictType(cursor.getInt(cursorIndexOfPredictType));
                predictReport.setLocalPath(cursor.getString(cursorIndexOfLocalPath));
                predictReport.setOnlinePath(cursor.getString(cursorIndexOfOnlinePath));
                predictReport.setBirthMonth(cursor.getString(cursorIndexOfBirthMonth));
                predictReport.setOverall(cursor.getString(cursorIndexOfOverall));
                predictReport.setCareer(cursor.getString(cursorIndexOfCareer));
                predictReport.setWealth(cursor.getString(cursorIndexOfWealth));
                predictReport.setHealth(cursor.getString(cursorIndexOfHealth));
                predictReport.setPreexistence(cursor.getString(cursorIndexOfPreexistence));
                predictReport.setCreateTime(cursor.getLong(cursorIndexOfCreateTime));
                // Any nonzero stored value reads as true, which matches the 1 or 0 the adapters
                // write.
                predictReport.setHasClicked(cursor.getInt(cursorIndexOfHasClicked) != 0);
                reports.add(predictReport);
            }
            return reports;
        } finally {
            // The cursor is closed before the query is handed back to the shared pool, where it
            // may be reused.
            cursor.close();
            query.release();
        }
    }

    @Override
    public int countByPredictType(int predictType) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM predict_report WHERE predictType=(?)", 1);
        query.bindLong(1, predictType);
        Cursor cursor = this.__db.query(query);
        try {
            // COUNT(*) returns one row even when nothing matches, giving 0. The 0 fallback covers
            // a cursor with no row at all.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
