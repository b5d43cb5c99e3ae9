/*
 * Stores and reads QuizzesReport objects in the quizzes_report table through the RoomDatabase
 * handed to the constructor. The constructor builds three statement adapters, each pairing a fixed
 * SQL string with a bind method that copies object fields into numbered placeholders. insert and
 * update run their adapter inside a transaction. The three query methods bind their arguments into
 * a pooled RoomSQLiteQuery, walk the resulting cursor into new QuizzesReport objects, and then
 * close the cursor and release the query. Everything shares the one database handle, and the
 * adapters are created once and reused for every call.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements QuizzesDao with hand-written SQL against the quizzes_report table, whose thirteen
 * columns map one-to-one onto QuizzesReport getters and setters.
 */
public class QuizzesReportDao_Impl implements QuizzesDao {
  /**
   * Shared by every adapter and query below. It is used for transactions, for statement
   * compilation inside the adapters, and for running cursors.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and used by insert to write a whole row.
   */
  private final EntityInsertionAdapter<QuizzesReport> __insertionAdapterOfQuizzesReport;

  /**
   * Holds a statement that deletes by quizId alone, so only the key field of the object matters to
   * it.
   */
  private final EntityDeletionOrUpdateAdapter<QuizzesReport> __deletionAdapterOfQuizzesReport;

  /**
   * Used by update to rewrite every column of the row whose quizId matches the object's quizId.
   */
  private final EntityDeletionOrUpdateAdapter<QuizzesReport> __updateAdapterOfQuizzesReport;

