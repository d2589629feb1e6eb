/*
 * Builds ChunkAdapter on a real RecyclerView and lays it out, so the adapter creates and binds a
 * holder for every row. The list holds one translation row and two ad rows, marked by "admob" and
 * "facebook" in fromLanguage. One test checks the text bound into a translation row and the copy
 * on tapping it. The other checks the view types of the ad rows, and that the ad containers become
 * empty once an ad-free token and key are saved in AdSettings.
 */
package com.valvaren.quick.translation.text.free.language.translator.app_activities;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.valvaren.quick.translation.text.free.language.translator.R;
import com.valvaren.quick.translation.text.free.language.translator.myapputils.AdSettings;
import com.valvaren.quick.translation.text.free.language.translator.myapputils.HistoryItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChunkAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    /**
     * All three items share id 1; the test tells them apart only by position and view type.
     */
    private final List<HistoryItem> items = Arrays.asList(
            new HistoryItem(1, "English", "German", "cat", "Katze", "en", "de", "1 Jan", "10:00", R.drawable.to_flag, R.drawable.from_flag, "c", false),
            new HistoryItem(1, "admob", "admob", "", "", "", "", "", "", 1, 1, "", true, false),
            new HistoryItem(1, "facebook", "facebook", "", "", "", "", "", "", 1, 1, "", true, false));
    private RecyclerView list;

    @Before
    public void setUp() {
        // Registers Picasso's content provider, as the launcher does for the screen, before any
        // adapter is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Builds a new adapter with new AdSettings each time, so a second call sees preferences saved
     * after the first. Measuring and laying out at 1000 by 5000 pixels lets all three rows be
     * created, so findViewHolderForAdapterPosition returns a holder for each.
     */
    private void adapter() {
        list.setAdapter(new ChunkAdapter(context, items, clipboard, new AdSettings(context)));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
    }

    @Test
    public void bindsARowAndCopiesItsTranslation() {
        adapter();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("cat", ViewChunkHistoryLauncher.text(row, R.id.translated_text_source));
        assertEquals("Katze", ViewChunkHistoryLauncher.text(row, R.id.translated_text_here));
        assertEquals("10:00", ViewChunkHistoryLauncher.text(row, R.id.translated_time));
        // The result line ends with a space after the target language.
        assertEquals("Translated From English to German ", ViewChunkHistoryLauncher.text(row, R.id.translated_result_show));

        // Tapping the translated text puts only that translation on the clipboard.
        row.findViewById(R.id.translated_text_here).performClick();
        assertEquals("Katze", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void adRowsHoldAnAdViewUnlessAdFree() {
        adapter();
        // The "admob" row gets view type 1 and the "facebook" row view type 2.
        assertEquals(1, list.findViewHolderForAdapterPosition(1).getItemViewType());
        assertEquals(2, list.findViewHolderForAdapterPosition(2).getItemViewType());
        // Without a saved purchase, each ad container holds exactly one child view.
        assertEquals(1, ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView).getChildCount());
        assertEquals(1, ((ViewGroup) list.findViewHolderForAdapterPosition(2).itemView).getChildCount());

        // commit writes at once, so the adapter built on the next line already reads a token and a
        // key that are both non-empty.
        context.getSharedPreferences(AdSettings.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(AdSettings.AD_FREE_TOKEN, "token").putString(AdSettings.AD_FREE_KEY, "key").commit();
        adapter();
        // With both values saved, the ad rows still exist but their containers stay empty.
        assertEquals(0, ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView).getChildCount());
        assertEquals(0, ((ViewGroup) list.findViewHolderForAdapterPosition(2).itemView).getChildCount());
    }
}
