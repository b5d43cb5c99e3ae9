/*
 * Declares the storage operations that QuizHistoryStore uses for QuizzesReport rows: insert,
 * update, lookup by quiz id, and listing by category.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data;

import java.util.List;

public interface QuizzesDao {

    long insert(QuizzesReport report);

    void update(QuizzesReport report);

    QuizzesReport findByQuizId(String quizId);

    List<QuizzesReport> getByType(String categoryId);

    List<QuizzesReport> getByType(String categoryId, int limit);
}
