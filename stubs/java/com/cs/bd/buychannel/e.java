// Stand-in for the com.cs buy-channel SDK's init params (obfuscated name e) and their builder e.a.
package com.cs.bd.buychannel;

public class e {

    /** Called by the SDK when it wants the app to upload its statistics (once the channel is known). */
    public interface UploadCallback {
        void upload();
    }

    final String channel;
    final int productCode;
    final String cid;
    final UploadCallback uploadCallback;
    final boolean flag;
    final String productKey;
    final String accessKey;
    final boolean switchA;
    final boolean switchB;

    private e(a builder) {
        channel = builder.channel;
        productCode = builder.productCode;
        cid = builder.cid;
        uploadCallback = builder.uploadCallback;
        flag = builder.flag;
        productKey = builder.productKey;
        accessKey = builder.accessKey;
        switchA = builder.switchA;
        switchB = builder.switchB;
    }

    /** Builder: the channel, a product code, the commerce cid, the upload callback, a flag and the keys. */
    public static class a {
        private final String channel;
        private final int productCode;
        private final String cid;
        private final UploadCallback uploadCallback;
        private final boolean flag;
        private final String productKey;
        private final String accessKey;
        private boolean switchA;
        private boolean switchB;

        public a(String channel, int productCode, String cid, UploadCallback uploadCallback,
                boolean flag, String productKey, String accessKey) {
            this.channel = channel;
            this.productCode = productCode;
            this.cid = cid;
            this.uploadCallback = uploadCallback;
            this.flag = flag;
            this.productKey = productKey;
            this.accessKey = accessKey;
        }

        /** One of the two switches the app turns on; the stand-in only keeps it. */
        public void a(boolean on) {
            switchA = on;
        }

        /** The other switch the app turns on; the stand-in only keeps it. */
        public void b(boolean on) {
            switchB = on;
        }

        public e a() {
            return new e(this);
        }
    }
}
