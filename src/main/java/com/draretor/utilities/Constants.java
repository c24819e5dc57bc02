/*
 * Central store of shared constant values: URL query-string fragments that are appended to request
 * URLs, key names used to store and look up values, tag and label strings, and a few numeric
 * codes. There is no logic here. Every member is a public static final field, so the text of each
 * value, not the field name, is what any match depends on.
 */
package com.draretor.utilities;

/**
 * String fields set from literals are constant variables that Java copies into each using class at
 * compile time, so changing one requires recompiling the classes that use it; the Integer fields
 * are boxed objects and are not inlined this way.
 */
public class Constants {
    /**
     * Order type codes held as boxed Integer, so equals compares them by value, e.g.
     * ORDER_TYPE_DELIVERY.equals(1) is true.
     */
    public static final Integer ORDER_TYPE_DELIVERY = 1;
    public static final Integer ORDER_TYPE_PICKUP = 2;
    /**
     * 5*60*1000 is computed in int arithmetic as 300000 milliseconds before boxing.
     */
    public static final Integer FIVE_MIN = 5*60*1000; //in ms
    public static final String ROUTE_BASED_ACTIVITY_TAG = "RouteBasedActivity";
    /**
     * Ends with an open bracket, so the text appended after it must supply the index and the
     * closing bracket, e.g. appending 0] yields &deliveryOrders[0].
     */
    public static final String DELIEVERY_ORDERS_LIST_PARAM = "&deliveryOrders[";
    /**
     * These fragments start with an ampersand and end with an equals sign, so each expects its
     * value appended directly after it and needs a query string already begun before it.
     */
    public static final String IS_SIGNED_PARAM = "&isSigned=";
    public static final String TIME_PICKEDUP_PARAM = "&timePickedUp=";
    public static final String DELAY_REASON_ID = "&delayReasonId=";
    public static final String DELAY_DESCRIPTION = "&delayDesc=";
    public static final String SKIP_REASON_ID = "&skipReasonId=";
    public static final String SKIP_DESCRIPTION = "&skipDesc=";
    public static final String DRIVER_ID_PARAM = "&driver.id=";
    public static final String SOURCE_ID_PARAM = "&source.id=";
    public static final String TIME_PARAMETER = "&utc=";
    public static final String LAT_PARAMETER = "&lat=";
    public static final String LON_PARAMETER = "&lon=";
    /**
     * MANIFEST_PARAMETER and MANIFEST_ID_PARAM hold the same text, so either one produces an
     * identical fragment.
     */
    public static final String MANIFEST_PARAMETER = "&manifestId=";
    public static final String MANIFEST_ID_PARAM = "&manifestId=";
    public static final String PIN_PARAMETER = "&pin=";
    public static final String RNM_PARAMETER = "&rnmId=";
    public static final String VEHICLE_ID = "&vehicleId=";
    public static final String BUSINESS_ID = "&business.id=";
    public static final String CLIENT_ID_PARAM = "&clientId=";
    /**
     * Starts with a question mark rather than an ampersand, making it the one fragment in this
     * group that opens a query string.
     */
    public static final String SIGN_ANDROID = "?signAndroid=";
    /**
     * Carries its own value of 1, so it is appended whole with nothing added after it.
     */
    public static final String REFRESH_ROUTE_INFO = "&refreshRouteInfo=1";
    /**
     * Ends with a colon and a space, so text appended after it reads as the labelled item.
     */
    public static final String EXECUTING_URL = "EXECUTING URL: ";
    public static final String ERROR_MESSAGE = "errorMessage";
    public static final String MESSAGES = "messages";
    public static final String JSON_NEW_MESSAGES = "jsonNewMessages";
    /**
     * Holds two parameters: the first fixed at 1, the second left open for the last message id to
     * be appended.
     */
    public static final String GET_NEW_MESSAGES = "&getNewMessages=1&lastMessageId=";

    public static final String TIME = "time";

    /**
     * From here on, several lines declare more than one constant each, and all of them share the
     * line's public static final String type.
     */
    public static final String IMMEDIATE_RESPONSES = "IMMEDIATE_RESPONSES",RESPONSES = "RESPONSES";

