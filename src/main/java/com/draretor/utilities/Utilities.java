/*
 * Static helpers for the driver app that parse and format strings, read nullable JSON longs and
 * trim scanned codes. Several of them read global state from DrareTorServer (driver id, manifest,
 * current stop, vehicles, flags) to build query fragments and the coordinate path that getServlet,
 * isMultiTenant and the fast-coords builders put together. launchDVIRApp hands driver and vehicle
 * data to another app through an Intent. If that app cannot start, it opens a store page, and if
 * that also fails it shows a dialog.
 */
package com.draretor.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;

import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Manifest;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.model.Vehicle;
import com.draretor.pickupreturns.ReturnReason;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {

	public static String URLEncode(String s) {
		
		if (s == null) {
			return "";
		}
		String encoded;
		try {
			encoded = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Android doesn't know UTF-8", e);
		}

		return encoded;
	}
	
	/**
	 * Uses the shared thread pool rather than the default serial executor, so the task can run
	 * alongside others; a null task is ignored.
	 */
	public static void executeOnExecutor(AsyncTask<Void, ?, ?> task) {

		if (task != null) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}

	}
	
	public static String formatDateTime(Long millis) {

		return DateFormat.getDateTimeInstance().format(new Date(millis));
	}
	
	/**
	 * Removes every non-word character before parsing, so "12-34" becomes 1234. Null or empty
	 * input gives null, while letters or underscores left behind make parseLong throw
	 * NumberFormatException.
	 */
	public static Long safeParseLong(String str) {
		
		if (str == null || str.length() <= 0) {
			return null;
		}
		return Long.parseLong(str.replaceAll("\\W", ""));
	}
	
	/**
	 * Always appends a colon; the tab-indented Due By line follows only when the server flag is on
	 * and deliverBy is non-empty.
	 */
	public static String addDeliverByDate(Order order, String display) {
		
		display += ":";
        if (DrareTorServer.getShowDueBy()) {
            if (order.getDeliverBy() != null && !order.getDeliverBy().equals("")) {
                display += "\n\tDue By: " + order.getDeliverBy();
            }
        }
        
        return display;
	
	}
	
	public static Long getNullSafeLong(JSONObject json, String key) throws JSONException {
		
		if (json != null && key != null && !key.isEmpty() && json.has(key) && !json.isNull(key)) {
			return json.getLong(key);
		}
		return null;
		
	}
	
	/**
	 * Builds a query fragment beginning with & from the driver, business and remotelyCreated
	 * values, followed by per-order parameters. Deliveries and pickups share one running index, so
	 * two deliveries and one pickup give indices 0 and 1 with pickup[i]=false and index 2 with
	 * pickup[2]=true.
	 */
	public static String getSigParams(Stop stop, Long remotelyCreated) {
		
		StringBuilder builder = new StringBuilder();
		builder.append("&driver.id=");
		builder.append(DrareTorServer.getDriverId());
		builder.append("&business.id=");
		builder.append(stop.getBusinessId());
		builder.append("&remotelyCreated=");
		builder.append(remotelyCreated);
		int i = 0;
		for(final Order order : stop.getDeliveries()) {
			builder.append(order.genSigParams(false, i));
			builder.append("&pickup[" + i + "]=false");
			++i;
		}
		if(stop.getPickups() != null && !stop.getPickups().isEmpty()) {
			for(final Order order : stop.getPickups()) {
				builder.append(order.genSigParams(true, i));
				builder.append("&pickup[" + i + "]=true");
				++i;
			}
		}
		return builder.toString();
		
	}
	
	/**
	 * The steps must run in this order, because each length check sees the result of the earlier
	 * cuts.
	 */
	public static String stripCode(String code) {
		String cut = Character.toString ((char) 29);
		if(code.startsWith("]C1")) {
			code = code.substring(3);
		}
		// Keeps the second segment, which is the text between the first and second occurrence of
		// the character with code 29; the same is then done for ].
		if(code.contains(cut)) {
			code = code.split(cut)[1];
		}
		if(code.contains("]")) {
			code = code.split("]")[1];
		}
		// A 32-character code keeps indices 16 to 27 (12 characters), and a 22-character code
		// keeps indices 7 to 21 (15 characters). A 34-character code keeps its last 14 characters
		// with leading zeros removed, and any other length is returned unchanged.
		if(code.length() == 32) {
			code = code.substring(16, 28);
		} else if(code.length() == 22) {
			code = code.substring(7, 22);
		} else if(code.length() == 34) {
			code = code.substring(20);
			while(code.startsWith("0")) {
				code = code.substring(1);
			}
		}
		return code;
		
	}
	
	/**
	 * Returns the index of the reason whose id equals id; a null or empty list, or no match, falls
	 * back to 0.
	 */
	public static Integer getReasonPosition(Long id, List<ReturnReason> reasons) {
		Integer p = 0;
		if (reasons == null || reasons.isEmpty()) {
			return p;
		}
		for(p = 0; p < reasons.size();p++) {
			if(reasons.get(p).getId().equals(id)) {
				return p;
			}
		}
		return 0;
	}
	
	public static String getServlet(Activity activity) {
		if (DrareTorServer.getApplication() != null) {
			String baseUrl = DrareTorServer.getApplication().getSharedPrefrences().getString(activity.getString(R.string.baseURLPref), null);
			return getServlet(baseUrl);
		} else {
			return null;
		}
	}
	
	public static String getServlet(String baseUrl) {
		String servlet = "";
		
		if (baseUrl != null) {
			servlet = baseUrl;
			String[] split = servlet.split("/");
			if (split != null) {
				servlet = split[split.length-1];
				if (servlet.contains(".com")) {
					split = servlet.split("\\.");
					servlet = split[0];
				}
			}
		}
		return servlet;
	}	
	
	public static Boolean isMultiTenant(String servlet) {
		Boolean isMt = false;
		
        String[] urlArray = servlet.split("/");

        if ((urlArray != null) && (urlArray[urlArray.length-1].contains(".com"))) {
        	isMt = true;
        } 

		return isMt;
	}	

	public static String buildMultiTenantFastCoords(String servlet, Location location) {
		StringBuilder urlString = new StringBuilder(servlet);

		if (!urlString.toString().endsWith("/")) {
			urlString.append("/");
		}
		urlString.append("x/phone/coord");
		urlString.append(buildFastCoords(location));
		
		return urlString.toString();
	}

	/**
	 * Produces /driverId/longitude/latitude/speed/stopId/arrived/bearing, with longitude before
	 * latitude. Missing speed or bearing becomes 0, and with no manifest id or current stop both
	 * stop slots are 0. For example, driver 5 at longitude -80.1, latitude 25.7 gives
	 * /5/-80.1/25.7/0/0/0/0.
	 */
	public static String buildFastCoords(Location location) {
		final StringBuilder urlString = new StringBuilder();
		urlString.append("/").append(DrareTorServer.getDriverId())
				.append("/").append(location.getLongitude()).append("/")
				.append(location.getLatitude()).append("/");

		if (location.hasSpeed())
			urlString.append(location.getSpeed());
		else
			urlString.append("0");

		final Manifest manifest = DrareTorServer.getManifest();
		final Stop stop = DrareTorServer.getCurrentStop();
		
		if (manifest != null && manifest.getId() != null && stop != null) {
			urlString.append("/").append(stop.getId()).append("/");
			if (stop.hasArrived())
				urlString.append("1");
			else
				urlString.append("0");

		} else {
			//Not In a Manifest
			urlString.append("/").append("0").append("/").append("0");
		}
		if (location.hasBearing()) {
			urlString.append("/").append(location.getBearing());
		} else {
			urlString.append("/").append("0");
		}
		return urlString.toString();
	}
	
	public static void launchDVIRApp(Activity activity, boolean isForResult) {
		List<Vehicle> vehicles = DrareTorServer.getVehicles();
		Gson gson = new Gson();
		final Intent dvir = new Intent();
		dvir.setAction("com.renlalio.dvir2.LOGIN");
		dvir.setPackage("com.renlalio.dvir2");
		dvir.putExtra("com.renlalio.dvir2.EXTRA_URL", DrareTorServer.getBaseUrl());
		dvir.putExtra("com.renlalio.dvir2.DRIVER_PIN",
				((DrareTorApp) activity.getApplication()).getLastPin());
		dvir.putExtra("com.draretor.extradvir.driverName",
				DrareTorServer.getDriverName());
		dvir.putExtra("com.draretor.extradvir.location",
				DrareTorServer.getCurrentDealer());
		if (DrareTorServer.getLastVehicleIndex() != null) {
			dvir.putExtra("com.renlalio.dvir2.SELECT_VEHICLE_ID", DrareTorServer.getLastVehicleId());
		}
		dvir.putExtra("com.draretor.extradvir.vehicles", gson.toJson(vehicles));
		
		try {
			// The open flag is set before starting and cleared if the start throws.
			DrareTorServer.setIsDVIROpen(true);
			activity.startActivityForResult(dvir, isForResult ? 7070 : 0);
		} catch (Exception e) {
			DrareTorServer.setIsDVIROpen(false);
			// The fallback opens the store listing for the same package; if no activity handles
			// that either, a dialog is shown instead.
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setPackage("com.android.vending");
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.renlalio.dvir2"));
			try {
				activity.startActivity(intent);
			} catch (Exception e1) {
				new AlertDialog.Builder(activity)
				.setMessage(R.string.googlePlayNotInstalled)
				.setPositiveButton(R.string.okButtonLabel, null).show();
			}
		}
	}

}
