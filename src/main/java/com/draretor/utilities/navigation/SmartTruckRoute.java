/*
 * Navigation backend for an external truck-routing app identified by package name. It detects the
 * app through the package manager, opens its store listing, launches it, or sends it a ttrp route
 * URI. A saved preference decides whether the route carries the encoded street address or the
 * business name with coordinates. An optional vehicle configuration built from the last vehicle
 * follows.
 */
package com.draretor.utilities.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Vehicle;

import java.util.Locale;

public class SmartTruckRoute extends Navigation {

	private static final String PACKAGE_SMARTTRUCKROUTE = "com.teletype.smarttruckroute4";
	
	public SmartTruckRoute(final Context context) {
		
		super(context);
	}

	@Override
	public Boolean isInstalled() {
		
		// getPackageInfo throws NameNotFoundException when the package is absent, and that is
		// mapped to false.
		try {
			context.getPackageManager().getPackageInfo(PACKAGE_SMARTTRUCKROUTE, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
        	return false;
        }

	}

	@Override
	public void download() throws ActivityNotFoundException {
		
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + PACKAGE_SMARTTRUCKROUTE));
		context.startActivity(marketIntent);
	}
	
	@Override
	public void launch() throws ActivityNotFoundException {

		final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_SMARTTRUCKROUTE);
		context.startActivity(launchIntent);
	}
	
	@Override
	public void route(final String address, final String business, final String lat, final String lon, final Vehicle lastVehicle) throws ActivityNotFoundException {
				
		String navString = "";
		boolean automaticallySelectRoute = ((DrareTorApp) context.getApplicationContext()).getSharedPrefrences().getBoolean(context.getString(R.string.navigateWithAddressPref), false);
		// With the preference on, only the encoded address is sent; otherwise the destination is
		// name@lat,lon, with the name encoded and the coordinates inserted as given.
		if (automaticallySelectRoute) {
			navString = String.format(Locale.US, "ttrp://smarttruckroute.com/route/truck?daddr=%1$s", Uri.encode(address));
			navString += assetTypeUrl(lastVehicle);
		} else {
			navString = String.format(Locale.US, "ttrp://smarttruckroute.com/route/truck?daddr=%1$s@%2$s,%3$s", Uri.encode(business), lat, lon);
			navString += assetTypeUrl(lastVehicle);
		}		
		final Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(navString));
		context.startActivity(navIntent);
	}

	private String assetTypeUrl(Vehicle lastVehicle) {
		
		// Vehicle data is appended only when height, length, width and limited weight are all
		// present and non-zero; otherwise the route URI gets nothing extra.
		if (lastVehicle == null || (nulOrZerCheck(lastVehicle.getHeight()) || nulOrZerCheck(lastVehicle.getLength()) || nulOrZerCheck(lastVehicle.getWidth()) || nulOrZerCheck(lastVehicle.getLimitedWeight()))) {
			return "";
		} else {
			
			String vehString = "";
			
			// Height, length and width are multiplied by 12 under the us prefix and left unchanged
			// under m.
			Integer conversion = DrareTorServer.getMetric() ? 1 : 12;
			
			// Values are comma-terminated in a fixed order. For example, non-metric height 13.5,
			// length 40, width 8, weight 80000, hazmat 0, no axles, 1 trailer and a fifth wheel
			// give &vehConfig=us,156,480,96,80000,0,2,1,1.
			vehString = "&vehConfig=" + (DrareTorServer.getMetric() ? "m," : "us,");
			vehString += formatInt(lastVehicle.getHeight(), conversion);
			vehString += formatInt(lastVehicle.getLength(), conversion);
			vehString += formatInt(lastVehicle.getWidth(), conversion);
			vehString += formatInt(lastVehicle.getLimitedWeight(), 1); // <--No conversion needed
			vehString += formatInt(lastVehicle.getHazmat(), 1);        // <--Not a system of measurement really
			// Missing or zero axles default to 2.
			vehString += ((lastVehicle.getAxles() == null || lastVehicle.getAxles().equals(0)) ? "2," : formatInt(lastVehicle.getAxles(), 1));
			vehString += formatInt(lastVehicle.getTrailers(), 1);      // <--Not a system of measurement really
			vehString += (lastVehicle.getFifthWheel() ? "1" : "0");
			
			return vehString;
		}
	}

	private Boolean nulOrZerCheck(final Double value) {
		return value == null || value.equals(0.0);
	}

	private Boolean nulOrZerCheck(final Integer value) {
		return value == null || value.equals(0);
	}
	
	/**
	 * A Double is truncated by intValue before scaling, so 13.5 becomes 13; a null value becomes
	 * "0,".
	 */
	private String formatInt(final Double value, final Integer conversion) {
		
		if (value == null) {
			return "0,";
		}
		return formatInt(value.intValue(), conversion);
	}
	
	private String formatInt(final Integer value, final Integer conversion) {
		
		if (value == null) {
			return "0,";
		}
		Integer multiplier = conversion == null ? 1 : conversion;
		return (value * multiplier) + ",";
	}

}
