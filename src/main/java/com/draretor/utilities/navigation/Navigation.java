/*
 * Picks a navigation app from a server setting and checks that it is installed. It then routes to
 * a stop and posts a status notification, or opens the app's download page when the app is missing
 * or rejects the route. Subclasses supply the install check, download, launch and route steps. All
 * notifications share one id, so a new one replaces the previous one and clearNotification removes
 * it.
 */
package com.draretor.utilities.navigation;

import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.draretor.driver.DrareTorServer;
import com.draretor.model.Stop;
import com.draretor.model.Vehicle;
import com.draretor.driver.R;

public abstract class Navigation {

	private static Integer NOTIFICATION_ID = 1234;

	final Context context;

	Navigation(final Context context) {
		this.context = context;
	}

	protected abstract Boolean isInstalled();

	protected abstract void download() throws ActivityNotFoundException;
	
	protected abstract void launch() throws ActivityNotFoundException;

	protected abstract void route(final String address, final String business, final String lat, final String lon, Vehicle lastVehicle) throws ActivityNotFoundException;

	public static void doNavigation(final Context context, final Stop stop) {

		Navigation nav;
		if (DrareTorServer.getUseSmartTruckRoute()) {
			nav = new SmartTruckRoute(context);
		} else {
			nav = new SystemNavigationApp(context);
		}

		if (nav.isInstalled()) {
			String address = "";
			String businessName = "";
			String lat = "0.0";
			String lon = "0.0";
			// A null stop still routes, with an empty address and name and coordinates of 0.0, but
			// no notification is posted.
			if (stop != null) {
				address = stop.getAddress();
				// State and zip are appended only when present, e.g. "1 Main St, ST, 12345".
				if (stop.getState() != null) {
					address += ", " + stop.getState();
				}
				if (stop.getZip() != null) {
					address += ", " + stop.getZip();
				}				

				businessName = stop.getBusinessName();
				lat = stop.getLat() == null ? "0.0" : stop.getLat();
				lon = stop.getLon() == null ? "0.0" : stop.getLon();
			}

			try {
				nav.route(address, businessName, lat, lon, DrareTorServer.getLastVehicle());
				// Because the notification comes after route inside the try, it is skipped when
				// route throws.
				if (stop != null) {
					showNotification(context, stop);
				}
			} catch (final ActivityNotFoundException anfe) {
				nav.download();
			}
		} else {
			nav.download();
		}
	}

	public static void showNotification(final Context context, final Stop stop) {

		Notification notification;
		// The content text is the bare street address, without the state or zip added for routing.
		notification = 
				new NotificationCompat.Builder(context, "com.renlalio.draretor.driver")
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setSmallIcon(com.draretor.driver.R.drawable.extranotification)
				.setContentTitle(context.getString(R.string.app_name) + " navigating to:")
				.setContentText(stop.getAddress())
				.build();

		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	public static void clearNotification(final Context context) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		notificationManager.cancel(NOTIFICATION_ID);
	}

}
