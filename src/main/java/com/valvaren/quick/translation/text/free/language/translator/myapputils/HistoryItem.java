/*
 * Holds one saved translation as plain public fields that callers read and change directly; the
 * shorter constructor passes everything to the longer one with the selected flag set to false.
 * Rows that stand for an ad rather than a translation use the same type, with "admob" or
 * "facebook" in fromLanguage and empty texts.
 */
package com.valvaren.quick.translation.text.free.language.translator.myapputils;

/**
 * One saved translation row, as HistoryStore reads it; the adapters show it and the history screen
 * changes its selected flag.
 */
public class HistoryItem {

    public int id;
    public String fromLanguage;
    public String toLanguage;
    public String sourceText;
    public String translatedText;
    public String fromCode;
    public String toCode;
    public String date;
    public String time;
    public int toFlagImage;
    public int fromFlagImage;
    /**
     * Groups the rows of one conversation: HistoryStore's findByCustomId and deleteByCustomId
     * match on this value.
     */
    public String customId;
    public boolean hasSpeak;
    public boolean selected;

    /**
     * Leaves selected false, so rows read from the store start unselected.
     */
    public HistoryItem(int id, String fromLanguage, String toLanguage, String sourceText,
            String translatedText, String fromCode, String toCode, String date, String time,
            int flag, int fromFlag, String customId, boolean hasSpeak) {
        this(id, fromLanguage, toLanguage, sourceText, translatedText, fromCode, toCode, date, time,
                flag, fromFlag, customId, hasSpeak, false);
    }

    public HistoryItem(int id, String fromLanguage, String toLanguage, String sourceText,
            String translatedText, String fromCode, String toCode, String date, String time,
            int flag, int fromFlag, String customId, boolean hasSpeak, boolean selected) {
        this.id = id;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        this.sourceText = sourceText;
        this.translatedText = translatedText;
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.date = date;
        this.time = time;
        // The parameter named flag lands in toFlagImage and fromFlag in fromFlagImage, so callers
        // must pass the target flag first.
        this.toFlagImage = flag;
        this.fromFlagImage = fromFlag;
        this.customId = customId;
        this.hasSpeak = hasSpeak;
        this.selected = selected;
    }
}
