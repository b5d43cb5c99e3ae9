package com.seltatix.astrology.zodiac.palmistry.faceapi.upload;

import java.util.UUID;

/**
 * Makes the S3 object key for a photo to upload.
 */
public class ImageKeyGenerator {

    /**
     * A new random key on every call, e.g. "face/2f1c...e9.jpg".
     */
    public static String generate() {
        return "face/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }
}
