/*
 * Static accessors for the current channel name and numeric id, both read through c_2 with the
 * application context.
 */
package com.seltatix.astrology.zodiac.palmistry.filter;

import com.cs.bd.buychannel.c_2;
import com.seltatix.astrology.zodiac.palmistry.app.App;

public class ChannelInfo {

    public static String getChannelName() {
        return c_2.a(App.getContext()).d();
    }

    public static int getChannelId() {
        return c_2.a(App.getContext()).a();
    }
}
