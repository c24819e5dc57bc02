/*
 * A fieldless singleton: it carries no data, and every reference is the same instance.
 */
package com.draretor.driver.common.jvm.root.main.route.geofence

object GeofenceTriggered
