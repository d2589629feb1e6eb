/*
 * Drives the ViewChunkHistory screen through Robolectric, using the launcher to save a
 * conversation under "chat" and start the screen with position 7. The screen is given 2000dp of
 * height, so every row is laid out and findViewHolderForAdapterPosition can reach it. The tests
 * cover the rows and the ad row shown, the selection count in the header, and copy, share and
 * delete on the selected rows. They also check that deleting every row finishes with position 7,
 * and that back first clears a selection before it leaves. settle runs the looper for a second
 * after each click, so the list finishes its updates before anything is asserted.
 */
package com.valvaren.quick.translation.text.free.language.translator.app_activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvaren.quick.translation.text.free.language.translator.R;
import com.valvaren.quick.translation.text.free.language.translator.database.HistoryStore;
import com.valvaren.quick.translation.text.free.language.translator.myapputils.AdSettings;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ViewChunkHistoryTest {

    private ViewChunkHistory screen;

    /**
     * Position 7 is a value the screen is only expected to hand back in its result when it
     * finishes.
     */
    private void open(int rows) {
        ViewChunkHistoryLauncher.saveConversation("chat", rows);
        screen = ViewChunkHistoryLauncher.start("chat", 7).get();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.showchunk_history_recy);
    }

    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads from the window's decor view, so views outside the list, such as the date and
     * selection count, can be found.
     */
    private String text(int id) {
        return ViewChunkHistoryLauncher.text(screen.getWindow().getDecorView(), id);
    }

    private void click(View view) {
        view.performClick();
        settle();
    }

    // Lets the list lay out its changes and finish its animations.
    private void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * FirebaseAnalytics writes each event to the log as its name followed by its bundle, so this
     * counts the "moduleStartAt" events logged so far.
     */
    private int moduleEvents() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("moduleStartAt")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void showsSavedConversationWithAdRowUnlessAdFree() throws Exception {
        ViewChunkHistoryLauncher.saveConversation("chat", 5);
        // A new process: the store that saved the rows is gone, so the screen must open its own.
        Field shared = HistoryStore.class.getDeclaredField("database");
        shared.setAccessible(true);
        // The field is static, so null serves as the target object.
        shared.set(null, null);
        screen = ViewChunkHistoryLauncher.start("chat", 7).get();
        assertEquals("12 Dec 2026", text(R.id.chunk_date));
        assertEquals("Translated From English to Spanish", ViewChunkHistoryLauncher.text(row(0), R.id.translated_result_show));
        assertEquals("Good morning", ViewChunkHistoryLauncher.text(row(0), R.id.translated_text_source));
        assertEquals("Buenos días", ViewChunkHistoryLauncher.text(row(0), R.id.translated_text_here));
        // Five saved rows plus one ad row make six items; the ad row sits at position 4, after the
        // fourth translation, with view type 1.
        assertEquals(6, list().getAdapter().getItemCount());
        assertEquals(1, list().getAdapter().getItemViewType(4));

        RuntimeEnvironment.getApplication().getSharedPreferences(AdSettings.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(AdSettings.AD_FREE_TOKEN, "token").putString(AdSettings.AD_FREE_KEY, "key").commit();
        screen = ViewChunkHistoryLauncher.start("chat", 7).get();
        // With a token and key saved, the rebuilt screen leaves out the ad row and shows only the
        // five translations.
        assertEquals(5, list().getAdapter().getItemCount());
    }

    @Test
    public void selectsRowsAndCopiesTheirTranslations() {
        open(3);
        // A long press starts selection with that row selected; after it, a plain tap on a row
        // adds it to the selection.
        row(0).performLongClick();
        settle();
        assertEquals("1 selected", text(R.id.selected_number_item));
        click(row(2));
        assertEquals("2 selected", text(R.id.selected_number_item));

        click(screen.findViewById(R.id.copy_history));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy joins the selected translations in list order, each followed by a newline, so the
        // result for rows 0 and 2 ends with "\n".
        assertEquals("Buenos días\n¿Dónde está la estación?\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping one translation's text copies only that translation, with no trailing newline.
        click(row(1).findViewById(R.id.translated_text_here));
        assertEquals("¿Cómo estás?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharesSelectedTranslations() {
        open(2);
        row(1).performLongClick();
        click(screen.findViewById(R.id.share_history));
        // Share starts a chooser that wraps the send intent; the text carries the same
        // newline-ended join as copy.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("¿Cómo estás?\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deletesSelectedRowsAndFinishesWhenAllAreGone() {
        open(3);
        row(0).performLongClick();
        click(row(2));
        click(screen.findViewById(R.id.delete_distory));
        // Deleting rows 0 and 2 leaves only the middle line, resets the header to its prompt, and
        // removes the rows from the store too.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("¿Cómo estás?", ViewChunkHistoryLauncher.text(row(0), R.id.translated_text_here));
        assertEquals("Tap to select item", text(R.id.selected_number_item));
        HistoryStore store = new HistoryStore(screen);
        store.open();
        // A single remaining row is under four, so findByCustomId adds no ad row and the count is
        // one.
        assertEquals(1, store.findByCustomId("chat", new AdSettings(screen)).size());

        row(0).performLongClick();
        click(screen.findViewById(R.id.delete_distory));
        // Deleting the last row finishes the screen with RESULT_OK and the position it was started
        // with.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(7, shadowOf(screen).getResultIntent().getIntExtra("Histor_Position", -1));
    }

    @Test
    public void backClearsSelectionThenLeavesThroughTheInterstitial() {
        open(2);
        row(0).performLongClick();
        // The first back press only ends selection mode and hides the action buttons; the screen
        // stays open.
        screen.onBackPressed();
        settle();
        assertEquals("Tap to select item", text(R.id.selected_number_item));
        assertEquals(View.GONE, screen.findViewById(R.id.copy_history).getVisibility());
        assertFalse(screen.isFinishing());

        int events = moduleEvents();
        screen.onBackPressed();
        settle();
        assertTrue(screen.isFinishing());
        // The second back press finishes the screen and logs exactly one more "moduleStartAt"
        // event.
        assertEquals(events + 1, moduleEvents());

        screen = ViewChunkHistoryLauncher.start("chat", 7).get();
        click(screen.findViewById(R.id.history_back));
        assertTrue(screen.isFinishing());
        // On a fresh screen, the header's back button finishes it without logging another such
        // event.
        assertEquals(events + 1, moduleEvents());
    }

    @Test
    public void actionsWithNothingSelectedAskForASelection() {
        open(2);
        int[] buttons = {R.id.copy_history, R.id.share_history, R.id.delete_distory};
        // Each of the three buttons, pressed with nothing selected, shows one more toast asking
        // for a selection.
        for (int i = 0; i < buttons.length; i++) {
            click(screen.findViewById(buttons[i]));
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Please select item first", ShadowToast.getTextOfLatestToast());
        }
    }
}
