/*
 * Keeps actions that still need sending to the server in an encrypted SQLCipher table, one row per
 * action with an autoincrement id, grouped by pin. The constructor creates the table on a
 * connection it is given. storeAction adds rows, getStoredActions reads a pin's rows back oldest
 * first as DTOs, and deleteAction or deleteRouteActions remove them. Reads go by column position,
 * so the index constants must follow the column order in DB_CREATE.
 */
package com.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.database.dto.ActionTableDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class ActionDatabase {
	
	// the name for each column in the table.
	private static final int ERRMSG_INDEX = 4;
	private static final String ERRMSG_COL_NAME = "errmsg";
	private static final String TIME_COL_NAME = "time";
	private static final int ID_INDEX = 0;
	private static final int PIN_COL_INDEX = 1;
	private static final int URL_INDEX = 2;
	private static final String URL_COL_NAME = "url";
	private static final String ID_COL_NAME = "id";
	private static final String PIN_COL_NAME = "pin";
	private static final String HAS_RNM_ID_COL_NAME = "has_rnm_id";

	private static final String TABLE_NAME = "actions_v4";
	/**
	 * Removes only rows whose has_rnm_id flag is true, which storeAction writes for
	 * ActionType.ON_SYNC_DELETE.
	 */
	private static final String DELETE_ROUTE_ACTIONS = " DELETE FROM actions_v4 WHERE has_rnm_id IS TRUE ";
	/**
	 * id - contains the action id. Used when we want to delete actions.
	 * 
	 * url - the url to store any action that has already been made but
	 * failed the server contact.
	 */
	private static final String DB_CREATE = 
			" create table if not exists " + TABLE_NAME + "(" +
			"id integer primary key autoincrement, " +
			"pin text not null, " +
			"url text not null, " +
			"time integer not null, " +
			"errmsg integer not null, " +
			"has_rnm_id boolean not null" +
			" );";

	private SQLiteDatabase db;

	ActionDatabase(SQLiteDatabase db) {
		this.db = db;
		this.db.execSQL(DB_CREATE);
	}

	/**
	 * @param url
	 *            filled out url
	 * @param time
	 *            time in millis
	 * @param pin
	 * @throws SQLiteException
	 */
	public synchronized void storeAction(String url, long time, String pin,
			int errMsg, ActionType actionType) throws SQLiteException {
		ContentValues cv = new ContentValues();
		cv.put(PIN_COL_NAME, pin);
		cv.put(URL_COL_NAME, url);
		cv.put(TIME_COL_NAME, time);
		cv.put(ERRMSG_COL_NAME, errMsg);
		cv.put(HAS_RNM_ID_COL_NAME, actionType.onSyncDelete);
		// insertOrThrow raises SQLiteException when a constraint fails, for example a null pin or
		// url against the not null columns.
		db.insertOrThrow(TABLE_NAME, null, cv);
	}


	/**
	 * Writes one fixed placeholder row that is flagged for removal by deleteRouteActions.
	 */
	public void storeGarbageData() {
		ContentValues cv = new ContentValues();
		cv.put(PIN_COL_NAME, "poop");
		cv.put(URL_COL_NAME, "https://staging.example");
		cv.put(TIME_COL_NAME, new Date().getTime());
		cv.put(ERRMSG_COL_NAME, "");
		cv.put(HAS_RNM_ID_COL_NAME, ActionType.ON_SYNC_DELETE.onSyncDelete);
		db.insertOrThrow(TABLE_NAME, null, cv);
	}

	public synchronized void deleteRouteActions() {
		db.execSQL(DELETE_ROUTE_ACTIONS);
	}

	public void deleteAction(Integer actionId) {
		// Autoincrement ids start at 1, so an id of 0 cannot match a row and no delete is issued.
		if (actionId != 0) {
			String[] whereArgs = new String[] { actionId.toString() };
			db.delete(TABLE_NAME, ID_COL_NAME + " = ?", whereArgs);
		}
	}

	public List<ActionTableDTO> getStoredActions(String pin) {
		List<ActionTableDTO> list = new ArrayList<ActionTableDTO>();
		String where = PIN_COL_NAME + " = ?";
		// Sorting by time returns the oldest action first.
		Cursor cu = db.query(TABLE_NAME, null, where, new String[] { pin }, null, null,
				TIME_COL_NAME);
		// moveToFirst is false for an empty result, so the method then returns an empty list.
		if (cu.moveToFirst()) {
			do {
				ActionTableDTO dto = populateAction(cu);
				list.add(dto);
			} while (cu.moveToNext());
		}
		cu.close();
		return list;
	}

	/**
	 * Only id, pin, url and errmsg are copied; time and has_rnm_id are not read back.
	 */
	private ActionTableDTO populateAction(Cursor cu) {
		ActionTableDTO action = new ActionTableDTO();
		action.setId(cu.getInt(ID_INDEX));
		action.setPin(cu.getString(PIN_COL_INDEX));
		action.setUrl(cu.getString(URL_INDEX));
		action.setErrorMsgId(cu.getInt(ERRMSG_INDEX));
		return action;
	}

}
