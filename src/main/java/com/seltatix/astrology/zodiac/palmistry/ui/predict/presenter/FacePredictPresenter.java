/*
 * Turns a photo from the camera or gallery into a prediction for flow type 1. processImage builds
 * a GenderPredictPresenter request in mode 0 with the image path and the birthMonth held by
 * PhotoInputPresenter, and the request's callback drives the PredictDetailView. On start the photo
 * and a progress indicator are shown. On success the result screen opens with type 1 and this
 * activity finishes. On failure a network or generic message is shown and loading is dismissed.
 * createModel gets its model from createPredictModel, which supplies a PredictTypeOneSource.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.presenter;

import android.app.Activity;
import android.net.Uri;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.NoNetworkException;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.GenderPredictPresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictResultActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.FaceReportRepository;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeOneSource;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.view.PredictDetailView;
import com.psychic.love.test.fortune.teller.R;

import java.io.File;

public class FacePredictPresenter extends PhotoInputPresenter {
    @Override
    protected MvpModel createModel() {
        return createPredictModel();
    }

    public FacePredictPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void processImage(String path, int facing) {
        // A new request is made for every photo; it stays a local and is handed to addDisposable
        // at the end, so no field of this presenter refers to it.
        GenderPredictPresenter presenter = new GenderPredictPresenter();
        presenter.setMode(0);
        presenter.setImagePath(path);
        // birthMonth is whatever setBirthMonth stored earlier; if it was never called, the request
        // gets null.
        presenter.setBirthday(birthMonth);
        presenter.setListener(
                new BasePresenter.Callback<PredictReport>() {
                    @Override
                    public void onStart() {
                        ((PredictDetailView) getView()).showPredictContent(Uri.fromFile(new File(path)).toString());
                        ((PredictDetailView) getView()).showPredictProgress();
                    }

                    @Override
                    public void onSuccess(PredictReport data) {
                        ((PredictDetailView) getView()).hidePredictProgress();
                        // A report that carries an image opens the result screen through start,
                        // and one without an image through startDefault; both pass flow type 1.
                        if ((data.getImage()) != null)
                            PredictResultActivity.start(App.getContext(), 1, data);
                        else
                            PredictResultActivity.startDefault(App.getContext(), 1, data);
                        // Finishing after the result screen starts takes this input activity off
                        // the back stack, so Back from the result does not return here.
                        activity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((PredictDetailView) getView()).hidePredictProgress();
                        // Only NoNetworkException gets the no-network text; every other error gets
                        // the generic failure text. In both cases dismissLoading runs after the
                        // message.
                        if (e instanceof NoNetworkException)
                            ((PredictDetailView) getView()).showPredictError(App.getContext().getResources().getString(R.string.no_network_text));
                        else
                            ((PredictDetailView) getView()).showPredictError(App.getContext().getResources().getString(R.string.aging_failed));
                        ((PredictDetailView) getView()).dismissLoading();
                    }
                }
        );
        presenter.tryCancel();
        addDisposable(presenter);
    }

    @Override
    protected FaceReportRepository createPredictModel() {
        // The type-one source that createModel returns for this presenter.
        return new PredictTypeOneSource(App.getContext());
    }
}
