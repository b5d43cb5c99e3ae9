/*
 * Shows a prediction report passed in through the REPORT_DATA intent extra and can request a new
 * one from the same photo. attachView loads the report at once, so the intent must already hold
 * it. Type 2 shows the full report; any other type shows the detail view. predict picks an
 * OldPredictPresenter request for type 2 and a GenderPredictPresenter request otherwise. The
 * request is built once and reused, and each success writes the new report back into the intent.
 * submit and retry are the entry points the view calls.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.presenter;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.NoNetworkException;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.GenderPredictPresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.OldPredictPresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.view.PredictReportView;
import com.psychic.love.test.fortune.teller.R;

import java.io.File;

public class PredictReportPresenter extends BasePresenter<MvpModel, PredictReportView> {
    /**
     * Read from the intent by loadReport and replaced by each successful request.
     */
    PredictReport report;
    String srcPath;
    String birthMonth;
    /**
     * Created by the first predict call and reused by every later one, so the path and birth month
     * it was built with stay fixed even if srcPath changes.
     */
    com.seltatix.astrology.zodiac.palmistry.ui.predict.BasePresenter request;
    FragmentActivity activity;
    /**
     * Value 2 selects the report path; any other value selects the detail path.
     */
    int type;

    public PredictReportPresenter(FragmentActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void attachView(PredictReportView androidView) {
        super.attachView(androidView);
        // Loading on attach fills the view without a separate call from the screen.
        loadReport();
    }

    public void loadReport() {
        // The intent must carry REPORT_DATA; when it does not, report is null and the next line
        // throws NullPointerException.
        report = activity.getIntent().getParcelableExtra("REPORT_DATA");
        srcPath = report.getLocalPath();
        birthMonth = report.getBirthMonth();
        // When the report has no image, the local file is shown as the report image instead.
        if((report.getImage()) == null)
            getView().showReportImage(Uri.fromFile(new File(srcPath)).toString());
        // The same type switch is used in predict, so a new report is shown the way the first one
        // was.
        if (type == 2)
            showReport(report);
        else
            showDetail(report);
    }

    public void submit(){
        // Non-subscribers get only the empty state, with no request and no refresh.
        if(App.getInstance().getSubscription().isSubscribed()) {
            // A new prediction is requested only while no report is loaded; for subscribers, saved
            // reports are refreshed either way when the view has any.
            if (report == null)
                predict(srcPath);
            if(getView().hasSavedReports())
                getView().refreshReports();
        }else
            getView().showEmptyState();
    }

    void showReport(PredictReport report){
        getView().showReport(this.report);
    }

    void showDetail(PredictReport report){
        getView().showReportDetail(this.report);
    }

    void predict(String path){
        // retry goes through here too, so it follows the same type choice.
        if (type == 2)
            requestPredict(path);
        else
            requestPredictLegacy(path);
    }

    void requestPredict(String path){
        // The request is built only when none exists; later calls skip straight to tryCancel and
        // addDisposable on the same object.
        if(request == null) {
            OldPredictPresenter newRequest = new OldPredictPresenter();
            // Gallery pictures use mode 1, camera shots mode 0
            newRequest.setMode(!new File(path).getName().startsWith("camera") ? 1 : 0);
            newRequest.setImagePath(path);
            newRequest.setBirthday(birthMonth);
            newRequest.setListener(new com.seltatix.astrology.zodiac.palmistry.ui.predict.BasePresenter.Callback<PredictReport>() {
                @Override
                public void onStart() {
                    getView().showLoading();
                }

                @Override
                public void onSuccess(PredictReport data) {
                    report = data;
                    // Writing the report into the intent lets a later loadReport, which reads only
                    // from the intent, pick up the new report instead of the old one.
                    activity.getIntent().putExtra("REPORT_DATA", data);
                    showReport(report);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors only show a message, choosing the no-network text for
                    // NoNetworkException and the generic text otherwise; report and the intent
                    // keep their previous values.
                    if (e instanceof NoNetworkException)
                        getView().showError(App.getContext().getResources().getString(R.string.no_network_text));
                    else
                        getView().showError(App.getContext().getResources().getString(R.string.aging_failed));
                }

            }
            );
            request = newRequest;
        }

        request.tryCancel();
        addDisposable(request);
    }

    void requestPredictLegacy(String path){
        // Built once, like requestPredict, and reused on later calls.
        if(request == null) {
            GenderPredictPresenter newRequest = new GenderPredictPresenter();
            newRequest.setImagePath(path);
            // Same mode rule as requestPredict: 0 only for file names that start with "camera".
            newRequest.setMode(!new File(path).getName().startsWith("camera") ? 1 : 0);
            newRequest.setBirthday(birthMonth);
            newRequest.setListener(new com.seltatix.astrology.zodiac.palmistry.ui.predict.BasePresenter.Callback<PredictReport>() {
                @Override
                public void onStart() {
                    getView().showLoading();
                }

                @Override
                public void onSuccess(PredictReport data) {
                    report = data;
                    activity.getIntent().putExtra("REPORT_DATA", data);
                    // A successful legacy request is shown in the detail view, matching loadReport
                    // for types other than 2.
                    showDetail(report);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NoNetworkException)
                        getView().showError(App.getContext().getResources().getString(R.string.no_network_text));
                    else
                        getView().showError(App.getContext().getResources().getString(R.string.aging_failed));
                }

            }
            );
            request = newRequest;
        }

        request.tryCancel();
        addDisposable(request);
    }

    public void retry() {
        // Uses srcPath as set by loadReport; before loadReport runs, it is null.
        predict(this.srcPath);
    }

    public PredictReport getReport() {
        return report;
    }

    @Override
    protected MvpModel createModel() {
        // No model is used; the requests built in predict do the work.
        return null;
    }

}
