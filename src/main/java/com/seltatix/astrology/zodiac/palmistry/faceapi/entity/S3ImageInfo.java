package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

/**
 * An image uploaded to S3: its object key, its ETag (MD5 hex of the file) and its size in pixels.
 */
public class S3ImageInfo {
    private String key;
    private String etag;
    private int image_width;
    private int image_height;

    public void setKey(String key) {
        this.key = key;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }
}
