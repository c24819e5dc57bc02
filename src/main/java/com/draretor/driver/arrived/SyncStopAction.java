/*
 * Runs in the background to tell the server which delivery and pickup orders belong to the current
 * stop, then merges the JSON reply into the shared manifest on the main thread. `doInBackground`
 * builds and posts the form through `syncStop`, and `onPostExecute` parses whatever that returned.
 * The callback runs whether the reply is null, merged, or fails to parse as JSON.
 */
package com.draretor.driver.arrived;

import android.os.AsyncTask;

import com.draretor.driver.DrareTorServer;
import com.draretor.model.Manifest;
import com.draretor.model.Order;
import com.draretor.model.Place;
import com.draretor.model.Stop;

import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncStopAction extends AsyncTask<Void, Void, String> {
  private final SyncStopCallback callback;

  public abstract static class SyncStopCallback {
    public abstract void done();
  }

  public SyncStopAction(SyncStopCallback cb) {
    this.callback = cb;
  }

  @Override
  protected String doInBackground(Void... params) {
    return syncStop();
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);
    // A null result (no manifest or stop, or nothing returned from the request) skips merging but
    // still calls `done`.
    if (result == null) {
      callback.done();
      return;
    }
    final Stop stop = DrareTorServer.getCurrentStop();
    Manifest manifest = DrareTorServer.getManifest();
    try {
      JSONObject jsonObjects = new JSONObject(result);
      // New orders are pulled out of each array by the current stop and appended to it; missing
      // keys simply skip that part.
      if (jsonObjects.has("deliveries")) {
        final JSONArray deliveries = jsonObjects.getJSONArray("deliveries");
        stop.addDeliveries(DrareTorServer.getCurrentStop().extractNewOrders(deliveries));
      }

      if (jsonObjects.has("pickups")) {
        final JSONArray pickups = jsonObjects.getJSONArray("pickups");
        stop.addPickups(DrareTorServer.getCurrentStop().extractNewOrders(pickups));
      }
      if (jsonObjects.has("places")) {
        final JSONArray places = jsonObjects.getJSONArray("places");
        // Place ids are matched to stops by stop number, e.g. a place keyed 3 gives its id to stop
        // number 3; stops absent from the map keep their id.
        final Map<Integer, Place> placesMap = Place.getPlaceMap(places);
        for (Stop iStop : manifest.getStopsList()) {
          Place place = placesMap.get(iStop.getStopNumber());
          if (place != null) {
            iStop.setId(place.getId());
          }
        }
      }
      // Keys are updated after all merges, and the modified manifest is then stored back as the
      // shared one.
      Manifest.updateKeys(manifest, stop);
      DrareTorServer.setManifest(manifest);
    } catch (JSONException e) {
    }

    callback.done();
  }

  private static String syncStop() {
    // Without a manifest or current stop no request is made and null is returned.
    if (DrareTorServer.getManifest() == null || DrareTorServer.getCurrentStop() == null) {
      return null;
    }
    final Stop stop = DrareTorServer.getCurrentStop();
    final Manifest manifest = DrareTorServer.getManifest();
    // For example, manifest id 7 at stop number 3 gives
    // `...action/driver/android/syncstop?manifestId=7&place=3&pin=<last pin>`.
    final String syncStopUrl = DrareTorServer.getBaseUrl() + "action/driver/android/syncstop" + "?manifestId=" + manifest.getId();
    final String placeUrl = syncStopUrl + "&place=" + stop.getStopNumber();

    final String Url = placeUrl + "&pin=" + DrareTorServer.getLastPin();

    FormBody.Builder builder = new FormBody.Builder();
    if (stop.hasDelivery()) {
     for (int i = 0; i < stop.getDeliveries().size(); i++) {
        // Keys are indexed by list position, e.g. the first delivery is sent as `deliveryIds[0]`
        // with that order's id.
        builder.add("deliveryIds[:ID]".replaceAll(":ID", "" + i), ((Order) stop.getDeliveries().get(i)).getId()+"");
     }
    }
    if (stop.hasPickup()) {
      for (int i = 0; i < stop.getPickups().size(); i++) {
        builder.add("pickupIds[:ID]".replaceAll(":ID", "" + i), ((Order) stop.getPickups().get(i)).getId()+"");
      }
    }
    // Whatever `executeRequest` returns becomes the `result` handled in `onPostExecute`.
    return DrareTorServer.executeRequest(Url, builder.build());
  }
}
