/*
 * Exercises HistoryStore against a fresh database opened before each test. Rows are saved with
 * fixed languages and flags, so the tests can check how the insert arguments map onto HistoryItem
 * fields. findAll is checked for giving one item per conversation, findByCustomId for where it
 * places ad rows, and the delete methods for what they remove.
 */
package com.valvaren.quick.translation.text.free.language.translator.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valvaren.quick.translation.text.free.language.translator.myapputils.AdSettings;
import com.valvaren.quick.translation.text.free.language.translator.myapputils.HistoryItem;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {

    private HistoryStore store;

    @Before
    public void openStore() {
        store = new HistoryStore(RuntimeEnvironment.getApplication());
        store.open();
    }

    private void save(String customId, String text) {
        // insert takes the target code before the source code: "fr" ends up in toCode and "en" in
        // fromCode. Flag 11 becomes toFlagImage and 22 fromFlagImage.
        store.insert("English", "French", text, text + " (fr)", "fr", "en", "1 Jan", "10:00", 11, 22, customId, 1);
    }

    @Test
    public void findAllGivesOneItemPerConversationNewestFirst() {
        // An empty store gives null, not an empty list.
        assertNull(store.findAll());
        save("a", "one");
        save("a", "two");
        save("b", "three");

        // Three rows under two ids give two items; "b" was saved last, so it comes first.
        List<HistoryItem> all = store.findAll();
        assertEquals(2, all.size());
        HistoryItem newest = all.get(0);
        assertEquals("b", newest.customId);
        assertEquals("English", newest.fromLanguage);
        assertEquals("French", newest.toLanguage);
        assertEquals("three", newest.sourceText);
        assertEquals("three (fr)", newest.translatedText);
        assertEquals("en", newest.fromCode);
        assertEquals("fr", newest.toCode);
        assertEquals(11, newest.toFlagImage);
        assertEquals(22, newest.fromFlagImage);
        assertEquals("a", all.get(1).customId);
    }

    @Test
    public void findByCustomIdPlacesAdRowsAfterTheFourthAndNinthRows() {
        for (int i = 1; i <= 10; i++) {
            save("chat", "line " + i);
        }
        // A row under another id must not appear among the "chat" results.
        save("other", "elsewhere");

        List<HistoryItem> rows = store.findByCustomId("chat", new AdSettings(RuntimeEnvironment.getApplication()));
        assertEquals(12, rows.size());
        assertEquals("line 4", rows.get(3).sourceText);
        assertEquals("admob", rows.get(4).fromLanguage);
        assertEquals("line 9", rows.get(9).sourceText);
        assertEquals("facebook", rows.get(10).fromLanguage);
        assertEquals("line 10", rows.get(11).sourceText);
    }

    @Test
    public void deletesByIdAndByCustomId() {
        save("a", "one");
        save("a", "two");
        save("b", "three");
        AdSettings settings = new AdSettings(RuntimeEnvironment.getApplication());

        // The first row for "a" is "one", so deleting by its id leaves only "two".
        store.deleteById(store.findByCustomId("a", settings).get(0).id);
        List<HistoryItem> left = store.findByCustomId("a", settings);
        assertEquals(1, left.size());
        assertEquals("two", left.get(0).sourceText);

        store.deleteByCustomId("b");
        // Once every row of a conversation is gone, findByCustomId gives null rather than an empty
        // list.
        assertNull(store.findByCustomId("b", settings));
        // Only conversation "a" is left, so findAll gives one item.
        assertEquals(1, store.findAll().size());
    }
}
