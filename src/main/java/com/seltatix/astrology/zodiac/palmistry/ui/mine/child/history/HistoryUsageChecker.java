/*
 * Answers, for a history menu position, whether there are records to show. Positions 0 and 1 load
 * stored predict reports of type one and type two, and positions 2 and 3 read QuizHistoryStore's
 * love and wealth quiz flags. Position 4 loads read-article records, and any other position gives
 * false. A loaded list counts as a record only when it is non-null and non-empty.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseModel;
import com.seltatix.astrology.zodiac.palmistry.ui.article.ArticleListModelImpl;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizHistoryStore;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeOneSource;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeTwoSource;

import java.util.List;

public class HistoryUsageChecker extends BaseModel implements HistoryContract.UsageChecker {

    @Override
    public boolean hasRecord(int feature) {
        boolean result;
        switch (feature) {
            case 0:
                result = hasPreexistenceRecords();
                break;
            case 1:
                result = hasFutureRecords();
                break;
            case 2:
                result = QuizHistoryStore.isLoveQuizUsed();
                break;
            case 3:
                result = QuizHistoryStore.isWealthQuizUsed();
                break;
            case 4:
                result = hasArticleRecords();
                break;
            default:
                result = false;
        }
        return result;
    }

    private boolean hasPreexistenceRecords() {
        // Each check builds a new source and calls loadReports on it again.
        PredictTypeOneSource typeOneSource = new PredictTypeOneSource(App.getInstance());
        List<PredictReport> reports = typeOneSource.loadReports();
        return reports != null && !reports.isEmpty();
    }

    private boolean hasFutureRecords() {
        PredictTypeTwoSource typeTwoSource = new PredictTypeTwoSource(App.getInstance());
        List<PredictReport> reports = typeTwoSource.loadReports();
        return reports != null && !reports.isEmpty();
    }

    private boolean hasArticleRecords() {
        List<ArticleHistoryBean> list = ArticleListModelImpl.loadReadRecords();
        return list != null && !list.isEmpty();
    }
}
