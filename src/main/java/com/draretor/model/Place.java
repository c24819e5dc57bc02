package com.draretor.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stop's id at a position (place) of the route, as the stop sync returns them.
 */
public class Place extends ExtraModelObject {

    private static final String ID = "id";
    private static final String PLACE = "place";

    private final Integer place;

    public Place(JSONObject json) throws JSONException {
        this.id = json.getInt(ID);
        this.place = json.getInt(PLACE);
    }

    public Integer getPlace() {
        return place;
    }

    /**
     * The places keyed by their position on the route.
     */
    public static Map<Integer, Place> getPlaceMap(JSONArray json) throws JSONException {
        Map<Integer, Place> places = new HashMap<Integer, Place>();
        for (int i = 0; i < json.length(); i++) {
            Place place = new Place(json.getJSONObject(i));
            places.put(place.getPlace(), place);
        }
        return places;
    }
}
