/*
 * Sends a cropped photo for prediction in the type 1 flow that PhotoCropPresenter.create selects.
 * onPhotoReady builds a GenderPredictPresenter request in mode 1 with the path and the birthMonth
 * restored from the intent. On success it opens MainActivity with the result screen stacked on
 * top. Errors are reported to the PredictListView as messages.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.presenter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.faceapi.except.NoNetworkException;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.GenderPredictPresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictResultActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.psychic.love.test.fortune.teller.R;

public class ResultStartPredictor extends PhotoCropPresenter {
    public ResultStartPredictor(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onPhotoReady(String path) {
        GenderPredictPresenter request = new GenderPredictPresenter();
        // Mode 1 here, while FacePredictPresenter uses mode 0 for its camera and gallery photos.
        request.setMode(1);
        request.setImagePath(path);
        request.setBirthday(birthMonth);
        request.setListener(new BasePresenter.Callback<PredictReport>() {
            @Override
            public void onStart() {
                getView().showPredictProgress();
            }

            @Override
            public void onSuccess(PredictReport data) {
                // Progress is hidden before the activity stack is rebuilt.
                getView().hidePredictProgress();
                Intent intent = new Intent(activity, MainActivity.class);
                // An existing MainActivity is reused and the activities above it are cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A MainActivity already on top is not recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Intent resultIntent = PredictResultActivity.createIntent(App.getContext(), 1, data);
                // The two intents start as one stack, so MainActivity lies under the result screen
                // and Back from the result returns to it. The result uses flow type 1. The
                // cropping activity is not finished here.
                activity.startActivities(new Intent[]{intent, resultIntent});
            }

            @Override
            public void onError(Throwable e) {
                getView().hidePredictProgress();
                // A failure hides progress and shows the no-network or generic text; the screen
                // stays open for another attempt.
                if(e instanceof NoNetworkException)
                    getView().showPredictError(App.getContext().getResources().getString(R.string.no_network_text));
                else
                    getView().showPredictError(App.getContext().getResources().getString(R.string.aging_failed));
            }
        }
        );
        request.tryCancel();
        addDisposable(request);
    }
}
