/*
 * Gives read-only access to a prebuilt word table shipped in the app's assets. ensureDatabase
 * checks whether a copy already opens in the app's databases folder and, if not, copies the asset
 * there. openDatabase must then run before any query, because every query uses the database field
 * it sets. Lookups read the words table, matching lang_from by prefix or fetching lang_from or
 * lang_to by _id.
 */
package com.valvaren.quick.translation.text.free.language.translator.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DictionaryHelper extends SQLiteOpenHelper {

	private SQLiteDatabase database;
	private final Context context;

	private static String databaseName = "translator_dictionary.db";
	/**
	 * Static, so all instances share it; each constructor overwrites it with the same folder,
	 * which ends in a slash so the file name can be appended.
	 */
	private static String databasePath;

	public DictionaryHelper(Context context) {
		super(context, databaseName, null, 1);		
		this.context = context;
		// Set per instance, though static; every helper builds the same path from the app's data
		// folder.
		databasePath = context.getApplicationInfo().dataDir
				+ "/databases/";
	}

	/**
	 * True only when a file at the path opens as SQLite; a missing or unreadable file makes
	 * openDatabase throw SQLiteException, which leaves checkDB null. The probe handle is closed at
	 * once.
	 */
	private boolean checkDatabase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = databasePath + databaseName;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}

		if (checkDB != null)
			checkDB.close();

		return checkDB != null;
	}

	// Copies the bundled dictionary from the assets into the databases folder.
	private void copyDatabase() {
		String outFileName = databasePath + databaseName;
		try (InputStream myInput = context.getAssets().open(databaseName);
				OutputStream myOutput = new FileOutputStream(outFileName)) {
			byte[] buffer = new byte[2048];
			int length;
			// read returns -1 at end of stream, which ends the loop, and each pass writes only the
			// bytes actually read.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();

		} catch (Exception e) {
			// Failures are shown as a toast; the partial file is removed, so the next start copies
			// again, and the error goes on to the catch in ensureDatabase.
			Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
			new File(outFileName).delete();
			throw new RuntimeException(e);
		}
	}

	public Cursor queryByPrefix(String prefix) {
		Cursor cursor = null;
		try {
			String[] columns = { "lang_from", "_id" };

			// A prefix of ab becomes the pattern ab%, matching every lang_from that starts with
			// ab. The cursor is returned open for the caller to close, and it is null only if the
			// query itself threw.
			cursor = database.query("words", columns,
					"lang_from like ?", new String[] { prefix + "%" }, null, null,
					null);

			if (cursor != null && cursor.getCount() > 0) {
				String str = cursor.getString(0);
				System.out.print("" + str);
			}
		} catch (Exception e) {
			System.out.print("" + e);
		}

		return cursor;
	}

	public String getSourceTextById(long id) {
		String result = "";
		Cursor cursor = null;
		try {
			String[] columns = { "_id", "lang_from", "lang_to" };

			cursor = database.query("words", columns, "_id=" + id, null, null,
					null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				// Index 1 is lang_from in the columns array; with no matching row the empty string
				// is returned.
				result = cursor.getString(1);
			}
		} catch (Exception e) {
			System.out.print("" + e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return result;
	}

	public String getTargetTextById(long id) {
		String result = "";
		Cursor cursor = null;
		try {
			String[] columns = { "_id", "lang_from", "lang_to" };

			cursor = database.query("words", columns, "_id=" + id, null, null,
					null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				// Index 2 is lang_to in the columns array.
				result = cursor.getString(2);
			}
		} catch (Exception e) {
			System.out.print("" + e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return result;
	}

	public void ensureDatabase() {
		boolean dbExist = checkDatabase();
		if (!dbExist) {
			// Opening through the helper creates the database file in the databases folder, and
			// closing releases it before the asset bytes overwrite that file.
			this.getReadableDatabase();
			close();
			try {
				copyDatabase();
			} catch (Exception e) {
				// Any copy failure surfaces here as an Error, so a failed setup stops the caller
				// instead of leaving an empty dictionary.
				throw new Error("Error copying database");
			}
		}

	}

	public Cursor queryAll() {
		Cursor cursor;
		try {
			String[] columns = { "lang_from", "_id" };

			cursor = database.query("words", columns, null, null, null, null,
					null);
		} catch (Exception e) {
			cursor = null;
			System.out.print("" + e);
		}

		return cursor;
	}

	public void openDatabase() {
		// Throws if the file is absent, so ensureDatabase must have run first.
		database = SQLiteDatabase.openDatabase(databasePath + databaseName,
				null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
