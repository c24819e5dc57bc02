/*
 * Opens one encrypted database file shared by the action, location and unexpected-stop tables, and
 * hands out a single lazily made instance. getInstance builds it on the first call. The
 * constructor loads the SQLCipher libraries, opens the file with the app's encryption password,
 * and lets each table object create its table on the shared connection. close shuts the
 * connection, deletes the file and clears both statics, so the next getInstance starts from an
 * empty database.
 */
package com.database;

import android.content.Context;

import com.draretor.DrareTorApp;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class EEDatabase {

	private static final String DATABASE_NAME = "EEDB";

	private ActionDatabase actionDatabase;
	private LocationTable locationTable;
	private UnexpectedStopsTable unexpectedStopsTable;

	private static SQLiteDatabase db;
	private static EEDatabase db_instance;

	private EEDatabase(Context context) {
		if (db == null) {
			SQLiteDatabase.loadLibs(context);
			File databaseFile = new File(context.getFilesDir(), DATABASE_NAME);

			try {
				db = SQLiteDatabase.openOrCreateDatabase(databaseFile, DrareTorApp.getEncryptionPassword(context), null);
			} catch (SQLiteException se) {
				// If opening fails, for example because the file was written under another
				// password, the file is deleted and recreated empty, losing its rows.
				databaseFile.delete();
				db = SQLiteDatabase.openOrCreateDatabase(databaseFile, DrareTorApp.getEncryptionPassword(context), null);
			}
		}

		if (actionDatabase == null) {
			actionDatabase = new ActionDatabase(db);
		}
		if (locationTable == null) {
			locationTable = new LocationTable(db);
		}
		if (unexpectedStopsTable == null) {
			unexpectedStopsTable = new UnexpectedStopsTable(db);
		}
	}

	public static EEDatabase getInstance(Context context) {
		if (db_instance == null) {
			db_instance = new EEDatabase(context);
		}
		return db_instance;
	}

	public void close(Context context) {
		if (db_instance != null && db != null) {
			try {
				db.close();
			} catch (Exception ignored) {
			}
		}
		deleteDb(context);

		// reset the variables
		db = null;
		db_instance = null;
	}

	public void deleteDb(Context context) {
		File f = new File(context.getFilesDir(), DATABASE_NAME);
		f.delete();
	}

	public ActionDatabase getActionDatabase() {
		return actionDatabase;
	}

	public LocationTable getLocationTable() {
		return locationTable;
	}

	public UnexpectedStopsTable getUnexpectedStopsTable() {
		return unexpectedStopsTable;
	}

}
