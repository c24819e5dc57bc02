/*
 * Holds the serializable state of a login flow: two editable text fields, the current Step, a
 * nullable forced-login flag and whether a vehicle must be selected. Each Step subclass carries
 * only the data its stage needs, and Waiting may carry an Error to report.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.data.domain.model.config.Eligibility
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class LoginState(
  @Contextual val siteName: TextController,
  @Contextual val pin: TextController,
  val step: Step,
  val forcedLogin: Boolean?,
  val needsToSelectVehicle: Boolean = false
) {

  @Serializable
  sealed class Error {
    @Serializable
    object SiteNotFound : Error()

    @Serializable
    object DriverNotFound : Error()

    @Serializable
    data class Other(@Contextual val cause: Throwable) : Error()
  }

  @Serializable
  sealed class Step {
    @Serializable
    data class Waiting(val error: Error? = null) : Step()

    @Serializable
    object AzugaDriverLookup : Step()

    @Serializable
    data class PromptingPrivacy(val shouldLoginAfter: Boolean) : Step()

    @Serializable
    object RequestingPermissions : Step()

    @Serializable
    object LookingUpSite : Step()

    @Serializable
    object RetrievingShouldCheckEligibility: Step()

    @Serializable
    object CheckingEligibility : Step()

    @Serializable
    data class WarningEligibility(val eligibility: Eligibility) : Step()

    @Serializable
    data class LoggingIn(val force: Boolean, val shouldCheckEligibility: Boolean) : Step()

    /**
     * Carries the same shouldCheckEligibility flag as LoggingIn, so the value is kept while this
     * step is current.
     */
    @Serializable
    data class ConfirmingForceLogin(val shouldCheckEligibility: Boolean) : Step()

    @Serializable
    data class DisplayingDisclaimer(val config: Config) : Step()

    @Serializable
    data class DisplayingIneligibilty(val ineligibleReasons: List<String>) : Step()

    @Serializable
    data class AcceptingDisclaimer(val config: Config) : Step()

    @Serializable
    data class CheckingForRoute(val config: Config) : Step()

    @Serializable
    data class SelectingDealer(val config: Config, val isMidRoute: Boolean) : Step()

    @Serializable
    data class SelectingVehicle(val config: Config, val odoOnly: Boolean, val azugaObd: String?): Step()
  }
}
