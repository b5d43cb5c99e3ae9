/*
 * Room-style implementation of ArticleCacheDao over the article_cache table, using the
 * RoomDatabase passed in. The insert adapter and the delete statement are created once in the
 * constructor and reused. Each write runs in its own transaction, and getAll maps every row of a
 * fresh query back into ArticleCacheBean fields. Callers that run deleteAll, then insert for each
 * row, then getAll get separate transactions, not one transaction for the whole sequence.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleCacheBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleCacheDaoImpl implements ArticleCacheDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfArticleCacheBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ArticleCacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Binds the bean's fields to the nine placeholders in column order; null strings are bound
        // as NULL, and ints are bound directly as longs.
        this.__insertionAdapterOfArticleCacheBean = new EntityInsertionAdapter<ArticleCacheBean>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL in uid when position is 0, and OR ABORT makes a
                // constraint violation throw, which ends insert's transaction without marking it
                // successful.
                return "INSERT OR ABORT INTO `article_cache`(`uid`,`id`,`type`,`style`,`imageUrl`,`title`,`date`,`openMode`,`openUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ArticleCacheBean value) {
                // Slot 1 is the uid column, fed from the bean's position field; getAll reads uid
                // back into position.
                stmt.bindLong(1, value.position);
                stmt.bindLong(2, value.id);
                stmt.bindLong(3, value.type);
                if (value.style == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.style);
                }
                if (value.imageUrl == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.imageUrl);
                }
                if (value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }
                if (value.date == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.date);
                }
                stmt.bindLong(8, value.openMode);
                if (value.openUrl == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.openUrl);
                }
            }
        };
        // Compiled once and handed out through acquire and release, so each acquire in deleteAll
        // must be matched by a release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM article_cache";
                return _query;
            }
        };
    }

    @Override
    public void insert(ArticleCacheBean article) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfArticleCacheBean.insert(article);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in the finally after endTransaction, so the
        // statement goes back to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<ArticleCacheBean> getAll() {
        final String _sql = "SELECT * FROM article_cache";
        // A pooled query with zero arguments; it is released in the finally, together with closing
        // the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once before the loop; a missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStyle = _cursor.getColumnIndexOrThrow("style");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfOpenMode = _cursor.getColumnIndexOrThrow("openMode");
            final int _cursorIndexOfOpenUrl = _cursor.getColumnIndexOrThrow("openUrl");
            // Sized from the row count, so an empty table returns an empty list, not null; the
            // query has no ORDER BY, so it fixes no row order.
            final List<ArticleCacheBean> _result = new ArrayList<ArticleCacheBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ArticleCacheBean _item;
                _item = new ArticleCacheBean();
                _item.position = _cursor.getInt(_cursorIndexOfUid);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.style = _cursor.getString(_cursorIndexOfStyle);
                _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.date = _cursor.getString(_cursorIndexOfDate);
                _item.openMode = _cursor.getInt(_cursorIndexOfOpenMode);
                _item.openUrl = _cursor.getString(_cursorIndexOfOpenUrl);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
