/*
 * Keeps per-stop actions in an encrypted table so they can be read back in a fixed submission
 * order. storeAction saves the pin, the stop id, the action kind as its ActionEnum number, the url
 * and an optional post body. getOrderedActions returns a stop's rows sorted by that number and
 * turns each number back into an ActionEnum. The table is created on a connection handed to the
 * package-private constructor.
 */
package com.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.database.dto.OrderedActionDTO;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class OrderedActionTable {
    
    private static final String ID_COL_NAME = "id";
    private static final int ID_INDEX = 0;
    
    private static final String PIN_COL_NAME = "pin";
    private static final int PIN_INDEX = 1;
    
    private static final String STOP_ID_NAME = "stop";
    private static final int STOP_INDEX = 2;
    
    private static final String ACTION_TYPE_NAME = "actiontype";
    private static final int ACTION_TYPE_INDEX = 3;
    
    private static final String URL_NAME = "url";
    private static final int URL_INDEX = 4;
    
    private static final String POST_BODY_NAME = "postbody";
    private static final int POST_BODY_INDEX = 5;
    
    private static final String TABLE_NAME = "ORDERED_ACTIONS";
    
    private static final String TABLE_CREATE =
            " create table if not exists " + TABLE_NAME + "( " +
                    "id integer primary key autoincrement, " +
                    "pin text not null, " +
                    "stop text not null, " +
                    "actiontype integer not null, " +
                    "url text not null, " +
                    "postbody text " +
                    "); ";

    
    /**
     * Sorting by actiontype puts lower submit numbers first, for example POP (1), then POD (4),
     * then DELIVERY (7).
     */
    private static final String ORDERED_STOPS_QUERY = "  SELECT *  FROM  " + TABLE_NAME +
            " WHERE pin = ? " +
            " AND stop = ? " +
            " ORDER BY actiontype ASC ";
    
    private SQLiteDatabase db;
    
    OrderedActionTable(SQLiteDatabase db) {
        this.db = db;
        this.db.execSQL(TABLE_CREATE);
    }
    
    public synchronized void storeAction(OrderedActionDTO orderedAction) {
        ContentValues cv = new ContentValues();
        cv.put(PIN_COL_NAME, orderedAction.getPin());
        cv.put(STOP_ID_NAME, orderedAction.getStopId());
        cv.put(ACTION_TYPE_NAME, orderedAction.getActionType().getOrderToSubmit());
        cv.put(URL_NAME, orderedAction.getUrl());
        // postbody is the only nullable column, so a null post body is accepted; the other fields
        // must be non-null or insertOrThrow throws.
        cv.put(POST_BODY_NAME, orderedAction.getPostBody());
        db.insertOrThrow(TABLE_NAME, null, cv);
    }
    
    private Cursor getOrderedActionsForStop(String pin, String stop) {
        return db.rawQuery(ORDERED_STOPS_QUERY, new String[]{pin, stop});
    }

    public List<OrderedActionDTO> getOrderedActions(String pin, String stop) {
        List<OrderedActionDTO> list = new ArrayList<>();
        Cursor cu = getOrderedActionsForStop(pin, stop);
        // An empty result skips the loop and returns an empty list.
        if (cu.moveToFirst()) {
            do {
                OrderedActionDTO action = new OrderedActionDTO();
                // Columns are read by position in TABLE_CREATE order, id 0 through postbody 5.
                action.setId(cu.getInt(ID_INDEX));
                action.setPin(cu.getString(PIN_INDEX));
                action.setStopId(cu.getString(STOP_INDEX));
                // A stored number with no matching constant yields a null action type.
                action.setActionType(ActionEnum.getActionEnum(cu.getInt(ACTION_TYPE_INDEX)));
                action.setUrl(cu.getString(URL_INDEX));
                action.setPostBody(cu.getString(POST_BODY_INDEX));
                list.add(action);
            } while (cu.moveToNext());
        }
        cu.close();
        
        return list;
    }
    
}
