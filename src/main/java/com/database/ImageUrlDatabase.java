/*
 * Keeps image records in their own encrypted database file through static methods, tagging every
 * row with the pin read at open time. openDatabase must run first: it loads SQLCipher, opens the
 * file or recreates it if opening fails, creates the table and caches the pin. Callers then insert
 * with storeImageLocation, walk the cursor from getStoredImages, read fields with the extract
 * helpers, and remove rows with deleteImage while the cursor sits on them.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.draretor.DrareTorApp;
import com.draretor.driver.R;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class ImageUrlDatabase {
	//this DB stores image records per PIN
	private static final int IMAGE_INDEX = 3;
	private static final String IMAGE_COL_NAME = "image";
	
	private static final String PARAMS_COL_NAME = "params";
	
	private static final String PIN_COL_NAME = "pin";
	private static final String ID_COL_NAME = "id";
	
	private static final String DB_NAME = "IMAGE_DATABASE";
	private static final String IMAGE_TABLE_NAME = "extra_images";
	private static final int ID_INDEX = 0;
	private static final int PARAMS_INDEX = 2;
	private static final String IMAGE_NAME_COL_NAME = "image_name";
	private static final int IMAGE_NAME_INDEX = 4;
	private static final String DB_CREATE = "create table if not exists "+IMAGE_TABLE_NAME+"(" +
			"id integer primary key autoincrement, "+
			"pin text not null, "+
    		"params text not null, " +
    		"image text not null, " +
    		"image_name text not null" +
    		");";
	
	private ImageUrlDatabase() {
		//static util. class
	}
	
	private static SQLiteDatabase db;
	/**
	 * Pin attached to every stored row and used to filter reads; only openDatabase sets it.
	 */
	private static String pin;
	
	public static void openDatabase(Context context) {
		SQLiteDatabase.loadLibs(context);
		
		File databaseFile = new File(context.getFilesDir(), DB_NAME);
		try {
			db = SQLiteDatabase.openOrCreateDatabase(databaseFile, DrareTorApp.getEncryptionPassword(context), null);
		} catch (SQLiteException se) {
			databaseFile.delete();
			db = SQLiteDatabase.openOrCreateDatabase(databaseFile, DrareTorApp.getEncryptionPassword(context), null);
		}
		
		db.execSQL(DB_CREATE);
		// The pin is read once at open, so a later change to the saved pin takes effect only after
		// reopening.
		pin = ((DrareTorApp) context.getApplicationContext()).getSharedPrefrences().getString(context.getString(R.string.savedPIN), "");
		
	}
	
	/**
	 * Closes the connection and deletes the file, discarding every stored image record; the
	 * no-argument overload only closes.
	 */
	public static void closeDatabase(Context context) {
		try {
			db.close();
		} catch (Exception ignored) {
		}
		db = null;
		File f = new File(context.getFilesDir(), DB_NAME);
		f.delete();
	}
	
	public static void closeDatabase() {
		db.close();
	}
	
	public static Boolean isOpen() {
		return db != null && db.isOpen();
	}
	
	public static void storeImageLocation(String params, String image, String imageName) throws SQLiteException {
		ContentValues cv = new ContentValues();
		cv.put(PIN_COL_NAME, pin);
		cv.put(PARAMS_COL_NAME, params);
		cv.put(IMAGE_COL_NAME, image);
		cv.put(IMAGE_NAME_COL_NAME, imageName);
		db.insertOrThrow(IMAGE_TABLE_NAME, null, cv);
	}
	
	/**
	 * Deletes the row the cursor currently points at, so the caller must already have moved it
	 * onto a row; an id of 0 is skipped.
	 */
	public static void deleteImage(Cursor cu) {
		long id = cu.getLong(ID_INDEX);
		if (id != 0) {
			String[] whereArgs = new String[] { Long.toString(id) };
			db.delete(IMAGE_TABLE_NAME, ID_COL_NAME + " = ?", whereArgs);
		}
	}
	
	/**
	 @return Cursor of stored images for the current PIN, or null if the database is not open
	 */
	public static Cursor getStoredImages() {
		// Returns null when the database was never opened, is closed, or has no pin, so callers
		// must check before iterating.
		if (db == null || !db.isOpen() || pin == null) {
			return null;
		}
		String where = PIN_COL_NAME + " = ?";
		Cursor cu = db.query(IMAGE_TABLE_NAME, null, where, new String[] { pin }, null, null,
				null);
		return cu;
	}
	
	/**
	 * Returns the image column at position 3, following DB_CREATE order: id 0, pin 1, params 2,
	 * image 3, image_name 4.
	 */
	public static String getImageIndex(Cursor cu) {
		return cu.getString(IMAGE_INDEX);
	}
	
	public static String extractParams(Cursor cu) {
		return cu.getString(PARAMS_INDEX);
	}
	
	public static String extractImageName(Cursor cu) {
		return cu.getString(IMAGE_NAME_INDEX);
	}
}
