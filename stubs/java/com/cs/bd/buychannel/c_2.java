// Stand-in for the com.cs buy-channel SDK's entry class (obfuscated name c_2). It hands back the
// channel given to it at init (no attribution server): c_2.a(Context).d() is that channel and .a()
// its number (0 when the channel is not a number). Before init the channel is "" and the id 0.
// After init the SDK's upload callback runs once and every registered listener is told the channel,
// on the main thread after the calling code has returned, as a real SDK reports it later.
package com.cs.bd.buychannel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {

    /** Told the buy channel once it is known. */
    public interface ChannelListener {
        void onChannelChanged(String channel);
    }

    /** The buy channel bean: d() the channel name, a() the channel id. */
    public static class ChannelBean {
        private final String channel;
        private final int channelId;

        ChannelBean(String channel, int channelId) {
            this.channel = channel;
            this.channelId = channelId;
        }

        public String d() {
            return channel;
        }

        public int a() {
            return channelId;
        }
    }

    private static volatile e params;
    private static volatile ChannelBean bean = new ChannelBean("", 0);

    /** A switch set before init (the app passes true); the stand-in ignores it. */
    public static void a(boolean on, Context context) {
    }

    /** Init with the params built by e.a. */
    public static void a(Context context, e initParams) {
        params = initParams;
        bean = new ChannelBean(initParams.channel, parseId(initParams.channel));
        main().post(initParams.uploadCallback::upload);
    }

    /** Registers a listener; once the SDK has been set up it is told the channel. */
    public static void a(Context context, final ChannelListener listener) {
        main().post(() -> {
            if (params != null) {
                listener.onChannelChanged(bean.d());
            }
        });
    }

    public static ChannelBean a(Context context) {
        return bean;
    }

    private static int parseId(String channel) {
        try {
            return Integer.parseInt(channel.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
