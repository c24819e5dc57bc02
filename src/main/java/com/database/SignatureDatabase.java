/*
 * Keeps captured signatures for the current pin in their own encrypted database file through
 * static methods. openDatabase must run first: it loads SQLCipher, opens the file or recreates it
 * if opening fails, creates the table and caches the pin from shared preferences. Callers store
 * with storeSignature, iterate the cursor from getStoredSignatures, and read fields with the
 * extract helpers. deleteSignature removes the row under the cursor.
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

public class SignatureDatabase {
    private static final int SIGNATURE_INDEX = 3;
    private static final String SIGNATURE_COL_NAME = "signature";
    private static final String PIN_COL_NAME = "pin";
    private static final String PARAMS_COL_NAME = "params";
    private static final int PARAMS_INDEX = 2;
    private static final String ID_COL_NAME = "id";
    private static final int ID_INDEX = 0;
    private static final String SIG_TABLE_NAME = "Signatures";
    private static final String DB_NAME = "SavedSignatures";
    private static final String DB_CREATE = "create table if not exists " +
            SIG_TABLE_NAME + "(" +
            "id integer primary key autoincrement, " +
            "pin text not null, " +
            "params text not null, " +
            "signature text not null" +
            ");";
	
	private SignatureDatabase() {
	    //static util. class
    }
	
	private static SQLiteDatabase db;
    private static String pin;
    
    
    public static void openDatabase(Context context) {
        SQLiteDatabase.loadLibs(context);

        File databaseFile = new File(context.getFilesDir(), DB_NAME);
	    try {
            db = SQLiteDatabase.openOrCreateDatabase(databaseFile, DrareTorApp.getEncryptionPassword(context), null);
        } catch (SQLiteException e) {
	        databaseFile.delete();
            db = SQLiteDatabase.openOrCreateDatabase(databaseFile, DrareTorApp.getEncryptionPassword(context), null);
        }

	    db.execSQL(DB_CREATE);
	    // The pin is read once here; every stored row and every read uses this cached value.
	    pin = ((DrareTorApp) context.getApplicationContext()).getSharedPrefrences().getString(context.getString(R.string.savedPIN), "");
	    
    }
	
	private static void deleteDatabase(Context context) {
		File f = new File(context.getFilesDir(), DB_NAME);
		f.delete();
	}
	
	/**
	 * Closes and deletes the file, losing all signatures; the no-argument overload only closes.
	 */
	public static void closeDatabase(Context context) {
		db.close();
		deleteDatabase(context);
	}
	
	public static void closeDatabase() {
		db.close();		
	}
	
	public static void storeSignature(String params, String signature, Context context) throws SQLiteException {
	    
		//check if db is open
		if(!db.isOpen()) {
			// A closed connection is reopened before inserting, which also reloads the cached pin.
			openDatabase(context);
		}
		ContentValues cv = new ContentValues();
		cv.put(PIN_COL_NAME, pin);
		cv.put(PARAMS_COL_NAME, params);
		cv.put(SIGNATURE_COL_NAME, signature);
		
		// Only the autoincrement id is unique and it is not supplied, so the replace rule never
		// matches an existing row and each call adds a new row.
		db.insertWithOnConflict(SIG_TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	public static void deleteSignature(Cursor cu) {
		// Removes the row at the cursor's current position; an id of 0 is skipped since
		// autoincrement ids start at 1.
		long id = cu.getLong(ID_INDEX);
		if (id != 0) {
			String[] whereArgs = new String[] { Long.toString(id) };
			db.delete(SIG_TABLE_NAME, ID_COL_NAME + " = ?", whereArgs);
		}
	}

    public static Boolean isOpen() {
        return db != null && db.isOpen();
    }
	
	public static Cursor getStoredSignatures() {
	    // Unlike the image store, this throws IllegalStateException instead of returning null when
	    // the database was never opened.
	    if (db == null)
			throw new IllegalStateException();

		String where = PIN_COL_NAME + " = ?";
		return db.query(SIG_TABLE_NAME, null, where, new String[] { pin }, null, null, null);
	}
	
	public static String extractSignature(Cursor cu) {
		return cu.getString(SIGNATURE_INDEX);
	}
	
	public static String extractParams(Cursor cu) {
		return cu.getString(PARAMS_INDEX);
	}
}
