/*
 * Keeps translation history as rows of a result table in a local SQLite file. open must run before
 * any other method, because every method uses the static database handle it assigns. insert and
 * the two deletes write rows. findAll returns one row per custom_id, newest id first, and
 * findByCustomId returns the rows for a single custom_id, with ad placeholder items mixed in when
 * both ad-free settings are empty. Both reads return null when no row matches or the query fails
 * before the first row.
 */
package com.valvaren.quick.translation.text.free.language.translator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvaren.quick.translation.text.free.language.translator.myapputils.AdSettings;
import com.valvaren.quick.translation.text.free.language.translator.myapputils.HistoryItem;

import java.util.ArrayList;

public class HistoryStore {

	/**
	 * Static, so the handle from the most recent open on any instance is the one every instance
	 * uses.
	 */
	private static SQLiteDatabase database;
	private HistoryDbHelper helper;

	private static class HistoryDbHelper extends SQLiteOpenHelper {

		HistoryDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The columns are quoted with backticks because from and to are SQL keywords; id is
			// assigned automatically on insert.
			db.execSQL("create table result (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `from` TEXT, `to` TEXT,"
					+ "`from_text` TEXT, `to_text` TEXT, `from_code` TEXT, `to_code` TEXT, `date_text` TEXT,"
					+ "`time_text` TEXT,`flag` INTEGER,`from_flag` INTEGER,`custom_id` TEXT,`has_speak` INTEGER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change discards all stored history and rebuilds an empty table.
			db.execSQL("DROP TABLE IF EXISTS result");
			onCreate(db);
		}
	}

	public HistoryStore(Context context) {
		helper = new HistoryDbHelper(context, "mytranslator.db", null,
				1);
	}

	public void open() {
		try {
			database = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			// A read-only handle is used when a writable one can't be opened.
			database = helper.getReadableDatabase();
		}
	}

	public void deleteById(int id) {
		database.execSQL("delete from result where id=" + id);
	}

	public void deleteByCustomId(String customId) {
		// The custom id is passed as a bound argument, not joined into the SQL text.
		database.execSQL("delete from result where custom_id=?",
				new Object[] { customId });
	}

	public void insert(String lang_from, String lang_to, String text_from,
			String text_to, String lang_code_to, String lang_code_from,
			String date_text, String time_text, int flag, int flag_from,
			String customId, int hasSpeak) {
		ContentValues values = new ContentValues();
		values.put("`from`", lang_from);
		values.put("`to`", lang_to);
		values.put("`from_text`", text_from);
		values.put("`to_text`", text_to);
		values.put("`from_code`", lang_code_to);
		values.put("`to_code`", lang_code_from);
		values.put("`date_text`", date_text);
		values.put("`time_text`", time_text);
		values.put("`flag`", flag);
		values.put("`from_flag`", flag_from);
		values.put("`custom_id`", customId);
		values.put("`has_speak`", hasSpeak);

		database.insert("result", null, values);
	}

