/*
 * Contract for registering and unregistering broadcast receivers and for setting and reading a
 * subscription state.
 */
package com.seltatix.astrology.zodiac.palmistry.subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;

public interface SubscribeReceiverRegistry {


    void registerReceiver(BroadcastReceiver receiver);


    void unregisterReceiver(BroadcastReceiver receiver);


    void setSubscribeState(Context context, int sign);


    boolean isSubscribed();
}
