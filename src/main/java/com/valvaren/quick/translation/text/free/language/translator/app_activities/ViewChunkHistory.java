/*
 * Shows the translation history entries that share one custom id, read from HistoryStore, and lets
 * the user select several of them to delete, copy or share. onCreate reads "Histor_CustomId" and
 * "Histor_Position" from the intent and loads items. When that list is not empty, it attaches the
 * inner HistoryAdapter, which reads the activity's items and selection fields directly. Selection
 * state is spread over selectionMode, selectedCount, each entry's selected flag, the visibility of
 * the three action buttons and the counter text, and the handlers that change one of these also
 * update the others. Back navigation leaves selection mode if it is active and otherwise finishes,
 * after first showing an interstitial if one is loaded. Deleting every entry returns RESULT_OK
 * with the original position to the caller.
 */
package com.valvaren.quick.translation.text.free.language.translator.app_activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvaren.quick.translation.text.free.language.translator.R;
import com.valvaren.quick.translation.text.free.language.translator.database.HistoryStore;
import com.valvaren.quick.translation.text.free.language.translator.myapputils.AdSettings;
import com.valvaren.quick.translation.text.free.language.translator.myapputils.AppUtils;
import com.valvaren.quick.translation.text.free.language.translator.myapputils.HistoryItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ViewChunkHistory extends AppCompatActivity {
    /**
     * True from the first tap or long press on a row until the selected count drops to zero, a
     * delete completes, or exitFromSelectionMode clears it.
     */
    private boolean selectionMode = false;
    /**
     * Meant to equal the number of entries with selected set. The delete handler compares it with
     * items.size() to tell whether every entry was removed.
     */
    private int selectedCount = 0;
    /**
     * Replaced by the result of findByCustomId in onCreate and may then be null, in which case no
     * adapter is attached.
     */
    private List<HistoryItem> items;
    private ImageView copyButton, deleteButton, shareButton;
    private TextView selectedCountView;
    /**
     * Stays null when the loaded list is null or empty.
     */
    private HistoryAdapter adapter;
    /**
     * Taken from the "Histor_Position" extra and handed back unchanged in the result intent only
     * when every entry is deleted.
     */
    private int position;
    private Activity activity;
    private HistoryStore database;
    /**
     * Null unless both ad-free values were empty in onCreate, so each back path checks for null
     * first.
     */
    private InterstitialAd interstitialAdmob;
    private String customId;
    private FirebaseAnalytics mFirebaseAnalytics;
    private long startTime = 0;
    private String screenName = "HistoryActivity";
    /**
     * A single header shared by all rows. Each bound translation row overwrites it with its own
     * date, so it shows the date of the row bound last.
     */
    private TextView dateText;
    private ClipboardManager clipboardService;
    /**
     * Also read by HistoryAdapter each time it creates an ad holder.
     */
    private AdSettings adSettings;

    /**
     * Logs the seconds since startTime as a string under the key nameToStore in a "moduleStartAt"
     * event. For example, a startTime 12,500 ms earlier logs "12.5". startTime is set once in
     * onCreate, so the value covers the whole stay on this screen.
     */
    private void logTimeOnScreen(String nameToStore) {
        Bundle b = new Bundle();
        double v = (System.currentTimeMillis() - startTime) / 1000.0;
        b.putString(nameToStore, String.valueOf(v));
        mFirebaseAnalytics.logEvent("moduleStartAt", b);
    }


    /**
     * Sets text as the primary clip labelled "Copied", calls AppUtils.onTextCopied and shows a
     * toast. A null clipboard service skips all of this, and any exception shows a failure toast
     * instead.
     */
    private void copyText(String text) {
        try {
            if (clipboardService!=null){
                ClipData clip = ClipData.newPlainText("Copied", text);
                clipboardService.setPrimaryClip(clip);
                AppUtils.onTextCopied(activity);
                Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "can not copy text", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once in onCreate and never again, so every later time log measures from screen
     * creation.
     */
    private void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Serves both back paths. With a selection active, it clears the selection and deselects each
     * selected entry, notifying only those rows so their highlight is redrawn, and leaves the
     * screen open. Without a selection, it finishes. So with two entries selected, the first back
     * press clears them and the second closes the screen. Any exception is swallowed.
     */
    private void exitFromSelectionMode() {
        try {
            if (selectionMode) {
                selectionMode = false;
                deleteButton.setVisibility(View.GONE);
                copyButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                selectedCountView.setText("Tap to select item");
                selectedCount = 0;

                int size = items.size();
                for (int i = 0; i < size; i++) {
                    HistoryItem item = items.get(i);
                    if (item.selected) {
                        item.selected = false;
                        adapter.notifyItemChanged(i);
                    }
                }
            } else {
                finish();
            }
        } catch (Exception ignored) {

        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; the screen closes only through the finish inside
        // exitFromSelectionMode. Each press logs screen time, including a press that only clears a
        // selection. Because startTime is not reset, a second log again covers the whole stay.
        if (interstitialAdmob != null) {
            if (interstitialAdmob.isLoaded()) {
                interstitialAdmob.show();
                // The listener is set after show() and runs when the ad is closed. It requests the
                // next interstitial, then performs the same exit and logging as the branches
                // without an ad.
                interstitialAdmob.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        interstitialAdmob.loadAd(new AdRequest.Builder().build());
                        exitFromSelectionMode();
                        logTimeOnScreen(screenName);
                    }
                });
            } else {
                exitFromSelectionMode();
                logTimeOnScreen(screenName);
            }
        } else {
            exitFromSelectionMode();
            logTimeOnScreen(screenName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chunk_history);
        activity = this;
        copyButton = findViewById(R.id.copy_history);
        deleteButton = findViewById(R.id.delete_distory);
        shareButton = findViewById(R.id.share_history);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ViewChunkHistory.this);
        resetStartTime();
        selectedCountView = findViewById(R.id.selected_number_item);
        // May yield null, in which case copyText does nothing.
        clipboardService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        adSettings = new AdSettings(activity);
        // The interstitial is created and its first load started only when both ad-free values are
        // empty strings.
        if (adSettings.getAdFreeToken().equals("") && adSettings.getAdFreeKey().equals("")) {
            interstitialAdmob = new InterstitialAd(activity);
            interstitialAdmob.setAdUnitId(getString(R.string.inter_ad_unit_id));
            interstitialAdmob.loadAd(new AdRequest.Builder().build());
        }


        items = new ArrayList<>();

        dateText = findViewById(R.id.chunk_date);

        RecyclerView recyclerView = findViewById(R.id.showchunk_history_recy);
        database = new HistoryStore(activity);
        // Opened before the query below and before any deleteById call from the delete handler.
        database.open();



        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent.
            position = extras.getInt("Histor_Position");
            // Without extras, customId stays null and position stays 0. findByCustomId then
            // receives a null id.
            customId = extras.getString("Histor_CustomId");
        }

        // The result is rendered as returned: an entry whose languages are both "admob" or both
        // "facebook" becomes an ad row in HistoryAdapter.
        items = database.findByCustomId(customId, adSettings);

        // A null or empty result leaves the RecyclerView without a layout manager or adapter, so
        // nothing is listed.
        if (items != null) {
            if (items.size() > 0) {
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                adapter = new HistoryAdapter();
                recyclerView.setAdapter(adapter);
            }
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    if (items != null) {
                        if (items.size() > 0) {
                            // Collects the indices of deleted entries, in ascending order, while
                            // each selected entry is removed from the database.
                            List<Integer> integers = new ArrayList<>();
                            if (items.size() > 0) {
                                for (int j = 0; j < items.size(); j++) {
                                    HistoryItem item = items.get(j);
                                    if (item.selected) {
                                        database.deleteById(item.id);
                                        integers.add(j);
                                    }
                                }

                                // The handlers here select only translation rows, since ad holders
                                // get no click listeners. With 3 entries all selected, the screen
                                // finishes. With 3 entries, one of them an ad row, and both other
                                // rows selected, the count of 2 differs from 3, so the rows are
                                // removed in place instead.
                                if (selectedCount == items.size()) {
                                    Intent intent = new Intent();
                                    intent.putExtra("Histor_Position", position);
                                    // The caller receives RESULT_OK with the position it passed
                                    // in.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    if (integers.size() > 0) {
                                        // remove from the end so the stored indices stay valid
                                        for (int j = integers.size() - 1; j >= 0; j--) {
                                            int index = integers.get(j);
                                            items.remove(index);
                                            adapter.notifyItemRemoved(index);
                                        }
                                    }
                                    // Leaves selection mode as exitFromSelectionMode does, but
                                    // without touching selected flags, since every selected entry
                                    // was just removed.
                                    selectionMode = false;
                                    deleteButton.setVisibility(View.GONE);
                                    copyButton.setVisibility(View.GONE);
                                    shareButton.setVisibility(View.GONE);
                                    selectedCountView.setText("Tap to select item");
                                    selectedCount = 0;
                                    // Rebinds all rows after the individual removals so the
                                    // remaining rows repaint their unselected background.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity, "Please select item first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same flow as onBackPressed, but without logging screen time.
        findViewById(R.id.history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAdmob != null) {
                    if (interstitialAdmob.isLoaded()) {
                        interstitialAdmob.show();
                        interstitialAdmob.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                interstitialAdmob.loadAd(new AdRequest.Builder().build());
                                exitFromSelectionMode();
                            }
                        });
                    } else {

                        exitFromSelectionMode();

                    }
                } else {

                    exitFromSelectionMode();

                }
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    if (items != null) {
                        if (items.size() > 0) {
                            // Joins the translated text of the selected entries in list order,
                            // each followed by a newline. For example, selected "Hola" and
                            // "Bonjour" give "Hola\nBonjour\n". Selection stays active after
                            // copying.
                            StringBuilder selectedText = new StringBuilder();
                            if (items.size() > 0) {
                                for (int j = 0; j < items.size(); j++) {
                                    HistoryItem item = items.get(j);
                                    if (item.selected) {
                                        selectedText.append(item.translatedText).append("\n");
                                    }

                                }
                                copyText(selectedText.toString());
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity, "Please select item first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    if (items != null) {
                        if (items.size() > 0) {
                            // Builds the same text as the copy button and passes it to shareText;
                            // selection also stays active here.
                            StringBuilder selectedText = new StringBuilder();
                            if (items.size() > 0) {
                                for (int j = 0; j < items.size(); j++) {
                                    HistoryItem item = items.get(j);
                                    if (item.selected) {
                                        selectedText.append(item.translatedText).append("\n");
                                    }

                                }
                                shareText(selectedText.toString());
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity, "Please select item first", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens a chooser for apps that accept plain text, with an empty subject. If starting it
     * throws, a failure toast is shown.
     */
    public void shareText(String text) {
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(sharingIntent, "Share Text via"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "can not share text", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Declared as an inner class so it can read items, adSettings, dateText and the selection
     * fields of the activity. It is only created when items is non-empty, which getItemCount
     * relies on.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemCount() {
            return items.size();
        }


        // rows whose languages are both "admob" or "facebook" are ad placeholders
        @Override
        public int getItemViewType(int position) {
            if (items.get(position).fromLanguage.equals("admob") && items.get(position).toLanguage.equals("admob")) {
                return 1;
            } else if (items.get(position).fromLanguage.equals("facebook") && items.get(position).toLanguage.equals("facebook")) {
                return 2;
            } else {
                return 3;
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 1) {
                LinearLayout linearLayout = new LinearLayout(activity);

                // If the two ad-free values are not both empty, the holder wraps an empty
                // LinearLayout.
                if (adSettings.getAdFreeToken().equals("") && adSettings.getAdFreeKey().equals("")) {
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setGravity(Gravity.CENTER);
                    AdView adView = new AdView(activity);
                    adView.setAdUnitId(activity.getString(R.string.big_ad_unit_id));
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    // Loading starts at creation and binding never touches ad rows, so a recycled
                    // holder keeps its ad.
                    adView.loadAd(new AdRequest.Builder().build());
                    linearLayout.addView(adView);
                }

                return new HistoryAdHolder(linearLayout);
            } else if (viewType == 2) {
                LinearLayout linearLayout = new LinearLayout(activity);

                if (adSettings.getAdFreeToken().equals("") && adSettings.getAdFreeKey().equals("")) {
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setGravity(Gravity.CENTER);
                    // A Facebook banner in the 250-high rectangle size, loaded as soon as the
                    // holder is made.
                    com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(activity, activity.getString(R.string.big_facebook_banner), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
                    bannerView.loadAd();
                    linearLayout.addView(bannerView);
                }

                return new HistoryAdHolder(linearLayout);
            } else {
                // Inflated against viewGroup without attaching, so the row gets RecyclerView
                // layout params.
                return new HistoryTranslationHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_translation_view, viewGroup, false));
            }

        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder.getItemViewType() == 1) {

            } else if (viewHolder.getItemViewType() == 2) {


            } else if (viewHolder instanceof HistoryTranslationHolder) {
                HistoryTranslationHolder holder = (HistoryTranslationHolder) viewHolder;

                HistoryItem item = items.get(position);
                holder.sourceText.setText(item.sourceText);
                holder.translatedText.setText(item.translatedText);
                holder.timeText.setText(item.time);
                holder.translationInfo.setText(String.format("Translated From %s to %s", item.fromLanguage, item.toLanguage));
                Picasso.get().load(item.fromFlagImage).into(holder.fromFlag);
                Picasso.get().load(item.toFlagImage).into(holder.toFlag);
                dateText.setText(item.date);
                // Both branches are needed because holders are reused. Without the white reset, a
                // recycled view would keep the highlight of the entry it showed before.
                if (item.selected) {
                    holder.chunkLayout.setBackgroundColor(ContextCompat.getColor(ViewChunkHistory.this, R.color.SelectionColor));
                } else {
                    holder.chunkLayout.setBackgroundColor(ContextCompat.getColor(ViewChunkHistory.this, R.color.colorWhite));
                }
            }
        }

        class HistoryTranslationHolder extends RecyclerView.ViewHolder {
            TextView sourceText, translatedText, translationInfo, timeText;
            ImageView fromFlag, toFlag;
            LinearLayout chunkLayout;

            HistoryTranslationHolder(View itemView) {
                super(itemView);

                sourceText = itemView.findViewById(R.id.translated_text_source);
                translatedText = itemView.findViewById(R.id.translated_text_here);
                translationInfo = itemView.findViewById(R.id.translated_result_show);
                timeText = itemView.findViewById(R.id.translated_time);
                fromFlag = itemView.findViewById(R.id.from_flag_result);
                toFlag = itemView.findViewById(R.id.to_flag_result);
                // The row's background view, recoloured in onBindViewHolder to show selection.
                chunkLayout = itemView.findViewById(R.id.history_chunk_model);

                // These text views consume their own clicks, so tapping on the text copies it and
                // does not toggle selection. Only taps elsewhere in the row reach the itemView
                // listener.
                translatedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyText(items.get(getAdapterPosition()).translatedText);
                    }
                });

                sourceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyText(items.get(getAdapterPosition()).sourceText);
                    }
                });

                // In selection mode a tap toggles the entry. With 2 selected, tapping a selected
                // row shows "1 selected"; tapping the last one hides the buttons and leaves
                // selection mode. Outside selection mode, a tap starts selection with this entry,
                // just like a long press.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (selectionMode) {
                            if (items.get(position).selected) {
                                selectedCount--;
                                selectedCountView.setText(selectedCount + " selected");
                                items.get(position).selected = false;
                                HistoryAdapter.this.notifyItemChanged(position);
                                if (selectedCount==0) {
                                    deleteButton.setVisibility(View.GONE);
                                    copyButton.setVisibility(View.GONE);
                                    shareButton.setVisibility(View.GONE);
                                    selectionMode = false;
                                    selectedCountView.setText("Tap to select item");
                                }
                            } else {
                                items.get(position).selected = true;
                                HistoryAdapter.this.notifyItemChanged(position);
                                selectedCount++;
                                selectedCountView.setText(selectedCount + " selected");
                                deleteButton.setVisibility(View.VISIBLE);
                                copyButton.setVisibility(View.VISIBLE);
                                shareButton.setVisibility(View.VISIBLE);
                            }

                        } else {
                            selectionMode = true;
                            items.get(position).selected = true;
                            selectedCount = 1;
                            selectedCountView.setText(selectedCount + " selected");
                            deleteButton.setVisibility(View.VISIBLE);
                            copyButton.setVisibility(View.VISIBLE);
                            shareButton.setVisibility(View.VISIBLE);
                            HistoryAdapter.this.notifyItemChanged(position);
                        }
                    }
                });

                // Starts selection with this entry only when not already in selection mode. During
                // selection it returns false and leaves the event unconsumed.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        int position = getAdapterPosition();
                        if (!selectionMode) {
                            selectionMode = true;
                            items.get(position).selected = true;
                            selectedCount = 1;
                            selectedCountView.setText(selectedCount + " selected");
                            deleteButton.setVisibility(View.VISIBLE);
                            copyButton.setVisibility(View.VISIBLE);
                            shareButton.setVisibility(View.VISIBLE);
                            HistoryAdapter.this.notifyItemChanged(position);
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

        /**
         * Holds only the ad container built in onCreateViewHolder.
         */
        class HistoryAdHolder extends RecyclerView.ViewHolder {
            HistoryAdHolder(View itemView) {
                super(itemView);
            }
        }
    }



}