    public static final String BASE_URL = "baseURL",DRIVER_ID = "driverId";
    public static final String DRIVER_NAME = "driverName",DEALER_LIST = "dealers",DEALER_ID = "dealerId",DEALER_NAME = "dealerName";
    public static final String ACTION_EXECUTOR = "actionExecutor",CURRENT_DEALER = "driverCurrentDealerName",DRIVER_RECORD = "driver";
    /**
     * A boxed Integer zero, unlike the String keys around it.
     */
    public static final Integer ROUTE_MENU_ACTIVITY_VEHICLE_ID = 0;
    public static final String ROUTE_CLIENT = "routeClient", HTTP_CLIENT = "httpClient", PROGRESS_DIALOG = "progressDialog";
    public static final String LAST_ACTION_SUBMISSION_TIME = "lastActionSubmissionTime",NEEDS_SYNC_AFTER_SUBMISSION = "needsSyncAfterSubmission";
    public static final String CONN_MGR = "connMgr",LOCATIONS_LIST = "locations",COMM_ERROR = "commError";
    public static final String SUBMIT_LOCATION_TASK_TAG = "SubmitLocationTask",S3BUCKET = "s3bucket",S3PUB = "s3pub",S3PRI = "s3pri";
    /**
     * DRIVER_LOGGED_IN and DRIVER_LOGGEDIN share the text driverLoggedIn, so both refer to one
     * key.
     */
    public static final String DRIVER_LOGGED_IN = "driverLoggedIn",EMPTY = "",DRIVER_ACTIVE = "driverIsActive",DRIVER_LOGGEDIN = "driverLoggedIn";
    /**
     * IS_SUCCESSFUL's value is result, which differs from the field name, so searches for its uses
     * must go by the value.
     */
    public static final String LAST_ERROR_MESSAGE="lastErrorMessage",CONTEXT = "context",IS_SUCCESSFUL = "result";
    /**
     * Dotted reverse-domain strings, unlike the plain keys, that are compared as exact text
     * including case.
     */
    public static final String AZUGA_PAIRED_EVENT = "com.azuga.smartfleet.PAIRED",AZUGA_USER_ID_STRING = "userId",AZUGA_LOGGED_IN = "com.azuga.smartfleet.LOGGED_IN";
    public static final String AZUGA_SERIAL_NUM = "serialNum",GEOFENCED_PARAMETER = "&geofenced=",REMOTELY_CREATED = "&remotelyCreated=";
    public static final String QUEUED_ERROR_MESSAGE="queuedErrorMessage",USER_AGENT_STRING="userAgentString",PHONE_MESSAGE_URL = "phoneMessageUrl";
    public static final String TRACKING_ONLY = "trackingOnly",SCAN_TO_BUILD_ROUTE = "scanToBuildRoute",SCAN_DELIVERIES_AND_PICKUPS = "scanDeliveriesAndPickups";
    public static final String PHONE_NUMBER = "phoneNumber",FINISHED_MANIFESTS = "finishedManifests",ACCEPTED_DISCLAIMER = "acceptedDisclaimer";
    /**
     * These values contain spaces and differ in case from each other, so any comparison against
     * them must match the text exactly.
     */
    public static final String PICKUP_EN_ROUTE = "Pickup En Route",EN_ROUTE = "EN ROUTE",DEFAULT_CURRENCY = "defaultCurrency";
    public static final String EXPENSE_TYPES = "expenseTypes",MANUALLY_CREATE_PICKUPS = "manuallyCreatePickups",SIG_CAPTURE_ENABLED = "sigCaptureEnabled";
    public static final String SIGNER_NAME_PARAM = "&signerName=",SIGNER_ID_PARAM = "&signerId=",RETURN_ORDER_CODE = "returnOrderCode";
    public static final String PICKUP_ORDER_CODE = "pickupOrderCode",RETURN_REASONS = "returnReasons",ENABLE_ORDER_PHOTOS  = "enableOrderPhotos";
    public static final String SKIP_REASONS = "skipReasons",REQUIRE_SIGNER_NAME = "requireSignerName",REQUIRE_ODOMETER_WITH_FUEL = "requireOdometerWithFuel";
    public static final String SCAN_FOR_INVOICE_NUMBERS = "scanForInvoiceNumbers",SCAN_FOR_PART_NUMBERS = "scanForPartNumbers",STAGING_SITE = "stagingSite";
    public static final String REQUIRE_DVIR_BEFORE_RECEIVING_ROUTE = "requireDvirBeforeReceivingRoute";
    public static final String GEOFENCING_DEFAULT_DISTANCE = "geofencingDefaultDistance",GEOFENCING_ENABLED = "geofencingEnabled",DEFAULT_ORDER_ITEMS = "defaultOrderItems";
    public static final String DEFAULT_ORDER_PARTS = "defaultOrderParts",GPS_RECORD_FREQUENCY = "gpsRecordFrequency",DATATRAC_SETTLEMENT = "datatracSettlement";
    /**
     * CRM_URL is a relative path fragment rather than a key name.
     */
    public static final String CRM_ACCESS = "crmAccess",CRM_URL = "m/welcome";
    public static final String ARRIVAL_TIME = "arrivalTime",MANIFEST = "manifest",LAST_MESSAGE_ALERT_TIME = "lastMessageAlertTime",MANIFEST_DETAIL = "manifestDetails";
    /**
     * VEHICLE_ID_INTENT's value is upper case, unlike the camel-case keys around it.
     */
    public static final String LAST_MANIFEST_TIME = "lastManifestTime",VEHICLE_ID_INTENT = "VEHICLE_ID",LOCK_MANIFEST = "lockManifest";
    public static final String LAST_VEHICLE_ID = "lastVehicleId",APPLICATION = "application";

