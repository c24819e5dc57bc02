package com.draretor.task;

import android.os.AsyncTask;

import com.draretor.driver.DrareTorServer;
import com.draretor.dto.fms.FmsLookupDTO;
import com.draretor.utilities.Utilities;

import org.json.JSONObject;

/**
 * Looks up the driver of a telematics user id on the server (action/driver/lookup?fmsUserId=).
 * The callback gets the answer, or null when no answer came.
 */
public class LookupUserTask extends AsyncTask<Void, Void, FmsLookupDTO> {

    public interface LookupUserCallback {
        void callback(FmsLookupDTO lookupDTO);
    }

    private final String userId;
    private final String baseURL;
    private final LookupUserCallback callback;

    public LookupUserTask(String baseURL, LookupUserCallback callback, String userId) {
        this.userId = userId;
        this.baseURL = baseURL;
        this.callback = callback;
    }

    @Override
    protected FmsLookupDTO doInBackground(Void... params) {
        JSONObject result = DrareTorServer.GetJSONURLConResponse(baseURL + "action/driver/lookup?fmsUserId=" + Utilities.URLEncode(userId), null);
        return result != null ? new FmsLookupDTO(result) : null;
    }

    @Override
    protected void onPostExecute(FmsLookupDTO lookupDTO) {
        if (callback != null) {
            callback.callback(lookupDTO);
        }
    }
}
