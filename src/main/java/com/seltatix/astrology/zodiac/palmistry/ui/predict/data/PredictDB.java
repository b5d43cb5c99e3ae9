/*
 * Declares the Room database behind the predict, quiz and article features, with one DAO getter
 * per feature, and keeps a single instance per process opened on the file predict.db.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.data;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.seltatix.astrology.zodiac.palmistry.ui.article.dao.ArticleCacheDao;
import com.seltatix.astrology.zodiac.palmistry.ui.article.dao.ArticleHistoryDao;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesDao;

public abstract class PredictDB extends RoomDatabase {
    public abstract PredictReportDao getPredictDao();

    public abstract QuizzesDao getQuizzesDao();

    public abstract ArticleCacheDao getArticleCacheDao();

    public abstract ArticleHistoryDao getArticleHistoryDao();

    private static PredictDB INSTANCE;

    private static final Object LOCK = new Object();

    /**
     * Every call takes LOCK, so only the first caller builds the database and all later callers
     * get that same object; the application context is passed so the long-lived instance does not
     * keep a short-lived context.
     */
    public static PredictDB getInstance(Context context) {
        synchronized (LOCK) {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                        PredictDB.class,
                        "predict.db").build();
            }

            return INSTANCE;
        }
    }

}
