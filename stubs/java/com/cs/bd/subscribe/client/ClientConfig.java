// Stand-in for the com.cs subscribe SDK's ClientConfig and its builder (client params, upgrade-user
// flag, product id, billing key, debug flag). The stand-in keeps the values and uses none of them.
package com.cs.bd.subscribe.client;

public class ClientConfig {

    private final ClientParams clientParams;
    private final boolean recordedVersion;
    private final String productId;
    private final String billingKey;
    private final boolean debug;

    private ClientConfig(Builder builder) {
        clientParams = builder.clientParams;
        recordedVersion = builder.recordedVersion;
        productId = builder.productId;
        billingKey = builder.billingKey;
        debug = builder.debug;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ClientParams clientParams;
        private boolean recordedVersion;
        private String productId;
        private String billingKey;
        private boolean debug;

        public Builder clientParams(ClientParams clientParams) {
            this.clientParams = clientParams;
            return this;
        }

        public Builder recordedVersion(boolean recordedVersion) {
            this.recordedVersion = recordedVersion;
            return this;
        }

        /** The app's product id as a number (int, Integer or long). */
        public Builder productId(long productId) {
            this.productId = String.valueOf(productId);
            return this;
        }

        /** The app's product id as a string. */
        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder billingKey(String billingKey) {
            this.billingKey = billingKey;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ClientConfig build() {
            return new ClientConfig(this);
        }
    }
}
