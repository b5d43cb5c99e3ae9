/*
 * Lists saved predict reports of one of two kinds in a RecyclerView and opens a report when it is
 * tapped. initViews reads the action argument and builds a HistoryAdapter over the fragment's own
 * reports list. initData loads reports off the main thread and copies them into that same list.
 * Clicks pass only through a fast-click filter, a clickable flag pushed by the host
 * HistoryActivity, and the subscription check. The adapter must exist before initEvents runs, and
 * the host must be a HistoryActivity because it is cast to one.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.child;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseFragment;
import com.seltatix.astrology.zodiac.palmistry.base.utils.ClickFilter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.HistoryActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictResultActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictReportSource;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeOneSource;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeTwoSource;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PredictHistoryFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Stays 2 when there are no arguments. When arguments exist but lack KEY_ACTION, Bundle.getInt
     * yields 0.
     */
    private int action = 2;

    private HistoryAdapter<PredictReport> adapter;
    /**
     * Shared by reference with the adapter: loadData changes this list in place and then notifies,
     * so assigning a new list would leave the adapter showing the old one.
     */
    private List<PredictReport> reports;
    /**
     * The pending load; it is disposed before a new load starts and when the fragment is
     * destroyed, so a late result does not reach the views.
     */
    private Disposable disposable;
    private ClickFilter clickFilter = new ClickFilter();
    /**
     * Written by the host activity's touch events through touchListener; while it is false, row
     * taps are ignored.
     */
    private boolean clickable = true;

    @Override
    protected int getLayoutId() {
        return R.layout.predict_history_fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        Bundle bundle = getArguments();
        if (bundle != null) {
            action = bundle.getInt("KEY_ACTION");
        }

        reports = new ArrayList<>();
        // Action 1 maps to adapter type 0 and action 2 to type 1; both produce predict rows.
        if (action == 1) {
            adapter = new HistoryAdapter<>(getContext(), reports, 0);
        } else if (action == 2) {
            adapter = new HistoryAdapter<>(getContext(), reports, 1);
        }
        mRecyclerView.setAdapter(adapter);

        // Stays visible until loadData's success or error handler hides it.
        mLoadingView.show();
    }

    @Override
    protected void initEvents() {
        if (getActivity() != null) {
            ((HistoryActivity) getActivity()).addTouchListener(touchListener);
        }

        adapter.setItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!clickFilter.isFastClick() && clickable) {
                    // Only subscribers open the report. Others leave it unopened and have the
                    // subscription state set to 9 for action 1 or 10 for action 2.
                    if (App.getInstance().getSubscription().isSubscribed()) {
                        // The position comes from the adapter, which displays this same reports
                        // list, so it indexes the tapped report.
                        PredictReport report = reports.get(position);
                        PredictResultActivity.start(getContext(), report.getPredictType(), report);
                    } else {
                        if (action == 1) {
                            App.getInstance().getSubscription().setSubscribeState(getContext(), 9);
                        } else if (action == 2) {
                            App.getInstance().getSubscription().setSubscribeState(getContext(), 10);
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void initData() {
        // Disposing first stops an earlier load from also filling reports.
        if (disposable != null) {
            disposable.dispose();
        }

        loadData();
    }

    private void loadData() {
        // The source is built and queried on an io thread, so createDataSource reads action and
        // getContext off the main thread. The result is then applied on the main thread.
        disposable = Single.create((SingleOnSubscribe<List<PredictReport>>) emitter -> {
            PredictReportSource source = createDataSource();
            emitter.onSuccess(source.loadReports());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            // Clearing and then adding keeps the adapter's list reference while replacing its
            // contents. For example, three loaded reports after an earlier five leave exactly
            // three rows.
            reports.clear();
            reports.addAll(list);

            adapter.notifyDataSetChanged();
            mLoadingView.hide();
        }, throwable -> {
            // A failed load is logged and ends the loading, leaving the list as it was.
            LogUtils.error("PredictHistoryFragment", throwable.getMessage());
            mLoadingView.hide();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }

        // Unregisters the listener added in initEvents, so the activity stops calling into this
        // fragment.
        if (getActivity() != null) {
            ((HistoryActivity) getActivity()).removeTouchListener(touchListener);
        }
    }

    /**
     * Action 2 reads type-two reports; action 1 and any other value read type-one reports.
     */
    private PredictReportSource createDataSource() {
        PredictReportSource source;
        if (action == 2) {
            source = new PredictTypeTwoSource(getContext());
        } else {
            source = new PredictTypeOneSource(getContext());
        }
        return source;
    }

    /**
     * Copies the activity's clickable flag into this fragment on each touch event; the event
     * itself is not used.
     */
    private HistoryActivity.TouchListener touchListener = new HistoryActivity.TouchListener() {

        @Override
        public void onTouch(MotionEvent event, boolean clickable) {
            PredictHistoryFragment.this.clickable = clickable;
        }
    };

}
