/*
 * Storage contract for cached article rows: add one row, clear the table, read every row.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article.dao;

import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleCacheBean;

import java.util.List;

public interface ArticleCacheDao {

    void insert(ArticleCacheBean article);

    void deleteAll();

    List<ArticleCacheBean> getAll();
}
