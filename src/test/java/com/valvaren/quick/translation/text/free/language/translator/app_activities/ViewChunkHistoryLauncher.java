package com.valvaren.quick.translation.text.free.language.translator.app_activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.valvaren.quick.translation.text.free.language.translator.R;
import com.valvaren.quick.translation.text.free.language.translator.database.HistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the history screen with Robolectric as the host: it saves a short conversation as the
 * translating screen would, opens ViewChunkHistory on it and prints what the screen shows. A start,
 * not a test: the README runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ViewChunkHistoryLauncher {

    /**
     * There are five lines, so saveConversation takes a count from 0 to 5. A larger count throws
     * ArrayIndexOutOfBoundsException.
     */
    static final String[][] CONVERSATION = {
            {"Good morning", "Buenos días"},
            {"How are you?", "¿Cómo estás?"},
            {"Where is the station?", "¿Dónde está la estación?"},
            {"Thank you", "Gracias"},
            {"See you later", "Hasta luego"},
    };

    /** Saves the first count lines of the conversation under customId. */
    static void saveConversation(String customId, int count) {
        HistoryStore store = new HistoryStore(RuntimeEnvironment.getApplication());
        store.open();
        for (int i = 0; i < count; i++) {
            // insert takes the target code before the source code, as HistoryStoreTest shows. Here
            // the codes are "es" then "en" for English to Spanish. The time runs from "09:00" to
            // "09:04".
            store.insert("English", "Spanish", CONVERSATION[i][0], CONVERSATION[i][1], "es", "en",
                    "12 Dec 2026", "09:0" + i, R.drawable.to_flag, R.drawable.from_flag, customId, 0);
        }
    }

    /** The host's part: Picasso's provider, then the screen started with its two extras. */
    static ActivityController<ViewChunkHistory> start(String customId, int position) {
        // Picasso.get() needs this provider in place before the list binds rows that load flags.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The extra keys are spelled as the screen reads them. The position comes back in the
        // result when the screen finishes after its last row is deleted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewChunkHistory.class)
                .putExtra("Histor_CustomId", customId)
                .putExtra("Histor_Position", position);
        // setup takes the screen through create, start, resume and visible.
        return Robolectric.buildActivity(ViewChunkHistory.class, intent).setup();
    }

    @Test
    public void start() {
        saveConversation("conversation", CONVERSATION.length);
        ViewChunkHistory screen = start("conversation", 0).get();
        System.out.println(((TextView) screen.findViewById(R.id.chunk_date)).getText());
        RecyclerView list = screen.findViewById(R.id.showchunk_history_recy);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Ad rows have no translated_text_here view, which tells them apart from translation
            // rows.
            if (row.findViewById(R.id.translated_text_here) == null) {
                System.out.println("[ad row]");
            } else {
                System.out.println(text(row, R.id.translated_result_show) + " | "
                        + text(row, R.id.translated_text_source) + " | "
                        + text(row, R.id.translated_text_here) + " | "
                        + text(row, R.id.translated_time));
            }
        }
    }

    /**
     * A view that lacks the id gives a NullPointerException here, not an assertion failure.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
