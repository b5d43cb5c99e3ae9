// Stand-in for the com.cs buy-channel SDK's init params (obfuscated name e) and their builder e.a.
// The stand-in (c_2) uses the channel and the upload callback; it has no server for the rest.
package com.cs.bd.buychannel;

public class e {

    /** Called by the SDK when it wants the app to upload its statistics (once the channel is known). */
    public interface UploadCallback {
        void upload();
    }

    final String channel;
    final UploadCallback uploadCallback;

    private e(a builder) {
        channel = builder.channel;
        uploadCallback = builder.uploadCallback;
    }

    /** Builder: the channel, a product code, the commerce cid, the upload callback, a flag and the keys. */
    public static class a {
        private final String channel;
        private final UploadCallback uploadCallback;

        public a(String channel, int productCode, String cid, UploadCallback uploadCallback,
                boolean flag, String productKey, String accessKey) {
            this.channel = channel;
            this.uploadCallback = uploadCallback;
        }

        /** One of the two switches the app turns on; the stand-in ignores it. */
        public void a(boolean on) {
        }

        /** The other switch the app turns on; the stand-in ignores it. */
        public void b(boolean on) {
        }

        public e a() {
            return new e(this);
        }
    }
}
