package com.draretor.driver.common.jvm.root.main.menu.createpickup

/*
 * Names for the values that make up one entered return (CreatePickupState.EnteredReturn). They are
 * plain aliases, so a value passes straight into RouteApi.CreatePickupBody.CreatePickupItem.
 */

/** The scanned or typed part number; also the barcode a NAPA lookup searches for. */
typealias Barcode = String

/** The manufacturer (line code) typed for a part. */
typealias Manufacturer = String

/** How many of the part are returned. */
typealias LineItemQuantity = Long

/** The part's description. */
typealias Description = String

/** Id of the location (dealer) the return is booked to. */
typealias LineItemLocationId = Long

/** Id of the selected return reason. */
typealias LineItemReturnReasonId = Long

/** Comments for return reasons that prompt for them. */
typealias ReturnComments = String
