/*
 * Opens the route view screen, turning off DrareTorServer's show-all flag before the RouteView is
 * set up.
 */
package com.draretor.driver;

import android.app.Activity;
import android.os.Bundle;

public class ViewRouteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_route);
        DrareTorServer.setShowAll(false);
        ((RouteView) findViewById(R.id.routeView)).setup();
    }
}
