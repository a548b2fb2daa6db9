/*
 * Checks LocalSearchEngine.find, which returns the start positions of a keyword in a name or phone
 * number; every test calls find on one shared engine with a search type, the text to search and
 * the keyword.
 */
package com.nhn.android.contacts.functionalservice.search;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class LocalSearchEngineTest {

    private final LocalSearchEngine engine = new LocalSearchEngine();

    @Test
    public void nameMatchesInitialConsonantsAndIgnoresSpaceAndCase() {
        // "ㄱㄷ" are the initials of 길 and 동; positions count non-space characters.
        assertEquals(Arrays.asList(1), engine.find(ContactSearchType.NAME, "홍 길동", "ㄱㄷ"));
        // Spaces are dropped and case is ignored, so "KimMin" lowercased holds "kimm" at position
        // 0.
        assertEquals(Arrays.asList(0), engine.find(ContactSearchType.NAME, "Kim Min", "kimm"));
        // No match gives an empty list rather than null.
        assertEquals(Collections.emptyList(), engine.find(ContactSearchType.NAME, "홍길동", "ㄴ"));
    }

    @Test
    public void phoneMatchesOnDigitsOnly() {
        // Positions count digits only, so "01012345678" holds "1234" starting at index 3.
        assertEquals(Arrays.asList(3), engine.find(ContactSearchType.PHONE, "010-1234-5678", "1234"));
        // Overlapping matches are all reported: "12121" holds "121" at 0 and again at 2.
        assertEquals(Arrays.asList(0, 2), engine.find(ContactSearchType.PHONE, "1 2 1 2 1", "121"));
    }
}
