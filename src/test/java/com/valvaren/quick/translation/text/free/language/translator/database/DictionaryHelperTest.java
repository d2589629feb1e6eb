/*
 * Checks that DictionaryHelper copies the dictionary bundled with the app into place and answers
 * queries on it. ensureDatabase must run before openDatabase, and both before any query. The
 * bundled data holds six entries, two starting with "he", and entry 3 pairs "house" with "casa".
 */
package com.valvaren.quick.translation.text.free.language.translator.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryHelperTest {

    @Test
    public void copiesTheBundledDictionaryAndAnswersLookUps() {
        DictionaryHelper helper = new DictionaryHelper(RuntimeEnvironment.getApplication());
        helper.ensureDatabase();
        helper.openDatabase();

        Cursor he = helper.queryByPrefix("he");
        assertEquals(2, he.getCount());
        while (he.moveToNext()) {
            // Each row's first column holds the source word, so every match for the prefix starts
            // with "he".
            assertEquals("he", he.getString(0).substring(0, 2));
        }
        assertEquals(6, helper.queryAll().getCount());
        assertEquals("house", helper.getSourceTextById(3));
        assertEquals("casa", helper.getTargetTextById(3));
        // An id with no entry gives an empty string rather than null.
        assertEquals("", helper.getSourceTextById(99));
    }
}
