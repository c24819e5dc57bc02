package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoOutput
import com.squareup.workflow1.WorkflowAction

/**
 * Same mapping as DeliveryLocationPhotoOutputAction; both yield HandleLocationPhotoOutput for any
 * output.
 */
internal object PickupLocationPhotoOutputAction : (LocationPhotoOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: LocationPhotoOutput) = MenuAction.HandleLocationPhotoOutput(it)
}
