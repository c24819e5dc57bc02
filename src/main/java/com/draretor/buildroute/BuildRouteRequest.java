package com.draretor.buildroute;

import okhttp3.RequestBody;

/**
 * The POJO that contains all the information to post the request
 * to the server.
 */
public class BuildRouteRequest {
    private static final String requestURL = "action/driver/android/adhocroute?";
    private RequestBody requestBody;
    private String endPoint;

    public BuildRouteRequest(RequestBody body, String driverID) {
        this.requestBody = body;
        // The driver id goes straight after the "?", with no parameter name or encoding. For
        // example, "42" gives "action/driver/android/adhocroute?42".
        this.endPoint = requestURL + driverID;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }
}
