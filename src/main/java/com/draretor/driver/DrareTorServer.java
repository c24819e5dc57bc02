package com.draretor.driver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;

import com.renlalio.security.AES;
import com.database.ActionDatabase;
import com.database.ActionType;
import com.database.EEDatabase;
import com.database.dto.ActionTableDTO;
import com.draretor.DrareTorApp;
import com.draretor.buildroute.BuildRouteFactory;
import com.draretor.buildroute.BuildRouteRequest;
import com.draretor.chat.Chat;
import com.draretor.chat.ChatMessage;
import com.draretor.driver.common.jvm.data.domain.model.config.Config;
import com.draretor.driver.common.jvm.root.login.LoginWorkerKt;
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response;
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory;
import com.draretor.dto.extra.DestInfo;
import com.draretor.dto.extra.EXTRAStop;
import com.draretor.dto.extra.LookupURLDTO;
import com.draretor.model.ExpenseType;
import com.draretor.model.Item;
import com.draretor.model.Manifest;
import com.draretor.model.Order;
import com.draretor.model.Route;
import com.draretor.model.SkipReason;
import com.draretor.model.Stop;
import com.draretor.model.Vehicle;
import com.draretor.pickupreturns.ReturnReason;
import com.draretor.rewrite.ArrivedHelper;
import com.draretor.rewrite.OldDriverKoin;
import com.draretor.track.Geofencer;
import com.draretor.track.LogLocation;
import com.draretor.utilities.ExtraAppUtilities;
import com.draretor.utilities.RouteUtilities;
import com.draretor.utilities.UrlParse;
import com.draretor.utilities.Utilities;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrareTorServer {

	/**
	 * Holds all session state under the literal keys used by each setter/getter pair.
	 * ConcurrentHashMap rejects null values, so every write goes through updateHashMap, which
	 * turns a null into a removal; an absent key is what makes each getter fall back to its
	 * default.
	 */
	private static final ConcurrentHashMap<String, Object> sessionSettings = new ConcurrentHashMap<>();
	
	/**
	 * Bundle key under which saveInstanceState stores the last PIN and restoreInstanceState reads
	 * it back.
	 */
	private static final String DRIVER_PIN = "com.draretor.driver.driverPin";

	/**
	 * Everything here is static, so the private constructor keeps the class from being
	 * instantiated.
	 */
	private DrareTorServer() {
	}

	/**
	 * Stores the URL in the session map and also hands it, with the application, to OldDriverKoin,
	 * so code reached through that object uses the same server. The login paths call this with the
	 * app's trimmed base URL before building any request.
	 */
	public static void setBaseURL(String newUrl) {

		updateHashMap("baseURL", newUrl);

		OldDriverKoin.INSTANCE.setBaseUrl(getApplication(), newUrl);
	}

	/**
	 * Returns null until setBaseURL has run. Callers build request URLs by appending paths such as
	 * "action/driver/android?..." to this value, so it is expected to end with a slash.
	 */
	public static String getBaseUrl() {
		Object o = sessionSettings.get("baseURL");
		return o == null ? null : (String) o;
	}
	
	private static void setUserAgent(String newUserAgent) {
		updateHashMap("userAgentString", newUserAgent);
	}
	
	private static String getUserAgent() {
		Object o = sessionSettings.get("userAgentString");
		return o == null ? null : (String) o;
	}

	public static void setShowAll(Boolean showAll){
		updateHashMap("showAll", showAll);
	}
	/**
	 * Boolean getters of this form return false when the key was never stored or was cleared by
	 * passing null to the setter, so "unset" and "off" look the same to callers.
	 */
	public static Boolean getShowAll(){
		Object o = sessionSettings.get("showAll");
		return o == null ? false : ((Boolean)o).booleanValue();
	}

	public static void setUnassignRoutes(Boolean unassign){
		updateHashMap("unassignRoutes", unassign);
	}
	public static Boolean getUnassignRoutes(){
		Object o = sessionSettings.get("unassignRoutes");
		return o == null ? false : ((Boolean)o).booleanValue();
	}

	/**
	 * Unlike most settings, this flag is written to shared preferences with commit, a synchronous
	 * write, so it outlives the in-memory session and a process restart.
	 */
	public static void setArrivedSdkOpen(Boolean sdkOpen) {
		getApplication().getSharedPrefrences().edit().putBoolean("ARRIVED_SDK_OPEN", sdkOpen).commit();
	}

	/**
	 * Reads the same preference key; false when it has never been written.
	 */
	public static Boolean getArrivedSdkOpen() {
		return getApplication().getSharedPrefrences().getBoolean("ARRIVED_SDK_OPEN", false);
	}

	public static void setConfig(Config config){
		updateHashMap("CONFIG", config);
	}
	/**
	 * Plain cast with no default, so this is null until processLoginResponse has built a Config.
	 */
	public static Config getConfig(){
		return (Config) sessionSettings.get("CONFIG");
	}

	public static void setNoteChanges(Map<Long, String> noteChanges) {
		updateHashMap("NOTE_CHANGES", noteChanges);
	}

	/**
	 * When nothing is stored, a new empty HashMap is returned without being put in the session, so
	 * callers that add to it must pass it to setNoteChanges to keep their changes.
	 */
	public static Map<Long, String> getNoteChanges() {
		Object o = sessionSettings.get("NOTE_CHANGES");

		return o ==null? new HashMap<>():(Map<Long, String>) o;
	}
	public static void setResponses(Map<Pair<Long, TaskCategory>, Response> responses) {
		updateHashMap("RESPONSES", responses);
	}

	/**
	 * Same rule as getNoteChanges: the empty map returned for an unset key is not stored.
	 */
	public static Map<Pair<Long, TaskCategory>, Response> getResponses() {
		Object o = sessionSettings.get("RESPONSES");

		return o ==null? new HashMap<>():(Map<Pair<Long, TaskCategory>, Response>) o;
	}

	/**
	 * Cached by initialize; isNetworkAvailable reads it and reports no network while it is unset.
	 */
	private static void setConnMGR(ConnectivityManager connMgr) {
		updateHashMap("connMgr", connMgr);
	}
	
	private static ConnectivityManager getConnMGR() {
		Object o = sessionSettings.get("connMgr");
		return o == null ? null : (ConnectivityManager) o;
	}
	
	/**
	 * The OkHttp client taken from the application in initialize; GetJSONURLConResponse and
	 * executeRequest send every request through it.
	 */
	private static void setHttpClient(OkHttpClient httpClient){
		updateHashMap("httpClient", httpClient);
	}
	
	private static OkHttpClient getHttpClient(){
		Object o = sessionSettings.get("httpClient");
		return o == null ? null : (OkHttpClient) o;
	}
	
	private static void setTime(Time time) {
		updateHashMap("time", time);
	}

	private static Time getTime() {
		Object o = sessionSettings.get("time");
		return o == null ? null : (Time) o;
	}

	/**
	 * Set only by initialize, which restoreInstanceState also calls.
	 */
	private static void setApplication(DrareTorApp application) {
		updateHashMap("application", application);
	}

	/**
	 * Returns null before initialize has run; most methods in this class dereference the result
	 * directly, so they rely on initialize having been called.
	 */
	public static DrareTorApp getApplication() {
		Object o = sessionSettings.get("application");
		return o == null ? null : (DrareTorApp) o;
	}
	
	/**
	 * IDs of manifests this driver finished during the session. extractManifest ignores any server
	 * manifest whose ID is in this list, so a finished route is not loaded again from a later
	 * response.
	 */
	private static void setFinishedManifests(List<Integer> finishedManifests){
		updateHashMap("finishedManifests", finishedManifests);
	}
	
	private static List<Integer> getFinishedManifests(){
		Object o = sessionSettings.get("finishedManifests");
		return o == null ? null : (List<Integer>) o;
	}
	
	private static void setAcceptedDisclaimer(Boolean accepted){
		updateHashMap("acceptedDisclaimer", accepted);
	}
	
	public static Boolean getAcceptedDisclaimer(){
		Object o = sessionSettings.get("acceptedDisclaimer");
		return o == null ? false : ((Boolean)o).booleanValue();
	}
	
	private static void setDriverName(String name){
		updateHashMap("driverName", name);
	}

	public static String getDriverName() {
		Object o = sessionSettings.get("driverName");
		return o == null ? null : (String) o;
	}
	public static void setDriverId(String id){
		updateHashMap("driverId", id);
	}
	public static String getDriverId() {
		Object o = sessionSettings.get("driverId");
		return o == null ? null : (String) o;
	}
	/**
	 * Written at login and again by GetJSONURLConResponse whenever a response's driver object
	 * carries driverLoggedIn, so it follows the server state.
	 */
	public static void setDriverLoggedIn(Boolean isLoggedIn){
		updateHashMap("driverLoggedIn", isLoggedIn);
	}
	public static Boolean getDriverLoggedIn() {
		Object o = sessionSettings.get("driverLoggedIn");
		return o == null ? false : ((Boolean)o).booleanValue();
	}
	
	private static void setDriverActive(Boolean driverIsActive){
		updateHashMap("driverIsActive", driverIsActive);
	}
	public static Boolean getDriverActive(){
		Object o = sessionSettings.get("driverIsActive");
		return o == null ? false : (Boolean) o;
	}

	/**
	 * Stored by shouldCheckEligibility(pin) and passed into the Config built at the end of
	 * processLoginResponse.
	 */
	public static void setShouldCheckEligibility(Boolean shouldCheckEligibility){
		updateHashMap("shouldCheckEligibility", shouldCheckEligibility);
	}
	public static Boolean getShouldCheckEligibility(){
		Object o = sessionSettings.get("shouldCheckEligibility");
		return o == null ? false : (Boolean) o;
	}

	private static void setUseIdriveAware(Boolean useIdriveAware){
		updateHashMap("useIdriveAware", useIdriveAware);
	}
	public static Boolean getUseIdriveAware(){
		Object o = sessionSettings.get("useIdriveAware");
		return o == null ? false : (Boolean) o;
	}
	
	private static void setIdriveAwareIdentifier(String idriveAwareIdentifier){
		updateHashMap("idriveAwareIdentifier", idriveAwareIdentifier);
	}
	public static String getIdriveAwareIdentifier(){
		Object o = sessionSettings.get("idriveAwareIdentifier");
		return o == null ? null : (String) o;
	}

	/**
	 * The getter defaults to false, but processLoginResponse stores true when the driver object
	 * has no eligible field, so after login an absent field means eligible.
	 */
	public static void setEligible(Boolean eligible){
		updateHashMap("eligible", eligible);
	}
	public static Boolean getEligible(){
		Object o = sessionSettings.get("eligible");
		return o == null ? false : (Boolean) o;
	}

	public static void setShiftStart(Date shiftStart){
		updateHashMap("shiftStart", shiftStart);
	}
	public static Date getShiftStart(){
		Object o = sessionSettings.get("shiftStart");
		return o == null ? null : (Date) o;
	}

	/**
	 * When non-null, notifyIfRouteUpdated hands this date to the client's eligibility check after
	 * every completed submission.
	 */
	public static void setEligibleUntil(Date eligibleUntil){
		updateHashMap("eligibleUntil", eligibleUntil);
	}
	public static Date getEligibleUntil(){
		Object o = sessionSettings.get("eligibleUntil");
		return o == null ? null : (Date) o;
	}
	
	private static void setDisplayQuantity(Boolean displayQuantity){
		updateHashMap("displayQuantity", displayQuantity);
	}

	/**
	 * One of the few flags whose unset default is true; processLoginResponse always stores a value
	 * (false when the response lacks the field), so the true default applies only before login.
	 */
	public static Boolean getDisplayQuantity() {
		Object o = sessionSettings.get("displayQuantity");
		return o == null ? true : ((Boolean) o).booleanValue();
	}
	
	private static void setMetric(Boolean metric){
		updateHashMap("metric", metric);
	}
	
	public static Boolean getMetric() {
		Object o = sessionSettings.get("metric");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	
	private static void setSelectNextStopEnabled(Boolean selectNextStop){
		updateHashMap("selectNextStop", selectNextStop);
	}
	
	public static Boolean getSelectNextStopEnabled() {
		Object o = sessionSettings.get("selectNextStop");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setSignForPickups(Boolean signForPickups){
		updateHashMap("signForPickups", signForPickups);
	}
	
	public static Boolean getSignForPickups() {
		Object o = sessionSettings.get("signForPickups");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setSavePin(Boolean savePin){
		updateHashMap("savePin", savePin);
	}
	
	public static Boolean getSavePin() {
		Object o = sessionSettings.get("savePin");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setSignatureDisclaimer(String disclaimer){
		updateHashMap("signatureDisclaimer", disclaimer);
	}
	
	public static String getSignatureDisclaimer() {
		Object o = sessionSettings.get("signatureDisclaimer");
		return o == null ? null : (String) o;
	}
	
	private static void setDefaultOrderItems(List<Item> lItems){
		updateHashMap("defaultOrderItems", lItems);
	}

	public static List<Item> getDefaultOrderItems() {
		Object o = sessionSettings.get("defaultOrderItems");
		return o == null ? null : (List<Item>) o;
	}
	
	private static void setStagingSite(Boolean stagingSite){
		updateHashMap("stagingSite", stagingSite);
	}
	
	/**
	 * Returns null rather than false when unset; it is set only in loginDriver, from whether the
	 * base URL contains "staging".
	 */
	private static Boolean getStagingSite() {
		Object o = sessionSettings.get("stagingSite");
		return o == null ? null : (Boolean) o;
	}

	private static void setContext(String context){
		updateHashMap("context", context);
	}
	
	/**
	 * Site name taken at login from the last segment of the base URL path.
	 */
	public static String getContext(){
		Object o = sessionSettings.get("context");
		return o == null ? null : (String) o;
	}

	private static void setUpdateRouteIntervalInMilliseconds(Long intervalInMilliseconds){
		updateHashMap("updateRouteIntervalInMilliseconds", intervalInMilliseconds);
	}
	
	/**
	 * Refresh interval in milliseconds, with 60000 (one minute) when unset.
	 * SubmitQueuedActions.onPostExecute compares it with the time since the last manifest to
	 * decide whether to download the route, and replayMessageAlertIfTimeLapsed uses it as the gap
	 * between repeated message alerts.
	 */
	private static Long getUpdateRouteIntervalInMilliseconds(){
		Object o = sessionSettings.get("updateRouteIntervalInMilliseconds");
		return o == null ? 60000L : ((Long) o).longValue();
	}
	
	/**
	 * The current route. Null removes the key and means the driver has no route; driverHasRoute,
	 * getCurrentStop and the state helpers all key off this.
	 */
	public static void setManifest(Manifest manifest){
		updateHashMap("manifest", manifest);
	}
	
	public static Manifest getManifest(){
		Object o = sessionSettings.get("manifest");
		return o == null ? null : (Manifest) o;
	}


	/**
	 * Reset to false at the start of every GetJSONURLConResponse call and set to true on
	 * network-level failures, so reading it straight after a request tells whether that request
	 * reached the server. The submit loop uses it both to stop and to decide whether a failed
	 * action is kept.
	 */
	private static void setCommError(Boolean commError){
		updateHashMap("commError", commError);
	}
	
	private static Boolean getCommError(){
		Object o = sessionSettings.get("commError");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	/**
	 * URL-encoded once in processLoginResponse and appended as the pin parameter to nearly every
	 * hand-built action URL.
	 */
	private static void setUrlEncodedPin(String pin){
		updateHashMap("urlEncodedPin", pin);
	}
	
	public static String getUrlEncodedPin(){
		Object o = sessionSettings.get("urlEncodedPin");
		return o == null ? null : (String) o;
	}
	
	private static void setSigCaptureEnabled(Boolean sigCaptureEnabled){
		updateHashMap("sigCaptureEnabled", sigCaptureEnabled);
	}
	
	public static Boolean getSigCaptureEnabled(){
		Object o = sessionSettings.get("sigCaptureEnabled");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setOdometerReadingEnabled(Boolean odometerReadingEnabled){
		updateHashMap("odometerReadingEnabled", odometerReadingEnabled);
	}
	
	public static Boolean getOdometerReadingEnabled(){
		Object o = sessionSettings.get("odometerReadingEnabled");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setShowEtas(Boolean showEtas){
		updateHashMap("showEtas", showEtas);
	}
	
	public static Boolean getShowEtas(){
		Object o = sessionSettings.get("showEtas");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setGeofencingEnabled(Boolean geofencingEnabled){
		updateHashMap("geofencingEnabled", geofencingEnabled);
	}
	public static Boolean getGeofencingEnabled(){
		Object o = sessionSettings.get("geofencingEnabled");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setGeofencingDefaultDistance(Double distance){
		updateHashMap("geofencingDefaultDistance", distance);
	}
	/**
	 * Falls back to 60.0 only before login; processLoginResponse stores Geofencer.DEFAULT_RADIUS
	 * when the response has no value.
	 */
	public static Double getGeofencingDefaultDistance(){
		Object o = sessionSettings.get("geofencingDefaultDistance");
		return o == null ? 60.0 : ((Double) o);
	}
	private static void setGeofencingMaxEnterSpeed(Double speed){
		updateHashMap("geofencingMaxEnterSpeed", speed);
	}
	public static Double getGeofencingMaxEnterSpeed(){
		Object o = sessionSettings.get("geofencingMaxEnterSpeed");
		return o == null ? null : ((Double) o);
	}
	private static void setGeofencingMinExitSpeed(Double speed){
		updateHashMap("geofencingMinExitSpeed", speed);
	}
	public static Double getGeofencingMinExitSpeed(){
		Object o = sessionSettings.get("geofencingMinExitSpeed");
		return o == null ? null : ((Double) o);
	}

	private static void setRemoveReorderStopsEnabled(Boolean removeReorderStops){
		updateHashMap("removeReorderStops", removeReorderStops);
	}
	
	public static Boolean getRemoveReorderStopsEnabled(){
		Object o = sessionSettings.get("removeReorderStops");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setCurrentDealer(String currentDealer){
		updateHashMap("driverCurrentDealerName", currentDealer);
	}
	
	public static String getCurrentDealer(){
		Object o = sessionSettings.get("driverCurrentDealerName");
		return o == null ? null : (String) o;
	}
	
	private static void setBreakStartTime(Long time){
		updateHashMap("breakStart", time);
	}
	
	/**
	 * Cleared by DownloadRouteFromServer.onPostExecute once a route download finishes.
	 */
	public static void setNeedsSyncAfterSubmission(Boolean needsSync){
		updateHashMap("needsSyncAfterSubmission", needsSync);
	}
	
	public static Boolean getNeedsSyncAfterSubmission(){
		Object o = sessionSettings.get("needsSyncAfterSubmission");
		return o == null ? Boolean.FALSE : (Boolean) o;
	}
	
	private static void setRequiresAcceptanceOfOrders(Boolean val){
		updateHashMap("requiresAcceptanceOfOrders", val);
	}
	
	public static Boolean getRequiresAcceptanceOfOrders(){
		Object o = sessionSettings.get("requiresAcceptanceOfOrders");
		return o == null ? false : ((Boolean)o).booleanValue();
	}
	
	private static void setSelectManifestedRoutes(Boolean val){
		updateHashMap("selectManifestedRoutes", val);
	}
	
	public static Boolean getSelectManifestedRoutes(){
		Object o = sessionSettings.get("selectManifestedRoutes");
		return o == null ? false : ((Boolean)o).booleanValue();
	}
	private static void setDelayReasons(List<DelayReason> val){
		updateHashMap("delayReasons", val);
	}
	
	public static List<DelayReason> getDelayReasons(){
		Object o = sessionSettings.get("delayReasons");
		return o == null ? null : (List<DelayReason>) o;
	}
	
	private static void setSkipReasons(List<SkipReason> val){
		updateHashMap("skipReasons", val);
	}
	
	public static List<SkipReason> getSkipReasons(){
		Object o = sessionSettings.get("skipReasons");
		return o == null ? null : (List<SkipReason>) o;
	}
	
	private static void setReturnReason(List<ReturnReason> val){
		updateHashMap("returnReasons", val);
	}
	
	public static List<ReturnReason> getReturnReasons(){
		Object o = sessionSettings.get("returnReasons");
		return o == null ? null : (List<ReturnReason>) o;
	}

	private static void setExpenseTypes(List<ExpenseType> val){
		updateHashMap("expenseTypes", val);
	}
	
	public static List<ExpenseType> getExpenseTypes(){
		Object o = sessionSettings.get("expenseTypes");
		return o == null ? null : (List<ExpenseType>) o;
	}

	private static void setVehicles(List<Vehicle> val){
		updateHashMap("vehicles", val);
	}
	
	public static List<Vehicle> getVehicles(){
		Object o = sessionSettings.get("vehicles");
		return o == null ? null : (List<Vehicle>) o;
	}

	/**
	 * Both null and 0 mean no vehicle is selected: vehicleSelected and getLastVehicleIndex treat
	 * them alike, and processLoginResponse stores 0 when the response has no lastVehicleId.
	 */
	public static void setLastVehicleId(Integer val){
		updateHashMap("lastVehicleId", val);
	}
	
	public static Integer getLastVehicleId(){
		Object o = sessionSettings.get("lastVehicleId");
		return o == null ? null : (Integer) o;
	}

	private static void setChatEnabled(Boolean val){
		updateHashMap("chatEnabled", val);
	}
	public static Boolean getChatEnabled(){
		Object o = sessionSettings.get("chatEnabled");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	/**
	 * Dealer name to dealer ID. processLoginResponse stores a TreeMap, so names iterate in sorted
	 * order; getDealerNames and getDealerById depend on that order.
	 */
	private static void setDealers(Map<String, Integer> val){
		updateHashMap("dealers", val);
	}
	
	private static Map<String, Integer> getDealers(){
		Object o = sessionSettings.get("dealers");
		return o == null ? null : (Map<String, Integer>) o;
	}

	private static void setLocations(Map<String, Integer> locations){
		updateHashMap("locations", locations);
	}
	public static Map<String, Integer> getLocations(){
		Object o = sessionSettings.get("locations");
		return o == null ? null : (Map<String, Integer>) o;
	}

	private static void setManufactures(List<String> manufactures){
		updateHashMap("manufacturers", manufactures);
	}
	/**
	 * Returns a new empty list, not stored, when unset, so callers never see null.
	 */
	public static List<String> getManufactures(){
		Object o = sessionSettings.get("manufacturers");
		return o == null ? new ArrayList<String>() : (List<String>) o;
	}

	private static void setUseDMX(Boolean val){
		updateHashMap("useDMX", val);
	}
	
	private static Boolean getUseDMX(){
		Object o = sessionSettings.get("useDMX");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setPhoneMessageUrl(String val){
		updateHashMap("phoneMessageUrl", val);
	}
	
	private static String getPhoneMessageUrl(){
		Object o = sessionSettings.get("phoneMessageUrl");
		return o == null ? null : (String) o;
	}
	
	private static void setPhoneNumber(String val){
		updateHashMap("phoneNumber", val);
	}
	
	private static String getPhoneNumber(){
		Object o = sessionSettings.get("phoneNumber");
		return o == null ? null : (String) o;
	}
	
	private static void setDisplayNParts(Boolean val){
		updateHashMap("displayNParts", val);
	}
	
	public static Boolean getDisplayNParts(){
		Object o = sessionSettings.get("displayNParts");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setShowDueBy(Boolean val){
		updateHashMap("showDueBy", val);
	}
	
	public static Boolean getShowDueBy(){
		Object o = sessionSettings.get("showDueBy");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setDisplayNotesEnRoute(Boolean val){
		updateHashMap("displayNotesEnRoute", val);
	}
	
	public static Boolean getDisplayNotesEnRoute(){
		Object o = sessionSettings.get("displayNotesEnRoute");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setScanDeliveriesAndPickups(Boolean val){
		updateHashMap("scanDeliveriesAndPickups", val);
	}
	
	public static Boolean getScanDeliveriesAndPickups(){
		Object o = sessionSettings.get("scanDeliveriesAndPickups");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setScanWarehousePickups(Boolean val){
		updateHashMap("scanWarehousePickups", val);
	}
	
	public static Boolean getScanWarehousePickups(){
		Object o = sessionSettings.get("scanWarehousePickups");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setAlwaysScanForPickups(Boolean val){
		updateHashMap("alwaysScanForPickups", val);
	}
	
	private static Boolean getAlwaysScanForPickups(){
		Object o = sessionSettings.get("alwaysScanForPickups");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setScanForInvoiceNumbers(Boolean val){
		updateHashMap("scanForInvoiceNumbers", val);
	}
	
	public static Boolean getScanForInvoiceNumbers(){
		Object o = sessionSettings.get("scanForInvoiceNumbers");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setScanForPartNumbers(Boolean val){
		updateHashMap("scanForPartNumbers", val);
	}
	
	public static Boolean getScanForPartNumbers(){
		Object o = sessionSettings.get("scanForPartNumbers");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setRequireCODPaymentInfo(Boolean val){
		updateHashMap("requireCODPaymentInfo", val);
	}
	
	public static Boolean getRequireCODPaymentInfo(){
		Object o = sessionSettings.get("requireCODPaymentInfo");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setRequireOdometerWithFuel(Boolean val){
		updateHashMap("requireOdometerWithFuel", val);
	}
	
	public static Boolean getRequireOdometerWithFuel(){
		Object o = sessionSettings.get("requireOdometerWithFuel");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setRequireSignerName(Boolean val){
		updateHashMap("requireSignerName", val);
	}
	
	public static Boolean getRequireSignerName(){
		Object o = sessionSettings.get("requireSignerName");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setS3Pri(String val){
		updateHashMap("s3pri", val);
	}
	
	public static String getS3Pri(){
		Object o = sessionSettings.get("s3pri");
		// Defaults to "NONE" when unset; processLoginResponse stores "None" when the response
		// lacks the field, so the stored fallback after login differs in case from this default.
		return o == null ? "NONE" : (String) o;
	}

	private static void setS3Pub(String val){
		updateHashMap("s3pub", val);
	}
	
	private static String getS3Pub(){
		Object o = sessionSettings.get("s3pub");
		return o == null ? "NONE" : (String) o;
	}					

	private static void setS3Bucket(String val){
		updateHashMap("s3bucket", val);
	}
	
	private static String getS3Bucket(){
		Object o = sessionSettings.get("s3bucket");
		return o == null ? "NONE" : (String) o;
	}

	private static void setHeadlessDispatchModule(String val){
		updateHashMap("headlessDispatchModule", val);
	}
	
	/**
	 * Selects which route builder BuildRouteFactory returns in buildRoute and mergeRoute; "NONE"
	 * when unset or absent from the login response.
	 */
	public static String getHeadlessDispatchModule(){
		Object o = sessionSettings.get("headlessDispatchModule");
		return o == null ? "NONE" : (String) o;
	}

	private static void setRecordOdometerAtEachStop(Boolean val){
		updateHashMap("recordOdometerAtEachStop", val);
	}
	
	public static Boolean getRecordOdometerAtEachStop(){
		Object o = sessionSettings.get("recordOdometerAtEachStop");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setPromptForEndOdometer(Boolean val){
		updateHashMap("promptForEndOdometer", val);
	}
	
	public static Boolean getPromptForEndOdometer(){
		Object o = sessionSettings.get("promptForEndOdometer");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setEditPartQuantity(Boolean val){
		updateHashMap("editPartQuantity", val);
	}
	
	public static Boolean getEditPartQuantity(){
		Object o = sessionSettings.get("editPartQuantity");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setManuallyCreatePickups(Boolean val){
		updateHashMap("manuallyCreatePickups", val);
	}
	
	public static Boolean getManuallyCreatePickups(){
		Object o = sessionSettings.get("manuallyCreatePickups");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setEnterDestinationsAndCreateRoute(Boolean val){
		updateHashMap("enterDestinationsAndCreateRoute", val);
	}
	
	public static Boolean getEnterDestinationsAndCreateRoute(){
		Object o = sessionSettings.get("enterDestinationsAndCreateRoute");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setCompleteDVIR(Boolean val){
		updateHashMap("completeDVIR", val);
	}
	
	public static Boolean getCompleteDVIR(){
		Object o = sessionSettings.get("completeDVIR");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setDatatracSettlement(Boolean val){
		updateHashMap("datatracSettlement", val);
	}
	
	public static Boolean getDatatracSettlement(){
		Object o = sessionSettings.get("datatracSettlement");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	public static void setHasPassword(Boolean hasPassword){
		updateHashMap("hasPassword", hasPassword);
	}
	
	public static Boolean getHasPassword(){
		Object o = sessionSettings.get("hasPassword");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setShowNonCodInvoicePrices(Boolean val){
		updateHashMap("showNonCodInvoicePrices", val);
	}

	public static Boolean getShowNonCodInvoicePrices(){
		Object o = sessionSettings.get("showNonCodInvoicePrices");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setShowItgUrl(Boolean val){
		updateHashMap("showItgUrl", val);
	}

	public static Boolean getShowItgUrl(){
		Object o = sessionSettings.get("showItgUrl");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setShowPo(Boolean val){
		updateHashMap("showPo", val);
	}

	public static Boolean getShowPo(){
		Object o = sessionSettings.get("showPo");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setDefaultCurrency(String val){
		updateHashMap("defaultCurrency", val);
	}

	/**
	 * Returns "$" when nothing or an empty string is stored, otherwise the stored value as-is; for
	 * example "EUR" is returned unchanged.
	 */
	public static String getDefaultCurrency(){
		Object o = sessionSettings.get("defaultCurrency");
		String currency = "$";
		if(o != null && !((String)o).equals(""))
		{
			currency = (String)o;
			if(((String)o).equals("EUR"))
			{
			}
		}
		return currency;
	}

	private static void setUseSmartTruckRoute(Boolean val){
		updateHashMap("useSmartTruckRoute", val);
	}

	public static Boolean getUseSmartTruckRoute(){
		Object o = sessionSettings.get("useSmartTruckRoute");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setScanToBuildRoute(Boolean val){
		updateHashMap("scanToBuildRoute", val);
	}

	public static Boolean getScanToBuildRoute(){
		Object o = sessionSettings.get("scanToBuildRoute");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	private static void setTrackingOnly(Boolean val){
		updateHashMap("trackingOnly", val);
	}

	public static Boolean getTrackingOnly(){
		Object o = sessionSettings.get("trackingOnly");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setScanAllBarcodes(Boolean val){
		updateHashMap("scanAllBarcodes", val);
	}

	public static Boolean getScanAllBarcodes(){
		Object o = sessionSettings.get("scanAllBarcodes");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	private static void setManuallyCheckOffScans(Boolean val){
		updateHashMap("manuallyCheckOffScans", val);
	}

	public static Boolean getManuallyCheckOffScans(){
		Object o = sessionSettings.get("manuallyCheckOffScans");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setRequireVehicleOnLogin(Boolean val){
		updateHashMap("requireVehicleOnLogin", val);
	}

	public static Boolean getRequireVehicleOnLogin(){
		Object o = sessionSettings.get("requireVehicleOnLogin");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private  static void setShowRequestedStartTime(Boolean val){
		updateHashMap("displayRequestedStartTime", val);
	}

	 public static Boolean getShowRequestedStartTime(){
		Object o = sessionSettings.get("displayRequestedStartTime");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private  static void setShowRequestedEndTime(Boolean val){
		updateHashMap("displayRequestedEndTime", val);
	}

	public static Boolean getShowRequestedEndTime(){
		Object o = sessionSettings.get("displayRequestedEndTime");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private  static void setShowRequestedPickupTimes(Boolean val){
		updateHashMap("displayRequestedPickupTimes", val);
	}

	public static Boolean getShowRequestedPickupTimes(){
		Object o = sessionSettings.get("displayRequestedPickupTimes");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setRequireDvirBeforeReceivingRoute(Boolean val){
		updateHashMap("requireDvirBeforeReceivingRoute", val);
	}
	public static Boolean getRequireDvirBeforeReceivingRoute(){
		Object o = sessionSettings.get("requireDvirBeforeReceivingRoute");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setUseSimpleOrderSettings(Boolean useSimpleOrderSettings) {
		updateHashMap("useSimpleOrderSettings", useSimpleOrderSettings);
	}
	public static Boolean getUseSimpleOrderSettings() {
		Object o = sessionSettings.get("useSimpleOrderSettings");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setSkipDeliveryScreen(Boolean skipDeliveryScreen) {
		updateHashMap("skipDeliveryScreen", skipDeliveryScreen);
	}
	public static Boolean getSkipDeliveryScreen() {
		Object o = sessionSettings.get("skipDeliveryScreen");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setShowInvoice(Boolean showInvoice) {
		updateHashMap("showInvoice", showInvoice);
	}
	public static Boolean getShowInvoice() {
		Object o = sessionSettings.get("showInvoice");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setRequireOrderPhotos(Boolean requireOrderPhotos) {
		updateHashMap("requireOrderPhotos", requireOrderPhotos);
	}
	public static Boolean getRequireOrderPhotos() {
		Object o = sessionSettings.get("requireOrderPhotos");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setEnableOrderPhoto(Boolean enableOrderPhotos) {
		updateHashMap("enableOrderPhotos", enableOrderPhotos);
	}

	public static Boolean getEnableOrderPhoto() {
		Object o = sessionSettings.get("enableOrderPhotos");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setCanMakeOrderCod(Boolean canMakeOrderCod) {
		updateHashMap("canMakeOrderCod", canMakeOrderCod);
	}
	public static Boolean getCanMakeOrderCod() {
		Object o = sessionSettings.get("canMakeOrderCod");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setApproveRouteOnStart(Boolean approveRouteOnStart) {
		updateHashMap("approveRouteOnStart", approveRouteOnStart);
	}
	public static Boolean getApproveRouteOnStart() {
		Object o = sessionSettings.get("approveRouteOnStart");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setRemoveOrdersFromStop(Boolean removeOrdersFromStop) {
		updateHashMap("removeOrdersFromStop", removeOrdersFromStop);
	}
	public static Boolean getRemoveOrdersFromStop() {
		Object o = sessionSettings.get("removeOrdersFromStop");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setShowOrderIdAsConfNumber(Boolean showOrderIdAsConfNumber) {
		updateHashMap("showOrderIdAsConfNumber", showOrderIdAsConfNumber);
	}

	public static Boolean getShowOrderIdAsConfNumber() {
		Object o = sessionSettings.get("showOrderIdAsConfNumber");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setEnterReturnParts(Boolean enterReturnParts) {
		updateHashMap("enterReturnParts", enterReturnParts);
	}

	public static Boolean getEnterReturnParts() {
		Object o = sessionSettings.get("enterReturnParts");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	private static void setReturnOrderCode(Integer returnOrderCode) {
		updateHashMap("returnOrderCode", returnOrderCode);
	}

	/**
	 * Defaults to 5 in processLoginResponse when the login response has none; the getter itself
	 * returns null before login.
	 */
	public static Integer getReturnOrderCode() {
		Object o = sessionSettings.get("returnOrderCode");
		return o == null ? null : (Integer) o;
	}

	private static void setPickupOrderCode(Integer pickupOrderCode) {
		updateHashMap("pickupOrderCode", pickupOrderCode);
	}
	/**
	 * Defaults to 2 in processLoginResponse when the login response has none; null before login.
	 */
	public static Integer getPickupOrderCode() {
		Object o = sessionSettings.get("pickupOrderCode");
		return o == null ? null : (Integer) o;
	}

	private static void setCrmAccess(Boolean crmAccess) {
		updateHashMap("crmAccess", crmAccess);
	}

	public static Boolean getCrmAccess() {
		Object o = sessionSettings.get("crmAccess");
		return o == null ? false : ((Boolean) o).booleanValue();

	}
	private static void setForceCustomerNotesArrived(Boolean forceCustomerNotesArrived) {
		updateHashMap("forceCustomerNotesArrived", forceCustomerNotesArrived);
	}

	public static Boolean getForceCustomerNotesArrived() {
		Object o = sessionSettings.get("forceCustomerNotesArrived");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	public static void setIsDVIROpen(Boolean isDVIROpen) {
		updateHashMap("isDVIROpen", isDVIROpen);
	}

	public static Boolean getIsDVIROpen() {
		Object o = sessionSettings.get("isDVIROpen");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	private static void setIsDVIRCompleted(Boolean isDVIRCompleted) {
		updateHashMap("isDVIRCompleted", isDVIRCompleted);
	}

	public static Boolean getIsDVIRCompleted() {
		Object o = sessionSettings.get("isDVIRCompleted");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	private static void setRequireSignature(Boolean requireSignature) {
		updateHashMap("requireSignature", requireSignature);
	}

	public static Boolean getRequireSignature() {
		Object o = sessionSettings.get("requireSignature");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	/**
	 * Single-thread executor on which queueAction performs its background database writes, keeping
	 * them in submission order. It is created at login by initializeExecutor and shut down by
	 * goHome.
	 */
	private static void setActionExecutor(ExecutorService actionExecutor){
		updateHashMap("actionExecutor", actionExecutor);
	}
	
	private static ExecutorService getActionExecutor(){
		Object o = sessionSettings.get("actionExecutor");
		return o == null ? null : (ExecutorService) o;
	}

	/**
	 * Written to shared preferences with apply, an asynchronous write, so the arrival time
	 * outlives the session map. reportArrival passes the UTC timestamp that queueAction gave the
	 * arrival action.
	 */
	static void setArrivalTime(Long arrivalTime){
			getApplication().getSharedPrefrences().edit()
					.putLong("arrivalTime", arrivalTime).apply();
	}
	
	/**
	 * -1 is the "never written" sentinel and becomes null; any exception, such as getApplication
	 * returning null before initialize, also yields null.
	 */
	public static Long getArrivalTime(){
		try {

			long arrivalTime = getApplication().getSharedPrefrences().getLong("arrivalTime", -1);
			if (arrivalTime == -1){
				return null;
			}
			return arrivalTime;
		}
		catch (Exception ex){
			return null;
		}
	}
	
	/**
	 * elapsedRealtime in milliseconds at the moment SubmitQueuedActions sent its most recent
	 * action; submitQueuedActions uses it to detect a task that has stalled.
	 */
	private static void setLastActionSubmissionTime(Long lastActionSubmissionTime){
		updateHashMap("lastActionSubmissionTime", lastActionSubmissionTime);
	}
	
	private static Long getLastActionSubmissionTime(){
		Object o = sessionSettings.get("lastActionSubmissionTime");
		return o == null ? null : (Long)o;
	}

	/**
	 * Messages array from the latest response, stored only when chat is enabled; showNewMessages
	 * consumes it and clears the key.
	 */
	private static void setJsonNewMessages(JSONArray jsonNewMessages){
		updateHashMap("jsonNewMessages", jsonNewMessages);
	}
	
	private static JSONArray getJsonNewMessages(){
		Object o = sessionSettings.get("jsonNewMessages");
		return o == null ? null : (JSONArray)o;
	}

	private static void setLastManifestTime(Long lastManifestTime){
		updateHashMap("lastManifestTime", lastManifestTime);
	}
	
	/**
	 * 0 when unset, so the first interval check in SubmitQueuedActions.onPostExecute always finds
	 * the interval elapsed.
	 */
	private static Long getLastManifestTime(){
		Object o = sessionSettings.get("lastManifestTime");
		return o == null ? 0L : (Long)o;
	}

	private static void setLastMessageAlertTime(Long lastMessageAlertTime){
		updateHashMap("lastMessageAlertTime", lastMessageAlertTime);
	}
	
	/**
	 * 0 when unset, so the first check in replayMessageAlertIfTimeLapsed finds the interval
	 * elapsed.
	 */
	private static Long getLastMessageAlertTime(){
		Object o = sessionSettings.get("lastMessageAlertTime");
		return o == null ? 0L : (Long)o;
	}

	/**
	 * The screen that receives route updates, queued action errors, eligibility checks and the
	 * message prompt; every use checks it for null, since none may be registered.
	 */
	public static void setRouteClient(RouteBasedActivity routeClient){
		updateHashMap("routeClient", routeClient);
	}
	
	public static RouteBasedActivity getRouteClient(){
		Object o = sessionSettings.get("routeClient");
		return o == null ? null : (RouteBasedActivity)o;
	}

	/**
	 * Raised by extractManifest and processManifestResult, and consumed and cleared by
	 * notifyIfRouteUpdated after each submission.
	 */
	private static void setRouteUpdated(Boolean routeUpdated){
		updateHashMap("routeUpdated", routeUpdated);
	}
	
	private static Boolean getRouteUpdated(){
		Object o = sessionSettings.get("routeUpdated");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	/**
	 * True when extractManifest found the new manifest's stops differ from the current one's.
	 */
	public static void setAskToAcceptNewRoute(Boolean newRouteToAccept){
		updateHashMap("askToAcceptNewRoute", newRouteToAccept);
	}

	public static Boolean getAskToAcceptNewRoute(){
		Object o = sessionSettings.get("askToAcceptNewRoute");
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	/**
	 * Cleared by getStateBasedOnRoute so a sync is acted on only once after it is flagged.
	 */
	private static void setRouteSyncNeeded(Boolean routeSyncNeeded){
		updateHashMap("routeSyncNeeded", routeSyncNeeded);
	}
	
	private static Boolean getRouteSyncNeeded(){
		Object o = sessionSettings.get("routeSyncNeeded");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	
	private static void setQueuedErrorMessage(String queuedErrorMessage){
		updateHashMap("queuedErrorMessage", queuedErrorMessage);
	}
	
	/**
	 * Defaults to "" rather than null so notifyIfRouteUpdated and the submit loop can compare and
	 * concatenate without null checks. It collects action errors across submissions until
	 * getStateBasedOnRoute clears it.
	 */
	private static String getQueuedErrorMessage(){
		Object o = sessionSettings.get("queuedErrorMessage");
		return o == null ? "" : (String)o;
	}
	
	public static void setStartingPickupsScanned(Boolean beginningPickupsScanned){
		updateHashMap("startingPickupsScanned", beginningPickupsScanned);
	}
	public static Boolean getStartingPickupsScanned(){
		Object o = sessionSettings.get("startingPickupsScanned");
		return o == null ? false : ((Boolean)o).booleanValue();
	}
	
	public static void setEndingDeliveriesScanned(Boolean endingDeliveriesScanned){
		updateHashMap("endingDeliveriesScanned", endingDeliveriesScanned);
	}
	public static Boolean getEndingDeliveriesScanned(){
		Object o = sessionSettings.get("endingDeliveriesScanned");
		return o == null ? false : ((Boolean)o).booleanValue();
	}
	
	public static void setPickupsScanned(Boolean pickupsScanned){
		updateHashMap("pickupsScanned", pickupsScanned);
	}
	public static Boolean getPickupsScanned(){
		Object o = sessionSettings.get("pickupsScanned");
		return o == null ? false : ((Boolean)o).booleanValue();
	}
	
	public static void setDeliveriesScanned(Boolean deliveriesScanned){
		updateHashMap("deliveriesScanned", deliveriesScanned);
	}
	public static Boolean getDeliveriesScanned(){
		Object o = sessionSettings.get("deliveriesScanned");
		return o == null ? false : ((Boolean)o).booleanValue();
	}


	private static void setLastErrorMessage(String lastErrorMessage){
		updateHashMap("lastErrorMessage", lastErrorMessage);
	}
	
	public static String getLastErrorMessage(){
		Object o = sessionSettings.get("lastErrorMessage");
		return o == null ? null : (String)o;
	}
	
	private static void setBreakManifestId(String manifestId){
		updateHashMap("breakManifestId", manifestId);	
	}
	
	/**
	 * Manifest ID recorded by startBreak when the break began at a stop; endBreak sends it only if
	 * there is still a current stop.
	 */
	private static String getBreakManifestId(){
		Object o = sessionSettings.get("breakManifestId");
		return o == null ? null : (String)o;
	}

	private static void setSubmitActionsTask(SubmitQueuedActions submitActionsTask){
		updateHashMap("submitActionsTask", submitActionsTask);
	}
	
	/**
	 * The running SubmitQueuedActions task, if any. Non-null means a submission is in progress; it
	 * is cleared in onPostExecute, or by submitQueuedActions when it cancels a stalled task.
	 */
	private static SubmitQueuedActions getSubmitActionsTask(){
		Object o = sessionSettings.get("submitActionsTask");
		return o == null ? null : (SubmitQueuedActions)o;
	}
	
	private static void setSubmitCallback(DrareTorApp.DoneCallback submitCallback){
		updateHashMap("submitCallback", submitCallback);
	}
	
	/**
	 * Only one callback is held. A later non-null callback passed to submitQueuedActions replaces
	 * one that has not run yet, and completeSavedActions runs it once and clears it.
	 */
	private static DrareTorApp.DoneCallback getSubmitCallback(){
		Object o = sessionSettings.get("submitCallback");
		return o == null ? null : (DrareTorApp.DoneCallback)o;
	}
	
	public static void setProgressDialog(ProgressDialog progressDialog){
		updateHashMap("progressDialog", progressDialog);
	}
	
	/**
	 * The dialog updated by onProgressUpdate and dismissed by onCancelled; it is never cleared
	 * here, so it stays set until a caller replaces it.
	 */
	private static ProgressDialog getProgressDialog(){
		Object o = sessionSettings.get("progressDialog");
		return o == null ? null : (ProgressDialog)o;
	}
	
	private static void setDownloadRouteFromServer(DownloadRouteFromServer downloadRouteFromServer){
		updateHashMap("downloadRouteFromServer", downloadRouteFromServer);
	}
	
	/**
	 * Guard that keeps more than one DownloadRouteFromServer from running; set in
	 * SubmitQueuedActions.onPostExecute and cleared in the download task's onPostExecute.
	 */
	private static DownloadRouteFromServer getDownloadRouteFromServer(){
		Object o = sessionSettings.get("downloadRouteFromServer");
		return o == null ? null : (DownloadRouteFromServer)o;
	}

	public static void setLockManifest(Boolean lockManifest){
		updateHashMap("lockManifest", lockManifest);
	}
	
	/**
	 * When true, extractManifest keeps the current manifest and only merges in the orders of the
	 * current stop from the server's copy; removeStop and moveStopToNextStop set it back to false.
	 */
	private static Boolean getLockManifest(){
		Object o = sessionSettings.get("lockManifest");
		return o == null ? false : (Boolean)o;
	}
	
	private static void setHeadlessRouteRegex(String headlessRouteRegex){
		updateHashMap("headlessRouteRegex", headlessRouteRegex);
	}
	
	public static String getHeadlessRouteRegex(){
		Object o = sessionSettings.get("headlessRouteRegex");
		return o == null ? null : (String)o;
	}

	private static void setArrivalGeofenced(Boolean arrivalGeofenced){
		updateHashMap("arrivalGeofenced", arrivalGeofenced);
	}
	
	public static Boolean getArrivalGeofenced(){
		Object o = sessionSettings.get("arrivalGeofenced");
		return o == null ? false : ((Boolean) o).booleanValue();
	}
	/**
	 * 0 when no GPS time has been recorded through updateLastGPSTime.
	 */
	public static Long getLastGPSTime() {
		Object o = sessionSettings.get("last_GPS_TIME");
		return o == null ? 0L:(Long)o ;

	}
	public static void updateLastGPSTime(Long lastGPSTime) {
		updateHashMap("last_GPS_TIME", lastGPSTime);
	}

	/**
	 * Has to run before any server call. Besides storing the services, it resets the
	 * finished-manifest list to an empty one, so calling it again, as restoreInstanceState does,
	 * forgets which manifests were finished.
	 */
	public static void initialize(DrareTorApp application){
		setConnMGR((ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE));
		setHttpClient(application.getHttpClient());
		setTime(new Time());
		setApplication(application);
		setFinishedManifests(new ArrayList<Integer>());
	}

	/**
	 * Only the last PIN goes into the bundle; nothing else in the session map is written there.
	 */
	public static void saveInstanceState(Bundle savedInstanceState){
		
		savedInstanceState.putString(DRIVER_PIN, getApplication().getLastPin());
	}
	
	/**
	 * Re-runs initialize for the new process and puts the saved PIN back on the application, where
	 * lastResponseFilename and the action database lookups read it.
	 */
	public static void restoreInstanceState(Bundle savedInstanceState, DrareTorApp application) {
		initialize(application);

		String pin = savedInstanceState.getString(DRIVER_PIN);
		application.setLastPin(pin);
	}

	/**
	 * True when there is no application or its base URL is null, empty or only whitespace, for
	 * example "   ".
	 */
	public static Boolean noURLConfigured() {
		DrareTorApp app = getApplication();

		if (app == null || app.getBaseURL() == null || app.getBaseURL().trim().length() == 0)
			return true;
		
		return false;
	}

	/**
	 * False in three cases: initialize has not stored a connectivity manager, there is no active
	 * network, or the active network reports itself unavailable.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connMgr = getConnMGR();
		if (connMgr != null) {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				return true;
			} else {
				return false;
			}

		}else {
			return false;
		}
	}

	/**
	 * A failed request leaves checkEligibility out of the error object GetJSONURLConResponse
	 * returns, so optBoolean yields false and false is stored. The base URL is refreshed from the
	 * app setting first, the same way loginDriver does it.
	 */
	public static Boolean shouldCheckEligibility(String pin) {
		DrareTorApp application = getApplication();

		if (application != null) {

			setBaseURL(application.getBaseURL().trim());

			// Hand-built query string; the PIN is encoded with Utilities.URLEncode here, whereas
			// loginDriver lets OkHttp encode it.
			String loginSQL = getBaseUrl() + "action/driver/android?shouldCheckEligibility=&pin="
					+ Utilities.URLEncode(pin);

			JSONObject result = GetJSONURLConResponse(loginSQL, null);
			Boolean shouldCheckEligibility = result.optBoolean("checkEligibility",false);

			setShouldCheckEligibility(shouldCheckEligibility);
			return shouldCheckEligibility;
		}
		return false;
	}

	// returns null on success or an error message
	public static String loginDriver(String pin, Boolean force) {
		ExtraAppUtilities eau = new ExtraAppUtilities(getApplication());
		// Re-reads the app setting on every login so a changed server address takes effect.
		setBaseURL(getApplication().getBaseURL().trim());
		String url = "";
		FirebaseCrashlytics.getInstance().setCustomKey("site_name", (getBaseUrl() != null ? getBaseUrl() : "null"));

		if (getBaseUrl() != null) {
			url = getBaseUrl();
		}

		// The staging flag is a plain substring test on the whole URL.
		setStagingSite(url.contains("staging"));

		// the site name is the last segment of the URL
		if (url != null) {
			String[] urlSegments = url.split("/");

			if (urlSegments[urlSegments.length - 1].length() > 0) {
				setContext(urlSegments[urlSegments.length - 1]);
			} else {
				setContext(urlSegments[urlSegments.length - 2]);
			}
		}

		// the refresh interval is stored in seconds in the app settings
		setUpdateRouteIntervalInMilliseconds(getApplication().getRefreshRouteInterval() * 1000L);
		// Clears any previous route; the login response, or the saved fallback file, supplies the
		// new one through processManifestResult.
		setManifest(null);

		HttpUrl.Builder builder;

		try {
			// HttpUrl.get throws IllegalArgumentException on a malformed or empty base URL, and
			// the catch returns that message as the login error. OkHttp encodes query values
			// itself, so the raw PIN is passed here.
			builder = HttpUrl.get(url).newBuilder()
		    .addPathSegments("action/driver/android")
			.addQueryParameter("login", "")
			.addQueryParameter("pin", pin)
		    .addQueryParameter("utc", String.valueOf(getUTC()))
		    .addQueryParameter("appVersion", eau.getVersionName())
	    	.addQueryParameter("androidVersion", Build.VERSION.RELEASE)
	    	.addQueryParameter("phoneBrand", Build.BRAND)
	    	.addQueryParameter("phoneModel", Build.MODEL);
		} catch(Exception ex) {
			return ex.getLocalizedMessage();
		}
		
		// forceLogin is sent only when the caller passes a value, as "true" or "false".
		if(force != null) {
			builder.addQueryParameter("forceLogin", force.toString());
		}

		TelephonyManager tm = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);   
		
		if(tm != null) {
			builder.addQueryParameter("phoneNumber", tm.getLine1Number());
		}

		// send the device id
		String deviceId = Settings.Secure.getString(getApplication().getContentResolver(),
                			Settings.Secure.ANDROID_ID);
		// The same device ID is also sent as phoneId below and is built into the user agent string
		// by populateUserAgent.
		getApplication().setDeviceId(deviceId);

        builder.addQueryParameter("phoneId", deviceId);


		// Sent as a GET since the body is null; GetJSONURLConResponse adds the gson,
		// getNewMessages and lastMessageId parameters and stores any manifest in the reply to the
		// saved-response file.
		JSONObject result = GetJSONURLConResponse(builder.build().toString(), null);

		// Any chat messages carried by the login response are delivered before the result is
		// examined.
		showNewMessages();

		// The fallback file is named after the app's last PIN and holds the most recent response
		// that contained a manifest. Only its first line is read; if the file is missing, the
		// IOException leaves the error object in place, so the login fails with the communication
		// error.
		if (getCommError()){
			// if we were unable to communicate with the server retrieve the last response from the
			// server and pretend it is current
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(getApplication().openFileInput(lastResponseFilename())), 500)) {
				String line = reader.readLine();
				result = new JSONObject(line);
			}
			catch (IOException e){
				// continue with the response we have
			} catch (JSONException e) {
				Log.e("DrareTorServer", "Error parsing saved JSON string: " + e.getMessage());
			}
		}


		try
		{
			// The error object from GetJSONURLConResponse always carries result false, so a
			// missing "result" key only happens when the server's own reply lacks it, and that
			// ends in the JSONException branch.
			Boolean driverLoginResult = result.getBoolean("result");

			if (driverLoginResult) {
				// The login is treated as successful here; processLoginResponse still returns a
				// parse error or the dealer warning, which the caller receives as this method's
				// return value.
				return processLoginResponse(pin, result);
			}
			else{
				return result.getString("errorMessage");
			}

		}
		catch (JSONException e)
		{	
			Log.e("DrareTorServer", "Error parsing response: "+e.getMessage());
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/**
	 * Returns null on success, the no-dealer warning when the dealer or location list is empty, or
	 * the exception text if parsing stops partway. Settings stored before a failure stay in place.
	 * The driver object with driverName, driverId and driverCurrentDealerName, and the dealers,
	 * locations and manufacturers arrays are required; a missing one throws and ends parsing
	 * there.
	 */
	public static String processLoginResponse(String pin, JSONObject result){
		String dealerWarning = null;
		try {
			// Encoded once here so hand-built action URLs can append the PIN without encoding it
			// again.
			setUrlEncodedPin(Utilities.URLEncode(pin));



			setSigCaptureEnabled(result.optBoolean("sigCaptureEnabled", false));
			setOdometerReadingEnabled(result.optBoolean("odometerReadingEnabled", false));

			if (result.has("showEtas") && result.isNull("showEtas"))
				setShowEtas(result.optBoolean("showEtas", true));
			setGeofencingEnabled(result.optBoolean("geofencingEnabled", false));
			setUseIdriveAware(result.optBoolean("useIdriveAware", false));
			// Geofence defaults come from Geofencer when the response omits them; both speed
			// defaults pass through floatValue, so they are stored as doubles widened from floats.
			setGeofencingDefaultDistance(result.optDouble("geofencingDefaultDistance", Geofencer.DEFAULT_RADIUS.doubleValue()));
			setGeofencingMaxEnterSpeed(result.optDouble("geofencingMaxEnterSpeed", Geofencer.DEFAULT_MAX_ENTER_SPEED.floatValue()));
			setGeofencingMinExitSpeed(result.optDouble("geofencingMinExitSpeed", Geofencer.DEFAULT_MIN_EXIT_SPEED.floatValue()));
			setRemoveReorderStopsEnabled(result.optBoolean("removeReorderStops", false));

			JSONObject driver = result.getJSONObject("driver");

			setDriverName(driver.getString("driverName"));
			setDriverId(driver.getString("driverId"));
			setCurrentDealer(driver.getString("driverCurrentDealerName"));
			setHasPassword(driver.optBoolean("hasPassword", false));
			// A breakStart of 0 or an absent key means no break is running. Otherwise the start
			// time is stored and also handed to OnBreak.
			if (driver.has("breakStart") && driver.optLong("breakStart") != 0){
				Long breakStart = driver.optLong("breakStart");
				setBreakStartTime(breakStart);
				OnBreak.setBreakStartTime(breakStart);
			}else{
				setBreakStartTime(null);
			}

			if (driver.has("idriveAwareIdentifier")){
				setIdriveAwareIdentifier(driver.optString("idriveAwareIdentifier"));
			}
			
			// An absent eligible field counts as eligible.
			if (driver.has("eligible")){
				setEligible(driver.optBoolean("eligible"));
			}else{
				setEligible(true);
			}

			// eligibleUntil and shiftStart arrive as epoch milliseconds and become Dates; when
			// absent, the old values are cleared so they do not carry over from a previous login.
			if (driver.has("eligibleUntil")){
				setEligibleUntil(new Date(driver.optLong("eligibleUntil")));
			}else{
				setEligibleUntil(null);
			}

			if (driver.has("shiftStart")) {
				setShiftStart(new Date(driver.optLong("shiftStart")));
			}else{
				setShiftStart(null);
			}

			// Reached only after the driver object parsed, so a failure above leaves these flags
			// at their previous values.
			setDriverActive(true);
			setDriverLoggedIn(true);

			// Each reason and type list is built, sorted by its natural order and stored. When the
			// array is absent, the list from an earlier login is left unchanged rather than
			// cleared.
			JSONArray delayReasons = result.optJSONArray("delayReasons");

			if (delayReasons != null) {
				List<DelayReason> dr = new ArrayList<DelayReason>();
				for (int i = 0; i < delayReasons.length(); i++) {
					DelayReason reason = new DelayReason(delayReasons.getJSONObject(i));
					dr.add(reason);
				}
				Collections.sort(dr);
				setDelayReasons(dr);
			}

			JSONArray skipReasons = result.optJSONArray("skipReasons");

			if (skipReasons != null) {
				List<SkipReason> sr = new ArrayList<SkipReason>();
				for (int i = 0; i < skipReasons.length(); i++) {
					SkipReason reason = new SkipReason(skipReasons.getJSONObject(i));
					sr.add(reason);
				}
				Collections.sort(sr);
				setSkipReasons(sr);
			}

			JSONArray returnReasons = result.optJSONArray("returnReasons");

			if (returnReasons != null) {
				List<ReturnReason> rr = new ArrayList<ReturnReason>();
				for (int i = 0; i < returnReasons.length(); i++) {
					ReturnReason reason = new ReturnReason(returnReasons.getJSONObject(i));
					rr.add(reason);
				}
				Collections.sort(rr);
				setReturnReason(rr);
			}

			JSONArray expenseTypes = result.optJSONArray("expenseTypes");

			if (expenseTypes != null) {
				List<ExpenseType> et = new ArrayList<ExpenseType>();
				for (int i = 0; i < expenseTypes.length(); i++) {
					ExpenseType expenseType = new ExpenseType(expenseTypes.getJSONObject(i));
					et.add(expenseType);
				}
				Collections.sort(et);
				setExpenseTypes(et);
			}

			// A malformed vehicle entry is logged and skipped instead of failing the login. An
			// absent array stores an empty list, so getVehicles is non-null after a login.
			JSONArray vehicles = result.optJSONArray("vehicles");

			if (vehicles != null) {
				List<Vehicle> v = new ArrayList<Vehicle>();
				for (int i = 0; i < vehicles.length(); i++) {
					try {
						Vehicle vehicle = new Vehicle(vehicles.getJSONObject(i));
						v.add(vehicle);
					} catch (JSONException e) {
						Log.e("DrareTorServer", "Error parsing vehicle: " + e.getMessage());
					}
				}
				Collections.sort(v);
				setVehicles(v);
			} else {
				setVehicles(new ArrayList<Vehicle>());
			}

			// 0 means no vehicle, which vehicleSelected and getLastVehicleIndex read as "nothing
			// selected".
			setLastVehicleId(result.optInt("lastVehicleId", 0));

			if (result.has("chatEnabled")){
				setChatEnabled(result.getBoolean("chatEnabled"));
			}else{
				setChatEnabled(false);
			}
			
			// The dealers array is required. An empty one produces the warning returned at the end
			// while login continues; with duplicate names, the TreeMap keeps the ID that comes
			// last.
			JSONArray dealersJson = result.getJSONArray("dealers");
			if(dealersJson.length() == 0){
				dealerWarning = getApplication().getString(R.string.noDealerList);
			}

			Map<String, Integer> dealers = new TreeMap<String, Integer>();

			for(int i = 0; i < dealersJson.length(); i++) {
				JSONObject dealer = dealersJson.getJSONObject(i);
				dealers.put(dealer.getString("dealerName"),dealer.getInt("dealerId"));
			}
			setDealers(dealers);

			// parse all locations
			JSONArray locations = result.getJSONArray("locations");
			// An empty locations list sets the same warning text as an empty dealer list.
			if (locations.length() == 0)
				dealerWarning = getApplication().getString(R.string.noDealerList);

			Map<String, Integer> locationList = new TreeMap<>();

			for (int i = 0; i < locations.length(); i++) {
				JSONObject location = locations.getJSONObject(i);
				locationList.put(location.getString("dealerName"), location.getInt("dealerId"));
			}
			setLocations(locationList);

			// Each entry is stored through toString, so numbers or nested values become strings.
			JSONArray manufacturers = result.getJSONArray("manufacturers");
			List<String> manufactureList = new ArrayList<>();
			for (int i = 0; i < manufacturers.length(); i++) {
				manufactureList.add(manufacturers.get(i).toString());
			}
			setManufactures(manufactureList);

			// if the response contains manifest details save them
			if (!result.isNull("manifestDetails")) {
				processManifestResult(result);
			}
      
			setAcceptedDisclaimer(driver.optBoolean("acceptedDisclaimer", false));
			
			setSignatureDisclaimer(result.optString("signatureDisclaimer", null));
			
			setUseDMX(result.optBoolean("useDMX"));

			// Occurrences of ".local" are rewritten to ".com" before storing; an absent value
			// clears the previous URL.
			String phoneMessageUrl = result.optString("phoneMessageUrl", null);
			if (phoneMessageUrl != null){
				phoneMessageUrl = phoneMessageUrl.replaceAll(".local", ".com");
				setPhoneMessageUrl(phoneMessageUrl);
			}else{
				setPhoneMessageUrl(null);
			}
			setPhoneNumber(result.optString("phoneNumber", null));

			// Each optBoolean here stores false when the key is absent, overwriting any earlier
			// value, including displayQuantity's unset default of true.
			setDisplayQuantity(result.optBoolean("displayQuantity", false));
			setDisplayNParts(result.optBoolean("displayNParts", false));
			setShowDueBy(result.optBoolean("showDueBy", false));
			setDisplayNotesEnRoute(result.optBoolean("displayNotesEnRoute", false));
			setSelectNextStopEnabled(result.optBoolean("selectNextStop", false));
			setMetric(result.optBoolean("metric", false));
			setSavePin(result.optBoolean("savePin", false));
			setScanDeliveriesAndPickups(result.optBoolean("scanDeliveriesAndPickups", false));
			setScanWarehousePickups(result.optBoolean("scanWarehousePickups", false));
			setAlwaysScanForPickups(result.optBoolean("alwaysScanForPickups", false));
			setScanForInvoiceNumbers(result.optBoolean("scanForInvoiceNumbers",false));
			setScanForPartNumbers(result.optBoolean("scanForPartNumbers",false));
			setRequireCODPaymentInfo(result.optBoolean("requireCODPaymentInfo", false));
			setRequireOdometerWithFuel(result.optBoolean("requireOdometerWithFuel", false));
			setRequireSignerName(result.optBoolean("requireSignerName", false));
			// Absent S3 values are stored as "None"; the getDecoded methods pass whatever is
			// stored to AES.symmetricDecrypt.
			setS3Pri(result.optString("s3pri", "None"));
			setS3Pub(result.optString("s3pub", "None"));
			setS3Bucket(result.optString("s3bucket", "None"));
			setHeadlessDispatchModule(result.optString("headlessDispatchModule","NONE"));
			setRecordOdometerAtEachStop(result.optBoolean("recordOdometerAtEachStop", false));
			setPromptForEndOdometer(result.optBoolean("promptForEndOdometer", false));
			setEditPartQuantity(result.optBoolean("editPartQuantity", false));
			setManuallyCreatePickups(result.optBoolean("manuallyCreatePickups", false));

			setEnterDestinationsAndCreateRoute(result.optBoolean("enterDestinationsAndCreateRoute", false));
			setCompleteDVIR(result.optBoolean("completeDVIR", false));
			setShowNonCodInvoicePrices(result.optBoolean("showNonCodInvoicePrices", false));
			setShowItgUrl(result.optBoolean("showItgUrl", false));
			setSignForPickups(result.optBoolean("signForPickups", false));
			setShowPo(result.optBoolean("showPo", false));

			setDefaultCurrency(result.optString("defaultCurrency", ""));
			setUseSmartTruckRoute(result.optBoolean("useSmartTruckRoute", false));
			setScanToBuildRoute(result.optBoolean("scanToBuildRoute", false));
			setTrackingOnly(result.optBoolean("trackingOnly", false));
			setScanAllBarcodes(result.optBoolean("scanAllBarcodes", false));
			setManuallyCheckOffScans(result.optBoolean("manuallyCheckOffScans", false));
			setRequireVehicleOnLogin(result.optBoolean("requireVehicleOnLogin", false));
			setRequiresAcceptanceOfOrders(result.optBoolean("requiresAcceptanceOfOrders", false));
			setSelectManifestedRoutes(result.optBoolean("selectManifestedRoutes", false));
			setUnassignRoutes(result.optBoolean("unassignRoutes", false));
			setDatatracSettlement(result.optBoolean("datatracSettlement", false));
			setShowRequestedStartTime(result.optBoolean("displayRequestedStartTime", false));
			setShowRequestedEndTime(result.optBoolean("displayRequestedEndTime", false));
			setShowRequestedPickupTimes(result.optBoolean("displayRequestedPickupTimes", false));
			setRequireDvirBeforeReceivingRoute(result.optBoolean("requireDvirBeforeReceivingRoute", false));
			setUseSimpleOrderSettings(result.optBoolean("useSimpleOrderSettings", false));
			setSkipDeliveryScreen(result.optBoolean("skipDeliveryScreen", false));
			setShowInvoice(result.optBoolean("showInvoice", false));
			setRequireOrderPhotos(result.optBoolean("requireOrderPhotos", false));
			setEnableOrderPhoto(result.optBoolean("enableOrderPhotos", false));
			setCanMakeOrderCod(result.optBoolean("canMakeOrderCod", false));
			setApproveRouteOnStart(result.optBoolean("approveRouteOnStart", false));
			setRemoveOrdersFromStop(result.optBoolean("removeOrdersFromStop", false));
			setShowOrderIdAsConfNumber(result.optBoolean("showOrderIdAsConfNumber", false));
			setEnterReturnParts(result.optBoolean("enterReturnParts", false));
			setReturnOrderCode(result.optInt("returnOrderCode", 5));
			setPickupOrderCode(result.optInt("pickupOrderCode", 2));
			setCrmAccess(result.optBoolean("crmAccess", false));
			setForceCustomerNotesArrived(result.optBoolean("forceCustomerNotesArrived", false));

			// When absent, the default item list from an earlier login is cleared. When present,
			// its items array is required and a missing one throws.
			JSONObject defaultOrderParts = result.optJSONObject("defaultOrderParts");

			if (defaultOrderParts!=null) {
				// use an order to handle the item list so calculating the quantity is done only in one place
				Order defaultOrder = new Order();
				defaultOrder.buildItemList(defaultOrderParts.getJSONArray("items"));
				List<Item> orderItems = defaultOrder.getItems();
				Collections.sort(orderItems);
				setDefaultOrderItems(orderItems);
			}else{
				setDefaultOrderItems(null);
			}

			setHeadlessRouteRegex(result.optString("headlessRouteRegex", ""));

			// The GPS record frequency arrives as a string and is clamped to at least 30.
			// Examples: "10" becomes 30, "45" stays 45, and "abc" fails to parse and becomes 30.
			String uploadInterval = result.optString("gpsRecordFrequency", "30");
			Integer uploadIntervalInt;
			try {
				uploadIntervalInt = Integer.parseInt(uploadInterval);
				if (uploadIntervalInt < 30) {
					uploadIntervalInt = 30;
				}

			} catch (Exception ex) {
				uploadIntervalInt = 30;
			}

			// store the upload interval in shared preferences

			SharedPreferences.Editor ed = getApplication().getSharedPrefrences().edit();
			// Stored back as a string under a resource-defined preference key, with commit so it
			// is on disk before the method returns.
			ed.putString(getApplication().getString(R.string.uploadIntervalPref),
					uploadIntervalInt.toString());

			ed.commit();

			// Created here so later queueAction calls in executor mode have a thread; it is reused
			// if one already exists.
			initializeExecutor();

			// The last PIN names the saved-response file and scopes the stored actions, so it is
			// set before any action from this login is queued or read.
			getApplication().setLastPin(pin);

			// The Config is rebuilt from the same JSON through the Kotlin helpers, together with
			// the base URL, the raw PIN and the eligibility flag from shouldCheckEligibility.
			setConfig(LoginWorkerKt.toConfig(ArrivedHelper.INSTANCE.deserializeLoginResponse(result.toString()),
					getBaseUrl(), pin,  getShouldCheckEligibility()));

		} catch (Exception e) {
			e.printStackTrace();
			// The caller gets a non-null string either way: the exception's localized message or,
			// when that is null, its toString, for example a class name for a
			// NullPointerException.
			return e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
		}

		return dealerWarning;
	}


	
	/**
	 * Queued in executor mode: the database write runs on the action thread and then posts
	 * submitQueuedActions to the calling thread's Handler. PRESERVE_ON_SYNC is passed through to
	 * the action database with the URL.
	 */
	public static void acceptDisclaimer(){
		
		String url = getBaseUrl() + "action/driver/android?acceptDisclaimer=&pin=" + getUrlEncodedPin();
		queueAction(url, R.string.acceptDisclaimerError, true, ActionType.PRESERVE_ON_SYNC);
	}

	public static DriverState getStateBasedOnRoute(){
		// set/reset the route sync flag and the queued error message when the state is retrieved
		// this will ensure that the route is only synced once and the error message is only
		// displayed once
		setRouteSyncNeeded(false);
		setQueuedErrorMessage("");

		// The state itself is worked out by RouteUtilities from the stop list.
		Manifest manifest = DrareTorServer.getManifest();
		// if there is no manifest then there is nothing to do
		if (manifest == null){
			return DriverState.NO_ROUTE;
		}
		
		RouteUtilities routeUtilities = new RouteUtilities(manifest.getStopsList());

		return routeUtilities.getStateBasedOnRoute();
	}

    /**
     * Names come out in the TreeMap's sorted order; an empty array is returned before login rather
     * than null.
     */
    public static String[] getDealerNames(){
    	Map<String,Integer> dealers = getDealers();
    	if (dealers != null) {
			String[] dealerNames = new String[dealers.size()];
			dealers.keySet().toArray(dealerNames);
			return dealerNames;
		}
    	return new String[]{};
    }

	/**
	 * Always returns a new list, empty when no locations are stored, so callers can change it
	 * freely.
	 */
	public static List<String> getLocationList() {
		Map<String, Integer> locationList = getLocations();
		List<String> locations = new ArrayList<>();
		if(locationList != null && !locationList.isEmpty()){
			locations.addAll(locationList.keySet());
		}
		return locations;
	}

	/**
	 * Finds the position in the vehicle list of the last vehicle ID. Returns null when the ID is
	 * null or 0, when the list is empty, or when no vehicle has that ID; example: ID 12 at
	 * position 2 returns 2.
	 */
	public static Integer getLastVehicleIndex(){
		List<Vehicle> vehicles = getVehicles();
		Integer lastVehicleId = getLastVehicleId();
		if (lastVehicleId != null && !lastVehicleId.equals(0) && !vehicles.isEmpty()){
			int i;
			for(i = 0; i < vehicles.size(); i++){
				if (vehicles.get(i).getId().equals(lastVehicleId)){
					return i;
				}
			}
		}
		
		return null;
	}

	public static void clearErrors(){
		setLastErrorMessage(null);
	}

	/**
	 * True only for a non-null, non-zero last vehicle ID.
	 */
	public static Boolean vehicleSelected(){
    	Integer lastVehicleId = getLastVehicleId();
    	return lastVehicleId != null && !lastVehicleId.equals(0) ? true : false;
	}
	
	/**
	 * Reverse lookup by linear scan over the dealer map; with duplicate IDs, the first name in
	 * sorted order wins, and no match returns null.
	 */
	public static String getDealerById(Integer id){
		Map<String, Integer> dealers = getDealers();

        if (dealers != null && dealers.size() > 0){
            for(Map.Entry<String, Integer> entry : dealers.entrySet()){
                if (entry.getValue().equals(id)){
                    return entry.getKey();
                }
            }
        }

        return null;
	}
	
	/**
	 * The current dealer name is updated locally before the server answers, so it stays changed
	 * even when the server rejects the choice. On success, vehicles and lastVehicleId are
	 * refreshed from the reply when present; the return value is null or an error text.
	 */
	public static String setDealer(String dealerName) {
		Map<String, Integer> dealers = getDealers();
		
		// Stays 0 when no dealer map is loaded.
		Integer dealerId = 0;
	
		if (dealers != null && !dealers.isEmpty()) {
			dealerId = dealers.get(dealerName);
		}
		
		setCurrentDealer(dealerName);
		
		String baseUrl = "";
		if (getBaseUrl() != null) {
			baseUrl = getBaseUrl();
		}

		String loginSQL = baseUrl + "action/driver/android?" + "setDealer=" + "&pin="
				+ getUrlEncodedPin() + "&dealerId=" + dealerId + "&utc=" + getUTC();

		JSONObject result = GetJSONURLConResponse(loginSQL, null);

		try {
			Boolean dealerSelectionResult = result.getBoolean("result");

			if (dealerSelectionResult) {
				JSONArray vehicles = result.optJSONArray("vehicles");

				if (vehicles != null) {
					List<Vehicle> v = new ArrayList<Vehicle>();
					for (int i = 0; i < vehicles.length(); i++) {
						try {
							Vehicle vehicle = new Vehicle(vehicles.getJSONObject(i));
							v.add(vehicle);
						} catch (JSONException e) {
							Log.e("DrareTorServer", "Error parsing vehicle: " + e.getMessage());
						}
					}
					Collections.sort(v);
					setVehicles(v);
				}

				if (result.has("lastVehicleId")){
					setLastVehicleId(result.getInt("lastVehicleId"));
				}
			}

			else{
				return result.getString("errorMessage");
			}

		} catch (JSONException e) {
			Log.e("DrareTorServer", e.getMessage());
			return e.getMessage();
		}

		return null;
	}

	/**
	 * Checks every stop except the final one; any stop with neither a pickup nor a delivery makes
	 * the result false. Example: stops [A with pickup, B with nothing, C] gives false. A manifest
	 * has to be loaded.
	 */
	public static Boolean hasOrders(){
		Manifest manifest = DrareTorServer.getManifest();
		Boolean hasOrders = true;

		for(int i = 0; i < manifest.getStops().length - 1; i++){
			Stop stop = manifest.getStop(i);
			if(!stop.hasPickup() && !stop.hasDelivery()){
				hasOrders = false;
			}
		}
		return hasOrders;
	}

	/**
	 * Returns a fixed message without contacting the server when no base URL is set. This runs
	 * from DownloadRouteFromServer.doInBackground, so showNewMessages is posted to the main looper
	 * while the alert replay runs on the calling thread.
	 */
	public static String downloadRoute() {
		String errorMessage = null;

		String baseUrl = "";
		if (getBaseUrl() == null || getBaseUrl().equals("")) {
			errorMessage = "Unable to connect to server.";
		}

		if(errorMessage == null){
			baseUrl = getBaseUrl();

			String loginSQL = baseUrl + "action/driver/android?" + "driverRouteStatus=" + "&pin="
					+ getUrlEncodedPin() + "&gson=true";

			JSONObject jsonObject = GetJSONURLConResponse(loginSQL, null);

			try {
				errorMessage = processManifestResult(jsonObject);

				new Handler(getApplication().getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						showNewMessages();
					}
				});
				replayMessageAlertIfTimeLapsed();

			} catch (Exception e) {
				Log.e("DrareTorServer", e.getMessage());
				errorMessage = e.getMessage();
			}
		}
		return errorMessage;
	}

	/**
	 * Synchronized so two responses cannot interleave their manifest updates. A false result
	 * returns the server's message; a success without manifestDetails clears the route and flags
	 * the change if one was loaded; otherwise the DVIR flag is refreshed and extractManifest
	 * applies the route.
	 */
	private synchronized static String processManifestResult(JSONObject result) throws JSONException {
		Boolean routeResult = result.getBoolean("result");
		String errorMessage = null;
		if (!routeResult){
			errorMessage = result.getString("errorMessage");
		}else {
			if(!result.has("manifestDetails") || result.isNull("manifestDetails")){
				if (getManifest() != null) {
					// the route went away while in progress; make sure the driver knows
					setRouteUpdated(true);
					setRouteSyncNeeded(true);
				}
				setManifest(null);
			}
			else{
				if (result.has("driver")){
					JSONObject driverInfo = result.getJSONObject("driver");
					setIsDVIRCompleted(driverInfo.optBoolean("hasCompletedDVIR", false));
				}

				errorMessage = extractManifest(result.getJSONObject("manifestDetails"));
			}
		}

		return errorMessage;
	}

	/**
	 * The builder chosen by the headless dispatch module supplies the endpoint and body. "&pin="
	 * is appended straight after the endpoint, so the endpoint has to carry its own query string.
	 * Returns null on success or the error text.
	 */
	public static String buildRoute(List<EXTRAStop> tempStopList, Boolean forceBuild){
		StringBuilder builder = new StringBuilder(getBaseUrl());

		BuildRouteRequest routeRequest = new BuildRouteFactory().getRouteBuilder(getHeadlessDispatchModule()).buildRoute(tempStopList);

		builder.append(routeRequest.getEndPoint());
		builder.append("&pin=");
		builder.append(getUrlEncodedPin());
		if (forceBuild){
			builder.append("&forceBuild=true");
		}

		// Sent as a POST whenever the route request supplies a body; GetJSONURLConResponse still
		// adds its own query parameters.
		JSONObject result = GetJSONURLConResponse(builder.toString(), routeRequest.getRequestBody());

		try {

			Boolean dealerSelectionResult = result.getBoolean("result");

			if (dealerSelectionResult) {
				return null;
			} else {
				return result.getString("errorMessage");
			}
		} catch (JSONException je){
			Log.d("DrareTorServer", je.getMessage());
			return je.getMessage();
		}
	}

	/**
	 * Same flow as buildRoute, but the builder merges the stops into the given existing manifest.
	 */
	public static String mergeRoute(List<EXTRAStop> tempStopList, Integer manifestId, Boolean forceBuild){
		StringBuilder builder = new StringBuilder(getBaseUrl());

		BuildRouteRequest routeRequest = new BuildRouteFactory().getRouteBuilder(getHeadlessDispatchModule()).mergeRoute(tempStopList, manifestId);

		builder.append(routeRequest.getEndPoint());
		builder.append("&pin=");
		builder.append(getUrlEncodedPin());
		if (forceBuild){
			builder.append("&forceBuild=true");
		}

		JSONObject result = GetJSONURLConResponse(builder.toString(), routeRequest.getRequestBody());

		try {

			Boolean dealerSelectionResult = result.getBoolean("result");

			if (dealerSelectionResult) {
				return null;
			} else {
				return result.getString("errorMessage");
			}
		} catch (JSONException je){
			Log.e("DrareTorServer", je.getMessage());
			return je.getMessage();
		}
	}

	public static Boolean driverHasRoute(){
		return DrareTorServer.getManifest() != null;
	}

	/**
	 * A failed request yields result false in the error object, so the vehicle is reported
	 * unavailable; true is returned only when the reply omits result altogether or says true.
	 */
	public static Boolean isVehicleAvailable(Integer vehicle){
		String url = getBaseUrl() + "action/driver/android?isVehicleAvailable=&refreshRouteInfo=1";
		url += "&pin=" + getUrlEncodedPin();
		url += "&vehicleId=" + vehicle;

		JSONObject result = GetJSONURLConResponse(url, null);

		return result.optBoolean("result", true);
	}

	/**
	 * Returns null when the reply has no suggestions key, which includes every failed request. If
	 * an entry fails to parse, the destinations read before it are returned; an entry without an
	 * integer id is where that happens.
	 */
	public static List<DestInfo> lookupClient(String lookupName, Boolean lookupAll){
		StringBuilder url = new StringBuilder(DrareTorServer.getBaseUrl());

		// we use separate actions in the api to lookup nearby clients when building a 
		// route on the fly and for looking up any client if the user wants to choose delivery
		// locations and not receive an actual route

		if (lookupAll){
			url.append("action/driver/android/adhocroute?lookupAllClients=&lookupName=");
		}else{
			url.append("action/driver/android/adhocroute?lookupClient=&lookupName=");
		}

		url.append(Utilities.URLEncode(lookupName));
		url.append("&pin=");
		url.append(DrareTorServer.getUrlEncodedPin());

		JSONObject response = DrareTorServer.GetJSONURLConResponse(url.toString(), null);

        List<DestInfo> destinations = null;
		
		if (response.has("suggestions")){
			try {
				JSONArray stopsResponse = response.getJSONArray("suggestions");

				destinations = new ArrayList<DestInfo>(stopsResponse.length());

				for (int i = 0; i < stopsResponse.length(); i++) {
					JSONObject dest = stopsResponse.getJSONObject(i);
					DestInfo suggestion = new DestInfo();
					
					suggestion.setId(dest.getInt("id"));
					suggestion.setName(dest.optString("name"));
					suggestion.setAddress(dest.optString("address"));
					suggestion.setCity(dest.optString("city"));
					suggestion.setState(dest.optString("state"));
					suggestion.setZip(dest.optString("zip"));

					destinations.add(suggestion);
				}
			} catch (JSONException e) {
				Log.e("DrareTorServer", "Error parsing JSON response", e);
			}
		}
		
		return destinations;
	}

	/**
	 * The endpoint is used as the whole URL, so callers pass a complete address; the reply is
	 * handed to LookupURLDTO as-is.
	 */
	public static LookupURLDTO lookupURL(String endPoint) {

		JSONObject response = DrareTorServer.GetJSONURLConResponse(endPoint, null);
		return new LookupURLDTO(response);

	}

	/**
	 * Encodes each destination as indexed parameters. A destination with an ID is sent by ID; one
	 * without is sent by name and address. Example: the first with ID 7 and the second without
	 * gives "&newClients[0].id=7&itemCount[0]=...&newClients[1].businessName=...". Returns the
	 * server's errorMessage, or null when there is none.
	 */
	public static String createRouteFromDestinations(List<DestInfo> destinations){
		StringBuilder url = new StringBuilder(DrareTorServer.getBaseUrl());
		url.append("action/driver/android/adhocroute?createRouteToClients=");
		url.append("&pin=");
		url.append(DrareTorServer.getUrlEncodedPin());
		
		int index = 0;
		
		for(DestInfo dest : destinations){
			if (dest.getId() != null){
				url.append("&newClients[");
				url.append(index);
				url.append("].id=");
				url.append(dest.getId());
			}else{
				url.append("&newClients[");
				url.append(index);
				url.append("].businessName=");
				url.append(Utilities.URLEncode(dest.getName()));
				url.append("&newClients[");
				url.append(index);
				url.append("].addressId.address1=");
				url.append(Utilities.URLEncode(dest.getAddress()));
				url.append("&newClients[");
				url.append(index);
				url.append("].addressId.city=");
				url.append(Utilities.URLEncode(dest.getCity()));
				url.append("&newClients[");
				url.append(index);
				url.append("].addressId.state=");
				url.append(Utilities.URLEncode(dest.getState()));
				url.append("&newClients[");
				url.append(index);
				url.append("].addressId.zip=");
				url.append(Utilities.URLEncode(dest.getZip()));
			}
			url.append("&itemCount[");
			url.append(index);
			url.append("]=");
			url.append(dest.getItems());
			url.append("&trackingNumbers[");
			url.append(index);
			url.append("]=");
			url.append(Utilities.URLEncode(dest.getTrackingNumbers()));

			index++;
		}
		
		JSONObject response = DrareTorServer.GetJSONURLConResponse(url.toString(), null);
		
		return response.optString("errorMessage", null);
	}
	
	/**
	 * Replaces the list entry at the last vehicle's position, so a selected vehicle that is
	 * present in the list is required.
	 */
	public static void setLastVehicle(Vehicle vehicle){
		Integer lastVehicleIndex = getLastVehicleIndex();
		List<Vehicle> vehicles = getVehicles();
		vehicles.set(lastVehicleIndex, vehicle);
	}
	
	/**
	 * Null when there is no vehicle list or no selected vehicle in it.
	 */
	public static Vehicle getLastVehicle(){
		List<Vehicle> vehicles = getVehicles();

        if (vehicles != null && vehicles.size() > 0 && getLastVehicleIndex() != null){
			return vehicles.get(getLastVehicleIndex());
		}
		
		return null;
	}

    /**
     * Linear search by ID; null when there is no list or no match.
     */
    public static Vehicle getVehicleById(Integer id){
        List<Vehicle> vehicles = getVehicles();
        if (vehicles != null && vehicles.size() > 0){
            for (Vehicle v : vehicles){
                if (v.getId().equals(id)){
                    return v;
                }
            }
        }

        return null;
    }

	public static void saveVehicle(Vehicle vehicle){
		// The error text from the two-argument overload is dropped here.
		saveVehicle(vehicle.getId(), vehicle.getLastOdometer());
	}
	
	/**
	 * The local odometer and the last vehicle ID change before the request is sent, so they keep
	 * their new values even when it fails. refreshRouteInfo=1 asks for the route, which
	 * processManifestResult then applies from the reply.
	 */
	public static String saveVehicle(Integer vehicleId, Long odometer){
		List<Vehicle> vehicles = getVehicles();
		for(Vehicle vehicle : vehicles){
			if (vehicle.getId().equals(vehicleId)){
				vehicle.setLastOdometer(odometer);
			}
		}

		/* Similar to when the driver logs in, the server will return
		 * the current route or null. Therefore, this returns the same
		 * error message as login if there is one.
		 */
		
		String url = getBaseUrl() + "action/driver/android?saveVehicle=&pin=" + getUrlEncodedPin() + "&refreshRouteInfo=1";
		url += "&vehicleId=" + vehicleId;
		
		setLastVehicleId(vehicleId);
		
		if (odometer != null)
			url += "&endOdometer=" + odometer.toString();

		JSONObject result = GetJSONURLConResponse(url, null);

		try {
			String errorResult = processManifestResult(result);
			showNewMessages();

			return errorResult;
		} catch (JSONException e) {
			Log.e("DrareTorServer", e.getMessage());
			return e.getMessage();
		}
	}

	// Starts a route and returns an error message or null if there were no errors
	public static String startRoute(String startOdometer, Location currentLocation, Integer vehicleId) {
		setQueuedErrorMessage("");

		// geofenced only when the location was passed in
		boolean geofenced = currentLocation != null;

		if (currentLocation == null) {
			currentLocation = LogLocation.getCurrentLocation();
		}

		String url = getBaseUrl() + "action/driver/android?" + "startRoute=" + "&pin=" + getUrlEncodedPin() + "&refreshRouteInfo=1";
		url += "&geofenced=" + geofenced;
		url += "&utc=" + getUTC();

		if (currentLocation != null)
			url += "&lat=" + currentLocation.getLatitude() + "&lon=" + currentLocation.getLongitude();

		if (startOdometer != null)
			url += "&startOdometer=" + startOdometer;
		
		// null and -1 both mean "no vehicle chosen"; otherwise the ID is sent and becomes the last
		// vehicle.
		if (vehicleId != null && vehicleId != -1){
			url += "&vehicleId=" + vehicleId;
			setLastVehicleId(vehicleId);
		}

		JSONObject result = GetJSONURLConResponse(url, null);
		
		try {
			String errorResult = processManifestResult(result);	
			showNewMessages();
			
			return errorResult;
		} catch (JSONException e) {
			Log.e("DrareTorServer", e.getMessage());
			return e.getMessage();
		}
	}

	/**
	 * Does nothing without a route. The rnmId comes from the current stop and is sent as "null"
	 * when there is none. The server call is queued and submitted, and the local stop is delayed
	 * by the same minutes straight away, without waiting for the server.
	 */
	public static void reportDelay(int minutes, String delayId, String delayDesc) {
		if (DrareTorServer.getManifest() != null) {
			RouteUtilities routeUtilities = new RouteUtilities(Arrays.asList(DrareTorServer.getManifest().getStops()));
			
			Integer currentStopIndex = routeUtilities.getCurrentStopIndex();

			Integer rnmId = null;
			if (getCurrentStop() != null){
				rnmId = routeUtilities.getCurrentStop().getId();
			}
			else {
				Log.e("DrareTorServer", "reporting delay but there is no current stop!");
			}

			String delayUrl = DrareTorServer.getBaseUrl() + "action/driver/android?delay=&pin=" + getUrlEncodedPin() + "&minutes=" + minutes + "&rnmId=" + rnmId;
			delayUrl += "&refreshRouteInfo=1&delayReasonId=" + delayId;
			delayUrl += "&delayDesc=" + Utilities.URLEncode(delayDesc);
			
			queueAction(delayUrl, R.string.reportDelayError, false, ActionType.ON_SYNC_DELETE);
			submitQueuedActions(null);
			
			getManifest().getStop(currentStopIndex).delay(minutes);
		}
	}

	/**
	 * Queued and submitted at once; no local state changes here.
	 */
	public static void updateBoxCount(int boxCount, Order order){
		String boxCountUrl = DrareTorServer.getBaseUrl() + "action/driver/android?updateBoxCount=&pin=" + getUrlEncodedPin() + "&orderId=" + order.getId() + "&boxCount=" + boxCount;

		queueAction(boxCountUrl, R.string.updateBoxCountError, false, ActionType.PRESERVE_ON_SYNC);
		submitQueuedActions(null);
	}

	/**
	 * Picks the vehicle to send: an explicit vehicleId wins and becomes the last vehicle;
	 * otherwise a non-zero last vehicle is sent; otherwise none. Example: vehicleId null with last
	 * vehicle 12 gives &vehicleId=12. The manifest ID is added only while a route is loaded.
	 */
	public static void reportExpense(Integer expenseTypeId, Double total, Double units, Double costPerUnit, String vehicleNumber, 
										Integer vehicleId, String odometer){
		String expenseUrl = DrareTorServer.getBaseUrl() + "action/driver/android?reportExpense=&pin=" + getUrlEncodedPin() + "&expenseTypeId=" + expenseTypeId;
		expenseUrl += "&total=" + total;

		Manifest manifest = getManifest();
		Integer lastVehicleId = getLastVehicleId();
		
		if (manifest != null){
			expenseUrl += "&manifestId=" + manifest.getId().toString();
		}
		
		if ((lastVehicleId != null && !lastVehicleId.equals(0)) || vehicleId != null){
			if (vehicleId != null){
				setLastVehicleId(vehicleId);
			}
			expenseUrl += "&vehicleId=" + (vehicleId != null ? vehicleId : lastVehicleId);
		}

		if (vehicleNumber != null){
			expenseUrl += "&vehicleNumber=" + Utilities.URLEncode(vehicleNumber);
		}
		
		if (units != null){
			expenseUrl += "&units=" + units;
		}
		
		if (costPerUnit != null){
			expenseUrl += "&costPerUnit=" + costPerUnit;
		}

		if (odometer != null){
			expenseUrl += "&odometer=" + odometer;
		}

		queueAction(expenseUrl, R.string.reportExpenseError, false, ActionType.PRESERVE_ON_SYNC);
		submitQueuedActions(null);
	}

	/**
	 * At a stop, the stop is delayed locally by 30 for a paid break or 15 for an unpaid one, and
	 * the stop and manifest IDs are sent and remembered for endBreak. Without a current stop, only
	 * the paid flag goes.
	 */
	public static void startBreak(Boolean paid){
		setBreakManifestId(null);
		
		Integer rnmId = null;
		if (getCurrentStop() != null){
			rnmId = getCurrentStop().getId();
			getCurrentStop().delay(paid ? 30L : 15L);
		}
		
		String url = getBaseUrl() + "action/driver/android?startBreak=&pin=" + getUrlEncodedPin();
		url += "&paid=" + paid;
		
		if (rnmId != null){
			Integer manifestId = getManifest().getId();
			url += "&rnmId=" + rnmId + "&manifestId=" + manifestId;
			setBreakManifestId(manifestId.toString());
		}
		
    	queueAction(url, R.string.startBreakError, false, ActionType.ON_SYNC_DELETE);
    	submitQueuedActions(null);
	}

	/**
	 * The stop and manifest IDs are added only when startBreak recorded a manifest and there is
	 * still a current stop.
	 */
	public static void endBreak(){
		
		Integer rnmId = null;
		if (getCurrentStop() != null){
			rnmId = getCurrentStop().getId();
		}
		
		String url = getBaseUrl() + "action/driver/android?endBreak=&pin=" + getUrlEncodedPin() + "&refreshRouteInfo=1";
		
		String manifestId = getBreakManifestId();
		
		if (manifestId != null && rnmId != null){
			url += "&rnmId=" + rnmId + "&manifestId=" + manifestId;
			
		}
		
    	queueAction(url, R.string.endBreakError, false, ActionType.ON_SYNC_DELETE);
    	submitQueuedActions(null);
	}

	/**
	 * Needs a route and a current stop. The URL's geofenced value says whether the caller supplied
	 * a location, while the geofenced argument is only stored in the session. The arrival time
	 * saved is the UTC stamp queueAction put on the action, and the local stop is marked arrived
	 * before the submission runs.
	 */
	public static void reportArrival(Location currentLocation, Boolean geofenced){
		if (DrareTorServer.getManifest() == null) {
			return;
		}
		RouteUtilities routeUtilities = new RouteUtilities(Arrays.asList(DrareTorServer.getManifest().getStops()));
		Integer currentStopIndex = routeUtilities.getCurrentStopIndex();

		boolean locationProvided = currentLocation != null;
		
		if (currentLocation == null)
			currentLocation = LogLocation.getCurrentLocation();

		String reportArrivalUrl = getBaseUrl() + "action/driver/android?" + "arrive=" + "&pin=" 
		+ getUrlEncodedPin() + "&rnmId=" + getCurrentStop().getId()
		+ "&refreshRouteInfo=1";

		reportArrivalUrl += "&geofenced=" + locationProvided;

		if (currentLocation != null)
			reportArrivalUrl += "&lat=" + currentLocation.getLatitude()
					+ "&lon=" + currentLocation.getLongitude();

		setArrivalGeofenced(geofenced);

		setArrivalTime(queueAction(reportArrivalUrl, R.string.reportArrivalError, false,
				ActionType.ON_SYNC_DELETE));
		getManifest().getStop(currentStopIndex).setArrived();
		submitQueuedActions(null);
	}
	
	// Need a place to store the odometer reading at the stop before the actual number is entered
	private static String odometerPlaceHolder;
	
	public static String getOdometerPlaceHolder(){
		return odometerPlaceHolder;
	}
	
	public static void setOdometerPlaceHolder(String odometerValue){
		odometerPlaceHolder = odometerValue;
	}
	
	/**
	 * Queued only; it goes out with the next submitQueuedActions call. A current stop is required.
	 */
	public static void recordOdometer(String odometer){
		String recordOdometerUrl = getBaseUrl() + "action/driver/android?recordOdometer=&pin=" + getUrlEncodedPin() + "&rnmId=" + getCurrentStop().getId() + "&refreshRouteInfo=1";
		recordOdometerUrl += "&odometer=" + odometer;
		queueAction(recordOdometerUrl, R.string.reportOdometerError, false, ActionType.ON_SYNC_DELETE);
	}

	/**
	 * Unlocks the manifest first so the next server copy can replace it. The URL carries the
	 * current stop's ID before anything changes locally. At a stop, its pickups and deliveries are
	 * cleared; otherwise the stop is removed and the stop that takes its place is numbered
	 * index+1, for example 4 after removing index 3.
	 */
	public static void removeStop(String reason, String skipDesc){
		if (DrareTorServer.getManifest() == null || getCurrentStop() == null) {
			return;
		}
		RouteUtilities routeUtilities = new RouteUtilities(DrareTorServer.getManifest().getStopsList());
		Integer stopNumber = routeUtilities.getCurrentStopIndex();

		setLockManifest(false);
		String removeStopUrl = getBaseUrl() + "action/driver/android?removeStop=&pin="
				+ getUrlEncodedPin() + "&rnmId=" + getCurrentStop().getId()
				+ "&refreshRouteInfo=1&skipReasonId=" + reason + "&skipDesc="
				+ Utilities.URLEncode(skipDesc);
		
		if (getCurrentStop() != null){
			if (routeUtilities.getStateBasedOnRoute() == DriverState.STOPPED){
				getCurrentStop().getPickups().clear();
				getCurrentStop().getDeliveries().clear();
			}
			else{
				DrareTorServer.getManifest().removeStop(stopNumber); 

				if (getCurrentStop() != null){
					// since we removed the current stop we need to appropriately set the next stop number
					getCurrentStop().setStopNumber(stopNumber + 1);
				}
			}
		}
		
		queueAction(removeStopUrl, R.string.removeStopError, false, ActionType.ON_SYNC_DELETE);
		submitQueuedActions(null);
	}
	
	/**
	 * The rnmId is captured before the move, because afterwards the current stop may be a
	 * different one.
	 */
	public static void moveCurrentStopToIndex(int newIndex, String reason, String skipDesc){
		if (DrareTorServer.getManifest() == null) {
			return;
		}
		Integer rnmId = getCurrentStop().getId();

		RouteUtilities routeUtilities = new RouteUtilities(DrareTorServer.getManifest().getStopsList());
		getManifest().moveStop(routeUtilities.getCurrentStopIndex(), newIndex);

		reorderStops(rnmId, reason, skipDesc);
	}
	
	/**
	 * When the driver has already arrived at the current stop, the next stop is the target
	 * instead. The stop at newIndex is moved into the target's slot (stop number minus one);
	 * example: target number 3 and newIndex 5 moves the stop at index 5 to index 2. The target's
	 * rnmId is sent.
	 */
	public static void moveStopToNextStop(int newIndex){
        setLockManifest(false);

        Manifest manifest = getManifest();

        Stop currentStop = getCurrentStop();
        if (currentStop.hasArrived()){
            currentStop = getNextStop();
        }

        Integer rnmId = currentStop.getId();

        manifest.moveStop(newIndex, currentStop.getStopNumber() - 1);

        setManifest(manifest);

        reorderStops(rnmId, "", "");
	}
	
	/**
	 * Sends the new order of the inner stops, skipping the first and last. Example: stop IDs 10,
	 * 11, 12, 13, 14 give "11,12,13". The current stop is then numbered index+1 to match its new
	 * position.
	 */
	private static void reorderStops(Integer rnmId, String reason, String skipDesc){
		if (DrareTorServer.getManifest() == null) {
			return;
		}
		RouteUtilities routeUtilities = new RouteUtilities(DrareTorServer.getManifest().getStopsList());
		Integer stopNumber = routeUtilities.getCurrentStopIndex();

		StringBuilder rnmOrder = new StringBuilder();
		
		Manifest manifest = getManifest();
		
		Stop[] stops = manifest.getStops();
		
		for(int i = 1; i < stops.length - 1; i++) {
			rnmOrder.append(stops[i].getId().toString());
			
			if (i < (stops.length - 2)) {
				rnmOrder.append(",");
			}
		}
		
		String reorderUrl = getBaseUrl() + "action/driver/android?reorderStops=&pin=" + getUrlEncodedPin();
		reorderUrl += "&newRnmOrder=" + rnmOrder;
		reorderUrl += "&manifestId=" + manifest.getId().toString();
		reorderUrl += "&rnmId=" + rnmId + "&refreshRouteInfo=1";
		reorderUrl += "&skipReasonId=" + reason + "&skipDesc=" + Utilities.URLEncode(skipDesc);
		
		// since we reordered the stops we need to appropriately set the next stop number
		getCurrentStop().setStopNumber(stopNumber + 1);
		queueAction(reorderUrl, R.string.moveStopError, false, ActionType.ON_SYNC_DELETE);
		submitQueuedActions(null);
	}

	/**
	 * Queued only, and skipped when there is no current stop; the URL is built by UrlParse from
	 * the arguments and the current stop's ID.
	 */
	public static void reportDeliveryNonCOD(Map<String,String> invoices,
                                            Map<String,String> comments,
                                            Map<String,String> vins,
                                            Boolean alreadyExists,
                                            Integer deliveryPointId,
                                            String deliveryPointItgNumber,
                                            String deliveryPointItgComment,
                                            List<Order>createOrders,
                                            Boolean addAsLineItem) {
		if (getCurrentStop() != null) {

			String reportDeliveryNonCODUrl = UrlParse.reportDeliveryNonCODUrl(getCurrentStop().getId(), invoices, comments, vins,
																				alreadyExists, deliveryPointId,
																				deliveryPointItgNumber, deliveryPointItgComment,
																				createOrders, addAsLineItem);
			queueAction(reportDeliveryNonCODUrl, R.string.reportDeliveryNonCODError, false,
					ActionType.ON_SYNC_DELETE);
		}
	}

	/**
	 * Skipped when there is no current stop or the order list is null or empty; queued only.
	 */
	public static void removeOrdersFromManifest(List<Order> orderFromStop){
		if(getCurrentStop() == null || orderFromStop == null || orderFromStop.isEmpty()){
			return;
		}
		String removeDeliveryOrderURL = UrlParse.removeOrdersFromManifestUrl(getCurrentStop().getId(), orderFromStop);
		queueAction(removeDeliveryOrderURL, R.string.removeDeliveryOrderError, false,
				ActionType.ON_SYNC_DELETE);
	}
	/**
	 * Queued only and skipped without a current stop; a later submitQueuedActions call sends it.
	 */
	public static void reportDeliveryCOD(Integer deliveryPointId, Boolean alreadyExists, Integer businessId, String deliveryPointItgNumber, String deliveryPointItgComment, Order order, Boolean addAsLineItem) {

        if (getCurrentStop() != null) {

			String reportDeliveryCODUrl = UrlParse.reportDeliveryCODUrl(order, getCurrentStop().getId(), businessId, alreadyExists, deliveryPointId, deliveryPointItgNumber, deliveryPointItgComment, addAsLineItem);
			queueAction(reportDeliveryCODUrl, R.string.reportDeliveryCODError, false, ActionType.ON_SYNC_DELETE);
		}
	}

    /**
     * UrlParse may return null, in which case nothing is queued or submitted.
     */
    public static void reportScans(Map<Integer, Long> orderIds,
                                   Map<Integer, Long> pickupIds,
                                   Map<Integer, Long> ordersAdded,
                                   Map<Integer, Long> scanCounts){
    	String reportScansUrl = UrlParse.reportScansUrl(orderIds, pickupIds,
														ordersAdded, scanCounts);
		if (reportScansUrl != null){
			queueAction(reportScansUrl, R.string.reportScansError, false, ActionType.PRESERVE_ON_SYNC);
			submitQueuedActions(null);
		}
	}

	/**
	 * The callback is run by completeSavedActions once the submission and any route download that
	 * follows have finished.
	 */
	public static void createOrder(Order order, Stop source, Stop soldTo, Stop sendTo, Stop clubTo, Stop store, Manifest manifest, DrareTorApp.DoneCallback action){
		String url = UrlParse.createAndQueueOrderUrl(order, source, soldTo, sendTo, clubTo, store, manifest);
		queueAction(url, R.string.addOrderError, false, ActionType.ON_SYNC_DELETE);
		submitQueuedActions(action);
	}
	
	/**
	 * Each item becomes a block of indexed orders[i] parameters whose destination is the business
	 * of the route's final stop; optional fields are added only when set. A null item list sends
	 * the pickup with no orders. Queued only.
	 */
	public static void createReturnPart(DestInfo source, List<Item> sourceItems, Manifest manifest, Integer deliveryPoint){
		StringBuilder url = new StringBuilder(getBaseUrl());
		
		url.append("action/driver/android/pickupstop?add=");
		url.append("&pin=");
		url.append(getUrlEncodedPin());
		url.append("&source.id=");
		url.append(source.getId());
		url.append("&manifestId=");
		url.append(manifest.getId());
		
		long millis = System.currentTimeMillis();
		
		url.append("&timePickedUp=");
		url.append(millis);

		// it's ok if there are no items being picked up
		if (sourceItems != null){
			int index = 0;

			for(Item item : sourceItems){
				String product = "&orders[";
				product += index;
				product += "].destId=" + getLastStopId();
				product += "&orders[";
				product += index;
				product += "].deliveryPoint=" + deliveryPoint;
				product += "&orders[";
				product += index;
				product += "].ordinal=" + item.getOrdinal();
				product += "&orders[";
				product += index;
				product += "].partNumber=" + Utilities.URLEncode(item.getItemNumber());
				product += "&orders[";
				product += index;
				product += "].description=" + Utilities.URLEncode(item.getDescription());
				product += "&orders[";
				product += index;
				product += "].quantity=" + item.getQuantity();
				product += "&orders[";
				product += index;
				product += "].lineCode=" + Utilities.URLEncode(item.getLineCode());
				if (item.getOrderById() != null){
					product += "&orders[";
					product += index;
					product += "].orderedById=" + item.getOrderById();
				}
				
				if (item.getReturnReasonId() != null){
					product += "&orders[";
					product += index;
					product += "].returnReason.id=" + item.getReturnReasonId();
				}
				
				if (item.getReturnReason() != null){
					product += "&orders[";
					product += index;
					product += "].returnReasonDescription=" + Utilities.URLEncode(item.getReturnReason());
				}

				index++;
				
				url.append(product);
			}
		}
		
		queueAction(url.toString(), R.string.reportReturnsError, false, ActionType.ON_SYNC_DELETE);
	}

	// Need to get the ID of the last stop of the entire trip for including with
	// the invoice when changing quantities
	// at a single job stop
	private static String getLastStopId() {
		Manifest manifest = getManifest();

		if (manifest != null) {
			return manifest.getStop(manifest.getStops().length - 1).getBusinessId();
		}

		return null;
	}

	/**
	 * Stop ID of the last stop in the manifest; null without a route.
	 */
	private static Integer getLastStopRNMID() {
		Manifest manifest = getManifest();

		if (manifest != null) {
			return manifest.getStop(manifest.getStops().length - 1).getId();
		}

		return null;
	}

    /**
     * Needs a route and a current stop. geofenced again only means the caller supplied a location.
     * The local stop is marked departed before the queued request is sent, and the callback runs
     * after the submission completes.
     */
    public static void reportDeparture(Location currentLocation, DrareTorApp.DoneCallback callback){

		if (DrareTorServer.getManifest() == null || DrareTorServer.getCurrentStop() == null) {
			return;
		}
		RouteUtilities routeUtilities = new RouteUtilities(DrareTorServer.getManifest().getStopsList());
		Integer currentStopIndex = routeUtilities.getCurrentStopIndex();

		boolean geofenced = currentLocation != null;

    	if (currentLocation == null)
			currentLocation = LogLocation.getCurrentLocation();
		
		String reportDepartureUrl = getBaseUrl() + "action/driver/android?" + "depart=" + "&pin="
				+ getUrlEncodedPin() + "&rnmId=" + getCurrentStop().getId()
				+ "&refreshRouteInfo=1";

		reportDepartureUrl += "&geofenced=" + geofenced;

		if (currentLocation != null)
			reportDepartureUrl += "&lat=" + currentLocation.getLatitude()
					+ "&lon=" + currentLocation.getLongitude();
		
		queueAction(reportDepartureUrl, R.string.reportDepartureError, false, ActionType.ON_SYNC_DELETE);
		getManifest().getStop(currentStopIndex).setDeparted();
        submitQueuedActions(callback);
    }
	
	public static String finishRoute(String odometerValue, Location currentLocation) {
		if (getCurrentStop() == null){
			// the current stop may be missing briefly; pause and check again
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {}
			
			// If there is still no current stop after the pause, the route is not finished and the
			// no-last-stop message is returned.
			if (getCurrentStop() == null){
				return getApplication().getString(R.string.noLastStopError);
			}
		}

		boolean geofenced = currentLocation != null;

		if (currentLocation == null)
			currentLocation = LogLocation.getCurrentLocation();

		String finishRouteUrl = getBaseUrl() + "action/driver/android?" + "finishRoute=" + "&pin=" + getUrlEncodedPin();
		finishRouteUrl += "&utc=" + getUTC() 
					+ "&rnmId=" + getCurrentStop().getId() 
					+ "&geofenced=" + geofenced;

		if (currentLocation != null)
			finishRouteUrl += "&lat=" + currentLocation.getLatitude()
					+ "&lon=" + currentLocation.getLongitude();

		if (odometerValue != null)
			finishRouteUrl += "&endOdometer=" + odometerValue;
		
		String errorMessage = null;

		// Sent directly, not queued, so a failure is reported to the caller and the manifest stays
		// loaded.
		JSONObject result = GetJSONURLConResponse(finishRouteUrl, null);
		
		try {
			Boolean finishResult = result.getBoolean("result");
	
			Manifest manifest = DrareTorServer.getManifest();
	
			if (!finishResult) {
				errorMessage = result.getString("errorMessage");
			} else {
				// On success the manifest ID goes onto the finished list so later responses cannot
				// bring it back, the route is cleared, and the saved fallback file is deleted so
				// an offline login does not restore it.
				if (manifest != null){
					// add the finished manifest ID to our list of finished manifests
					
					List<Integer> finishedManifests = getFinishedManifests();
					if (finishedManifests == null){
						finishedManifests = new ArrayList<Integer>();
					}
					finishedManifests.add(manifest.getId());
					setFinishedManifests(finishedManifests);

					setManifest(null);

					deleteLastSavedResponse();
					showNewMessages();
				}
			}
		} catch (JSONException e) {
			Log.e("DrareTorServer", e.getMessage());
			errorMessage = e.getMessage();
		}
		
		return errorMessage;
	}

	/**
	 * Queued only, and only while a route is loaded.
	 */
	public static void addPickupOrders(Integer rnmId, Map<String,Long> orders) {
		if (getManifest() != null) {
			String pickupsUrl = UrlParse.addPickupOrdersUrl(rnmId, getManifest().getId().toString(), orders);
			queueAction(pickupsUrl, R.string.reportPickupError, false, ActionType.ON_SYNC_DELETE);
		}
	}
	
	/**
	 * Found orders are appended to the caller's list; if parsing stops partway, the orders already
	 * appended stay. A null includeDelivered is treated as true.
	 */
	public static String lookupOrders(String searchValue, List<Order> orders, Boolean includeDelivered) {
		if (includeDelivered == null){
			includeDelivered = true;
		}

		String lookupOrdersUrl = getBaseUrl() + "action/driver/android?"
				+ "lookupOrders=" + "&pin=" + getUrlEncodedPin() + "&invoice=" + Utilities.URLEncode(searchValue) 
				+ "&includeDelivered=" + includeDelivered;
		String errorMessage = null;

		JSONObject result = GetJSONURLConResponse(lookupOrdersUrl, null);

		try {
			Boolean ordersResult = result.getBoolean("result");

			if (ordersResult) {					
				JSONArray ordersResults = result.getJSONArray("orders");
				
				for (int j = 0; j < ordersResults.length(); j++) {
					Order efoundOrder = new Order(ordersResults.getJSONObject(j));
					orders.add(efoundOrder);
				}
			} else {
				errorMessage = result.getString("errorMessage");
			}
		} catch (JSONException e) {
			Log.e("DrareTorServer", e.getMessage());
			errorMessage = e.getMessage();
		}

		return errorMessage;
	}
	
	/**
	 * Needs a route and a current stop. Items are numbered details[i] in the map's iteration
	 * order, and return-reason fields are added only for items that have a reason ID. The request
	 * is queued and submitted.
	 */
	public static void reportReturns(int orderId, Map<String, Item> items) {
		StringBuilder url = new StringBuilder(getBaseUrl());
		
		url.append("action/driver/android/returns?");
		url.append("reportReturns=");
	    url.append("&pin=");
	    url.append(getUrlEncodedPin());
	    url.append("&orderId=");
	    url.append(orderId);
	    url.append("&manifestId=");
	    url.append(getManifest().getId());
	    url.append("&rnmId=");
	    url.append(getCurrentStop().getId());
	    url.append("&destRnmId=");
	    url.append(getLastStopRNMID());

	    int index = 0;
	    for (Map.Entry<String, Item> item : items.entrySet()){
	    	String returnItem = "&details[";
	    	returnItem += index;
	    	returnItem += "].id=" + (String)item.getKey();
	    	returnItem += "&details[";
	    	returnItem += index;
	    	returnItem += "].returned=" + ((Item)item.getValue()).getNumReturned();
	    	returnItem += "&details[";
	    	returnItem += index;
	    	returnItem += "].lineCode=" + Utilities.URLEncode(((Item)item.getValue()).getLineCode());
	    	if (((Item)item.getValue()).getReturnReasonId() != null){
		    	returnItem += "&details[";
		    	returnItem += index;
		    	returnItem += "].returnReasonDescription=" + Utilities.URLEncode(((Item)item.getValue()).getFormattedReturnReason());
	    		returnItem += "&details[";
		    	returnItem += index;
		    	returnItem += "].returnReason.id=" + ((Item)item.getValue()).getReturnReasonId();
	    	}

		    index++;
		    
	    	url.append(returnItem);
	    }

		queueAction(url.toString(), R.string.reportReturnsError, false, ActionType.ON_SYNC_DELETE);
		submitQueuedActions(null);
	}
	
	/**
	 * Queued and submitted at once; the URL comes from UrlParse.
	 */
	public static void updateDetailQuantities(int orderId, Map<String, Item> items) {		
		String url = UrlParse.updateDetailQuantitiesUrl(orderId, items);
		queueAction(url, R.string.updateQuantitiesError, false, ActionType.ON_SYNC_DELETE);
		submitQueuedActions(null);
	}

	/**
	 * Holds at most one logging task; logMessageAsync drops any message that arrives while one is
	 * running, and the task's onPostExecute frees the slot.
	 */
	private static LogMessageAsyncTask asyncLogTask;

	public static void logMessageAsync(String message, Long messageTime){
		if (asyncLogTask == null){
			asyncLogTask = new LogMessageAsyncTask(message, messageTime);
			Utilities.executeOnExecutor(asyncLogTask);
		}
	}

	public static void logMessage(String message, Long messageTime){

	}

	/**
	 * Sent directly. On failure caused by a communication error, the same URL is also queued so it
	 * is retried later; a rejection by the server is returned without queuing.
	 */
	public static String sendMessage(String messageId, Long messageTime) {
		
		String url = getBaseUrl() + "action/driver/android?sendMessage=";
		url += "&pin=" + getUrlEncodedPin();
		url += "&message=" + Utilities.URLEncode(messageId);
		url += "&messageTime=" + messageTime;
		String errorMessage = null;
		
		JSONObject result = GetJSONURLConResponse(url, null);
		
		try {
			Boolean messageResult = result.getBoolean("result");
	
    		if (!messageResult) {
				errorMessage = result.getString("errorMessage");
				// queue the message so it is resent when communications are restored
				if (getCommError()){
					queueAction(url, R.string.sendMessageError, false, ActionType.ON_SYNC_DELETE);
				}	
    		}
		
		} catch (JSONException e) {
			Log.e("DrareTorServer", e.getMessage());
			errorMessage = e.getMessage();
		}
		
		return errorMessage;
	}
	
	/**
	 * Queued and submitted; the response value is sent only when it is non-null.
	 */
	public static void respondToMessage(Integer messageId, Integer messageResponse){
		String url = getBaseUrl() + "action/driver/android?respondToMessage=";
		url += "&pin=" + getUrlEncodedPin();
		url += "&messageId=" + messageId;
		
		if (messageResponse != null){
			url += "&messageResponse=" + messageResponse;
		}
		
		queueAction(url, R.string.sendMessageError, false, ActionType.ON_SYNC_DELETE);
		submitQueuedActions(null);
	}

	/**
	 * On success the saved fallback file is deleted and the action executor shut down; the session
	 * map itself is not cleared here.
	 */
	public static String goHome(Boolean eligibilityOverride) {
		String url = getBaseUrl() + "action/driver/android?goHome=";
		url += "&pin=" + getUrlEncodedPin();
		url += "&utc=" + getUTC();

		url += "&logoutDueToEligibility=" + eligibilityOverride;

		JSONObject result = GetJSONURLConResponse(url, null);
		
		try {
			Boolean goHomeResult = result.getBoolean("result");
	
			if (!goHomeResult) {
				return result.getString("errorMessage");
			}else{
				deleteLastSavedResponse();
				shutdownExecutor();
			}
		} catch (JSONException e) {
			Log.e("DrareTorServer", e.getMessage());
			return e.getMessage();
		}
		
		return null;
	}

	/**
	 * Stores the dialog for onProgressUpdate and onCancelled before starting the submission.
	 */
	public static void submitQueuedActions(DrareTorApp.DoneCallback action, ProgressDialog progressDialog){
		setProgressDialog(progressDialog);
		submitQueuedActions(action);
	}
	
	/**
	 * Starts a SubmitQueuedActions task unless one is already running. Actions stored after a
	 * running task read its list wait for the next submission.
	 */
	public static void submitQueuedActions(DrareTorApp.DoneCallback action){
		// put the passed in callback on the stack until it has a chance to get used
		
		if (action != null)
			setSubmitCallback(action);
		
		Long lastSubmitTime = getLastActionSubmissionTime();
		SubmitQueuedActions queuedActionsTask = getSubmitActionsTask();
		
		if (lastSubmitTime != null) {
			// Seconds since the last action was sent, for example (1,400,000 - 1,000,000) / 1000 =
			// 400.
			Long seconds = (SystemClock.elapsedRealtime() - lastSubmitTime) / 1000;
			
			// if the task is still running but hasn't submitted in 5 minutes cancel it
			
			if (DrareTorServer.getSubmitActionsTask() != null && seconds > (5 * 60) && lastSubmitTime != 0 && lastSubmitTime > 1000){
				String errMsg = "Cancelling submitQueuedActions, no actions sent for " + seconds + " seconds.";
				Log.e("DrareTorServer", errMsg);

				logMessageAsync(errMsg, SystemClock.elapsedRealtime());

				queuedActionsTask.cancel(true);
				setSubmitActionsTask(null);
				queuedActionsTask = null;

			}
		}
		// Either no task existed, or the stalled one was just cancelled and dropped.
		if (queuedActionsTask == null){
			queuedActionsTask = new SubmitQueuedActions();
			setSubmitActionsTask(queuedActionsTask);
			
			Utilities.executeOnExecutor(queuedActionsTask);
		}
	}

	public static Stop[] getStops() {
		Manifest manifest = getManifest();
		if (manifest != null) {
			return manifest.getStops();
		} else {
			return null;
		}
	}

	/**
	 * RouteUtilities picks the current stop from the stop list on every call; nothing is cached.
	 */
	public static Stop getCurrentStop() {
		if (getManifest() != null) {
			RouteUtilities routeUtilities = new RouteUtilities(getManifest().getStopsList());
			return routeUtilities.getCurrentStop();
		}

		return null;
	}
	
	/**
	 * Null without a route or when the current stop is the first entry.
	 */
	public static Stop getPreviousStop() {
		if (getManifest() == null) {
			return null;
		}

		RouteUtilities routeUtilities = new RouteUtilities(getManifest().getStopsList());
		int stopIndex = routeUtilities.getCurrentStopIndex();
		return stopIndex > 0 ? getManifest().getStops()[stopIndex - 1] : null;
	}

	/**
	 * Null without a route or when the current stop is the last one.
	 */
	public static Stop getNextStop() {
		Manifest manifest = getManifest();
		
		if(manifest != null) {
			RouteUtilities routeUtilities = new RouteUtilities(manifest.getStopsList());
			
			Integer stopIndex = routeUtilities.getCurrentStopIndex();
			
			if (stopIndex < (manifest.getStops().length - 1)) {
				return manifest.getStops()[stopIndex + 1];
			}
		}
		
		return null;
	}	

	/**
	 * Returns 0 without a route, the same value as when the current stop is the first entry.
	 */
	public static int currentStopIndex() {
		if (getManifest() != null) {
			RouteUtilities routeUtilities = new RouteUtilities(getManifest().getStopsList());
			return routeUtilities.getCurrentStopIndex();
		}
		
		return 0;
	}

	public static Boolean startingRoute() {
		Manifest manifest = getManifest();
		if (manifest != null) {
			RouteUtilities routeUtilities = new RouteUtilities(DrareTorServer.getManifest().getStopsList());
			return routeUtilities.getCurrentStopIndex() == 0;
		} else {
			return false;
		}
	}

	/**
	 * True when the current index is 1, the entry after index 0.
	 */
	public static boolean isFirstStop() {
		if(DrareTorServer.getManifest() == null) {
			return false;
		}

		RouteUtilities routeUtilities = new RouteUtilities(getManifest().getStopsList());
		return routeUtilities.getCurrentStopIndex() == 1;
	}

	public static Boolean isLastStop() {
		if (DrareTorServer.getManifest() == null) {
			return false;
		}
		
		RouteUtilities routeUtilities = new RouteUtilities(getManifest().getStopsList());
		// Compares the current index with the last array position, so a 5-stop manifest is on its
		// last stop at index 4.
		return routeUtilities.getCurrentStopIndex() == getManifest().getStops().length - 1; 
	}
	
	public static Boolean isNextToLastStop() {
		if (DrareTorServer.getManifest() == null) {
			return false;
		}
		
		RouteUtilities routeUtilities = new RouteUtilities(getManifest().getStopsList());
		return routeUtilities.getCurrentStopIndex() == getManifest().getStops().length - 2; 
	}
	
	public static Route getRoute() {
		Manifest manifest = getManifest();
		if (manifest != null) {
			return manifest.getRoute();
		} else {
			return null;
		}
	}

	public static Order getOrderById(Integer orderId) {
		// A loaded manifest is required.
		return getManifest().getOrder(orderId);
	}
	
	public static Integer getStartOdometer() {
		Manifest manifest = DrareTorServer.getManifest();
		if (manifest == null) {
			return 0;
		} else {
			return manifest.getStartOdometer();
		}
	}

	/**
	 * Formats epoch milliseconds as hour:minute:second with AM/PM, for example "1:05:09 PM"; null
	 * gives an empty string.
	 */
	public static String formatTime(Long time) {
		if (time == null) {
			return "";
		}

		Time formattedTime = new Time();
		formattedTime.setToNow();
		formattedTime.set(time);

		return formattedTime.format("%l:%M:%S %p");
	}

	public static String getFormattedArrivalTime() {
		return formatTime(getArrivalTime());
	}

	public static String getCrmURL(){
		return getBaseUrl() + "m/welcome";
	}

	public static String getLastPin() {
		return getApplication().getLastPin();
	}
	
	/**
	 * The stored value is passed to AES.symmetricDecrypt with a key from AES.hash of the last PIN,
	 * so it decodes only under the PIN of the session that received it. The same applies to the
	 * bucket and private value below.
	 */
	public static String getDecodedS3Pub() throws UnsupportedEncodingException, NoSuchAlgorithmException{
		return (AES.symmetricDecrypt(getS3Pub(), AES.hash(getApplication().getLastPin())));
	}

	public static String getDecodedS3Bucket() throws UnsupportedEncodingException, NoSuchAlgorithmException{
		return (AES.symmetricDecrypt(getS3Bucket(), AES.hash(getApplication().getLastPin())));
	}
	
	public static String getDecodedS3Pri() throws UnsupportedEncodingException, NoSuchAlgorithmException{
		return (AES.symmetricDecrypt(getS3Pri(), AES.hash(getApplication().getLastPin())));
	}

	// Parse the manifest details of a response
	private static String extractManifest(JSONObject routeJSON) {
		Manifest manifest = null;
		String errorMessage = null;

		Integer currentStopIndex = 0;

		// remember the current stop index of the existing manifest
		if (getManifest() != null) {
			// Records the current stop index of the existing manifest, so the locked path below
			// can take that stop from the server copy.
			RouteUtilities routeUtilities = new RouteUtilities(getManifest().getStopsList());
			currentStopIndex = routeUtilities.getCurrentStopIndex();
		}
		if (!getLockManifest()) {
			try {
				// A parse failure leaves manifest null, so the current route stays and the error
				// is returned.
				manifest = new Manifest(routeJSON);

			} catch (JSONException e) {
				Log.e("DrareTorServer", e.getMessage());
				errorMessage = e.getMessage();
			}
			// A manifest already finished in this session is ignored.
			if (manifest != null && !getFinishedManifests().contains(manifest.getId())){
            	Manifest currentManifest = getManifest();
				if (currentManifest != null) {
					// compare the routes here; if the stops are different then
					// ask the driver if they want to get the new route
                    RouteUtilities routeUtilities = new RouteUtilities(currentManifest.getStopsList());
					boolean sync = routeUtilities.determineIfRouteSyncIsNeeded(manifest.getStopsList());
					setAskToAcceptNewRoute(sync);
					setRouteSyncNeeded(sync);
				}
                // set the manifest even if the routes are the same
                setManifest(manifest);
                setRouteUpdated(true);
				// Refreshes the manifest time, which defers the next periodic download in
				// SubmitQueuedActions.onPostExecute.
				setLastManifestTime(getUTC());
			}
		} else {
			try {
				// Locked path: the current manifest stays, and only orders from the server's stop
				// at the same index are merged into it.
				Manifest tempManifest = new Manifest(routeJSON);

				Route tempRoute = tempManifest.getRoute();
				
				Manifest currentManifest = getManifest();
				
				if (!getFinishedManifests().contains(tempManifest.getId())){
					Stop tempStop = tempRoute.getStop(currentStopIndex);

					Manifest.addManifestOrders(currentManifest, tempStop);
					setRouteUpdated(true);
					setLastManifestTime(getUTC());
				}
			} catch (JSONException e) {
				Log.e("DrareTorServer", e.getMessage());
				errorMessage = e.getMessage();
			}
		}
		return errorMessage;
	}

	/**
	 * A queued action error is reported in place of the route-update notice; the eligibility date
	 * is passed on whenever it is set. routeUpdated is cleared even when no client is registered,
	 * so an update is never reported late.
	 */
	private static void notifyIfRouteUpdated() {
		RouteBasedActivity client = getRouteClient();
		Boolean isRouteUpdated = getRouteUpdated();
		Boolean isSyncNeeded = getRouteSyncNeeded();
		String errorMessage = getQueuedErrorMessage();
		
		if(client != null) {
			if(!errorMessage.equals("")){
				client.reportActionError(errorMessage);
			}
			else if (isRouteUpdated) {
				client.updatedRouteReceived(isSyncNeeded);
			}
			Date eligibleUntil = getEligibleUntil();
			if (eligibleUntil != null){
				client.checkEligibilty(eligibleUntil);
			}
		}

		setRouteUpdated(false);
	}

	/**
	 * Route states returned by getStateBasedOnRoute; NO_ROUTE is returned here directly and the
	 * rest are produced by RouteUtilities.
	 */
	public static enum DriverState {
		NO_ROUTE, ORDER_APPROVAL_REQUIRED, STARTING_ROUTE, AT_STOP, STOPPED, ABOUT_TO_DEPART, ENROUTE, FINISHED_ROUTE, INVOICE_SCANNING,
	}

	/**
	 * Milliseconds since the epoch; the value does not depend on the device time zone.
	 */
	public static long getUTC() {
		return Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * Inserts a stop built from a location at the current index, with an ID that is the negative
	 * of that index. Example: at index 4 the stop gets ID -4 and stop number 5.
	 */
	private static void addTemporaryStop(Location location) {
		Manifest manifest = getManifest();

		if (manifest != null) {
			RouteUtilities routeUtilities = new RouteUtilities(manifest.getStopsList());
			Integer currentStopIndex = routeUtilities.getCurrentStopIndex();
			
			Stop tempStopObj = new Stop(-currentStopIndex, location, DrareTorServer.getUTC(),
					currentStopIndex + 1);
			manifest.addStop(routeUtilities.getCurrentStopIndex(), tempStopObj);
		}
	}

	/**
	 * A single thread keeps the database writes from queueAction in the order they were queued.
	 * The existing executor is returned when there is one.
	 */
	private static ExecutorService initializeExecutor() {
		ExecutorService executor = DrareTorServer.getActionExecutor();
		if (executor == null) {
			executor = Executors.newFixedThreadPool(1);
			DrareTorServer.setActionExecutor(executor);
		}

		return executor;
	}
	
	/**
	 * shutdown lets writes already submitted finish. The reference is then removed, so the next
	 * executor-mode queueAction creates a new executor.
	 */
	private static void shutdownExecutor() {
		ExecutorService executor = DrareTorServer.getActionExecutor();
		if (executor != null) {
			executor.shutdown();
			DrareTorServer.setActionExecutor(null);
		}
	}

	/**
	 * Synchronized. The utc parameter is appended and the same timestamp returned, which
	 * reportArrival stores as the arrival time. Actions are saved under the last PIN. Executor
	 * mode writes on the action thread and then posts a submission; the direct mode writes now,
	 * reports a database error to the client, and leaves submitting to the caller.
	 */
	public static synchronized long queueAction(final String url, final int errorMsgId,
												Boolean executeOnExecutor, final ActionType actionType){

		final long utcTime = getUTC();
		final String urlWithTime = url + "&utc=" + utcTime;

		if (executeOnExecutor){
			// A Handler made with no arguments binds to the calling thread's Looper, and Android
			// throws on a thread without one, so executor mode has to be called from a Looper
			// thread such as the main thread.
			final Handler handler = new Handler();
			final Runnable submit = () -> {
				submitQueuedActions(null);
			};

			ExecutorService executor = DrareTorServer.getActionExecutor();
			final Runnable queueAction = () -> {
				try {
						EEDatabase.getInstance(DrareTorServer.getApplication().getApplicationContext())
								.getActionDatabase().storeAction(urlWithTime, utcTime,
										DrareTorServer.getApplication().getLastPin(), errorMsgId, actionType);
					} catch (SQLiteException ex){
						logMessageAsync("Error storing driver action: " + ex.getMessage(),
								SystemClock.elapsedRealtime());
					}
					handler.post(submit);
			};

			// After goHome the executor is gone, so one is created lazily.
			if (executor == null) {
				executor = initializeExecutor();
			}

			executor.submit(queueAction);
		}
		else{
			try {
				EEDatabase.getInstance(DrareTorServer.getApplication().getApplicationContext())
				.getActionDatabase().storeAction(urlWithTime, utcTime,
						DrareTorServer.getApplication().getLastPin(), errorMsgId, actionType);
			} catch (SQLiteException ex){
				logMessageAsync("Error storing driver action: " + ex.getLocalizedMessage(), SystemClock.elapsedRealtime());

				RouteBasedActivity client = DrareTorServer.getRouteClient();
				if (client != null){
					client.reportActionError(ex.getLocalizedMessage());
				}
			}
		}

		return utcTime;
	}
	
	/**
	 * POSTs the body and returns the reply text for HTTP 200, a fixed error text for any other
	 * status, and null when there is no network or anything throws. A non-null body is required,
	 * since OkHttp's post needs one; synchronized, so only one request runs at a time.
	 */
	public synchronized static String executeRequest(String url, RequestBody body){
		try {
			if (isNetworkAvailable()){
				Request request = new Request.Builder()
					.url(url)
					.post(body).build();

				try (okhttp3.Response response = getHttpClient().newCall(request).execute()) {
					return response.code() == HttpURLConnection.HTTP_OK ? response.body().string() : "An error has occured please contact EE support";
				}
			}		
			
			return null;
		}
		catch(Exception ex){
			return null;
		}
	}

	/**
	 * Returns a JSONObject in every case. On any failure it holds result false and an
	 * errorMessage, which callers read like a server rejection. A null body means GET, otherwise
	 * POST. commError is set for transport failures, but not for unparsable JSON or a malformed
	 * URL.
	 */
	public static JSONObject GetJSONURLConResponse(String url, RequestBody body) {
		JSONObject jsonObj = new JSONObject();
		String errorMsg = null;
		setCommError(false);

		if (isNetworkAvailable()) {
			String jsonResult = null;

			try {
				// These three query parameters are added to every request, so each reply can carry
				// new chat messages after the last message ID seen.
				HttpUrl.Builder builder = HttpUrl.get(url).newBuilder()
				.addQueryParameter("gson", "1")
				// ask for any new chat messages with every request
				.addQueryParameter("getNewMessages",  "1")
				.addQueryParameter("lastMessageId", Chat.getLastMessageId().toString());
				
				Request request;
				
				if(body == null){
					request = new Request.Builder()
							.url(builder.build()).build();
				}
				else{
					request = new Request.Builder()
							.url(builder.build())
							.post(body).build();
				}

				// The response is not in a try-with-resources block; body().string() reads and
				// closes the body on the 200 path, and close() is called explicitly on the others.
				okhttp3.Response response = getHttpClient().newCall(request).execute();

				if (response.code() == HttpURLConnection.HTTP_OK) {
					// check if response body is null
					String responseBody = response.body().string();
					
					// An empty 200 reply is an error but not a communication error, so a queued
					// action that gets one is deleted rather than retried.
					if (responseBody == null || responseBody.equals("")) {
						errorMsg = getApplication().getString(R.string.noResponseReceived);
					} else {
						jsonResult = responseBody;

						jsonObj = new JSONObject(jsonResult);

						// if we made it this far store the error message in it's own slot to
						// be handled by whoever wants to react to it
						if (jsonObj.has("errorMessage")) {
							setLastErrorMessage(jsonObj.optString("errorMessage"));
						}
						else{
							setLastErrorMessage(null);
						}

						// if there is a manifest in the response save it
						 if (jsonObj.has("manifestDetails") && !jsonObj.isNull("manifestDetails")){
							saveLastResponse(responseBody);
						}

						if (jsonObj.has("sigCaptureEnabled") && !jsonObj.isNull("sigCaptureEnabled")) {
							setSigCaptureEnabled(jsonObj.getBoolean("sigCaptureEnabled"));
						}
						
						// if showEtas isn't in jsonObj or it is null; use the setting that might be saved in shared prefs instead
						if (jsonObj.has("showEtas") && !jsonObj.isNull("showEtas")) {
							setShowEtas(jsonObj.optBoolean("showEtas", true));
						}

						// isNull is also true for a missing key, so a reply without messages
						// leaves an earlier unread array in place.
						if (getChatEnabled() && !jsonObj.isNull("messages")){
							setJsonNewMessages(jsonObj.getJSONArray("messages"));
						}

						// Driver fields in any reply update the session. eligibleUntil and
						// shiftStart are cleared when absent, while the active, logged-in and
						// eligible flags change only when present.
						if (jsonObj.has("driver")){
							JSONObject jObj = jsonObj.getJSONObject("driver");
							if (jObj.has("driverIsActive")) {
								setDriverActive(jObj.optBoolean("driverIsActive"));
							}
							if (jObj.has("driverLoggedIn")) {
								setDriverLoggedIn(jObj.optBoolean("driverLoggedIn"));
							}
							if (jObj.has("eligible")) {
								setEligible(jObj.optBoolean("eligible"));
							}
							if (jObj.has("eligibleUntil")) {
								setEligibleUntil(new Date(jObj.optLong("eligibleUntil")));
							} else {
								setEligibleUntil(null);
							}
							if (jObj.has("shiftStart")) {
								setShiftStart(new Date(jObj.optLong("shiftStart")));
							} else {
								setShiftStart(null);
							}
						}
						// Unlike login, these flags change only when the reply contains them;
						// absent keys keep their current values.
						if (jsonObj.has("showNonCodInvoicePrices")) {
							setShowNonCodInvoicePrices(jsonObj.getBoolean("showNonCodInvoicePrices"));
						}
						if (jsonObj.has("showItgUrl")) {
							setShowItgUrl(jsonObj.getBoolean("showItgUrl"));
						}
						if (jsonObj.has("showPo")) {
							setShowPo(jsonObj.getBoolean("showPo"));
						}
						if (jsonObj.has("defaultCurrency")) {
							setDefaultCurrency(jsonObj.getString("defaultCurrency"));
						}
						if (jsonObj.has("skipDeliveryScreen")) {
							setSkipDeliveryScreen(jsonObj.getBoolean("skipDeliveryScreen"));
						}
						if (jsonObj.has("showInvoice")) {
							setShowInvoice(jsonObj.getBoolean("showInvoice"));
						}
						if (jsonObj.has("requireOrderPhotos")) {
							setRequireOrderPhotos(jsonObj.getBoolean("requireOrderPhotos"));
						}
						if (jsonObj.has("enableOrderPhotos")) {
							setEnableOrderPhoto(jsonObj.getBoolean("enableOrderPhotos"));
						}
						if (jsonObj.has("canMakeOrderCod")) {
							setCanMakeOrderCod(jsonObj.getBoolean("canMakeOrderCod"));
						}
						if (jsonObj.has("requireSignature")) {
							setRequireSignature(jsonObj.getBoolean("requireSignature"));
						}
						if (jsonObj.has("approveRouteOnStart")) {
							setApproveRouteOnStart(jsonObj.getBoolean("approveRouteOnStart"));
						}
						if (jsonObj.has("removeOrdersFromStop")) {
							setRemoveOrdersFromStop(jsonObj.getBoolean("removeOrdersFromStop"));
						}
						if (jsonObj.has("useSmartTruckRoute")) {
							setUseSmartTruckRoute(jsonObj.getBoolean("useSmartTruckRoute"));
						}
						if (jsonObj.has("scanToBuildRoute")) {
							setScanToBuildRoute(jsonObj.getBoolean("scanToBuildRoute"));
						}
						if (jsonObj.has("trackingOnly")) {
							setTrackingOnly(jsonObj.getBoolean("trackingOnly"));
						}
						if (jsonObj.has("scanAllBarcodes")) {
							setScanAllBarcodes(jsonObj.getBoolean("scanAllBarcodes"));
						}
						if (jsonObj.has("manuallyCheckOffScans")) {
							setManuallyCheckOffScans(jsonObj.optBoolean("manuallyCheckOffScans"));
						}
						if (jsonObj.has("requireVehicleOnLogin")) {
							setRequireVehicleOnLogin(jsonObj.getBoolean("requireVehicleOnLogin"));
						}
						if (jsonObj.has("showOrderIdAsConfNumber")) {
							setShowOrderIdAsConfNumber(jsonObj.getBoolean("showOrderIdAsConfNumber"));
						}
						if (jsonObj.has("enterReturnParts")) {
							setEnterReturnParts(jsonObj.getBoolean("enterReturnParts"));
						}
						if (jsonObj.has("returnOrderCode")) {
							setReturnOrderCode(jsonObj.optInt("returnOrderCode"));
						}
						if (jsonObj.has("pickupOrderCode")) {
							setPickupOrderCode(jsonObj.optInt("pickupOrderCode"));
						}
						if (jsonObj.has("displayRequestedStartTime")) {
							setShowRequestedStartTime(jsonObj.getBoolean("displayRequestedStartTime"));
						}
						if (jsonObj.has("displayRequestedEndTime")) {
							setShowRequestedEndTime(jsonObj.getBoolean("displayRequestedEndTime"));
						}
						if (jsonObj.has("displayRequestedPickupTimes")) {
							setShowRequestedPickupTimes(jsonObj.getBoolean("displayRequestedPickupTimes"));
						}
						if (jsonObj.has("requireDvirBeforeReceivingRoute")) {
							setRequireDvirBeforeReceivingRoute(jsonObj.getBoolean("requireDvirBeforeReceivingRoute"));
						}
						if (jsonObj.has("useSimpleOrderSettings")) {
							setUseSimpleOrderSettings(jsonObj.getBoolean("useSimpleOrderSettings"));
						}
					}
				}
				else{
					errorMsg = getApplication().getString(R.string.communicationsError) + ": " + response.code();
					response.close();
					setCommError(true);
				}

			} catch (IOException ioe) {
				// The message falls back from the exception, to its cause, to a resource string,
				// and then has the base URL appended on a new line, for example "timeout\n"
				// followed by the base URL.
				errorMsg = ioe.getMessage();

				if (errorMsg == null && ioe.getCause() != null){
					errorMsg = ioe.getCause().getMessage();
					Log.d("DrareTorServer", "Using cause");
				}

				if (errorMsg == null) {
					errorMsg = getApplication().getString(R.string.noResponseError);
				}
				
				errorMsg += "\n" + getBaseUrl();

				Log.e("DrareTorServer", errorMsg);

				setCommError(true);
			} catch (JSONException je) {
				errorMsg = je.getMessage();
				Log.e("DrareTorServer", errorMsg);
			} catch (IllegalStateException ie){
				errorMsg = getApplication().getString(R.string.communicationsError) + ": " + ie.getMessage();
				Log.e("DrareTorServer", errorMsg);
				setCommError(true);
			}
			catch (IllegalArgumentException ia){
				errorMsg = getApplication().getString(R.string.communicationsError) + ": " + ia.getMessage();
				Log.e("DrareTorServer", errorMsg);
			}
			catch (Exception ex){
				errorMsg = "An unknown error occured. : " + ex.getMessage();
				setCommError(true);
			}
		} else {
			errorMsg = getApplication().getString(R.string.networkNotAvailable);
			setCommError(true);
		}

		// jsonObj may already hold fields from a reply that failed partway through; result and
		// errorMessage are overwritten so the caller still sees a failure.
		if (errorMsg != null) {
			setLastErrorMessage(errorMsg);
			try {
				jsonObj.put("errorMessage", errorMsg);
				jsonObj.put("result", false);
			} catch (JSONException je) {
				Log.e("DrareTorServer", errorMsg);
			}
		}

		return jsonObj;
	}

	/**
	 * The user agent is built once and reused for every later connection.
	 */
	public static void addUserAgentToRequest(HttpURLConnection urlCon){
		populateUserAgent();
		urlCon.setRequestProperty("User-Agent", getUserAgent());
	}

	public static void addUserAgentToSquare(Request.Builder builder){
		populateUserAgent();
		builder.addHeader("User-Agent", getUserAgent());
	}

	/**
	 * Builds the agent string on first use from the app version, Android release, brand, model and
	 * device ID, and caches it in the session.
	 */
	private static void populateUserAgent(){
		if (getUserAgent() == null){
			ExtraAppUtilities eau = new ExtraAppUtilities(getApplication());
			String deviceId = Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
			setUserAgent(String.format("EXTRADriver/%s (Android/%s; %s; %s; %s)", new Object[]{eau.getVersionName(),
																		Build.VERSION.RELEASE, Build.BRAND, Build.MODEL,
																		deviceId}));
		}
	}
	
	/**
	 * Rebuilds a login-shaped JSON object from the current settings, dealer and location maps,
	 * lists and manifest, and writes it to the saved-response file so an offline login restores
	 * the same state. A loaded manifest and non-null dealer and location maps are required.
	 */
	private static void saveCurrentState(){
		// Build the object of same fields from the response JSON
		
		JSONObject result = new JSONObject();
		try {			
			result.put("result", true);
			// org.json's put with a null value removes the key, so the saved object has no
			// errorMessage entry.
			result.put("errorMessage", null);
			result.put("sigCaptureEnabled", getSigCaptureEnabled());
			result.put("odometerReadingEnabled", getOdometerReadingEnabled());
			result.put("removeReorderStops", getRemoveReorderStopsEnabled());
			result.put("geofencingEnabled", getGeofencingEnabled());
			
			JSONObject driver = new JSONObject();
			driver.put("driverName", getDriverName());
			driver.put("driverId", getDriverId());
			driver.put("driverCurrentDealerName", getCurrentDealer());
			driver.put("acceptedDisclaimer", getAcceptedDisclaimer());
			
			result.put("signatureDisclaimer", getSignatureDisclaimer());
			
			result.put("driver", driver);
			result.put("displayQuantity", getDisplayQuantity());
			result.put("displayNParts", getDisplayNParts());
			result.put("showDueBy", getShowDueBy());
			result.put("displayNotesEnRoute", getDisplayNotesEnRoute());
			result.put("metric", getMetric());
			result.put("phoneMessageUrl", getPhoneMessageUrl());
			result.put("selectNextStop", getSelectNextStopEnabled());
			result.put("savePin", getSavePin());
			result.put("scanDeliveriesAndPickups", getScanDeliveriesAndPickups());
			result.put("scanWarehousePickups", getScanWarehousePickups());
			result.put("alwaysScanForPickups", getAlwaysScanForPickups());
			result.put("scanForInvoiceNumbers", getScanForInvoiceNumbers());
			result.put("scanForPartNumbers", getScanForPartNumbers());
			result.put("requireCODPaymentInfo", getRequireCODPaymentInfo());
			result.put("requireOdometerWithFuel", getRequireOdometerWithFuel());
			result.put("recordOdometerAtEachStop", getRecordOdometerAtEachStop());
			result.put("promptForEndOdometer", getPromptForEndOdometer());
			result.put("editPartQuantity", getEditPartQuantity());
			result.put("manuallyCreatePickups", getManuallyCreatePickups());
			result.put("enterDestinationsAndCreateRoute", getEnterDestinationsAndCreateRoute());
			result.put("completeDVIR", getCompleteDVIR());
			result.put("phoneNumber", getPhoneNumber());
			result.put("requireSignerName", getRequireSignerName());
			result.put("s3pri", getS3Pri());
			result.put("s3pub", getS3Pub());
			result.put("s3bucket", getS3Bucket());
			result.put("headlessDispatchModule", getHeadlessDispatchModule());
			result.put("showNonCodInvoicePrices", getShowNonCodInvoicePrices());
			result.put("showItgUrl", getShowItgUrl());
			result.put("signForPickups", getSignForPickups());
			result.put("showPo", getShowPo());
			result.put("defaultCurrency", getDefaultCurrency());
			result.put("skipDeliveryScreen", getSkipDeliveryScreen());
			result.put("showInvoice", getShowInvoice());
			result.put("requireOrderPhotos", getRequireOrderPhotos());
			result.put("enableOrderPhotos", getEnableOrderPhoto());
			result.put("canMakeOrderCod", getCanMakeOrderCod());

			result.put("removeOrdersFromStop", getRemoveOrdersFromStop());
			result.put("showOrderIdAsConfNumber", getShowOrderIdAsConfNumber());
			result.put("enterReturnParts", getEnterReturnParts());
			result.put("returnOrderCode", getReturnOrderCode());
			result.put("pickupOrderCode", getPickupOrderCode());
			result.put("crmAccess", getCrmAccess());
			result.put("forceCustomerNotesArrived", getForceCustomerNotesArrived());
			result.put("requireSignature", getRequireSignature());
			result.put("useSmartTruckRoute", getUseSmartTruckRoute());
			result.put("scanToBuildRoute", getScanToBuildRoute());
			result.put("trackingOnly", getTrackingOnly());
			result.put("scanAllBarcodes", getScanAllBarcodes());
			result.put("manuallyCheckOffScans", getManuallyCheckOffScans());
			result.put("requireVehicleOnLogin", getRequireVehicleOnLogin());
			result.put("displayRequestedStartTime", getShowRequestedStartTime());
			result.put("displayRequestedEndTime", getShowRequestedEndTime());
			result.put("displayRequestedPickupTimes", getShowRequestedPickupTimes());
			result.put("requireDvirBeforeReceivingRoute", getRequireDvirBeforeReceivingRoute());
			result.put("useSimpleOrderSettings", getUseSimpleOrderSettings());
			result.put("requiresAcceptanceOfOrders", getRequiresAcceptanceOfOrders());

			JSONArray dealerJSON = new JSONArray();

			Map<String, Integer> dealers = getDealers();
			for(Map.Entry<String, Integer> dealer : dealers.entrySet()){
				JSONObject dealerObj = new JSONObject();
				dealerObj.put("dealerName", dealer.getKey());
				dealerObj.put("dealerId", dealer.getValue());
				dealerJSON.put(dealerObj);
			}

			Map<String, Integer> dealerList = new TreeMap<String, Integer>();

			for(int i = 0; i < dealerJSON.length(); i++) {
				JSONObject dealer = dealerJSON.getJSONObject(i);
				dealerList.put(dealer.getString("dealerName"),dealer.getInt("dealerId"));
			}
			// The dealer map is rebuilt from the JSON just made, giving a fresh TreeMap with the
			// same entries.
			setDealers(dealerList);

			JSONArray locationJSON = new JSONArray();

			Map<String, Integer> locations = getLocations();
			for(Map.Entry<String, Integer> location : locations.entrySet()){
				JSONObject locationObj = new JSONObject();
				locationObj.put("dealerName", location.getKey());
				locationObj.put("dealerId", location.getValue());
				locationJSON.put(locationObj);
			}

			Map<String, Integer> locationList = new TreeMap<String, Integer>();

			for(int i = 0; i < locationJSON.length(); i++) {
				JSONObject location = locationJSON.getJSONObject(i);
				locationList.put(location.getString("dealerName"),location.getInt("dealerId"));
			}
			setLocations(locationList);

			result.put("dealers", dealerJSON);
			result.put("locations", locationJSON);
			result.put("manifestDetails", getManifest().getJSONObject());
			
			List<String> manufacturers = getManufactures();

			if(manufacturers != null) {
				JSONArray manufacturersJson = new JSONArray();

				for (int i = 0; i < manufacturers.size(); i++) {
					manufacturersJson.put(manufacturers.get(i));
				}

				result.put("manufacturers", manufacturersJson);
				// After the manufacturers are written, the in-memory list is replaced with an
				// empty one.
				setManufactures(new ArrayList<String>());
			}
			
			List<DelayReason> delayReasons = getDelayReasons();

			if(delayReasons != null) {
				JSONArray delayReasonsJson = new JSONArray();

				for (DelayReason delayReason : delayReasons) {
					delayReasonsJson.put(delayReason.getJSONObject());
				}

				result.put("delayReasons", delayReasonsJson);
			}

			List<SkipReason> skipReasons = getSkipReasons();

			if(skipReasons != null) {
				JSONArray skipReasonsJson = new JSONArray();

				for (SkipReason skipReason : skipReasons) {
					skipReasonsJson.put(skipReason.getJSONObject());
				}

				result.put("skipReasons", skipReasonsJson);
			}

			List<ReturnReason> returnReasons = getReturnReasons();

			if(returnReasons != null) {
				JSONArray returnReasonsJson = new JSONArray();

				for (ReturnReason returnReason : returnReasons) {
					returnReasonsJson.put(returnReason.getJSONObject());
				}

				result.put("returnReasons", returnReasonsJson);
			}

			List<ExpenseType> expenseTypes = getExpenseTypes();

			if(expenseTypes != null) {
				JSONArray expenseTypesJson = new JSONArray();

				for (ExpenseType expenseType : expenseTypes) {
					expenseTypesJson.put(expenseType.getJSONObject());
				}

				result.put("expenseTypes", expenseTypesJson);
			}

			List<Vehicle> vehicles = getVehicles();

			if(vehicles != null) {
				JSONArray vehiclesJson = new JSONArray();

				for (Vehicle vehicle : vehicles) {
					vehiclesJson.put(vehicle.getJSONObject());
				}

				result.put("vehicles", vehiclesJson);
			}
			
			saveLastResponse(result.toString());
		} catch (JSONException je) {
			Log.e("DrareTorServer", "Error building JSON to save: " + je.getMessage());
		}
	}
	
	/**
	 * One file per PIN in app-private storage: "<last PIN>.dat". Changing the PIN changes which
	 * file is read and written.
	 */
	private static String lastResponseFilename() {
		return getApplication().getLastPin() + ".dat";
	}

	/**
	 * Synchronized; each save overwrites the whole file, and the text is written using the
	 * platform's default charset. Failures are only logged.
	 */
	private synchronized static void saveLastResponse(String jsonResult) {		
		String fileName = lastResponseFilename();
		
		try (FileOutputStream fOut = getApplication().openFileOutput(fileName, Context.MODE_PRIVATE)) {
			fOut.write(jsonResult.getBytes());
		} catch (Exception e) {
			Log.e("DrareTorServer", "Error saving file " + fileName + ": " + e.getMessage());
		}
    }

	/**
	 * Called after finishRoute and goHome succeed, so an offline login cannot restore a route that
	 * has ended.
	 */
	private static void deleteLastSavedResponse() {
		getApplication().deleteFile(lastResponseFilename());
	}
	
	/**
	 * The one write path into the session map: null removes the key, which ConcurrentHashMap
	 * requires, and the getters then fall back to their defaults.
	 */
	private static synchronized void updateHashMap(String key, Object value){
		if (null == value){
			sessionSettings.remove(key);
		}
		else{
			sessionSettings.put(key, value);
		}
	}

	/**
	 * One instance is reused for every publishProgress call in a submission, so the UI thread
	 * reads whatever values it holds when the update runs.
	 */
	private static class SubmitProgress {
		public Integer numRecords;
		public Integer currentRecord;
		public String errorMsg;
	}
	
	/**
	 * Sends stored actions for the last PIN one at a time and stops at the first network loss,
	 * communication error or server error. Each action is deleted after it is sent unless a
	 * communication error occurred. The return value is an error message or null.
	 */
	private static class SubmitQueuedActions extends AsyncTask<Void, SubmitProgress, String> {

		@Override
		protected String doInBackground(Void... params) {

			String errorMessage = null;
			
			List<ActionTableDTO> actions = null;
			
			SubmitProgress progress = new SubmitProgress();
			
			try {
				ActionDatabase db = EEDatabase.getInstance(DrareTorServer.getApplication().getApplicationContext()).getActionDatabase();
				
				actions = db.getStoredActions(DrareTorServer.getApplication().getLastPin());
			} catch (IllegalStateException ise){
				// If the database cannot be opened, the task ends with null and sends nothing.
				return errorMessage;
			}
			
			progress.numRecords = actions.size();
			
			// Publishes "0 of N" before the first action so the dialog can show its range.
			if (progress.numRecords > 0){
				progress.currentRecord = 0;
				publishProgress(progress);
			}
			
			for(ActionTableDTO action : actions){
					
				// commError is also read before the first action, so a communication failure left
				// by an earlier request stops the run before anything is sent.
				if (!isNetworkAvailable() || getCommError() || errorMessage != null){
					// If communications went down or one of our previous
					// actions encountered an error break out of the
					// loop that processes the queued actions

					break;
				}

				ActionDatabase db = EEDatabase.getInstance(DrareTorServer.getApplication().getApplicationContext()).getActionDatabase();

				String url = action.getUrl();

                // Stamped before every send, so submitQueuedActions can tell a slow but active
                // task from a stalled one.
                setLastActionSubmissionTime(SystemClock.elapsedRealtime());

                try{
					HttpUrl parsedUrl = HttpUrl.get(url);

					FormBody.Builder bodyBuilder = new FormBody.Builder();
					HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();

					// move the query parameters into a form body
					for (String key : parsedUrl.queryParameterNames()) {
						for (String value : parsedUrl.queryParameterValues(key)) {
							bodyBuilder.add(key, value);
						}
						urlBuilder.removeAllQueryParameters(key);
					}
					
					JSONObject result = DrareTorServer.GetJSONURLConResponse(urlBuilder.build().toString(), bodyBuilder.build());

					Boolean actionResult = result.getBoolean("result");

					if (!actionResult) {
						errorMessage = result.getString("errorMessage");
						Log.e("DrareTorServer", errorMessage);
					}
				} catch (JSONException e) {
					errorMessage = DrareTorServer.getApplication().getString(R.string.invalidResponse);
					Log.e("DrareTorServer", e.getMessage());
				} catch (IllegalArgumentException iae) {
					errorMessage = iae.getLocalizedMessage();
				} catch (Exception ex) {
					// An unexpected exception is counted as a communication error, so the action
					// is kept and retried on the next submission.
					DrareTorServer.setCommError(true);
				}

				// Remove the action from the list unless a communications error occurred
				if (!getCommError()) {
					db.deleteAction(action.getId());
				}

				if (errorMessage != null) {
					// If there was an error queue a notification with the actual
					// error message returned from the server.

					int actionErrorMessageStringId = action.getErrorMsgId();

					// The loop stops after its first error, so one line is added per run: the
					// action's error text, a space, the server message and a line separator. Lines
					// from later runs build up until getStateBasedOnRoute clears them.
					String tempErrorMessage=getQueuedErrorMessage();
					
					if(getCommError()==false)
						{
							String appErrorMessage="";
	
						try {
							// The stored message ID might not resolve to a string; in that case
							// the prefix is left empty.
							appErrorMessage+=getApplication().getString(actionErrorMessageStringId);
						} catch (Exception e) {}
						
						tempErrorMessage=tempErrorMessage + appErrorMessage + " " + errorMessage + System.getProperty("line.separator");
						setQueuedErrorMessage(tempErrorMessage);
					}
				}
				
				progress.currentRecord++;
				progress.errorMsg = errorMessage;
				
				publishProgress(progress);
			}

			// If the network is gone at the end, that message replaces any other error.
			if (!isNetworkAvailable()) {
				errorMessage = getApplication().getString(R.string.lostNetworkDuringSavedSubmit);
			}

			return errorMessage;
		}
		
		@Override
        protected void onProgressUpdate(SubmitProgress... progress) {
			
			ProgressDialog dialog = DrareTorServer.getProgressDialog();
			
			if (dialog != null){
				// Both values are kept at least 1, so an empty queue shows "1 of 1" instead of an
				// empty bar.
				dialog.setMax(progress[0].numRecords == null || progress[0].numRecords == 0 ? 1 : progress[0].numRecords);
				dialog.setProgress(progress[0].currentRecord == null || progress[0].currentRecord == 0 ? 1 : progress[0].currentRecord);
			}
		}
		
		/**
		 * After cancellation onPostExecute is not run, so the pending callback is not called here;
		 * submitQueuedActions has already dropped the task reference.
		 */
		@Override
        protected void onCancelled() {
			
			ProgressDialog dialog = DrareTorServer.getProgressDialog();
			
			if (dialog != null){
				// dismissing the dialog may throw if it is no longer attached
				
				try {
					dialog.dismiss();
				}
				catch (Exception ex){
					Log.d("DrareTorServer", "Error dissmising dialog");
				}
			}
        }

		@Override
		protected void onPostExecute(String errorMessage) {
			// Cleared first so a submission requested from the callbacks below can start a new
			// task.
			setSubmitActionsTask(null);

			if (errorMessage != null) {				
				Log.e("DrareTorServer", errorMessage);
			}

			showNewMessages();

			replayMessageAlertIfTimeLapsed();

			// Example: with the default interval of 60000, a last manifest time of 1,000,000 and
			// now 1,090,000, the gap of 90,000 starts a download.
			if (getUTC() - getLastManifestTime() > getUpdateRouteIntervalInMilliseconds()) {
				// Stamped before the download starts, so submissions finishing inside the interval
				// do not start another.
				setLastManifestTime(getUTC());
				if (getDownloadRouteFromServer() == null) {
					try {
						setDownloadRouteFromServer(new DownloadRouteFromServer());
						Utilities.executeOnExecutor(getDownloadRouteFromServer());
					}
					catch(Exception ex){
						Log.d("DrareTorServer", "Error downloading the route. Try and continue on.");
						completeSavedActions();
					}
				}
				else{
					// A download is already running; the callback runs now, and that download's
					// onPostExecute runs completeSavedActions again when it ends.
					completeSavedActions();
				}
			}
			else{
				completeSavedActions();
			}
		}
	}

	/**
	 * Plays the default notification sound while there are unanswered messages and the refresh
	 * interval has passed since the last alert; any exception, such as a missing application, is
	 * ignored.
	 */
	private static void replayMessageAlertIfTimeLapsed(){
		try {
			if (getUTC() - getLastMessageAlertTime() > getUpdateRouteIntervalInMilliseconds()) {
				if (Chat.unansweredMessages()) {
					Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					RingtoneManager.getRingtone(getApplication().getApplicationContext(), notification).play();

					setLastMessageAlertTime(getUTC());
				}
			}
		}
		catch (Exception ex){

		}
	}
	
	/**
	 * Downloads the route off the main thread after a submission, when the refresh interval has
	 * passed.
	 */
	private static class DownloadRouteFromServer extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {	
			return downloadRoute();
		}
	
		@Override
		protected void onPostExecute(String errorMessage) {
			// Clears the post-submission sync flag, runs the callback and route notification, and
			// then releases the single-download guard.
			setNeedsSyncAfterSubmission(false);

			completeSavedActions();
			setDownloadRouteFromServer(null);
		}
	}
	
	/**
	 * The callback runs at most once per registration, since it is cleared right after; the route
	 * and error notification follows whether or not one was set.
	 */
	private static void completeSavedActions(){
		DrareTorApp.DoneCallback callback = getSubmitCallback();
		
		if (null != callback){
			callback.Done();
			
			setSubmitCallback(null);
		}

		notifyIfRouteUpdated();
	}
	
	/**
	 * Each message is added to the chat list, the alert time reset so the replay waits a full
	 * interval, and the message screen opened while unanswered messages exist. A malformed entry
	 * is logged and skipped, and the array is cleared afterwards so messages are not added twice.
	 */
	private static void showNewMessages(){
		JSONArray jsonMessages = getJsonNewMessages();
		
		RouteBasedActivity client = getRouteClient();
		
		if (jsonMessages != null){
			for(int i = 0; i < jsonMessages.length(); i++){
				try{
					JSONObject msgJSON = (JSONObject)jsonMessages.getJSONObject(i);

					ChatMessage msg = new ChatMessage(msgJSON);

					Chat.addMessageToList(msg, getApplication());

					setLastMessageAlertTime(getUTC());

					if (Chat.unansweredMessages() && client != null) {
						client.showMessageScreen(false);
					}
				}
				catch (JSONException e){
					Log.e("DrareTorServer", "Error parsing message json: " + e.getMessage());
				}
			}
			
			setJsonNewMessages(null);
		}
	}

	/**
	 * True when either the requested start time or the requested end time is shown.
	 */
	public static Boolean showRequestTimes(){
		return getShowRequestedStartTime() || getShowRequestedEndTime();
	}
	/**
	 * True when a non-empty vehicle list is loaded.
	 */
	public static Boolean getPromptForVehicle(){
		Boolean promptForVehiclesSelection = false;
		List<Vehicle> vehicles = DrareTorServer.getVehicles();

		if (vehicles != null && !vehicles.isEmpty()){
			promptForVehiclesSelection = true;
		}
		return promptForVehiclesSelection;
	}

	/**
	 * Runs logMessage off the main thread and frees the single-task slot when done.
	 */
	private static class LogMessageAsyncTask extends AsyncTask<Void, Void, Void> {

		private final String message;
		private final Long messageTime;

		public LogMessageAsyncTask(String errMsg, Long time) {
			this.message = errMsg;
			this.messageTime = time;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			logMessage(message, messageTime);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			asyncLogTask = null;
		}
	}
	/**
	 * Sends an HTTP DELETE for the current manifest with the last PIN in a header, through a new
	 * OkHttpClient instead of the session client. A loaded manifest is required; the callback runs
	 * on the main thread with the outcome.
	 */
	public static class UnassignManifest extends AsyncTask<Void, Void, String>{

		private UnassignCallback callback;

		public UnassignManifest(UnassignCallback callback){
			this.callback = callback;
		}
		@Override
		protected String doInBackground(Void... params) {
			int manifestId = DrareTorServer.getManifest().getId();
			OkHttpClient client = new OkHttpClient();


			Request request = new Request.Builder().
					url(DrareTorServer.getBaseUrl() + "api/ee/driver/manifest/" + manifestId).
					addHeader("pin", DrareTorServer.getLastPin()).
					delete().
					build();

			try(okhttp3.Response response =  client.newCall(request).execute()){
				String responseBody = response.body().string();

				JSONObject responseJson = new JSONObject(responseBody);
				// Success means the reply has no errorMessage; a body that is not JSON throws and
				// its message becomes the error.
				return responseJson.optString("errorMessage", null);
			}
			catch (Exception e){
				return e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
			}
		}

		@Override
		protected void onPostExecute(String errorMessage){
			if (errorMessage == null){
				callback.onSuccess();
			}
			else{
				callback.onError(errorMessage);
			}
		}

		/**
		 * onSuccess runs when the reply has no errorMessage; onError receives the server's message
		 * or the exception text.
		 */
		public interface UnassignCallback{
			public void onError(String errorMessage);
			public void onSuccess();
		}
	}
}
