package com.seltatix.astrology.zodiac.palmistry.faceapi.s3;

import android.content.Context;

import com.psychic.love.test.fortune.teller.R;

/**
 * Where photos are uploaded: the bucket, the S3 endpoint (string cfg_s3_endpoint, path-style
 * addressing, so objects go to &lt;endpoint&gt;/&lt;bucket&gt;/&lt;key&gt;) and the static credentials
 * the client signs with.
 */
public class S3Config {

    public static final String BUCKET = "face-predict-images";

    public static final String REGION = "us-east-1";

    public static final String ACCESS_KEY = "test-access-key";

    public static final String SECRET_KEY = "test-secret-key";

    public static String getEndpoint(Context context) {
        return context.getString(R.string.cfg_s3_endpoint);
    }
}
