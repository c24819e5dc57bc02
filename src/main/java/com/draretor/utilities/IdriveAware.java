/*
 * Opens deep links for login or logout through view intents, gated by server-supplied flags. Any
 * exception is swallowed, including a null flag on unboxing or no activity found to handle the
 * link.
 */
package com.draretor.utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.draretor.driver.DrareTorServer;

public class IdriveAware{

	public static void launchIdriveAware(Activity activity) {
		try{
			Boolean useIdriveAware = DrareTorServer.getUseIdriveAware();
			String identifier = DrareTorServer.getIdriveAwareIdentifier();
			// The identifier is URL-encoded so that its characters cannot break the query string.
			if (useIdriveAware && identifier != null) {
				Intent si = new Intent(Intent.ACTION_VIEW);
				si.setData(Uri.parse("app://app.deep.link/login?identity=" + Uri.encode(identifier) +
						"&checkPermissions=false"));
				activity.startActivity(si);
			}
		}
		catch(Exception e){
		}
	}

	public static void logoutUser(Activity activity) {
		try {
			Boolean useIdriveAware = DrareTorServer.getUseIdriveAware();
			// Logout checks only the flag and does not need the identifier.
			if (useIdriveAware) {
				Intent si = new Intent(Intent.ACTION_VIEW);
				si.setData(Uri.parse("app://app.deep.link/logout"));
				activity.startActivity(si);
			}
		}
		catch(Exception e){
		}
	}
}
