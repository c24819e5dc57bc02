/*
 * Hands navigation off to an external app chosen by a stored preference code, whose package name
 * targets both the Play Store link and the route intent. route builds a maps URL from either the
 * address or the coordinates, then opens it in that package.
 */
package com.draretor.utilities.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.draretor.DrareTorApp
import com.draretor.driver.R
import com.draretor.model.Vehicle

class SystemNavigationApp(context: Context) : Navigation(context) {

	// Package of the navigation app selected in the preferences, or null if none is known
	val pkg = when (DrareTorApp.getSharedPreferences(context).getString(context.getString(R.string.navAppPref),
	                                                                      "")) {
		"STR"   -> "com.teletype.smarttruckroute4"
		"HERE"  -> "com.here.app.maps"
		"WAZE"  -> "com.waze"
		"GMAPS" -> "com.google.android.apps.maps"
		else    -> null
	}

	override fun launch() {
	}

	override fun download() {
		val playStoreIntent =
				Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg"))
						.setPackage("com.android.vending")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

		context.startActivity(playStoreIntent)
	}

	override fun route(address: String, name: String, latitude: String, longitude: String, vehicle: Vehicle?) {
		// The address preference defaults to false, so coordinates are used: latitude "1.5",
		// longitude "2.5" and name "Depot" give q=loc:1.5,2.5(Depot).
		val navigateToUrl =
				if ((context.applicationContext as DrareTorApp).sharedPrefrences.getBoolean(context.getString(
																									  R.string.navigateWithAddressPref),
																							  false))
					"http://maps.google.com/maps?q=" + Uri.encode(address)
				else
					"http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + "(" + Uri.encode(name) + ")"

		// If pkg is null, setPackage(null) leaves the intent unrestricted, so the system picks any
		// app that can handle it.
		val launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse(navigateToUrl)).setPackage(pkg)

		context.startActivity(launchIntent)
	}

	override fun isInstalled() = true

}