    /**
     * LAST_GPS_TIME's exact text, last_GPS_TIME, mixes lower case, upper case and an underscore,
     * and that whole string is the key.
     */
    public static final String LAST_GPS_TIME = "last_GPS_TIME", ODOMETER_INTENT = "ODOMETER", HAS_PASSWORD = "hasPassword";
    /**
     * DRIVER_SHIFT_START here and SHIFT_START further down both hold shiftStart, so they name the
     * same key.
     */
    public static final String DRIVER_SHIFT_START = "shiftStart", ODOMETER_UPDATE = "com.azuga.smartfleet.ODOMETER_UPDATE";
    /**
     * ANDROID_ACTION is a path ending in a question mark, ready for query fragments to be appended
     * after it.
     */
    public static final String CAN_MAKE_ORDER_COD = "canMakeOrderCod", SHOW_INVOICE = "showInvoice", ANDROID_ACTION = "action/driver/android?";
    public static final String MANUFACTURE_LIST = "manufacturers", NEW_MANIFEST ="NEW_MANIFEST";

    public static final String HAS_COMPLETED_DVIR = "hasCompletedDVIR", IS_DVIR_COMPLETED = "isDVIRCompleted";
    public static final String SHIFT_START = "shiftStart",DELIVERIES_SCANNED = "deliveriesScanned";
    public static final String PICKUPS_SCANNED = "pickupsScanned",STARTING_PICKUPS_SCANNED ="startingPickupsScanned",ENDING_DELIVERIES_SCANNED = "endingDeliveriesScanned";
    public static final String REMOVE_ORDERS_FROM_STOP = "removeOrdersFromStop",REQUIRES_ACCEPTANCE_OF_ORDERS = "requiresAcceptanceOfOrders";
    public static final String ENTER_DESTINATIONS_AND_CREATE_ROUTE = "enterDestinationsAndCreateRoute",SAVE_PIN = "savePin",URL_ENCODED_PIN = "urlEncodedPin";
    public static final String REQUIRE_ORDER_PHOTOS = "requireOrderPhotos",SIGNATURE_DISCLAIMER = "signatureDisclaimer";

