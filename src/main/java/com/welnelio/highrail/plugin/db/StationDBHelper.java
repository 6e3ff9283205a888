/*
 * The station list of the picker: res/raw/highrail, an SQLite file (table station: _id, station,
 * pinyin, hot, first_letter), copied once into the app's databases and opened read-only.
 */
package com.welnelio.highrail.plugin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnelio.highrail.plugin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StationDBHelper {

	private static final String DATABASE = "highrail.db";
	private SQLiteDatabase mDb;

	public StationDBHelper(Context context) {
		File file = context.getDatabasePath(DATABASE);
		if (!file.exists()) {
			copy(context, file);
		}
		mDb = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	private static void copy(Context context, File file) {
		file.getParentFile().mkdirs();
		InputStream in = context.getResources().openRawResource(R.raw.highrail);
		try {
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Stations marked hot, for the top of the list.
	 */
	public Cursor getHotStations() {
		return mDb.rawQuery("SELECT _id, station, pinyin, hot, first_letter FROM station"
				+ " WHERE hot = ? ORDER BY _id", new String[] { "1" });
	}

	/**
	 * Every station, by first letter and pinyin.
	 */
	public Cursor getAllStations() {
		return mDb.rawQuery("SELECT _id, station, pinyin, hot, first_letter FROM station"
				+ " ORDER BY first_letter, pinyin", null);
	}

	public void close() {
		mDb.close();
	}
}
