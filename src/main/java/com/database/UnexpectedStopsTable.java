/*
 * Stores unexpected-stop records in a single SQLCipher table, one row per stop keyed by an
 * autoincrement id and tagged with a pin. The constructor creates the table if it is absent.
 * storeAction turns a DTO into a new row or an update of an existing one. getAllCurrentStops reads
 * back every row for one pin in timestamp order, and deleteAll empties the table.
 */
package com.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.database.dto.UnexpectedStopDTO;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class UnexpectedStopsTable {

    private static final String PIN_COL_NAME = "pin";
    private static final String TIME_STAMP_COL_NAME = "timestamp";
    private static final String LAT_COL_NAME = "lat";
    private static final String LON_COL_NAME = "lon";
    private static final String SPEED_COL_NAME = "speed";
    private static final String ALERTED_COL_NAME = "alerted";
    private static final String ID_COL_NAME = "id";
    private static final String TABLE_NAME = "UnexpectedStopsV2";

    /**
     * These indexes follow the column order in TABLE_CREATE, because the query passes null for the
     * columns and so gets every column in declared order; reordering the create statement shifts
     * every field read in populateUnexpectedStop.
     */
    private static final int ID_INDEX = 0;
    private static final int PIN_INDEX = 1;
    private static final int TIME_STAMP_INDEX = 2;
    private static final int LAT_INDEX = 3;
    private static final int LON_INDEX = 4;
    private static final int SPEED_INDEX = 5;
    private static final int ALERTED_INDEX = 6;

    private static final String TABLE_CREATE =
            " create table if not exists " + TABLE_NAME + " (" +
                    " id integer primary key autoincrement, " +
                    " pin text not null, " +
                    " timestamp real not null, " +
                    " lat real not null, " +
                    " lon real not null, " +
                    " speed real not null, " +
                    " alerted integer not null " +
                    " ); ";
    private SQLiteDatabase db;

    /**
     * Running the create statement on every construction is harmless because of "if not exists",
     * so an existing table and its rows are kept.
     */
    UnexpectedStopsTable(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(TABLE_CREATE);
    }

    /**
     * Synchronized on this instance, so two stores through the same object do not interleave; a
     * null DTO is ignored without error.
     */
    public synchronized void storeAction(UnexpectedStopDTO unexpectedStopDTO) {
        if (unexpectedStopDTO != null) {
            ContentValues initialValues = new ContentValues();

            initialValues.put(PIN_COL_NAME, unexpectedStopDTO.getPin());
            initialValues.put(TIME_STAMP_COL_NAME, unexpectedStopDTO.getTimestamp());
            initialValues.put(LAT_COL_NAME, unexpectedStopDTO.getLat());
            initialValues.put(LON_COL_NAME, unexpectedStopDTO.getLon());
            initialValues.put(SPEED_COL_NAME, unexpectedStopDTO.getSpeed());
            initialValues.put(ALERTED_COL_NAME, unexpectedStopDTO.getAlerted());

            // Any exception from the insert or update is caught and discarded, so the caller
            // cannot tell whether the row was written.
            try {
                // A null id means a new row whose id the database assigns; otherwise the row with
                // that id is overwritten, and if no such row exists nothing changes.
                if(unexpectedStopDTO.getId() == null) {
                    db.insertOrThrow(TABLE_NAME, null, initialValues);
                } else {
                    db.update(TABLE_NAME, initialValues, ID_COL_NAME + "=" + unexpectedStopDTO.getId(), null);
                }
            } catch (Exception ex) {
            }
        }
    }

    public void deleteAll() {
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

    public List<UnexpectedStopDTO> getAllCurrentStops(String pin) {
        List<UnexpectedStopDTO> stopList = new ArrayList<>();

        // String.valueOf turns a null pin into the text "null", so the query still runs; rows come
        // back in ascending timestamp order.
        Cursor cursor = db.query(TABLE_NAME, null, PIN_COL_NAME + "=?",
                new String[]{String.valueOf(pin)}, null, null, TIME_STAMP_COL_NAME);

        // With no matching rows moveToFirst is false and an empty list is returned, with the
        // cursor still closed.
        if (cursor.moveToFirst()) {
            do {
                stopList.add(populateUnexpectedStop(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stopList;
    }

    private UnexpectedStopDTO populateUnexpectedStop(Cursor cursor) {
        UnexpectedStopDTO unexpectedStopDTO = new UnexpectedStopDTO();
        unexpectedStopDTO.setId(cursor.getInt(ID_INDEX));
        unexpectedStopDTO.setPin(cursor.getString(PIN_INDEX));
        // The timestamp column is declared real but read with getLong, so any fractional part is
        // dropped.
        unexpectedStopDTO.setTimestamp(cursor.getLong(TIME_STAMP_INDEX));
        unexpectedStopDTO.setLat(cursor.getDouble(LAT_INDEX));
        unexpectedStopDTO.setLon(cursor.getDouble(LON_INDEX));
        unexpectedStopDTO.setSpeed(cursor.getFloat(SPEED_INDEX));
        // Only a stored value of exactly 1 reads back as alerted; 0 or any other number gives
        // false.
        unexpectedStopDTO.setAlerted(cursor.getInt(ALERTED_INDEX) == 1);
        return unexpectedStopDTO;
    }
}
