/*
 * Holds the driver and dvir version numbers from a lookup reply, and compares a given version with
 * the installed app's versionCode.
 */
package com.draretor.dto.extra;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class LookupURLVersionDTO {
	private static final String DVIR_VERSION = "dvir_version";
	private static final String DRIVER_VERSION = "driver_version";
	private Integer driver_version;
	private Integer dvir_version;

	
	
	public LookupURLVersionDTO(JSONObject jObj) {
		if (jObj != null) {
			// A missing key inside a present object falls back to 10000; a null object leaves both
			// fields null.
			this.driver_version = jObj.optInt(DRIVER_VERSION, 10000);
			this.dvir_version = jObj.optInt(DVIR_VERSION, 10000);
		}
	}
	
	/**
	 * True when the installed versionCode is below latestVersion, e.g. 42 below 10000; any
	 * exception, including from unboxing a null latestVersion, yields false.
	 */
	public Boolean versionOutOfDate(Activity currentActivity, Integer latestVersion) {
		try {
			Context context = currentActivity.getApplicationContext();
			return (context.getPackageManager()
			    .getPackageInfo(context.getPackageName(), 0).versionCode < latestVersion);
		} catch (Exception e) { 
			return false;
		}
	}
	
	public Integer getDriver_version() {
		return driver_version;
	}
	public void setDriver_version(Integer driver_version) {
		this.driver_version = driver_version;
	}
	
	public Integer getDvir_version() {
		return dvir_version;
	}
	public void setDvir_version(Integer dvir_version) {
		this.dvir_version = dvir_version;
	}
}
