/*
 * Builds a serializer for the RoutePush sealed hierarchy by pairing each listed subclass with its
 * generated serializer. kotlinx.serialization then encodes a RoutePush by its runtime class and
 * decodes it by the subclass serial name stored in the payload. The function is private, so only
 * this file can call it.
 */
package com.draretor.driver.common.jvm.root.main

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * The two arrays are matched by position: the class at index i uses the serializer at index i, and
 * SealedClassSerializer rejects arrays of different lengths. A new RoutePush subtype must be added
 * to both arrays at the same index, or this serializer cannot encode or decode it. qualifiedName!!
 * throws if RoutePush has no qualified name, as with local or anonymous classes.
 */
@OptIn(InternalSerializationApi::class)
private fun routePushCachedSerializer(): KSerializer<RoutePush> = SealedClassSerializer(
    RoutePush::class.qualifiedName!!,
    RoutePush::class,
    arrayOf(
        RoutePush.RemoveOrdersFromManifest::class,
        RoutePush.SplitPackages::class,
        RoutePush.UploadLocationPhoto::class,
        RoutePush.UploadTaskResponse::class,
        RoutePush.CompleteOrders::class,
        RoutePush.StartRoute::class,
        RoutePush.Depart::class,
        RoutePush.Arrive::class,
        RoutePush.FinishRoute::class,
        RoutePush.Delay::class,
        RoutePush.StartBreak::class,
        RoutePush.EndBreak::class,
        RoutePush.ReportExpense::class,
        RoutePush.Unassign::class,
        RoutePush.SelectNextStop::class,
        RoutePush.SkipStop::class,
        RoutePush.RemoveStop::class,
        RoutePush.LogLocations::class,
        RoutePush.SupportEmail::class,
        RoutePush.RecordOdometer::class,
        RoutePush.UnplannedStop::class,
        RoutePush.TrackingOnlyStopPush::class,
    ),
    arrayOf(
        RoutePush.RemoveOrdersFromManifest.serializer(),
        RoutePush.SplitPackages.serializer(),
        RoutePush.UploadLocationPhoto.serializer(),
        RoutePush.UploadTaskResponse.serializer(),
        RoutePush.CompleteOrders.serializer(),
        RoutePush.StartRoute.serializer(),
        RoutePush.Depart.serializer(),
        RoutePush.Arrive.serializer(),
        RoutePush.FinishRoute.serializer(),
        RoutePush.Delay.serializer(),
        RoutePush.StartBreak.serializer(),
        RoutePush.EndBreak.serializer(),
        RoutePush.ReportExpense.serializer(),
        RoutePush.Unassign.serializer(),
        RoutePush.SelectNextStop.serializer(),
        RoutePush.SkipStop.serializer(),
        RoutePush.RemoveStop.serializer(),
        RoutePush.LogLocations.serializer(),
        RoutePush.SupportEmail.serializer(),
        RoutePush.RecordOdometer.serializer(),
        RoutePush.UnplannedStop.serializer(),
        RoutePush.TrackingOnlyStopPush.serializer(),
    )
)
