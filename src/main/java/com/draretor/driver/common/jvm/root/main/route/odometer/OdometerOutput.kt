package com.draretor.driver.common.jvm.root.main.route.odometer

/**
 * Sealed, so a when over outputs must handle all three results.
 */
sealed interface OdometerOutput {
  /**
   * The user has entered an odometer reading.
   */
  data class Entered(val enteredValue: Long) : OdometerOutput

  /**
   * The user has cancelled the workflow.
   */
  object Cancelled : OdometerOutput

  /**
   * Switch vehicle.
   */
  object SwitchVehicle : OdometerOutput
}
