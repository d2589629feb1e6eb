/*
 * Displays a list of translation history entries in a RecyclerView, with some rows turned into
 * banner ad slots. getItemViewType sorts each entry into type 1 (Google banner), type 2 (Facebook
 * banner) or type 3 (translation row) based on its language fields. onCreateViewHolder builds the
 * matching view, and onBindViewHolder fills in only type 3 rows. Tapping the source or translated
 * text of a row copies that text to the clipboard through copyText. The adapter keeps the list
 * passed to the constructor by reference and reads it on each call, so whoever changes that list
 * must notify the adapter.
 */
package com.valvaren.quick.translation.text.free.language.translator.app_activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.valvaren.quick.translation.text.free.language.translator.myapputils.AdSettings;
import com.valvaren.quick.translation.text.free.language.translator.myapputils.HistoryItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChunkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by index in every adapter method. Each entry needs a non-null fromLanguage and
     * toLanguage, because getItemViewType calls equals on both.
     */
    private List<HistoryItem> items;
    private Context context;
    /**
     * May be null, in which case copyText does nothing and shows no toast.
     */
    private ClipboardManager clipboardManager;
    /**
     * Consulted each time an ad holder is created, not at bind time.
     */
    private AdSettings settings;

    ChunkAdapter(Context context, List<HistoryItem> list, ClipboardManager clipboard, AdSettings settings) {
        items = list;
        this.context = context;
        clipboardManager = clipboard;
        this.settings = settings;
    }

    /**
     * Puts text on the clipboard as a plain-text clip labelled "Copied" and confirms with a toast.
     * Any exception while doing so is caught and reported with a failure toast instead.
     */
    private void copyText(String text) {
        try {
            if (clipboardManager!=null){
                ClipData clipData = ClipData.newPlainText("Copied", text);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "can not copy text", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // rows whose languages are both "admob" or "facebook" are ad placeholders
    @Override
    public int getItemViewType(int position) {
        // Both fields must hold the same value. An entry with fromLanguage "admob" and toLanguage
        // "facebook" falls through to type 3 and is drawn as a translation row.
        if (items.get(position).fromLanguage.equals("admob") && items.get(position).toLanguage.equals("admob")){
            return 1;
        }else if (items.get(position).fromLanguage.equals("facebook") && items.get(position).toLanguage.equals("facebook")){
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            LinearLayout linearLayout = new LinearLayout(context);

            // A banner is added only when the ad-free token and key are both empty strings.
            // Otherwise the holder wraps a bare LinearLayout with no child view.
            if (settings.getAdFreeToken().equals("") && settings.getAdFreeKey().equals("")){
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setGravity(Gravity.CENTER);
                AdView adView = new AdView(context);
                adView.setAdUnitId(context.getString(R.string.big_ad_unit_id));
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                // The ad request starts at creation, and onBindViewHolder does nothing for this
                // type, so a recycled holder keeps the ad it already loaded.
                adView.loadAd(new AdRequest.Builder().build());
                linearLayout.addView(adView);
            }

            return new ChunkAdHolder(linearLayout);
        }else if (viewType == 2){
            LinearLayout linearLayout = new LinearLayout(context);

            if (settings.getAdFreeToken().equals("") && settings.getAdFreeKey().equals("")){
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setGravity(Gravity.CENTER);
                // Same container setup as type 1, but with a Facebook banner in the 250-high
                // rectangle size, loaded immediately.
                com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(context, context.getString(R.string.big_facebook_banner), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
                bannerView.loadAd();
                linearLayout.addView(bannerView);
            }

            return new ChunkAdHolder(linearLayout);
        }else {
            // Passing parent with attachToRoot false gives the row layout params from the
            // RecyclerView without adding it; the RecyclerView attaches the row itself.
            return new ChunkTranslationHolder(LayoutInflater.from(context).inflate(R.layout.adapter_translation_view, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows need no binding because their content was fixed in onCreateViewHolder.
        if (holder.getItemViewType() == 1) {

        } else if (holder.getItemViewType() == 2) {
            
            
        }else if (holder instanceof ChunkTranslationHolder) {
            ChunkTranslationHolder theHolder = (ChunkTranslationHolder) holder;
            theHolder.sourceText.setText(items.get(position).sourceText);
            theHolder.translatedText.setText(items.get(position).translatedText);
            theHolder.timeText.setText(items.get(position).time);
            Picasso.get().load(items.get(position).fromFlagImage).into(theHolder.fromFlag);
            Picasso.get().load(items.get(position).toFlagImage).into(theHolder.toFlag);
            // With languages "English" and "French" this shows "Translated From English to French
            // ", trailing space included.
            theHolder.translationInfo.setText(String.format("Translated From %s to %s ", items.get(position).fromLanguage, items.get(position).toLanguage));
        }
    }

    class ChunkTranslationHolder extends RecyclerView.ViewHolder {
        TextView sourceText, translatedText, translationInfo, timeText;
        ImageView fromFlag, toFlag;

        ChunkTranslationHolder(View itemView) {
            super(itemView);

            sourceText = itemView.findViewById(R.id.translated_text_source);
            translatedText = itemView.findViewById(R.id.translated_text_here);
            translationInfo = itemView.findViewById(R.id.translated_result_show);
            timeText = itemView.findViewById(R.id.translated_time);
            fromFlag = itemView.findViewById(R.id.from_flag_result);
            toFlag = itemView.findViewById(R.id.to_flag_result);
            // getAdapterPosition is read at click time, so the copied text comes from the entry
            // currently at this row, even if the list has shifted since binding.
            translatedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 copyText(items.get(getAdapterPosition()).translatedText);
                }
            });

            sourceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                copyText(items.get(getAdapterPosition()).sourceText);
                }
            });
        }
    }

    /**
     * Holds only the ad container built in onCreateViewHolder and has no fields of its own.
     */
    class ChunkAdHolder extends RecyclerView.ViewHolder {
        ChunkAdHolder(View itemView) {
            super(itemView);
        }
    }
}
