/*
 * Helpers for building paths, testing whether files exist, writing files and fingerprinting file
 * content. copyFile hands an opened source stream to saveStream, and saveStream and writeFile both
 * create missing parent folders through makeParent before they open the target for writing. Each
 * writer answers with a boolean rather than throwing. An IOException met while creating folders,
 * opening, writing or closing makes the writer return false.
 */
package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * File helpers. The writers make the parent folders, replace the target and answer whether the
 * whole content was written.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Joins the parts with one "/" between each two ("a/", "/b" gives "a/b"); empty parts are
     * skipped.
     */
    public static String joinPath(String... parts) {
        StringBuilder path = new StringBuilder();
        if (parts == null) {
            // A null array gives the empty string, the same result as an array made only of empty
            // parts.
            return "";
        }
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (path.length() == 0) {
                path.append(part);
                continue;
            }
            boolean endsWithSeparator = path.charAt(path.length() - 1) == File.separatorChar;
            boolean startsWithSeparator = part.charAt(0) == File.separatorChar;
            // Both sides carry a separator, so the part's first character is dropped: "a/" then
            // "/b" gives "a/b". With neither side carrying one, a separator is added: "a" then "b"
            // gives "a/b".
            if (endsWithSeparator && startsWithSeparator) {
                path.append(part, 1, part.length());
            } else if (endsWithSeparator || startsWithSeparator) {
                path.append(part);
            } else {
                path.append(File.separatorChar).append(part);
            }
        }
        return path.toString();
    }

    public static boolean exists(String path) {
        // This also accepts a directory. The two methods below require a regular file.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * True when the path or file:// uri names a file that exists on this device.
     */
    public static boolean isLocalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("file://")) {
            String filePath = Uri.parse(path).getPath();
            return filePath != null && new File(filePath).isFile();
        }
        // A relative path such as "a/b.txt" gives false even if it resolves to a file.
        return path.startsWith(File.separator) && new File(path).isFile();
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        if (TextUtils.isEmpty(srcPath) || !new File(srcPath).isFile()) {
            return false;
        }
        try {
            // saveStream closes the stream it is given, so the FileInputStream opened here is not
            // closed again.
            return saveStream(dstPath, new FileInputStream(srcPath));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveStream(String path, InputStream in) {
        // The stream is closed even on this early return. Once it is passed in, saveStream owns it
        // whatever the outcome.
        if (in == null || TextUtils.isEmpty(path)) {
            closeQuietly(in);
            return false;
        }
        File file = new File(path);
        OutputStream out = null;
        try {
            makeParent(file);
            // FileOutputStream truncates an existing file, so the old content is replaced and not
            // appended to.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    public static boolean writeFile(String path, byte[] data) {
        if (data == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        try {
            makeParent(file);
            // The stream is closed before true is returned. A failure while closing therefore
            // still ends in false.
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The S3 ETag of a file uploaded in one part: the lower-case hex MD5 of its bytes; null when
     * the file can't be read.
     */
    public static String getEtag(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
            // BigInteger drops leading zero bytes. "%032x" pads the result back to 32 hex digits,
            // for example when the digest begins with 0x00.
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (Exception e) {
            return null;
        }
    }

    private static void makeParent(File file) throws IOException {
        File parent = file.getParentFile();
        // If mkdirs fails, exists is checked again, because the folder may have been created in
        // the meantime by another caller.
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("can't make " + parent);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
