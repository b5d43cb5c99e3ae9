/*
 * Storage contract for article history rows: add a row, update one by id, list all rows, and fetch
 * a single row by id.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article.dao;

import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;

import java.util.List;

public interface ArticleHistoryDao {

    void insert(ArticleHistoryBean article);

    void update(ArticleHistoryBean article);

    List<ArticleHistoryBean> getAll();

    ArticleHistoryBean getById(int id);

}
