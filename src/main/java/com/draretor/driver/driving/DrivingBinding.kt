/*
 * Exposes a workflow view factory that renders DrivingScreen through a Compose lambda, along with
 * helpers for the map it hosts. isLocationEnabled checks the permissions, updateCamera frames the
 * stop together with the driver's position, and safeMyLocation gives that position only while the
 * my-location layer is on. Callers need location permission before using either GoogleMap
 * extension.
 */
package com.draretor.driver.driving

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.location.Location
import androidx.annotation.RequiresPermission
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.PermissionChecker
import com.draretor.driver.common.android.util.fromDpToPx
import com.draretor.driver.common.jvm.root.main.route.driving.DrivingScreen
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.compose.composeViewFactory

/**
 * DrivingScreen implemented in Jetpack Compose
 */
val DrivingBinding: ViewFactory<DrivingScreen> = composeViewFactory(ComposableSingletonsDrivingBindingKt.lambda1)

// True when either the fine or the coarse location permission is granted
internal fun isLocationEnabled(context: Context) =
	PermissionChecker.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED ||
		PermissionChecker.checkSelfPermission(context, ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED

@RequiresPermission(ACCESS_FINE_LOCATION)
internal fun GoogleMap.updateCamera(stopLatLng: LatLng, myLocation: Location?, mapView: MapView) {
	// Bounds-based camera updates size their zoom from the view, so a pass before layout, when
	// width or height is still 0, is skipped.
	if (mapView.width == 0 || mapView.height == 0) {
		return // Ignore extra invalidation for layout without actual dimensions
	}

	// Only a non-null location takes the framing path. Without one, the camera jumps to the stop
	// at zoom 15 with no animation.
	if (myLocation?.latitude != null && myLocation.longitude != null) {
		val padding = 64f.fromDpToPx().toInt()
		val cameraPosition = LatLngBounds.Builder()
			.include(stopLatLng)
			.include(LatLng(myLocation.latitude, myLocation.longitude))
			.build()
		// The padding is capped at a quarter of each side, so the framed area keeps at least half
		// the view. For example, 64dp at density 2 gives 128px, and on a 400x300 map it is cut to
		// min(75, 100) = 75.
		val paddingInScreen = padding
			.coerceAtMost(mapView.height / 4)
			.coerceAtMost(mapView.width / 4)

		// Animates over 500 ms with no completion callback.
		animateCamera(CameraUpdateFactory.newLatLngBounds(cameraPosition, paddingInScreen), 500, null)
	} else {
		moveCamera(CameraUpdateFactory.newLatLngZoom(stopLatLng, 15f))
	}
}

/**
 * Returns the current location only when the my-location layer is enabled.
 */
@RequiresPermission(ACCESS_FINE_LOCATION)
internal fun GoogleMap.safeMyLocation(): Location? {
	// Reading myLocation while the layer is off would not give a useful value, so null is returned
	// instead.
	return if (isMyLocationEnabled) {
		myLocation
	} else {
		null
	}
}
