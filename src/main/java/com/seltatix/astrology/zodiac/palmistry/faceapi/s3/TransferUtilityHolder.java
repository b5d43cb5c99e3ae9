package com.seltatix.astrology.zodiac.palmistry.faceapi.s3;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * Holds the one TransferUtility of the app. Its AmazonS3Client signs with the static credentials of
 * S3Config and talks to S3Config's endpoint with path-style addressing. Uploads run in the
 * TransferService that the manifest declares; callers use upload(bucket, key, file) and cancel(id).
 */
public class TransferUtilityHolder {

    private static TransferUtility transferUtility;

    public static synchronized TransferUtility getInstance(Context context) {
        if (transferUtility == null) {
            Context appContext = context.getApplicationContext();
            AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(S3Config.ACCESS_KEY, S3Config.SECRET_KEY));
            s3Client.setRegion(Region.getRegion(S3Config.REGION));
            s3Client.setEndpoint(S3Config.getEndpoint(appContext));
            s3Client.setS3ClientOptions(S3ClientOptions.builder()
                    .setPathStyleAccess(true)
                    .disableChunkedEncoding()
                    .build());
            transferUtility = TransferUtility.builder()
                    .s3Client(s3Client)
                    .context(appContext)
                    .build();
        }
        return transferUtility;
    }
}
