/*
 * Watches location fixes against a circle around a destination and fires a callback when a fix
 * meets the rule for its type. ENTER needs a slow fix inside the circle. EXIT needs a fix outside
 * it that is also fast enough once any fix has reported speed. ARRIVED needs any fix outside it.
 * The tracking service feeds each fix to checkLocation, and triggered unregisters the service's
 * geofencer, plays the notification sound and calls back.
 */
package com.draretor.track;

import android.content.Context;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class Geofencer {

    public static final Double DEFAULT_RADIUS = 100.0;
    public static final Float DEFAULT_MAX_ENTER_SPEED = 1.0f;
    public static final Float DEFAULT_MIN_EXIT_SPEED = 2.5f;

    /**
     * Static, so shared by all instances; once any fix reports speed it stays true for the life of
     * the process.
     */
    private static Boolean speedAvailable = false;

    private static final String TAG = "Geofencer";

    private Location destination;
    private Double radius;
    private Double speed;
    private GeofenceCallback callback;
    private GeofenceType type;
    private Context context;

    public enum GeofenceType {ENTER, EXIT, ARRIVED};

    /**
     * Base class with a no-op handler; callers override triggered to react.
     */
    public static class GeofenceCallback {
        public void triggered(Location location){}
    }

    public Geofencer(Context context, Double latitude, Double longitude, Double radius, GeofenceCallback callback, GeofenceType type, Double speed) {
        this.context = context;
        destination = new Location("");
        destination.setLatitude(latitude);
        destination.setLongitude(longitude);
        this.radius = radius;
        this.callback = callback;
        this.type = type;
        this.speed = speed;
    }

    public void checkLocation(Location loc) {
        if(loc.hasSpeed()) {
            speedAvailable = true;
        }

        if (type == GeofenceType.ENTER) {
            // getSpeed returns 0.0 when the fix has no speed, so such a fix always passes the
            // speed test here.
            if (loc.getSpeed() <= speed && isWithinRadius(loc)) {
                triggered(loc);
            }
        } else if (type == GeofenceType.EXIT) {
            // Until some fix has reported speed, the speed requirement is skipped so an exit can
            // still be detected.
            if (!speedAvailable || loc.getSpeed() >= speed) {
                if(!isWithinRadius(loc)) {
                    triggered(loc);
                }
            }
        } else if (type == GeofenceType.ARRIVED) {
            if(!isWithinRadius(loc)) {
                triggered(loc);
            }
        }
    }

    /**
     * Haversine great-circle distance in metres using a mean Earth radius, compared with radius
     * the same way isWithinRadius does.
     */
    private Boolean isWithinRadiusHaversine(Location loc) {
        double R = 6371000; // m
        double dLat = Math.toRadians(loc.getLatitude() - destination.getLatitude());
        double dLon = Math.toRadians(loc.getLongitude() - destination.getLongitude());
        double lat1 = Math.toRadians(destination.getLatitude());
        double lat2 = Math.toRadians(loc.getLatitude());

        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(lat1) * Math.cos(lat2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        Double d = R * c;

        return (d <= radius);
    }

    private Boolean isWithinRadius(Location loc) {
        // distanceTo is in metres, so radius is in metres too; with DEFAULT_RADIUS a fix 80 m away
        // counts as inside and one 120 m away as outside.
        return loc.distanceTo(destination) <= radius;
    }

    public void triggered(Location loc) {
        // Clearing the service's geofencer first stops later fixes from firing the callback again.
        LogLocation.setGeofencer(null);
        //make a sound
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {e.printStackTrace(); } //Don't fail if the Sound was bad

        callback.triggered(loc);
    }

}
