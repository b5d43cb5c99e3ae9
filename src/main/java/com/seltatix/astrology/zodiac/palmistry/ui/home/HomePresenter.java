/*
 * Connects the home view to HomeMessageProvider. loadMessage subscribes for one message, records
 * the subscription with the base presenter, and forwards the result to the view. A local broadcast
 * receiver registered by registerReceiver reloads on every change notice. The loading flag tracks
 * whether a load is in flight, so that a new notice can cancel it first.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.home.bean.MessageBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomePresenter extends BasePresenter {
    private BroadcastReceiver messageReceiver;
    private boolean loading;

    @Override
    protected MvpModel createModel() {
        return createDataSource();
    }

    /**
     * Protected so that a subclass can supply another HomeContract.Model, and createModel only
     * delegates here.
     */
    protected HomeContract.Model createDataSource() {
        return new HomeMessageProvider();
    }

    public void registerReceiver() {
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If a load is still running, disposeAll is called on the subscriptions added
                // through addDisposable before the fresh load starts.
                if(loading){
                    disposeAll();
                }
                loadMessage();
            }
        };
        HomeMessageProvider.registerMessageReceiver(messageReceiver);
    }

    public void loadMessage() {
        ((HomeContract.Model) getModel()).subscribeMessage(new Observer<MessageBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                loading = true;
                addDisposable(d);
                LogUtils.log("HomePresenter" ,"开始更新消息");
            }

            @Override
            public void onNext(MessageBean messageBean) {
                // loading is cleared here because the provider emits one item and never completes.
                loading = false;
                LogUtils.log("HomePresenter", "获取消息成功 message = " + messageBean);
                ((HomeContract.View) getView()).showMessage(messageBean);
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                LogUtils.log("HomePresenter", "获取消息成功失败 = " + e.getCause());
            }

            @Override
            public void onComplete() {
                loading = false;
            }
        });
    }

    /**
     * Must follow registerReceiver, since before that messageReceiver is still null.
     */
    public void unregisterReceiver() {
        HomeMessageProvider.unregisterMessageReceiver(messageReceiver);
    }
}
