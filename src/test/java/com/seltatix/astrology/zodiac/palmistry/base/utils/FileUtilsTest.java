/*
 * Exercises the static FileUtils helpers in the Robolectric application's cache directory. The
 * first test covers path joining. The second copies from a missing source to fix the failure
 * result, then writes, copies and reads back real bytes, checking existence, local-path detection
 * and the ETag digest along the way.
 */
package com.seltatix.astrology.zodiac.palmistry.base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void joinPathPutsOneSeparatorBetweenParts() {
        // Parts are joined with exactly one slash even where one part ends with a slash and the
        // next begins with one. Empty and null parts are skipped, so they never produce a double
        // slash.
        assertEquals("/data/cache/predict/predict_crop",
                FileUtils.joinPath("/data/cache", "predict", "predict_crop"));
        assertEquals("a/b", FileUtils.joinPath("a/", "/b"));
        assertEquals("a/b/c", FileUtils.joinPath("a/", "b", "", null, "c"));
    }

    @Test
    public void copyExistsAndEtag() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String src = FileUtils.joinPath(dir.getPath(), "src.jpg");
        // Nothing in this test creates the avatar folder, so the later successful copy depends on
        // copyFile making the destination's parent folders.
        String dst = FileUtils.joinPath(dir.getPath(), "avatar", "avatar");
        assertFalse(FileUtils.exists(src));
        // With no source file, copyFile reports false instead of throwing.
        assertFalse(FileUtils.copyFile(src, dst));
        byte[] data = "hello".getBytes(StandardCharsets.UTF_8);
        assertTrue(FileUtils.writeFile(src, data));
        assertTrue(FileUtils.copyFile(src, dst));
        assertTrue(FileUtils.exists(dst) && FileUtils.isLocalPath(dst) && FileUtils.isLocalPath("file://" + dst));
        assertFalse(FileUtils.isLocalPath("http://127.0.0.1:8090/images/a.jpg"));
        assertArrayEquals(data, Files.readAllBytes(new File(dst).toPath()));
        // The S3 ETag of a one-part upload: hex MD5 of the bytes.
        assertEquals("5d41402abc4b2a76b9719d911017c592", FileUtils.getEtag(new File(dst)));
        // A file that does not exist gives null rather than an exception.
        assertNull(FileUtils.getEtag(new File(dir, "missing")));
    }
}