	public ArrayList<HistoryItem> findAll() {
		Cursor cursor = null;
		ArrayList<HistoryItem> all_list = null;

		try {
			// DISTINCT with GROUP BY custom_id yields one row per custom_id, ordered by ascending
			// id. Reading from the last row back to the first reverses that order: groups whose
			// rows have ids 3, 7 and 9 come out as 9, 7, 3.
			cursor = database.query(
					true,
					"result",
					new String[] { "`id`", "`from`", "`to`", "`from_text`",
							"`to_text`", "`from_code`", "`to_code`",
							"`date_text`", "`time_text`", "`flag`",
							"`from_flag`", "`custom_id`", "`has_speak`" },
					null, null, "`custom_id`", null, "`id`", null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToLast();
				all_list = new ArrayList<HistoryItem>();

				// moveToPrevious from the first row leaves the cursor before the first row, which
				// ends the loop.
				while (!cursor.isBeforeFirst()) {
					HistoryItem item = new HistoryItem(
							cursor.getInt(cursor.getColumnIndex("id")),
							cursor.getString(cursor.getColumnIndex("from")),
							cursor.getString(cursor.getColumnIndex("to")),
							cursor.getString(cursor
									.getColumnIndex("from_text")),
							cursor.getString(cursor.getColumnIndex("to_text")),
							cursor.getString(cursor.getColumnIndex("to_code")),
							cursor.getString(cursor
									.getColumnIndex("from_code")),
							cursor.getString(cursor.getColumnIndex("date_text")),
							cursor.getString(cursor.getColumnIndex("time_text")),
							cursor.getInt(cursor.getColumnIndex("flag")),
							cursor.getInt(cursor.getColumnIndex("from_flag")),							
							cursor.getString(cursor.getColumnIndex("custom_id")),
							cursor.getInt(cursor.getColumnIndex("has_speak")) == 1);

					all_list.add(item);

					cursor.moveToPrevious();
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// Null when the table is empty or the query threw; an exception in the middle of the loop
		// returns the items built so far.
		return all_list;
	}

	/**
	 * Returns every row whose custom_id equals the argument, in the order SQLite gives, since no
	 * ORDER BY clause is set.
	 */
	public ArrayList<HistoryItem> findByCustomId(String customId, AdSettings as) {
		Cursor cursor = null;
		ArrayList<HistoryItem> all_list = null;

		try {
			cursor = database.query(
					true,
					"result",
					new String[] { "`id`", "`from`", "`to`", "`from_text`",
							"`to_text`", "`from_code`", "`to_code`",
							"`date_text`", "`time_text`", "`flag`",
							"`from_flag`", "`custom_id`", "`has_speak`" },
					"`custom_id`=?", new String[] { customId }, null, null,
					null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				all_list = new ArrayList<HistoryItem>();
				// position counts the rows read, starting at 1 and rising after each row. After
				// row 4 it reaches 5, so the first ad goes after the fourth row. After row 9 it
				// reaches 10, and each further ad follows five more rows.
				int position = 1;

				// The first placeholder is AdMob, and each one added flips the choice for the
				// next.
				boolean showAdmob = true;

				while (!cursor.isAfterLast()) {
					
					HistoryItem item = new HistoryItem(
							cursor.getInt(cursor.getColumnIndex("id")),
							cursor.getString(cursor.getColumnIndex("from")),
							cursor.getString(cursor.getColumnIndex("to")),
							cursor.getString(cursor
									.getColumnIndex("from_text")),
							cursor.getString(cursor.getColumnIndex("to_text")),
							cursor.getString(cursor.getColumnIndex("to_code")),
							cursor.getString(cursor
									.getColumnIndex("from_code")),
							cursor.getString(cursor.getColumnIndex("date_text")),
							cursor.getString(cursor.getColumnIndex("time_text")),
							cursor.getInt(cursor.getColumnIndex("flag")),
							cursor.getInt(cursor.getColumnIndex("from_flag")),
							cursor.getString(cursor.getColumnIndex("custom_id")),
							cursor.getInt(cursor.getColumnIndex("has_speak")) == 1 ,false);

					all_list.add(item);					

					cursor.moveToNext();
					
					// Ad placeholder rows, alternating AdMob and Facebook, are added only when both settings are empty.
					if (as.getAdFreeToken().equals("") && as.getAdFreeKey().equals("")) {
						position++;
						if (position % 5 == 0) {
							if (showAdmob) {
								// A placeholder has id 1 and the network name in both language
								// fields, so it is not a saved row.
								HistoryItem admob = new HistoryItem(1, "admob",
										"admob", "", "", "", "", "", "", 1, 1, ""
										, true, false);
								all_list.add(admob);
								showAdmob = false;							
							} else {
								HistoryItem fb = new HistoryItem(1, "facebook",
										"facebook", "", "", "", "", "", "", 1, 1,
										"", true, false);
								all_list.add(fb);
								showAdmob = true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// The list that is returned holds data rows and placeholders in display order, or is null
		// when nothing matched.
		return all_list;
	}
}
