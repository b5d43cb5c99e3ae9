// Stand-in for the com.cs subscribe SDK's ClientConfig and its builder (client params, upgrade-user
// flag, product id, billing key, debug flag). The stand-in uses none of the values, so it keeps none.
package com.cs.bd.subscribe.client;

public class ClientConfig {

    private ClientConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Builder clientParams(ClientParams clientParams) {
            return this;
        }

        public Builder recordedVersion(boolean recordedVersion) {
            return this;
        }

        /** The app's product id. */
        public Builder productId(long productId) {
            return this;
        }

        public Builder billingKey(String billingKey) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public ClientConfig build() {
            return new ClientConfig();
        }
    }
}