    /**
     * RETURNS_ACTION follows the same path-plus-question-mark form as ANDROID_ACTION.
     */
    public static final String NOTE_CHANGES = "NOTE_CHANGES",RETURNS_ACTION = "action/driver/android/returns?",ROUTE_SYNC_NEEDED = "routeSyncNeeded";
    /**
     * DRIVER_ELIGIBLE_UNTIL and ELIGIBLE_UNTIL further down hold the same eligibleUntil text.
     */
    public static final String DRIVER_ELIGIBLE = "eligible", DRIVER_ELIGIBLE_UNTIL = "eligibleUntil";
    public static final String SHOW_ALL = "showAll",SHOW_DUE_BY = "showDueBy",CHAT_ENABLED = "chatEnabled";
    public static final String COMPLETE_DVIR = "completeDVIR",STARTING_ROUTE_EXTRA = "starting_route";
    /**
     * SUBMIT_QUEUED_ACTIONS has the value submitActionsTask, which differs from its field name.
     */
    public static final String SUBMIT_QUEUED_ACTIONS = "submitActionsTask",USEDMX = "useDMX",METRIC = "metric";
    public static final String SHOW_ETAS = "showEtas",ROUTE_UPDATED = "routeUpdated",USE_SMART_TRUCK_ROUTE = "useSmartTruckRoute";
    public static final String DISPLAY_REQUESTED_START_TIME = "displayRequestedStartTime",DISPLAY_REQUESTED_END_TIME = "displayRequestedEndTime";
    public static final String SCAN_ALL_BARCODES = "scanAllBarcodes",SCAN_WAREHOUSE_PICKUPS = "scanWarehousePickups";
    public static final String STOPPED_TAG = "Stopped",SUBMIT_CALLBACK = "submitCallback", ODOMETER_READING_ENABLED = "odometerReadingEnabled";
    public static final String USE_SIMPLE_ORDER_SETTINGS = "useSimpleOrderSettings",CONFIG = "CONFIG",PENDING = "PENDING";
    /**
     * EMPTY_ARRAY is the two-character JSON text for an empty array.
     */
    public static final String RECORD_ODOMETER_AT_EACH_STOP = "recordOdometerAtEachStop",EMPTY_ARRAY = "[]",USE_I_DRIVE_AWARE = "useIdriveAware";
    public static final String ASK_TO_ACCEPT_NEW_ROUTE = "askToAcceptNewRoute",APPROVE_ROUTE_ON_START = "approveRouteOnStart",I_DRIVE_AWARE_IDENTIFIER = "idriveAwareIdentifier";
    public static final String UNASSIGN_ROUTES = "unassignRoutes",ARRIVED = "ARRIVED",ARRIVED_SDK_OPEN = "ARRIVED_SDK_OPEN";
    public static final String SHOW_NON_COD_INVOICE_PRICES = "showNonCodInvoicePrices";
    public static final String ALWAYS_SCAN_FOR_PICKUPS = "alwaysScanForPickups";
    public static final String DISPLAY_REQUESTED_PICKUP_TIMES = "displayRequestedPickupTimes";
    public static final String DISPLAY_NOTES_EN_ROUTE = "displayNotesEnRoute";
    public static final String DISPLAY_QUANTITY = "displayQuantity",DISPLAY_N_PARTS = "displayNParts";
    public static final String SELECT_MANIFESTED_ROUTES = "selectManifestedRoutes";
    public static final String INVOICE_SCANNING_PROP = "invoiceScanningProp",SHOW_PO = "showPo";
    public static final String SHOW_ITG_URL = "showItgUrl";
    /**
     * Field names and values diverge here: SELECT_NEXT_STOP_ENABLED holds selectNextStop and
     * INVOICE_SCANNING_PREF holds invoiceScanning.
     */
    public static final String SELECT_NEXT_STOP_ENABLED = "selectNextStop",INVOICE_SCANNING_PREF = "invoiceScanning";
    public static final String INVOICE_SCANNING_LAST_STOP = "invoiceScanningLastStopString",SHOW_ORDER_ID_AS_CONF_NUMBER = "showOrderIdAsConfNumber";
    public static final String ENTER_RETURN_PARTS = "enterReturnParts";
    /**
     * REMOVE_REORDER_STOPS_ENABLED holds removeReorderStops, without the word enabled.
     */
    public static final String REMOVE_REORDER_STOPS_ENABLED = "removeReorderStops",SOCKET_GPS_SUBMISSION_FREQUENCY = "socketGPSSubmissionFrequency";
    /**
     * GEOFENCED_ARRIVAL_BOOLEAN holds the key arrivalGeofenced.
     */
    public static final String SKIP_DELIVERY_SCREEN ="skipDeliveryScreen",GEOFENCED_ARRIVAL_BOOLEAN = "arrivalGeofenced";
    public static final String PROMPT_FOR_END_ODOMETER = "promptForEndOdometer",MANUALLY_CHECK_OFF_SCANS = "manuallyCheckOffScans";
    /**
     * SIGCAPTURE_ENABLED holds the same sigCaptureEnabled text as SIG_CAPTURE_ENABLED.
     */
    public static final String SIGCAPTURE_ENABLED = "sigCaptureEnabled",GEOFENCING_MAX_ENTER_SPEED = "geofencingMaxEnterSpeed";
    public static final String GEOFENCING_MIN_EXIT_SPEED = "geofencingMinExitSpeed";
    /**
     * This is only a key name; no interval number is defined here.
     */
    public static final String UPDATE_ROUTE_INTERVAL_IN_MILLISECONDS = "updateRouteIntervalInMilliseconds";
    public static final String SIGN_FOR_PICKUPS = "signForPickups";
    public static final String REQUIRE_SIGNATURE = "requireSignature", FORCE_CUSTOMER_NOTES_ARRIVED = "forceCustomerNotesArrived";
    public static final String DOWNLOAD_ROUTE_FROM_SERVER = "downloadRouteFromServer";
    public static final String HEADLESS_DISPATCH_MODULE = "headlessDispatchModule";
    public static final String REQUIRE_COD_PAYMENT_INFO = "requireCODPaymentInfo";
    public static final String HEADLESS_ROUTE_REGEX = "headlessRouteRegex";
    /**
     * BREAK_START_TIME's value is breakStart, without the word time.
     */
    public static final String BREAK_START_TIME = "breakStart", BREAK_MANIFEST_ID = "breakManifestId";
    public static final String DELAY_REASONS = "delayReasons",EDIT_PART_QUANTITY = "editPartQuantity",ELIGIBLE_UNTIL = "eligibleUntil";
    /**
     * GSON_PARAMETER carries its own value of true and is appended whole.
     */
    public static final String GSON_PARAMETER = "&gson=true",GT_USER = "gtUser",IS_DVIR_OPEN = "isDVIROpen";
    /**
     * REPORTING_PICKUP ends in a colon and a space, like EXECUTING_URL.
     */
    public static final String REPORTING_PICKUP = "reporting pickup: ",REQUIRE_VEHICLE_ON_LOGIN = "requireVehicleOnLogin";
    public static final String SHOULD_CHECK_ELIGIBILITY = "shouldCheckEligibility",VEHICLES = "vehicles";

}
