/*
 * Names a fixed set of thirteen icons as enum constants, each with an ordinal given by its
 * position.
 */
package com.draretor.driver.common.jvm.ui

enum class Icon {
    LOGOUT,
    REFRESH,
    BACK,
    VOLUME_OFF,
    VOLUME_ON,
    EXPAND,
    COLLAPSE,
    DELIVERY_LOCATION_PHOTO,
    PICKUP_LOCATION_PHOTO,
    CHECK,
    MESSAGES,
    SELECT_ALL,
    EDIT,
}
