/*
 * Treats the static KeyValueCache as a string map. An unknown key reads as null, a second put on a
 * key replaces its value, and a put on one key leaves the other untouched. The first value holds
 * quotes and a non-ASCII character, and it must come back unchanged.
 */
package com.seltatix.astrology.zodiac.palmistry.base.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyValueCacheTest {

    @Test
    public void putGetAndReplace() {
        assertNull(KeyValueCache.get("fortune_2024-01-01"));
        KeyValueCache.put("fortune_2024-01-01", "[\"a\",\"ü\"]");
        KeyValueCache.put("fortune_2024-01-02", "other");
        assertEquals("[\"a\",\"ü\"]", KeyValueCache.get("fortune_2024-01-01"));
        KeyValueCache.put("fortune_2024-01-01", "b");
        assertEquals("b", KeyValueCache.get("fortune_2024-01-01"));
        assertEquals("other", KeyValueCache.get("fortune_2024-01-02"));
    }
}
