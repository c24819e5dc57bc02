/*
 * Draws the driving screen as a column with three parts: the summary rendering at the top, a map
 * of the current stop in the middle and the action buttons at the bottom. The map view is built
 * once in the factory. The GoogleMap, stop marker and geofence circle that the async map callback
 * creates are kept in remembered state, so that later update passes can move them when a new
 * DrivingScreen arrives. The camera is framed around the stop and the device location through
 * updateCamera, once at setup and again on each location change. The buttons pass their clicks to
 * callbacks carried on the DrivingScreen.
 */
package com.draretor.driver.driving

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.location.Location
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.draretor.driver.R
import com.draretor.driver.common.android.theme.DriverButton
import com.draretor.driver.common.android.util.isNightModeOn
import com.draretor.driver.common.jvm.root.main.route.driving.DrivingScreen
import com.draretor.driver.rememberMapViewWithLifecycle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.compose.WorkflowRendering

internal object ComposableSingletonsDrivingBindingKt {

    /**
     * Composable body that takes the current DrivingScreen and the workflow ViewEnvironment; the
     * three remembered states live across recompositions, so the factory and update blocks share
     * the same map objects.
     */
    @JvmField
    val lambda1: @Composable (DrivingScreen, ViewEnvironment) -> Unit =
        { composableScreen, environment ->
            val context: Context = LocalContext.current
            val configuration: Configuration = LocalConfiguration.current
            val googleMapView: MapView = rememberMapViewWithLifecycle()
            val gmap: MutableState<GoogleMap?> = remember { mutableStateOf(null) }
            val stopMarker: MutableState<Marker?> = remember { mutableStateOf(null) }
            val geofenceCircle: MutableState<Circle?> = remember { mutableStateOf(null) }
            CompositionLocalProvider(
                LocalContentColor provides MaterialTheme.colors.onBackground
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.background)
                ) {
                    // The summary height is capped at screenHeightDp / 2.5, so an 800 dp tall
                    // screen allows at most 320 dp and leaves the weighted map the rest.
                    WorkflowRendering(rendering = composableScreen.summaryScreen,
                        viewEnvironment = environment,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = (configuration.screenHeightDp / 2.5).dp)
                    )
                    // The factory runs only when the view is first created, while update runs on
                    // later recompositions, which is why the map objects are set up in one place
                    // and only adjusted in the other.
                    AndroidView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        factory = { googleMapView.apply {
                            // This callback runs after the map is ready, so gmap, stopMarker and
                            // geofenceCircle stay null until then, and update reaches them through
                            // safe calls.
                            getMapAsync { map: GoogleMap ->
                                gmap.value = map
                                // The dark style is loaded from a raw resource only in night mode;
                                // otherwise the default style stays.
                                if (context.isNightModeOn) {
                                    map.setMapStyle(MapStyleOptions.loadRawResourceStyle (
                                        context, R.raw.map_dark_style))
                                }
                                // The my-location layer is turned on only when isLocationEnabled
                                // returns true; the annotation silences the lint permission check
                                // for this assignment.
                                if (isLocationEnabled(context)) {
                                    @SuppressLint("MissingPermission")
                                    map.isMyLocationEnabled = true
                                }
                                map.mapType = GoogleMap.MAP_TYPE_NORMAL
                                // With all gestures off the map cannot be panned or zoomed by
                                // hand, so the camera moves only through updateCamera.
                                map.uiSettings.setAllGesturesEnabled(false)
                                map.uiSettings.isMyLocationButtonEnabled = false
                                // Caps the zoom at 17 so the camera does not zoom in past that
                                // level when the framing is tight.
                                map.setMaxZoomPreference(17f)
                                stopMarker.value = map.addMarker(MarkerOptions()
                                    .position(LatLng(composableScreen.stopLat, composableScreen.stopLng))
                                    .title(composableScreen.stopName))
                                // Opens the stop name popup at once, so the name shows without a
                                // tap.
                                stopMarker.value!!.showInfoWindow()
                                // Returning true consumes the marker tap, so the map skips its
                                // default marker handling and only the info window is shown again.
                                map.setOnMarkerClickListener {
                                    stopMarker.value!!.showInfoWindow()
                                    true
                                }
                                // A tap on the map would normally close the info window, so it is
                                // reopened to keep the stop name visible.
                                map.setOnMapClickListener {
                                    stopMarker.value!!.showInfoWindow()
                                }
                                // The geofence circle is drawn only when a radius is given,
                                // centred on the same stop coordinates as the marker.
                                composableScreen.geofenceRadiusMeters?.let { radius: Double ->
                                    geofenceCircle.value = map.addCircle(CircleOptions()
                                        .center(LatLng(composableScreen.stopLat, composableScreen.stopLng))
                                        .radius(radius)
                                        .fillColor(Color.parseColor("#333492D3"))
                                        .strokeWidth(2f)
                                        .strokeColor(Color.parseColor("#BB3492D3"))
                                    )
                                }
                                // The first framing uses safeMyLocation; after that, each reported
                                // location change frames the stop and the new position again.
                                map.updateCamera(stopMarker.value!!.position, map.safeMyLocation(), googleMapView)
                                map.setOnMyLocationChangeListener { loc: Location ->
                                    map.updateCamera(stopMarker.value!!.position, loc, googleMapView)
                                }
                            }
                        }},
                        update = { mapView: MapView ->
                            stopMarker.value?.position = LatLng(composableScreen.stopLat, composableScreen.stopLng)
                            if (stopMarker.value?.title != composableScreen.stopName) {
                                // The title and popup are refreshed only when the stop name has
                                // changed, so an unchanged stop does not reopen the window on
                                // every update.
                                stopMarker.value?.title = composableScreen.stopName
                                stopMarker.value?.showInfoWindow()
                            }
                            geofenceCircle.value?.center = LatLng(composableScreen.stopLat, composableScreen.stopLng)
                            gmap.value?.updateCamera(stopMarker.value!!.position, gmap.value!!.safeMyLocation(), mapView)
                        }
                    )
                    // The bottom column stacks an optional geofence caption and three full-width
                    // buttons, centred with 8 dp side padding.
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The caption appears only while a geofence radius exists; isDeparture
                        // picks the auto-depart text over the auto-arrive text.
                        if (composableScreen.geofenceRadiusMeters != null) {
                            Text(
                                text = stringResource(
                                    id = if (composableScreen.isDeparture) R.string.auto_depart_enabled else R.string.auto_arrive_enabled
                                ),
                                modifier = Modifier.padding(top = 8.dp),
                                color = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
                            )
                        }
                        // The report-delay button is always enabled and passes its click to the
                        // screen's callback.
                        DriverButton(
                            text = R.string.report_delay,
                            modifier = Modifier.fillMaxWidth(),
                            onClick = composableScreen.onReportDelayClicked
                        )
                        // The directions button is enabled only while onNavigateClicked is
                        // non-null.
                        DriverButton(
                            text = R.string.directions,
                            modifier = Modifier.fillMaxWidth(),
                            enabled = composableScreen.onNavigateClicked != null,
                            onClick = composableScreen.onNavigateClicked
                        )
                        DriverButton(
                            text = when {
                                // The branches are checked in order, so departure wins: a screen
                                // with isDeparture and isFinalStop both true shows depart, not
                                // finish.
                                composableScreen.isDeparture -> R.string.depart
                                // Finish is shown only on the final stop with no tasks left; with
                                // tasks remaining the same stop shows arrive.
                                composableScreen.isFinalStop && !composableScreen.hasTasks -> R.string.finish
                                else -> R.string.arrive
                            },
                            modifier = Modifier.fillMaxWidth(),
                            onClick = composableScreen.onProgressRouteClicked,
                            changeResultIcon = composableScreen.isFinalStop && !composableScreen.hasTasks && !composableScreen.isDeparture
                        )
                    }
                }

            }
    }
}
