/*
 * Decides, for a menu position, whether the history view shows the stored page or opens the
 * feature instead. checkHistory runs the model's hasRecord on a computation thread and delivers
 * the answer on the main thread. A record leads to showPage; no record, or any exception thrown
 * during the check, leads to openFeature. The subscription is handed to addDisposable.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HistoryPresenter extends BasePresenter<HistoryContract.UsageChecker, HistoryContract.HistoryView> {

    @Override
    protected HistoryContract.UsageChecker createModel() {
        return newChecker();
    }

    /**
     * A subclass can override this to supply a different UsageChecker.
     */
    protected HistoryContract.UsageChecker newChecker() {
        return new HistoryUsageChecker();
    }

    public void checkHistory(final int position) {
        addDisposable(Single.create((SingleOnSubscribe<String>) emitter -> emitUsageStatus(position, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onUsageFound(position, result),
                        throwable -> onUsageMissing(position, throwable)));
    }

    private void emitUsageStatus(int position, SingleEmitter emitter) throws Exception {
        boolean hasRecords = getModel().hasRecord(position);
        LogUtils.log("HistoryPresenter", "检查历史存储标志" + hasRecords);
        // A missing record is signalled as an error, so the error branch of the subscription
        // handles the no-record case; onUsageFound does not use the success string.
        if (hasRecords) {
            emitter.onSuccess("使用过该功能");
        } else {
            emitter.onError(new Exception("未使用过该功能"));
        }
    }

    private void onUsageFound(int position, String result) throws Exception {
        LogUtils.log("HistoryPresenter", "【存在】使用（历史）记录");
        getView().showPage(position);
    }

    private void onUsageMissing(int position, Throwable throwable) throws Exception {
        LogUtils.log("HistoryPresenter", "【无】使用（历史）记录");
        getView().openFeature(position);
    }

}