  public QuizzesReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter gets the same database so that its compiled statement runs on the connection
    // that the caller's transaction opened.
    this.__insertionAdapterOfQuizzesReport = new EntityInsertionAdapter<QuizzesReport>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 13 follow the column list exactly, and bind must use the same
        // numbering. OR ABORT means a constraint violation throws, and insert then rolls the
        // transaction back.
        return "INSERT OR ABORT INTO `quizzes_report`(`quizId`,`type`,`title`,`summary`,`overviewImg`,`coverImg`,`description`,`categoryId`,`answerId`,`answerTitle`,`answerContent`,`saveTime`,`hasClicked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizzesReport value) {
        // Each nullable string is bound with bindNull when it is absent, so a null field is stored
        // as SQL NULL rather than passed to bindString.
        if (value.getQuizId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuizId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSummary());
        }
        if (value.getOverviewImg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOverviewImg());
        }
        if (value.getCoverImg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCoverImg());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCategoryId());
        }
        if (value.getAnswerId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAnswerId());
        }
        if (value.getAnswerTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAnswerTitle());
        }
        if (value.getAnswerContent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAnswerContent());
        }
        // saveTime comes from a primitive getter here, so it needs no null branch.
        stmt.bindLong(12, value.getSaveTime());
        // The boolean is stored as 1 or 0. The readers below treat any nonzero value as true, so
        // true survives a round trip.
        stmt.bindLong(13, value.isHasClicked() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfQuizzesReport = new EntityDeletionOrUpdateAdapter<QuizzesReport>(__db) {
      @Override
      public String createQuery() {
        // Matches on quizId only. If the object's quizId is null, the comparison with NULL is
        // never true, so no row is deleted.
        return "DELETE FROM `quizzes_report` WHERE `quizId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizzesReport value) {
        if (value.getQuizId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuizId());
        }
      }
    };
    this.__updateAdapterOfQuizzesReport = new EntityDeletionOrUpdateAdapter<QuizzesReport>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders: 1 to 13 set every column, including quizId itself, and 14 is the
        // key in the WHERE clause. The row is therefore located by the quizId the object currently
        // holds.
        return "UPDATE OR ABORT `quizzes_report` SET `quizId` = ?,`type` = ?,`title` = ?,`summary` = ?,`overviewImg` = ?,`coverImg` = ?,`description` = ?,`categoryId` = ?,`answerId` = ?,`answerTitle` = ?,`answerContent` = ?,`saveTime` = ?,`hasClicked` = ? WHERE `quizId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizzesReport value) {
        if (value.getQuizId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuizId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSummary());
        }
        if (value.getOverviewImg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOverviewImg());
        }
        if (value.getCoverImg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCoverImg());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCategoryId());
        }
        if (value.getAnswerId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAnswerId());
        }
        if (value.getAnswerTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAnswerTitle());
        }
        if (value.getAnswerContent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAnswerContent());
        }
        stmt.bindLong(12, value.getSaveTime());
        stmt.bindLong(13, value.isHasClicked() ? 1 : 0);
        // WHERE clause key
        if (value.getQuizId() == null) {
          // A null key makes the WHERE clause compare with NULL, which matches no row, so the
          // update silently changes nothing.
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getQuizId());
        }
      }
    };
  }

  @Override
  public long insert(QuizzesReport quizzesReport) {
    // The transaction must begin before the adapter runs, so the insert commits or rolls back as
    // one unit.
    __db.beginTransaction();
    try {
      // Returns the SQLite row ID of the new row. For example, a first insert into an empty table
      // typically yields 1.
      long _result = __insertionAdapterOfQuizzesReport.insertAndReturnId(quizzesReport);
      // Reached only if the insert did not throw. Without it, endTransaction would roll the insert
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, and it commits only when setTransactionSuccessful was called earlier.
      __db.endTransaction();
    }
  }

  @Override
  public void update(QuizzesReport quizzesReport) {
    __db.beginTransaction();
    try {
      // The adapter reports how many rows changed, but that count is dropped here. Callers cannot
      // tell an update that matched nothing from one that succeeded.
      __updateAdapterOfQuizzesReport.handle(quizzesReport);
      // If handle throws, this line is skipped and the finally block rolls the update back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QuizzesReport> getByType(String categoryId) {
    // Filters on categoryId, whatever the method name says, and returns the newest saveTime first.
    final String _sql = "SELECT * FROM quizzes_report WHERE categoryId=(?) ORDER BY saveTime DESC";
    // The argument count of 1 must match the single placeholder. The query object comes from a
    // shared pool and is returned by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null categoryId is bound as NULL, and categoryId = NULL never matches, so the result is
    // then an empty list rather than rows with no category.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column, so a renamed column fails here.
      final int _cursorIndexOfQuizId = _cursor.getColumnIndexOrThrow("quizId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSummary = _cursor.getColumnIndexOrThrow("summary");
      final int _cursorIndexOfOverviewImg = _cursor.getColumnIndexOrThrow("overviewImg");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfAnswerId = _cursor.getColumnIndexOrThrow("answerId");
      final int _cursorIndexOfAnswerTitle = _cursor.getColumnIndexOrThrow("answerTitle");
      final int _cursorIndexOfAnswerContent = _cursor.getColumnIndexOrThrow("answerContent");
      final int _cursorIndexOfSaveTime = _cursor.getColumnIndexOrThrow("saveTime");
      final int _cursorIndexOfHasClicked = _cursor.getColumnIndexOrThrow("hasClicked");
      // The list is pre-sized to the row count, so adding the rows does not need to grow it.
      final List<QuizzesReport> _result = new ArrayList<QuizzesReport>(_cursor.getCount());
      // Each cursor row becomes a fresh QuizzesReport. An empty cursor yields an empty list, never
      // null.
      while (_cursor.moveToNext()) {
        final QuizzesReport _item;
        _item = new QuizzesReport();
        _item.setQuizId(_cursor.getString(_cursorIndexOfQuizId));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setSummary(_cursor.getString(_cursorIndexOfSummary));
        _item.setOverviewImg(_cursor.getString(_cursorIndexOfOverviewImg));
        _item.setCoverImg(_cursor.getString(_cursorIndexOfCoverImg));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        _item.setAnswerId(_cursor.getString(_cursorIndexOfAnswerId));
        _item.setAnswerTitle(_cursor.getString(_cursorIndexOfAnswerTitle));
        _item.setAnswerContent(_cursor.getString(_cursorIndexOfAnswerContent));
        _item.setSaveTime(_cursor.getLong(_cursorIndexOfSaveTime));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasClicked);
        // Converts the stored integer back to a boolean: 0 gives false, and 1 or any other nonzero
        // value gives true.
        _item.setHasClicked(_tmp != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement happens even when mapping throws.
      // Skipping release would keep the pooled query from being reused.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuizzesReport> getByType(String categoryId, int maxCount) {
    // Same query as getByType(String) but capped at maxCount rows. For example, maxCount 3
    // returns the three rows with the highest saveTime.
    final String _sql = "SELECT * FROM quizzes_report WHERE categoryId=(?) ORDER BY saveTime DESC LIMIT (?)";
    // Two arguments: index 1 holds the category and index 2 holds the LIMIT value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 2;
    // maxCount is bound as a long. A value of 0 returns an empty list, and a negative value is
    // read by SQLite as having no limit, so every matching row is returned.
    _statement.bindLong(_argIndex, maxCount);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfQuizId = _cursor.getColumnIndexOrThrow("quizId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSummary = _cursor.getColumnIndexOrThrow("summary");
      final int _cursorIndexOfOverviewImg = _cursor.getColumnIndexOrThrow("overviewImg");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfAnswerId = _cursor.getColumnIndexOrThrow("answerId");
      final int _cursorIndexOfAnswerTitle = _cursor.getColumnIndexOrThrow("answerTitle");
      final int _cursorIndexOfAnswerContent = _cursor.getColumnIndexOrThrow("answerContent");
      final int _cursorIndexOfSaveTime = _cursor.getColumnIndexOrThrow("saveTime");
      final int _cursorIndexOfHasClicked = _cursor.getColumnIndexOrThrow("hasClicked");
      // The list holds at most maxCount rows when maxCount is positive, because the cap is applied
      // in SQL before the cursor is read.
      final List<QuizzesReport> _result = new ArrayList<QuizzesReport>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final QuizzesReport _item;
        _item = new QuizzesReport();
        _item.setQuizId(_cursor.getString(_cursorIndexOfQuizId));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setSummary(_cursor.getString(_cursorIndexOfSummary));
        _item.setOverviewImg(_cursor.getString(_cursorIndexOfOverviewImg));
        _item.setCoverImg(_cursor.getString(_cursorIndexOfCoverImg));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        _item.setAnswerId(_cursor.getString(_cursorIndexOfAnswerId));
        _item.setAnswerTitle(_cursor.getString(_cursorIndexOfAnswerTitle));
        _item.setAnswerContent(_cursor.getString(_cursorIndexOfAnswerContent));
        _item.setSaveTime(_cursor.getLong(_cursorIndexOfSaveTime));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasClicked);
        _item.setHasClicked(_tmp != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QuizzesReport findByQuizId(String quizId) {
    // Looks up a single report by quizId, and it uses the same null rule as the other queries: a
    // null quizId finds nothing.
    final String _sql = "SELECT * FROM quizzes_report WHERE quizId=(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (quizId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, quizId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfQuizId = _cursor.getColumnIndexOrThrow("quizId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSummary = _cursor.getColumnIndexOrThrow("summary");
      final int _cursorIndexOfOverviewImg = _cursor.getColumnIndexOrThrow("overviewImg");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfAnswerId = _cursor.getColumnIndexOrThrow("answerId");
      final int _cursorIndexOfAnswerTitle = _cursor.getColumnIndexOrThrow("answerTitle");
      final int _cursorIndexOfAnswerContent = _cursor.getColumnIndexOrThrow("answerContent");
      final int _cursorIndexOfSaveTime = _cursor.getColumnIndexOrThrow("saveTime");
      final int _cursorIndexOfHasClicked = _cursor.getColumnIndexOrThrow("hasClicked");
      final QuizzesReport _result;
      // Only the first row is read. If more than one row shared a quizId, the rest would be
      // ignored and which one comes first would be unspecified, since the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new QuizzesReport();
        _result.setQuizId(_cursor.getString(_cursorIndexOfQuizId));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setSummary(_cursor.getString(_cursorIndexOfSummary));
        _result.setOverviewImg(_cursor.getString(_cursorIndexOfOverviewImg));
        _result.setCoverImg(_cursor.getString(_cursorIndexOfCoverImg));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        _result.setAnswerId(_cursor.getString(_cursorIndexOfAnswerId));
        _result.setAnswerTitle(_cursor.getString(_cursorIndexOfAnswerTitle));
        _result.setAnswerContent(_cursor.getString(_cursorIndexOfAnswerContent));
        _result.setSaveTime(_cursor.getLong(_cursorIndexOfSaveTime));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasClicked);
        _result.setHasClicked(_tmp != 0);
      } else {
        // An absent quiz is reported as null rather than as an exception, so callers must check
        // for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including the null
      // result.
      _cursor.close();
      _statement.release();
    }
  }
}
