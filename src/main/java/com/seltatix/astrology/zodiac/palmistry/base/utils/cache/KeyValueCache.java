package com.seltatix.astrology.zodiac.palmistry.base.utils.cache;

import android.content.Context;

import com.seltatix.astrology.zodiac.palmistry.base.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A small disk cache of strings: each key is a file (named by the MD5 of the key) in
 * cache/key_value_cache. init must run before get and put (BaseApplication.onCreate does it).
 */
public final class KeyValueCache {

    private static final String DIR_NAME = "key_value_cache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static volatile File cacheDir;

    private KeyValueCache() {
    }

    public static void init(Context context) {
        cacheDir = new File(context.getCacheDir(), DIR_NAME);
    }

    /**
     * The value stored under the key, or null when there is none.
     */
    public static String get(String key) {
        File file = fileOf(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the value under the key.
     */
    public static void put(String key, String value) {
        File file = fileOf(key);
        if (file == null) {
            return;
        }
        FileUtils.writeFile(file.getPath(), value.getBytes(UTF_8));
    }

    private static File fileOf(String key) {
        if (cacheDir == null || key == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return null;
        }
    }
}
