/*
 * Runs the login screen as a state machine of workflow actions. Each action replaces
 * `LoginState.step`, and sometimes other fields, in response to a UI event or a worker's `Result`.
 * The main path goes through privacy and permissions, site lookup, an optional driver lookup,
 * eligibility checks, login, the disclaimer, the route check, dealer selection and vehicle
 * selection. It ends by emitting `LoginOutput.LoginSuccessful`. Many actions cast `state.step` to
 * the step that must come before them, so they may only be sent while that step is current, or the
 * cast throws `ClassCastException`. Some actions also write to `Prefs` and to the host and PIN
 * interceptors while applying.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.data.domain.model.config.Eligibility
import com.draretor.driver.common.jvm.data.network.DriverNotFound
import com.draretor.driver.common.jvm.data.network.DriverPinInterceptor
import com.draretor.driver.common.jvm.data.network.FailedDvir
import com.draretor.driver.common.jvm.data.network.HostInterceptor
import com.draretor.driver.common.jvm.data.network.MustCompleteDvir
import com.draretor.driver.common.jvm.data.network.PinAlreadyInUse
import com.draretor.driver.common.jvm.data.network.SiteNotFound
import com.draretor.driver.common.jvm.data.network.model.LookupDriverResponse
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.common.jvm.root.main.PullRouteWorker
import com.draretor.driver.common.jvm.root.selectdealer.SelectDealerOutput
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleOutput
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

sealed class LoginAction : WorkflowAction<LoginProps, LoginState, LoginOutput>() {

  /**
   * Replaces the state with what [update] makes of the current one.
   */
  protected fun Updater.setState(update: LoginState.() -> LoginState) {
    state = state.update()
  }

  /**
   * Only emits an output; the login state is left as it is.
   */
  object SettingsClicked : LoginAction() {
    override fun Updater.apply() {
      setOutput(LoginOutput.SettingsClicked)
    }
  }

  /**
   * Opening the disclaimer from its link sets `shouldLoginAfter` to false, so `PrivacyResponded`
   * returns to `Waiting` instead of going on to request permissions.
   */
  object PrivacyDisclaimerClicked : LoginAction() {
    override fun Updater.apply() {
      setState { copy(step = LoginState.Step.PromptingPrivacy(shouldLoginAfter = false)) }
    }
  }

  /**
   * Replaces the step with a new `Waiting` built without an error argument, so the error shown by
   * the previous `Waiting` is dropped.
   */
  object ErrorCleared : LoginAction() {
    override fun Updater.apply() {
      setState { copy(step = LoginState.Step.Waiting()) }
    }
  }

  object LoginCancelled : LoginAction() {
    override fun Updater.apply() {
      setState { copy(step = LoginState.Step.Waiting()) }
    }
  }

  /**
   * Skips the privacy prompt once `prefs.acceptedPrivacy` is true; otherwise it prompts and marks
   * the prompt to continue into login.
   */
  data class LoginClicked(
    private val prefs: Prefs,
  ) : LoginAction() {
    override fun Updater.apply() {
      setState {
        if (prefs.acceptedPrivacy) {
          copy(step = LoginState.Step.RequestingPermissions)
        } else {
          copy(step = LoginState.Step.PromptingPrivacy(shouldLoginAfter = true))
        }
      }
    }
  }

  data class PrivacyResponded(
    private val prefs: Prefs,
    private val accepted: Boolean,
  ) : LoginAction() {
    override fun Updater.apply() {
      // The answer is saved before the state changes, so a decline is also stored, and the next
      // `LoginClicked` prompts again.
      prefs.acceptedPrivacy = accepted
      setState {
        // When `accepted` is false the `||` short-circuits and the cast is never evaluated; when
        // it is true the step must be `PromptingPrivacy`.
        if (!accepted || !(state.step as LoginState.Step.PromptingPrivacy).shouldLoginAfter) {
          copy(step = LoginState.Step.Waiting())
        } else {
          copy(step = LoginState.Step.RequestingPermissions)
        }
      }
    }
  }

  data class RequestPermissionsFinished(
    private val accepted: Boolean,
  ) : LoginAction() {
    override fun Updater.apply() {
      setState {
        // A refused permission request ends the attempt quietly, with no error.
        if (!accepted) {
          copy(step = LoginState.Step.Waiting())
        } else {
          copy(step = LoginState.Step.LookingUpSite)
        }
      }
    }
  }

  data class LookupSiteFinished(
    private val prefs: Prefs,
    private val hostInterceptor: HostInterceptor,
    private val pinInterceptor: DriverPinInterceptor,
    private val result: Result<String>,
  ) : LoginAction() {
    override fun Updater.apply() {
      // A null exception means success, so `getOrThrow` below cannot throw.
      result.exceptionOrNull().let {
        setState {
          if (it == null) {
            val baseUrl = result.getOrThrow()
            // The resolved base URL is stored both in prefs and on the host interceptor, so the
            // following requests go to that site.
            prefs.lastSiteUrl = baseUrl
            hostInterceptor.baseUrl = baseUrl

            // A null or blank Azuga user id means the typed PIN is used directly. Otherwise the
            // driver is looked up first, and the PIN comes from `LookupDriverFinished`.
            if (props.azugaUserId.isNullOrBlank()) {
              pinInterceptor.pin = state.pin.textValue
              state.copy(step = LoginState.Step.RetrievingShouldCheckEligibility)
            } else {
              state.copy(step = LoginState.Step.AzugaDriverLookup)
            }
          } else {
            // `SiteNotFound` gets its own error; any other exception is wrapped in `Error.Other`.
            copy(
              step = LoginState.Step.Waiting(
                error = when (it) {
                  is SiteNotFound -> LoginState.Error.SiteNotFound
                  else -> LoginState.Error.Other(it)
                }
              )
            )
          }
        }
      }
    }
  }

  data class LookupDriverFinished(
    private val pinInterceptor: DriverPinInterceptor,
    private val result: Result<LookupDriverResponse>,
  ) : LoginAction() {
    override fun Updater.apply() {
      result.exceptionOrNull().let {
        setState {
          if (it == null) {
            val response = result.getOrThrow()
            // The looked-up PIN goes to the interceptor and also replaces the PIN field's
            // controller, so the `LoginSuccessful` output later carries this PIN.
            pinInterceptor.pin = response.pin!!
            state.copy(
              pin = TextController(response.pin),
              step = LoginState.Step.RetrievingShouldCheckEligibility
            )
          } else {
            copy(
              step = LoginState.Step.Waiting(
                error = when (it) {
                  is SiteNotFound -> LoginState.Error.SiteNotFound
                  else -> LoginState.Error.Other(it)
                }
              )
            )
          }
        }
      }
    }
  }

  data class RetrieveShouldCheckEligibilityFinished(
    private val result: Result<Boolean>
  ) : LoginAction() {
    override fun Updater.apply() {
      result.exceptionOrNull().let {
        setState {
          copy(
            step = if (it == null) {
              val shouldCheckEligibility = result.getOrThrow()
              // When no eligibility check is needed, login starts directly with
              // `shouldCheckEligibility` false.
              if (!shouldCheckEligibility) {
                LoginState.Step.LoggingIn(force = false, shouldCheckEligibility = false)
              } else {
                LoginState.Step.CheckingEligibility
              }
            } else {
              // Unlike site lookup, this failure also tells apart a driver that was not found.
              if (it is DriverNotFound) {
                LoginState.Step.Waiting(error = LoginState.Error.DriverNotFound)
              } else if (it is SiteNotFound) {
                LoginState.Step.Waiting(error = LoginState.Error.SiteNotFound)
              } else {
                LoginState.Step.Waiting(error = LoginState.Error.Other(it))
              }
            }
          )
        }
      }
    }
  }

  data class RetrieveEligibilityFinished(
    private val result: Result<Eligibility>
  ) : LoginAction() {
    override fun Updater.apply() {
      result.exceptionOrNull().let {
        setState {
          copy(
            step = if (it == null) {
              val eligibility = result.getOrThrow()
              // Ineligible, or Eligible with under an hour remaining, shows a warning first;
              // Eligible with more time goes straight to login. Other `Eligibility` subtypes fail
              // the `as?` cast and also go straight to login.
              if (eligibility is Eligibility.Ineligible ||
                (eligibility as? Eligibility.Eligible)?.isLessThanAnHourRemaining == true) {
                LoginState.Step.WarningEligibility(eligibility)
              } else {
                LoginState.Step.LoggingIn(force = false, shouldCheckEligibility = true)
              }
            } else {
              LoginState.Step.Waiting(error = LoginState.Error.Other(it))
            }
          )
        }
      }
    }
  }

  /**
   * Confirming the warning starts the same login as an eligible driver, with
   * `shouldCheckEligibility` true.
   */
  object EligibilityWarningConfirmed : LoginAction() {
    override fun Updater.apply() {
      setState {
        copy(
          step = LoginState.Step.LoggingIn(force = false, shouldCheckEligibility = true)
        )
      }
    }
  }

  data class LoginFinished(
    private val result: Result<Config>,
    private val forced: Boolean,
  ) : LoginAction() {
    override fun Updater.apply() {
      result.exceptionOrNull().let {
        setState {
          copy(
            forcedLogin = if (it == null) forced else false,
            step = if (it == null) {
              val config = result.getOrThrow()
              // An ineligible driver is stopped before the disclaimer or route check is
              // considered.
              if (config.driver.ineligible) {
                LoginState.Step.DisplayingIneligibilty(config.driver.driverIneligibleReasons)
              } else {
                if (config.driver.acceptedDisclaimer) {
                  LoginState.Step.CheckingForRoute(config)
                } else {
                  LoginState.Step.DisplayingDisclaimer(config)
                }
              }
            } else {
              // A PIN already in use leads to a force-login prompt. It carries the
              // `shouldCheckEligibility` flag of the `LoggingIn` step, which must be current here.
              if (it is PinAlreadyInUse) {
                LoginState.Step.ConfirmingForceLogin((state.step as LoginState.Step.LoggingIn).shouldCheckEligibility)
              } else {
                LoginState.Step.Waiting(error = LoginState.Error.Other(it))
              }
            }
          )
        }
      }
    }
  }

  /**
   * Retries the login with `force` true and keeps the eligibility flag saved by
   * `ConfirmingForceLogin`.
   */
  object ForceLoginConfirmed : LoginAction() {
    override fun Updater.apply() {
      setState {
        copy(
          step = LoginState.Step.LoggingIn(
            force = true,
            shouldCheckEligibility = (state.step as LoginState.Step.ConfirmingForceLogin).shouldCheckEligibility
          )
        )
      }
    }
  }

  /**
   * Moves the config from the displayed disclaimer into `AcceptingDisclaimer`, so the acceptance
   * request and the route check that follows can use it.
   */
  object DisclaimerAccepted : LoginAction() {
    override fun Updater.apply() {
      setState {
        copy(
          step = LoginState.Step.AcceptingDisclaimer(
            config = (state.step as LoginState.Step.DisplayingDisclaimer).config
          )
        )
      }
    }
  }

  object DisclaimerCancelled : LoginAction() {
    override fun Updater.apply() {
      setState {
        copy(step = LoginState.Step.Waiting())
      }
    }
  }

  data class AcceptDisclaimerFinished(
    private val result: Result<Unit>,
  ) : LoginAction() {
    override fun Updater.apply() {
      // Read before `setState`; the config held here is passed on to the route check on success.
      val step = state.step as LoginState.Step.AcceptingDisclaimer
      result.exceptionOrNull().let {
        setState {
          copy(
            step = if (it == null) {
              // A `Result<Unit>` carries no value; this call only confirms the success path.
              result.getOrThrow()

              LoginState.Step.CheckingForRoute(step.config)
            } else {
              LoginState.Step.Waiting(error = LoginState.Error.Other(it))
            }
          )
        }
      }
    }
  }

  /**
   * Both the success path and the DVIR paths read the config from `CheckingForRoute`, so this
   * action must arrive while that step is current.
   */
  data class CheckForRouteFinished(
    private val result: Result<PullRouteWorker.Output>,
  ) : LoginAction() {
    override fun Updater.apply() {
      result.exceptionOrNull().let {
        setState {
          copy(
            step = if (it == null) {
              // The first component of the worker output is the manifest. If a route already
              // exists, the driver is mid-route and keeps the current dealer.
              val (manifest) = result.getOrThrow()
              LoginState.Step.SelectingDealer(
                config = (state.step as LoginState.Step.CheckingForRoute).config,
                isMidRoute = manifest != null
              )
            } else {
              // An outstanding or failed DVIR does not block login. It continues to dealer
              // selection as mid-route.
              when (it) {
                is MustCompleteDvir,
                is FailedDvir -> {
                  LoginState.Step.SelectingDealer(
                    config = (state.step as LoginState.Step.CheckingForRoute).config,
                    isMidRoute = true
                  )
                }

                else -> {
                  LoginState.Step.Waiting(error = LoginState.Error.Other(it))
                }
              }
            }
          )
        }
      }
    }
  }

  data class SelectDealerFinished(
    private val output: SelectDealerOutput
  ) : LoginAction() {
    override fun Updater.apply() {
      // Taken before `setState` so the `DealerSet` branch can read the config of the
      // `SelectingDealer` step.
      val step = state.step as LoginState.Step.SelectingDealer
      setState {
        copy(
          step = when (output) {
            SelectDealerOutput.Cancelled -> {
              LoginState.Step.Waiting()
            }

            is SelectDealerOutput.DealerSet -> {
              val config = step.config
              val vehicles = output.vehicles
              // A last vehicle id reported by dealer selection takes precedence over the one in
              // the config.
              val lastActiveVehicleId = output.lastVehicleId ?: config.lastVehicleId

              val configWithDealer = config.copy(
                driver = config.driver.copy(
                  currentDealerName = config.dealers.first { it.id == output.dealerId }.name,
                ),
                vehicles = vehicles,
                lastVehicleId = lastActiveVehicleId
              )

              // When an Azuga OBD is present, vehicle selection is always shown, whatever the
              // config flags say.
              if (props.azugaObd != null) {
                LoginState.Step.SelectingVehicle(
                  config = configWithDealer,
                  odoOnly = configWithDealer.odoOnly,
                  azugaObd = props.azugaObd
                )
              } else {
                // a vehicle is asked for when one is required and the driver is inactive,
                // the login was forced or an earlier vehicle selection was cancelled
                if ((configWithDealer.requireVehicleOnLogin || configWithDealer.recordOdometerAtRouteStartAndEnd) &&
                  (state.forcedLogin == true ||
                    state.needsToSelectVehicle ||
                    !configWithDealer.driver.isActive) &&
                  !output.vehicles.isNullOrEmpty()
                ) {
                  // Example: `requireVehicleOnLogin` is true, the driver is active, the login was
                  // not forced, no earlier cancel happened, and vehicles exist. The `||` group is
                  // then false, so login completes without asking for a vehicle.
                  LoginState.Step.SelectingVehicle(configWithDealer, odoOnly = configWithDealer.odoOnly, azugaObd = null)
                } else {
                  // The success output is emitted from inside the state lambda, built from the
                  // current site name, PIN and the dealer-updated config.
                  setOutput(
                    LoginOutput.LoginSuccessful(
                      siteName = state.siteName.textValue,
                      pin = state.pin.textValue,
                      config = configWithDealer
                    )
                  )
                  // The step is left as `SelectingDealer` while the output is emitted.
                  state.step
                }
              }
            }

            is SelectDealerOutput.Failed -> {
              // The cause from dealer selection is wrapped in `Error.Other`.
              LoginState.Step.Waiting(error = LoginState.Error.Other(output.cause))
            }
          }
        )
      }
    }
  }

  data class SelectVehicleFinished(
    private val output: SelectVehicleOutput
  ) : LoginAction() {
    override fun Updater.apply() {
      when (output) {
        is SelectVehicleOutput.Failed -> {
          setState {
            copy(step = LoginState.Step.Waiting(error = LoginState.Error.Other(cause = output.cause)))
          }
        }

        SelectVehicleOutput.Cancelled -> {
          setState {
            // Setting `needsToSelectVehicle` makes the next dealer selection ask for a vehicle
            // again, even for an active driver whose login was not forced.
            copy(
              step = LoginState.Step.Waiting(),
              needsToSelectVehicle = true
            )
          }
        }

        is SelectVehicleOutput.VehicleSelected -> {
          val step = state.step as LoginState.Step.SelectingVehicle
          // The selected vehicle becomes the last vehicle, is marked as set, and the entered
          // odometer is applied to the active vehicle in the config.
          val config = step.config.copy(
            lastVehicleId = output.vehicleId,
            vehicleSet = true
          ).updateActiveOdometer(to = output.odometer)

          // The step returns to `Waiting` before the output is emitted; the output still reads the
          // site name and PIN held in the state.
          setState {
            copy(
              step = LoginState.Step.Waiting(),
            )
          }
          setOutput(
            LoginOutput.LoginSuccessful(
              siteName = state.siteName.textValue,
              pin = state.pin.textValue,
              config = config
            )
          )
        }
      }
    }
  }
}
