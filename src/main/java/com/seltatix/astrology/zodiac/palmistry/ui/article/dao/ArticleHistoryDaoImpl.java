/*
 * Room-style implementation of ArticleHistoryDao over the article_history table. Insert and update
 * bind the same nine fields, storing the vip boolean as 1 or 0, and the readers turn any nonzero
 * value back into true. Each write runs in its own transaction on the RoomDatabase given to the
 * constructor. getAll returns the rows with the largest saveTime first, and getById returns the
 * first match or null. Unlike the cache table, the id is always bound from the bean.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleHistoryDaoImpl implements ArticleHistoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfArticleHistoryBean;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfArticleHistoryBean;

    public ArticleHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfArticleHistoryBean = new EntityInsertionAdapter<ArticleHistoryBean>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw, and insert's transaction then rolls
                // back.
                return "INSERT OR ABORT INTO `article_history`(`id`,`type`,`imageUrl`,`title`,`date`,`openMode`,`openUrl`,`saveTime`,`isVip`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ArticleHistoryBean value) {
                // Bound in the same order as the column list: id, type, imageUrl, title, date,
                // openMode, openUrl, saveTime, isVip, with null strings bound as NULL.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.type);
                if (value.imageUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.imageUrl);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.date == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.date);
                }
                stmt.bindLong(6, value.openMode);
                if (value.openUrl == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.openUrl);
                }
                stmt.bindLong(8, value.saveTime);
                final int _tmp;
                // SQLite has no boolean storage class, so vip is stored as 1 for true and 0 for
                // false.
                _tmp = value.vip ? 1 : 0;
                stmt.bindLong(9, _tmp);
            }
        };
        this.__updateAdapterOfArticleHistoryBean = new EntityDeletionOrUpdateAdapter<ArticleHistoryBean>(__db) {
            @Override
            public String createQuery() {
                // Rewrites all nine columns, id included, and picks the row by the bean's own id,
                // so update cannot move a row to another id, and a bean with no matching row
                // changes nothing.
                return "UPDATE OR ABORT `article_history` SET `id` = ?,`type` = ?,`imageUrl` = ?,`title` = ?,`date` = ?,`openMode` = ?,`openUrl` = ?,`saveTime` = ?,`isVip` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ArticleHistoryBean value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.type);
                if (value.imageUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.imageUrl);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.date == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.date);
                }
                stmt.bindLong(6, value.openMode);
                if (value.openUrl == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.openUrl);
                }
                stmt.bindLong(8, value.saveTime);
                final int _tmp;
                _tmp = value.vip ? 1 : 0;
                stmt.bindLong(9, _tmp);
                // Slot 10 is the WHERE id and takes the same value as slot 1.
                stmt.bindLong(10, value.id);
            }
        };
    }

    @Override
    public void insert(ArticleHistoryBean article) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfArticleHistoryBean.insert(article);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(ArticleHistoryBean article) {
        __db.beginTransaction();
        try {
            // The UPDATE is bound and run inside this transaction; an exception skips
            // setTransactionSuccessful, so the update is rolled back.
            __updateAdapterOfArticleHistoryBean.handle(article);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ArticleHistoryBean> getAll() {
        // Rows come back with the largest saveTime first, for example saveTime values 100, 300,
        // 200 come back as 300, 200, 100; ties have no defined order.
        final String _sql = "SELECT * FROM article_history ORDER BY saveTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfOpenMode = _cursor.getColumnIndexOrThrow("openMode");
            final int _cursorIndexOfOpenUrl = _cursor.getColumnIndexOrThrow("openUrl");
            final int _cursorIndexOfSaveTime = _cursor.getColumnIndexOrThrow("saveTime");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            // Returns an empty list, not null, when the table has no rows.
            final List<ArticleHistoryBean> _result = new ArrayList<ArticleHistoryBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ArticleHistoryBean _item;
                _item = new ArticleHistoryBean();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.date = _cursor.getString(_cursorIndexOfDate);
                _item.openMode = _cursor.getInt(_cursorIndexOfOpenMode);
                _item.openUrl = _cursor.getString(_cursorIndexOfOpenUrl);
                _item.saveTime = _cursor.getLong(_cursorIndexOfSaveTime);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsVip);
                // Reverses the 1/0 encoding from the binders: 0 reads as false, and any other
                // stored value reads as true.
                _item.vip = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ArticleHistoryBean getById(int id) {
        final String _sql = "SELECT * FROM article_history WHERE id=(?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id goes in as a long through slot 1 of a pooled one-argument query.
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfOpenMode = _cursor.getColumnIndexOrThrow("openMode");
            final int _cursorIndexOfOpenUrl = _cursor.getColumnIndexOrThrow("openUrl");
            final int _cursorIndexOfSaveTime = _cursor.getColumnIndexOrThrow("saveTime");
            final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("isVip");
            final ArticleHistoryBean _result;
            // Only the first matching row is read; when no row has this id the method returns
            // null, so callers must check the result before using it.
            if(_cursor.moveToFirst()) {
                _result = new ArticleHistoryBean();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.type = _cursor.getInt(_cursorIndexOfType);
                _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.date = _cursor.getString(_cursorIndexOfDate);
                _result.openMode = _cursor.getInt(_cursorIndexOfOpenMode);
                _result.openUrl = _cursor.getString(_cursorIndexOfOpenUrl);
                _result.saveTime = _cursor.getLong(_cursorIndexOfSaveTime);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsVip);
                _result.vip = _tmp != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released on every path, including when a column
            // lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
