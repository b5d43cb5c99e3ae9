/*
 * Implements PredictDB in the form Room expects from a generated class. createOpenHelper wires a
 * RoomOpenHelper whose delegate creates, drops and validates the four tables predict_report,
 * quizzes_report, article_cache and article_history, and hands the open database to the base class
 * in onOpen. The invalidation tracker watches those same four tables, so writes through any DAO
 * can notify observers. Each DAO getter lazily builds its implementation once, using
 * double-checked locking on this instance over volatile fields.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.seltatix.astrology.zodiac.palmistry.ui.article.dao.ArticleCacheDao;
import com.seltatix.astrology.zodiac.palmistry.ui.article.dao.ArticleCacheDaoImpl;
import com.seltatix.astrology.zodiac.palmistry.ui.article.dao.ArticleHistoryDao;
import com.seltatix.astrology.zodiac.palmistry.ui.article.dao.ArticleHistoryDaoImpl;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesDao;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesReportDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class PredictDB_Impl extends PredictDB {
  /**
   * Each DAO field stays null until its getter first runs; volatile lets the unlocked null check
   * in a getter see a DAO fully built by another thread.
   */
  private volatile PredictReportDao predictDao;

  private volatile QuizzesDao quizzesDao;

  private volatile ArticleCacheDao articleCacheDao;

  private volatile ArticleHistoryDao articleHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. RoomOpenHelper compares the trailing hash with the
    // one stored in room_master_table, and a mismatch without a migration makes opening fail.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // IF NOT EXISTS keeps each statement harmless when the table is already there. Column types
      // and NOT NULL flags here must match validateMigration below column for column, or a
      // migrated database is rejected when it opens.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Primitive fields (predictType, createTime, hasClicked) are INTEGER NOT NULL, while text
        // fields may be null; id is AUTOINCREMENT, so SQLite assigns it when an insert leaves it
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `predict_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image` TEXT, `predictType` INTEGER NOT NULL, `localPath` TEXT, `onlinePath` TEXT, `birthMonth` TEXT, `overall` TEXT, `career` TEXT, `wealth` TEXT, `health` TEXT, `preexistence` TEXT, `createTime` INTEGER NOT NULL, `hasClicked` INTEGER NOT NULL)");
        // quizzes_report is keyed by the text quizId, so a second row with the same quizId
        // conflicts with the first instead of adding a new one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quizzes_report` (`quizId` TEXT NOT NULL, `type` TEXT, `title` TEXT, `summary` TEXT, `overviewImg` TEXT, `coverImg` TEXT, `description` TEXT, `categoryId` TEXT, `answerId` TEXT, `answerTitle` TEXT, `answerContent` TEXT, `saveTime` INTEGER NOT NULL, `hasClicked` INTEGER NOT NULL, PRIMARY KEY(`quizId`))");
        // article_cache has its own autoincrement uid as key, so the same article id can appear in
        // several rows, unlike article_history below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `article_cache` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `style` TEXT, `imageUrl` TEXT, `title` TEXT, `date` TEXT, `openMode` INTEGER NOT NULL, `openUrl` TEXT)");
        // article_history keys on id, so it holds at most one row per article id; isVip is stored
        // as INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `article_history` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `imageUrl` TEXT, `title` TEXT, `date` TEXT, `openMode` INTEGER NOT NULL, `openUrl` TEXT, `saveTime` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is Room's bookkeeping table, not an entity, and dropAllTables leaves
        // it alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash in row 42 must equal the hash passed to RoomOpenHelper at the end of
        // createOpenHelper, or the open check described above fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"03fd84886edc122bce27443c7ebe0563\")");
      }

      // Drops only the four entity tables, for RoomOpenHelper to call when the schema is rebuilt
      // from scratch; createAllTables then recreates them and rewrites the hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `predict_report`");
        _db.execSQL("DROP TABLE IF EXISTS `quizzes_report`");
        _db.execSQL("DROP TABLE IF EXISTS `article_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `article_history`");
      }

      // Forwards the first-creation event to each callback registered on the builder, in the order
      // they were added; the null check covers a builder with no callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (PredictDB_Impl.this.mCallbacks != null) {
          int _size = PredictDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PredictDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before user callbacks run, so
        // anything they do goes through this open database.
        PredictDB_Impl.this.mDatabase = _db;
        // The tracker must be initialised on this connection before changes to the four tables can
        // be observed.
        PredictDB_Impl.this.internalInitInvalidationTracker(_db);
        if (PredictDB_Impl.this.mCallbacks != null) {
          int _size = PredictDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PredictDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks that every table on disk matches the schema the entities expect.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each entry holds the name, declared type, NOT NULL flag and primary-key position (1 for
        // the key column, 0 otherwise); for example id is INTEGER, non-null and the first key
        // column.
        final HashMap<String, TableInfo.Column> _columnsPredictReport = new HashMap<String, TableInfo.Column>(13);
        _columnsPredictReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPredictReport.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsPredictReport.put("predictType", new TableInfo.Column("predictType", "INTEGER", true, 0));
        _columnsPredictReport.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
        _columnsPredictReport.put("onlinePath", new TableInfo.Column("onlinePath", "TEXT", false, 0));
        _columnsPredictReport.put("birthMonth", new TableInfo.Column("birthMonth", "TEXT", false, 0));
        _columnsPredictReport.put("overall", new TableInfo.Column("overall", "TEXT", false, 0));
        _columnsPredictReport.put("career", new TableInfo.Column("career", "TEXT", false, 0));
        _columnsPredictReport.put("wealth", new TableInfo.Column("wealth", "TEXT", false, 0));
        _columnsPredictReport.put("health", new TableInfo.Column("health", "TEXT", false, 0));
        _columnsPredictReport.put("preexistence", new TableInfo.Column("preexistence", "TEXT", false, 0));
        _columnsPredictReport.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsPredictReport.put("hasClicked", new TableInfo.Column("hasClicked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPredictReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPredictReport = new HashSet<TableInfo.Index>(0);
        // Foreign keys and indices are expected to be empty, so a table that gained an index or
        // foreign key on disk also fails the comparison.
        final TableInfo _infoPredictReport = new TableInfo("predict_report", _columnsPredictReport, _foreignKeysPredictReport, _indicesPredictReport);
        // TableInfo.read loads the live table's columns, foreign keys and indices from SQLite for
        // comparison with the expected layout.
        final TableInfo _existingPredictReport = TableInfo.read(_db, "predict_report");
        // equals compares the full layout, so a missing, extra or retyped column fails; image
        // stored as INTEGER instead of TEXT would be one case.
        if (! _infoPredictReport.equals(_existingPredictReport)) {
          // Throwing stops the database from opening rather than letting DAOs run against a table
          // of the wrong shape; the message prints both layouts side by side.
          throw new IllegalStateException("Migration didn't properly handle predict_report(com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport).\n"
                  + " Expected:\n" + _infoPredictReport + "\n"
                  + " Found:\n" + _existingPredictReport);
        }
        // quizzes_report: quizId is the only key column (position 1), and saveTime and hasClicked
        // are the only other non-null columns.
        final HashMap<String, TableInfo.Column> _columnsQuizzesReport = new HashMap<String, TableInfo.Column>(13);
        _columnsQuizzesReport.put("quizId", new TableInfo.Column("quizId", "TEXT", true, 1));
        _columnsQuizzesReport.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsQuizzesReport.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsQuizzesReport.put("summary", new TableInfo.Column("summary", "TEXT", false, 0));
        _columnsQuizzesReport.put("overviewImg", new TableInfo.Column("overviewImg", "TEXT", false, 0));
        _columnsQuizzesReport.put("coverImg", new TableInfo.Column("coverImg", "TEXT", false, 0));
        _columnsQuizzesReport.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsQuizzesReport.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0));
        _columnsQuizzesReport.put("answerId", new TableInfo.Column("answerId", "TEXT", false, 0));
        _columnsQuizzesReport.put("answerTitle", new TableInfo.Column("answerTitle", "TEXT", false, 0));
        _columnsQuizzesReport.put("answerContent", new TableInfo.Column("answerContent", "TEXT", false, 0));
        _columnsQuizzesReport.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0));
        _columnsQuizzesReport.put("hasClicked", new TableInfo.Column("hasClicked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuizzesReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuizzesReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuizzesReport = new TableInfo("quizzes_report", _columnsQuizzesReport, _foreignKeysQuizzesReport, _indicesQuizzesReport);
        final TableInfo _existingQuizzesReport = TableInfo.read(_db, "quizzes_report");
        if (! _infoQuizzesReport.equals(_existingQuizzesReport)) {
          throw new IllegalStateException("Migration didn't properly handle quizzes_report(com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesReport).\n"
                  + " Expected:\n" + _infoQuizzesReport + "\n"
                  + " Found:\n" + _existingQuizzesReport);
        }
        // article_cache: uid, not id, is the key column, matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsArticleCache = new HashMap<String, TableInfo.Column>(9);
        _columnsArticleCache.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsArticleCache.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsArticleCache.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsArticleCache.put("style", new TableInfo.Column("style", "TEXT", false, 0));
        _columnsArticleCache.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsArticleCache.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsArticleCache.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsArticleCache.put("openMode", new TableInfo.Column("openMode", "INTEGER", true, 0));
        _columnsArticleCache.put("openUrl", new TableInfo.Column("openUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticleCache = new TableInfo("article_cache", _columnsArticleCache, _foreignKeysArticleCache, _indicesArticleCache);
        final TableInfo _existingArticleCache = TableInfo.read(_db, "article_cache");
        if (! _infoArticleCache.equals(_existingArticleCache)) {
          throw new IllegalStateException("Migration didn't properly handle article_cache(com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleCacheBean).\n"
                  + " Expected:\n" + _infoArticleCache + "\n"
                  + " Found:\n" + _existingArticleCache);
        }
        // article_history: id is the key; unlike article_cache it has no style or uid column but
        // adds saveTime and isVip.
        final HashMap<String, TableInfo.Column> _columnsArticleHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsArticleHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsArticleHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsArticleHistory.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsArticleHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsArticleHistory.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsArticleHistory.put("openMode", new TableInfo.Column("openMode", "INTEGER", true, 0));
        _columnsArticleHistory.put("openUrl", new TableInfo.Column("openUrl", "TEXT", false, 0));
        _columnsArticleHistory.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0));
        _columnsArticleHistory.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticleHistory = new TableInfo("article_history", _columnsArticleHistory, _foreignKeysArticleHistory, _indicesArticleHistory);
        final TableInfo _existingArticleHistory = TableInfo.read(_db, "article_history");
        if (! _infoArticleHistory.equals(_existingArticleHistory)) {
          throw new IllegalStateException("Migration didn't properly handle article_history(com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean).\n"
                  + " Expected:\n" + _infoArticleHistory + "\n"
                  + " Found:\n" + _existingArticleHistory);
        }
      }
    }, "03fd84886edc122bce27443c7ebe0563");
    // The SQLite configuration takes the context and file name from the builder's configuration
    // and routes create, upgrade and open events to _openCallback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The builder's factory opens the actual SQLite file, so the open helper type is chosen by the
    // configuration rather than here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the CREATE statements; a table left out here would change without
    // telling observers.
    return new InvalidationTracker(this, "predict_report","quizzes_report","article_cache","article_history");
  }

  @Override
  public PredictReportDao getPredictDao() {
    // The first check skips the lock once the DAO exists; the second check inside synchronized
    // stops two threads that both saw null from building two DAOs.
    if (predictDao != null) {
      return predictDao;
    } else {
      synchronized(this) {
        if(predictDao == null) {
          predictDao = new PredictReportDaoImpl(this);
        }
        return predictDao;
      }
    }
  }

  @Override
  public QuizzesDao getQuizzesDao() {
    // Same double-checked creation as getPredictDao, here building QuizzesReportDao_Impl.
    if (quizzesDao != null) {
      return quizzesDao;
    } else {
      synchronized(this) {
        if(quizzesDao == null) {
          quizzesDao = new QuizzesReportDao_Impl(this);
        }
        return quizzesDao;
      }
    }
  }

  @Override
  public ArticleCacheDao getArticleCacheDao() {
    // Same double-checked creation as getPredictDao, here building ArticleCacheDaoImpl.
    if (articleCacheDao != null) {
      return articleCacheDao;
    } else {
      synchronized(this) {
        if(articleCacheDao == null) {
          articleCacheDao = new ArticleCacheDaoImpl(this);
        }
        return articleCacheDao;
      }
    }
  }

  @Override
  public ArticleHistoryDao getArticleHistoryDao() {
    // Same double-checked creation as getPredictDao, here building ArticleHistoryDaoImpl.
    if (articleHistoryDao != null) {
      return articleHistoryDao;
    } else {
      synchronized(this) {
        if(articleHistoryDao == null) {
          articleHistoryDao = new ArticleHistoryDaoImpl(this);
        }
        return articleHistoryDao;
      }
    }
  }
}
