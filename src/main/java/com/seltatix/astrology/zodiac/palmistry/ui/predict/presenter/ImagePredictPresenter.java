/*
 * Does the same job as the face flow but for flow type 2. processImage builds an
 * OldPredictPresenter request in mode 0 from the captured or picked path and the birthMonth of
 * PhotoInputPresenter. Its callback shows the photo and progress on start. On success it opens the
 * result screen with type 2 and finishes the activity. On error it shows a network or generic
 * message and dismisses loading. createModel delegates to createPredictModel, which returns a
 * PredictTypeTwoSource.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.presenter;

import android.app.Activity;
import android.net.Uri;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.NoNetworkException;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.OldPredictPresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictResultActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.FaceReportRepository;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeTwoSource;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.view.PredictDetailView;
import com.psychic.love.test.fortune.teller.R;

import java.io.File;

public class ImagePredictPresenter extends PhotoInputPresenter {
    @Override
    protected MvpModel createModel() {
        return createPredictModel();
    }

    public ImagePredictPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void processImage(String path, int facing) {
        // The request lives only in this method and is registered through addDisposable below;
        // nothing keeps it for reuse on the next photo.
        OldPredictPresenter request = new OldPredictPresenter();
        request.setMode(0);
        request.setImagePath(path);
        // birthMonth is null unless setBirthMonth was called before the photo arrived.
        request.setBirthday(birthMonth);
        request.setListener(
                new BasePresenter.Callback<PredictReport>() {
                    @Override
                    public void onStart() {
                        ((PredictDetailView) getView()).showPredictContent(Uri.fromFile(new File(path)).toString());
                        ((PredictDetailView) getView()).showPredictProgress();
                    }

                    @Override
                    public void onSuccess(PredictReport data) {
                        ((PredictDetailView) getView()).hidePredictProgress();
                        // The image decides the launch method: start when the report has one,
                        // startDefault when it is null; flow type 2 is passed in both cases.
                        if ((data.getImage()) != null)
                            PredictResultActivity.start(App.getContext(), 2, data);
                        else
                            PredictResultActivity.startDefault(App.getContext(), 2, data);
                        // The input activity closes once the result screen is started, so Back
                        // skips it.
                        activity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((PredictDetailView) getView()).hidePredictProgress();
                        // NoNetworkException maps to the no-network text; anything else maps to
                        // the generic failure text. Loading is dismissed afterwards either way.
                        if (e instanceof NoNetworkException)
                            ((PredictDetailView) getView()).showPredictError(App.getContext().getResources().getString(R.string.no_network_text));
                        else
                            ((PredictDetailView) getView()).showPredictError(App.getContext().getResources().getString(R.string.aging_failed));
                        ((PredictDetailView) getView()).dismissLoading();
                    }
                }
        );
        request.tryCancel();
        addDisposable(request);
    }

    @Override
    protected FaceReportRepository createPredictModel() {
        // Supplies the type-two source used as this presenter's model.
        return new PredictTypeTwoSource(App.getContext());
    }
}
