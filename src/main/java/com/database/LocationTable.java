/*
 * Buffers device location fixes in an encrypted table so they can be read back in small batches.
 * storeLocation writes one row per fix with its pin, route id and vehicle id. extractFiveLocations
 * rebuilds up to five Location objects for a pin into DTOs, and deleteById removes rows by the ids
 * those DTOs carry. getCountOfRows reports how many rows a pin still has. The table lives on a
 * connection handed to the constructor, which creates it.
 */
package com.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.text.TextUtils;

import com.database.dto.LocationTableDTO;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class LocationTable {
    
    private static final String TAG = "LocationTable";
    
    private static final String LOC_TABLE_NAME = "LocationsV2";

    private static final String ID_COL_NAME = "id";
    private static final int ID_INDEX = 0;

    private static final String PIN_COL_NAME = "pin";
    private static final String TIME_COL_NAME = "time";
    /**
     * Column positions follow DB_CREATE order; pin at position 1 is never read by position.
     */
    private static final int TIME_INDEX = 2;

    private static final String LAT_COL_NAME = "lat";
    private static final int LAT_INDEX = 3;

    private static final String LONG_COL_NAME = "long";
    private static final int LONG_INDEX = 4;

    private static final String SPEED_COL_NAME = "speed";
    private static final int SPEED_INDEX = 5;

    private static final String BEARING_COL_NAME = "bearing";
    private static final int BEARING_INDEX = 6;

    private static final String PROVIDER_COL_NAME = "provider";
    private static final int PROVIDER_INDEX = 7;

    private static final String ROUTEID_COL_NAME = "route_id";
    private static final int ROUTEID_INDEX = 8;
    
    private static final String VEHICLE_ID_NAME = "vehicle_id";
    private static final int VEHICLE_INDEX = 9;

    private static final String DB_CREATE =
            "create table if not exists " + LOC_TABLE_NAME + "(" +
                    "id integer primary key autoincrement, " +
                    "pin text not null, " +
                    "time integer, " +
                    "lat double not null, " +
                    "long double not null, " +
                    "speed real, " +
                    "bearing real, " +
                    "provider text not null, " +
                    "route_id integer, " +
                    "vehicle_id integer " +
                    ");";
    
    
    /**
     * COUNT always yields exactly one row, so the cursor below always has a value to read.
     */
    private final static String FIND_COUNT_OF_ALL_LOCATIONS = " SELECT COALESCE(COUNT(*), 0) FROM " + LOC_TABLE_NAME + " WHERE pin = ? ";
    
    private SQLiteDatabase db;

    LocationTable(SQLiteDatabase db) {
        this.db = db;
        this.db.execSQL(DB_CREATE);
    }

    public void storeLocation(LocationTableDTO lt, String pin) throws SQLiteException {
        
        Location location = lt.getLocation();
        
        ContentValues cv = new ContentValues();
        cv.put(PIN_COL_NAME, pin);
        cv.put(TIME_COL_NAME, location.getTime());
        cv.put(LAT_COL_NAME, location.getLatitude());
        cv.put(LONG_COL_NAME, location.getLongitude());
        // Speed and bearing are written only when the fix carries them, leaving the column null;
        // extractFiveLocations checks isNull before restoring them.
        if (location.hasSpeed()) {
            cv.put(SPEED_COL_NAME, location.getSpeed());
        }
        if (location.hasBearing()) {
            cv.put(BEARING_COL_NAME, location.getBearing());
        }
        cv.put(PROVIDER_COL_NAME, location.getProvider());
        cv.put(ROUTEID_COL_NAME, lt.getRouteId());
        
        cv.put(VEHICLE_ID_NAME, lt.getVehicleId());
        // Insert errors are caught and dropped, so the caller cannot tell whether the row was
        // written.
        try {
            db.insertOrThrow(LOC_TABLE_NAME, null, cv);
        } catch (Exception ignored) {
        }
    }

    public void deleteAllRows() {
        // The subquery selects every id, so all rows for all pins are removed.
        String sql = "delete from " + LOC_TABLE_NAME + " where id IN ( SELECT id FROM " + LOC_TABLE_NAME +" )";
        db.execSQL(sql);
    }

    public void deleteById(List<Integer> list) {
        // Ids are joined into the SQL text; for example [3, 7, 9] gives delete from LocationsV2
        // where id IN (3,7,9).
        String listSt = "(" + TextUtils.join(",", list) + ")";
        String sql = "delete from " + LOC_TABLE_NAME + " where id IN " + listSt;
        db.execSQL(sql);
    }
    
    public Integer getCountOfRows(String pin) {
        Cursor cursor = db.rawQuery(FIND_COUNT_OF_ALL_LOCATIONS, new String[]{pin});
        cursor.moveToFirst();
        Integer count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Throws IllegalStateException when there is no connection; the limit of 5 caps the rows, and
     * with no ORDER BY their order is not fixed.
     */
    private Cursor getStoredLocations(String pin) {
        if (db == null) {
            throw new IllegalStateException();
        }
        String where = PIN_COL_NAME + " = ?";
        return db.query(LOC_TABLE_NAME, null, where, new String[]{pin}, null, null, null, "5");
    }

    public List<LocationTableDTO> extractFiveLocations(Integer routeId, String pin) {
        int maxSize = 5;
        int entered = 0;
        List<LocationTableDTO> list = new ArrayList<>();
        Cursor c = getStoredLocations(pin);

        // moveToNext runs before the count check; the query limit and maxSize both stop at five
        // rows.
        while (c.moveToNext() && entered < maxSize) {
            Location location = new Location("");
            // The routeId argument fills the DTO first but is replaced below by the row's stored
            // route_id; the vehicle id stays null unless the column holds a value.
            LocationTableDTO lt = new LocationTableDTO(c.getInt(ID_INDEX), location, null, routeId);
            location.setProvider(c.getString(PROVIDER_INDEX));
            location.setTime(c.getLong(TIME_INDEX));
            location.setLongitude(c.getDouble(LONG_INDEX));
            location.setLatitude(c.getDouble(LAT_INDEX));
            if (!c.isNull(SPEED_INDEX)) {
                location.setSpeed(c.getFloat(SPEED_INDEX));
            }
            if (!c.isNull(BEARING_INDEX)) {
                location.setBearing(c.getFloat(BEARING_INDEX));
            }
            lt.setRouteId(c.getInt(ROUTEID_INDEX));
            if (!c.isNull(VEHICLE_INDEX)) {
                lt.setVehicleId(c.getInt(VEHICLE_INDEX));
            }
            list.add(lt);
            entered++;
        }
        c.close();
        return list;
    }


}
