// Stand-in for the com.cs subscribe SDK's SubscribeParams and its builder: the page styles the app
// can show, the config strategy, the name of the config asset, the callback and the finish listener.
package com.cs.bd.subscribe.client.param;

public class SubscribeParams {

    public enum ConfigStrategy {
        OnlineDataAndLocalData
    }

    /** Told how startSubscribe ended. */
    public interface FinishListener {
        void onFinish(StartResult result);
    }

    private final int[] styles;
    private final ConfigStrategy configStrategy;
    private final String configFile;
    private final SubscribeCallback callback;
    private final FinishListener finishListener;

    private SubscribeParams(Builder builder) {
        styles = builder.styles;
        configStrategy = builder.configStrategy;
        configFile = builder.configFile;
        callback = builder.callback;
        finishListener = builder.finishListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int[] getStyles() {
        return styles;
    }

    public String getConfigFile() {
        return configFile;
    }

    public SubscribeCallback getCallback() {
        return callback;
    }

    public FinishListener getFinishListener() {
        return finishListener;
    }

    public static class Builder {
        private int[] styles;
        private ConfigStrategy configStrategy;
        private String configFile;
        private SubscribeCallback callback;
        private FinishListener finishListener;

        public Builder styles(int[] styles) {
            this.styles = styles;
            return this;
        }

        public Builder configStrategy(ConfigStrategy configStrategy) {
            this.configStrategy = configStrategy;
            return this;
        }

        public Builder configFile(String configFile) {
            this.configFile = configFile;
            return this;
        }

        public Builder callback(SubscribeCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder finishListener(FinishListener finishListener) {
            this.finishListener = finishListener;
            return this;
        }

        public SubscribeParams build() {
            return new SubscribeParams(this);
        }
    }
}
