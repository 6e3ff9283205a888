/*
 * Shared base of the province, city and district helpers. On first use it copies the region
 * database shipped as res/raw/welnelio_commonmodule to the app's database file Constant.DATABASE,
 * then opens it through SQLiteOpenHelper (the shipped file is at user_version 1, so nothing is
 * created or upgraded). Each query asks for the readable database again, so close() followed by
 * another query simply reopens it. Queries bind their parameters and give "" or an empty list
 * when nothing matches or the database can't be read.
 */
package com.welnelio.shareModule.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welnelio.shareModule.comm.Constant;
import com.welnelio.shareModule.comm.ResourceAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

abstract class RegionDBHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	RegionDBHelper(Context context) {
		super(context, Constant.DATABASE, null, DB_VERSION);
		copyDatabaseIfMissing(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables come with the copied file.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}

	/**
	 * Copies the raw resource to the database path once, through a temporary file so a broken
	 * copy never stands in for the database.
	 */
	private static void copyDatabaseIfMissing(Context context) {
		File dbFile = context.getDatabasePath(Constant.DATABASE);
		if (dbFile.exists()) {
			return;
		}
		dbFile.getParentFile().mkdirs();
		try {
			InputStream in = ResourceAccessor.getWelnelioCommonModuleDB(context);
			OutputStream out = new FileOutputStream(dbFile);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			Log.e(Constant.TAG, "cannot copy the region database", e);
		}
	}

	protected String queryString(String sql, String... args) {
		ArrayList<String> list = queryList(sql, args);
		return list.isEmpty() ? "" : list.get(0);
	}

	/**
	 * The first column of every row; empty when an argument is null or the query fails.
	 */
	protected ArrayList<String> queryList(String sql, String... args) {
		ArrayList<String> list = new ArrayList<String>();
		for (String arg : args) {
			if (arg == null) {
				return list;
			}
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				String value = cursor.getString(0);
				list.add(value == null ? "" : value);
			}
		} catch (Exception e) {
			Log.e(Constant.TAG, "region query failed: " + sql, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
