/*
 * Reads the app's package version name once and caches it in a static field shared by every
 * instance.
 */
package com.draretor.utilities;

import com.draretor.DrareTorApp;

public class ExtraAppUtilities {
	 private final DrareTorApp app;
	 private static String version;
	 public ExtraAppUtilities(DrareTorApp app){
		 this.app = app;
	 }
	 
	 public String getVersionName(){
		 try {
			 // Any lookup failure is swallowed and leaves version null, so the next call tries
			 // again.
			 if(version == null) version = this.app.getPackageManager().getPackageInfo(this.app.getPackageName(), 0).versionName;
		 } catch (Exception ex){ }
		 return version;
	 }
	 
}
