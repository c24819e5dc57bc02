/*
 * Runs the driver login flow as a Square Workflow state machine whose current position is the
 * `step` inside `LoginState`. `initialState` and `onPropsChanged` pick a starting step from the
 * user id, the site name and the stored privacy choice. `render` turns the step into the base
 * `LoginScreen` plus at most one modal: a snackbar, loading screen, dialog or child workflow
 * rendering. It also starts the worker that step needs, and each worker result is wrapped in a
 * `LoginAction` that moves to the next step. The state is written to a snapshot and decoded back
 * from JSON when the workflow is restored.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.data.domain.model.config.Eligibility
import com.draretor.driver.common.jvm.data.network.DriverPinInterceptor
import com.draretor.driver.common.jvm.data.network.HostInterceptor
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.PermissionWorker
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.common.jvm.root.login.LoginState.Error
import com.draretor.driver.common.jvm.root.login.LoginState.Step
import com.draretor.driver.common.jvm.root.main.PullRouteWorker
import com.draretor.driver.common.jvm.root.selectdealer.SelectDealerProps
import com.draretor.driver.common.jvm.root.selectdealer.SelectDealerWorkflow
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleProps
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleWorkflow
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.rerenderOnChange
import com.draretor.driver.common.jvm.workflow.toSnapshot
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Worker
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.decodeFromString

import java.text.DateFormat

/**
 * Holds the collaborators the steps need: one worker factory per background task, the two child
 * workflows for picking a dealer and a vehicle, and `prefs` plus the two interceptors. Those are
 * read here or handed on to actions.
 */
internal class LoginWorkflow(
    val prefs: Prefs,
    private val hostInterceptor: HostInterceptor,
    private val pinInterceptor: DriverPinInterceptor,

    private val selectDealerWorkflow: SelectDealerWorkflow,
    private val selectVehicleWorkflow: SelectVehicleWorkflow,

    private val permissionWorker: PermissionWorker.Factory,
    private val loginWorkerFactory: LoginWorker.Factory,
    private val acceptDisclaimerWorkerFactory: AcceptDisclaimerWorker.Factory,
    private val lookupSiteWorker: LookupSiteWorker.Factory,
    private val retrieveShouldCheckEligibilityWorkerFactory: RetrieveShouldCheckEligibilityWorker.Factory,
    private val retrieveEligibilityWorkerFactory: RetrieveEligibilityWorker.Factory,
    private val pullRouteWorker: PullRouteWorker.Factory,
    private val lookupDriverWorker: LookupDriverWorker.Factory,
) : StatefulWorkflow<LoginProps, LoginState, LoginOutput, ModalContainer<Any>>() {

    /**
     * Medium-style time formatter for the default locale, used only to show eligibility times in
     * the warning dialog.
     */
    private val df = DateFormat.getTimeInstance(DateFormat.MEDIUM)

    /**
     * A saved snapshot wins: its bytes are decoded as UTF-8 JSON into `LoginState`. Otherwise both
     * text fields are seeded from props and the start step is chosen from the props and prefs. For
     * example, a null user id gives `Waiting`. A user id with site name "acme" and privacy already
     * accepted gives `RequestingPermissions`.
     */
    override fun initialState(
        props: LoginProps,
        snapshot: Snapshot?,
    ): LoginState =
        snapshot?.let { it ->
            defaultJson.decodeFromString<LoginState>(String(it.bytes.toByteArray(), Charsets.UTF_8))
        } ?: LoginState(
            TextController(props.initialSiteName),
            TextController(props.initialPin),
            if (props.azugaUserId.isNullOrBlank() || props.initialSiteName.isBlank()) {
                // A blank user id or site name leaves the user on the plain login form with no
                // error.
                Step.Waiting()
            } else {
                // The privacy answer stored in `prefs` decides whether the privacy dialog must be
                // shown first.
                if (prefs.acceptedPrivacy) {
                    Step.RequestingPermissions
                } else {
                    // Once the privacy prompt is agreed to, login goes on by itself.
                    Step.PromptingPrivacy(true)
                }
            },
            false,
        )

    /**
     * Only a change of user id moves the step; any other props change leaves state untouched and
     * reaches the screen through `render` alone.
     */
    override fun onPropsChanged(
        old: LoginProps,
        new: LoginProps,
        state: LoginState
    ): LoginState =
        when {
            // Same choice as in `initialState`, but it reads the site name the user has typed
            // rather than `props.initialSiteName`. So a field cleared by hand yields `Waiting`.
            old.azugaUserId != new.azugaUserId ->
                state.copy(step = if (new.azugaUserId.isNullOrBlank() || state.siteName.textValue.isBlank()) {
                    Step.Waiting()
                } else {
                    if (prefs.acceptedPrivacy) {
                        Step.RequestingPermissions
                    } else {
                        Step.PromptingPrivacy(true)
                    }
                })
            else ->
                state
        }

    /**
     * Each render pass builds the base screen plus a list holding zero or one modal. Workers are
     * only kept running while a pass keeps requesting them. So a step change that stops requesting
     * a worker lets the runtime cancel it.
     */
    override fun render(
        props: LoginProps,
        state: LoginState,
        context: RenderContext
    ): ModalContainer<Any> {

        // an error shown in the snackbar clears itself after a few seconds
        (state.step as? Step.Waiting)?.let { waiting ->
            if (waiting.error is Error.Other) {
                // The timer is requested on every pass while the error is shown and fires once
                // after 4000 ms, unless the step changes first.
                context.runningWorker(
                    Worker.timer(4000L, "clear error"),
                    "",
                ) {
                    action {
                        // A `Waiting` with no error hides the snackbar.
                        this.state = this.state.copy(step = Step.Waiting())
                    }
                }
            }
        }

        // Re-render on each edit of either field, so the login button's handler below is
        // re-evaluated as the user types.
        context.rerenderOnChange(state.siteName)
        context.rerenderOnChange(state.pin)

        // `LoginScreen` is the body; the list built below supplies the modal layer on top of it.
        return ModalContainer<Any>(
            LoginScreen(
                props.siteNameHistory,
                (state.step as? Step.Waiting)?.error,
                state.siteName,
                state.pin,
                {
                    // The handler is sent as an action; what it changes is decided by
                    // `LoginAction`.
                    context.actionSink.send(LoginAction.PrivacyDisclaimerClicked)
                },
                if (state.siteName.textValue.isNotEmpty() &&
                    state.pin.textValue.isNotEmpty()
                ) {
                    {
                        // The action receives `prefs` so its handling can read or store values
                        // there.
                        context.actionSink.send(LoginAction.LoginClicked(prefs))
                    }
                } else {
                    // A null handler is passed when either field is empty. For example, site
                    // "acme" with an empty pin gives null here.
                    null
                },
                {
                    context.actionSink.send(LoginAction.SettingsClicked)
                },
                context.eventHandler {
                    // Raised when the policy cannot be opened. It puts an `Error.Other` into
                    // `Waiting`, which both shows the snackbar below and starts the 4 s clearing
                    // timer above.
                    this.state = this.state.copy(
                        step = Step.Waiting(Error.Other(Throwable("No Browser App Installed To View Policy")))
                    )
                },
            ),
            listOfNotNull(
                when (val step = state.step) {
                    is Step.Waiting -> {
                        // Only `Error.Other` gets a snackbar; other error kinds reach the user
                        // solely through the `error` argument of `LoginScreen`.
                        val error = step.error
                        if (error is Error.Other) {
                            SnackbarScreen(
                                LocalizedString.Error(error.cause),
                                SnackbarScreen.Type.ERROR,
                            ) {
                                // Dismissing the snackbar clears the error at once instead of
                                // waiting for the timer.
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            }
                        } else {
                            null
                        }
                    }
                    // modal elements
                    is Step.LoggingIn -> {
                        // The base URL and PIN are read from the interceptors at render time, so
                        // the login uses whatever the site lookup last set there.
                        context.runningWorker(
                            loginWorkerFactory.create(
                                step.force,
                                hostInterceptor.baseUrl,
                                pinInterceptor.pin,
                                step.shouldCheckEligibility,
                            ),
                            "",
                        ) {
                            // The step's force flag goes into the action so it is available when
                            // the result is handled.
                            LoginAction.LoginFinished(it, step.force)
                        }

                        // Cancelling goes back to `Waiting`. The login worker is then no longer
                        // requested, so it is cancelled.
                        LoadingScreen(
                            message = LocalizedString.LoggingIn,
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    is Step.AcceptingDisclaimer -> {
                        // Started once the user has accepted the disclaimer; the result goes to
                        // `AcceptDisclaimerFinished` to pick the next step.
                        context.runningWorker(acceptDisclaimerWorkerFactory.create(), "") {
                            LoginAction.AcceptDisclaimerFinished(it)
                        }
                        // Cancelling goes back to `Waiting`, which also drops the disclaimer
                        // worker.
                        LoadingScreen(
                            message = LocalizedString.AcceptingDisclaimer,
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    is Step.DisplayingDisclaimer -> {
                        // Accept carries `step.config` forward into `AcceptingDisclaimer`; Decline
                        // and dismissal both return to the form.
                        AlertDialogScreen(
                            type = AlertDialogScreen.Type.Complex(DisclaimerScreen),
                            buttons = listOf(
                                AlertDialogScreen.Button(
                                    LocalizedString.Accept,
                                    AlertDialogScreen.Button.Position.POSITIVE,
                                    onClicked = {
                                        context.actionSink.send(action {
                                            // The config must move along because later steps such
                                            // as dealer and vehicle selection read from it.
                                            this.state = this.state.copy(step = Step.AcceptingDisclaimer(step.config))
                                        })
                                    }
                                ),
                                AlertDialogScreen.Button(
                                    LocalizedString.Decline,
                                    AlertDialogScreen.Button.Position.NEGATIVE,
                                    onClicked = {
                                        context.actionSink.send(action {
                                            // Declining leaves the user on the login form with no
                                            // error shown.
                                            this.state = this.state.copy(step = Step.Waiting())
                                        })
                                    }
                                ),
                            ),
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    is Step.DisplayingIneligibilty -> {
                        // Shows the reasons carried by the step; Ok and dismissal both end the
                        // attempt.
                        AlertDialogScreen(
                            type = AlertDialogScreen.Type.Text(
                                LocalizedString.DriverIneligible(step.ineligibleReasons),
                            ),
                            buttons = listOf(
                                AlertDialogScreen.Button(
                                    LocalizedString.Ok,
                                    AlertDialogScreen.Button.Position.POSITIVE,
                                    onClicked = {
                                        context.actionSink.send(action {
                                            this.state = this.state.copy(step = Step.Waiting())
                                        })
                                    }
                                )
                            ),
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    is Step.ConfirmingForceLogin -> {
                        // Shown when the PIN is already in use. Login Anyway retries with the
                        // force flag set to true, and Cancel or dismissal returns to the form.
                        AlertDialogScreen(
                            type = AlertDialogScreen.Type.Text(LocalizedString.PinAlreadyInUse),
                            buttons = listOf(
                                AlertDialogScreen.Button(
                                    LocalizedString.LoginAnyway,
                                    AlertDialogScreen.Button.Position.POSITIVE,
                                    onClicked = {
                                        context.actionSink.send(action {
                                            // The retry keeps the eligibility choice of the
                                            // login that found the PIN in use.
                                            this.state = this.state.copy(
                                                step = Step.LoggingIn(true, step.shouldCheckEligibility)
                                            )
                                        })
                                    }
                                ),
                                AlertDialogScreen.Button(
                                    LocalizedString.Cancel,
                                    AlertDialogScreen.Button.Position.NEGATIVE,
                                    onClicked = {
                                        context.actionSink.send(action {
                                            this.state = this.state.copy(step = Step.Waiting())
                                        })
                                    }
                                ),
                            ),
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    is Step.AzugaDriverLookup -> {
                        // The user id comes from the current props. The lookup result is handled
                        // together with `pinInterceptor` inside `LookupDriverFinished`.
                        val userId = props.azugaUserId!!
                        context.runningWorker(
                            lookupDriverWorker.create(userId),
                            ""
                        ) {
                            LoginAction.LookupDriverFinished(pinInterceptor, it)
                        }
                        // Cancelling returns to `Waiting`, dropping the driver lookup worker.
                        LoadingScreen(
                            message = LocalizedString.LookingUpDriver,
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    is Step.LookingUpSite -> {
                        // Looks up the site by the text currently typed and the build flavor from
                        // props. The result action gets `prefs` and both interceptors, so its
                        // handling can store what the lookup found.
                        context.runningWorker(
                            lookupSiteWorker.create(
                                state.siteName.textValue,
                                props.flavor,
                            ),
                            ""
                        ) {
                            LoginAction.LookupSiteFinished(
                                prefs,
                                hostInterceptor,
                                pinInterceptor,
                                it,
                            )
                        }
                        // Cancelling returns to `Waiting`, dropping the site lookup worker.
                        LoadingScreen(
                            message = LocalizedString.LookingUpSite,
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    is Step.PromptingPrivacy -> {
                        // Agree and Disagree both send `PrivacyResponded` with `prefs`, leaving
                        // the answer's effect to that action. Only dismissal is handled here, by
                        // returning to the form.
                        AlertDialogScreen(
                            title = LocalizedString.PrivacyDisclaimerTitle,
                            type = AlertDialogScreen.Type.Text(LocalizedString.PrivacyDisclaimer),
                            buttons = listOf(
                                AlertDialogScreen.Button(
                                    LocalizedString.Agree,
                                    AlertDialogScreen.Button.Position.POSITIVE,
                                    onClicked = {
                                        context.actionSink.send(LoginAction.PrivacyResponded(prefs, true))
                                    }),
                                AlertDialogScreen.Button(
                                    LocalizedString.Disagree,
                                    AlertDialogScreen.Button.Position.NEGATIVE,
                                    onClicked = {
                                        context.actionSink.send(LoginAction.PrivacyResponded(prefs, false))
                                    }),
                            ),
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    is Step.WarningEligibility -> {
                        // The exhaustive `when` picks the message: `Eligible` shows when
                        // eligibility ends, `Ineligible` when it begins. Each millisecond value is
                        // passed to `DateFormat` as a `Number` and formatted as a time of day
                        // only.
                        val text = when (val e = step.eligibility) {
                            is Eligibility.Eligible -> LocalizedString.IneligibleSoon(df.format(e.eligibleUntilMs))
                            is Eligibility.Ineligible -> LocalizedString.Ineligible(df.format(e.eligibleAtMs))
                        }
                        // Login Anyway starts an unforced login that still checks eligibility;
                        // Cancel and dismissal return to the form.
                        AlertDialogScreen(
                            title = LocalizedString.EligibilityWarning,
                            type = AlertDialogScreen.Type.Text(text),
                            buttons = listOf(
                                AlertDialogScreen.Button(
                                    LocalizedString.LoginAnyway,
                                    AlertDialogScreen.Button.Position.POSITIVE,
                                    onClicked = {
                                        context.actionSink.send(action {
                                            // Login proceeds past the warning with eligibility
                                            // still checked.
                                            this.state = this.state.copy(
                                                step = Step.LoggingIn(false, true)
                                            )
                                        })
                                    }),
                                AlertDialogScreen.Button(
                                    LocalizedString.Cancel,
                                    AlertDialogScreen.Button.Position.NEGATIVE,
                                    onClicked = {
                                        context.actionSink.send(action {
                                            // Cancelling the warning leaves the user on the login
                                            // form with no error.
                                            this.state = this.state.copy(step = Step.Waiting())
                                        })
                                    }),
                            ),
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    // steps which involve rendering their own subscreens
                    is Step.SelectingDealer -> {
                        // The child's rendering becomes the modal itself. It gets the dealers and
                        // current dealer from the config, and the mid-route flag from the step.
                        context.renderChild(
                            selectDealerWorkflow,
                            SelectDealerProps(
                                step.config.dealers,
                                step.config.driver.currentDealerName,
                                step.isMidRoute,
                            )
                        ) {
                            // The child's output is wrapped so this workflow decides the next
                            // step.
                            LoginAction.SelectDealerFinished(it)
                        }
                    }
                    is Step.SelectingVehicle -> {
                        // Vehicle choices, the last used vehicle and the odometer and unit
                        // settings come from the config; `odoOnly` and `azugaObd` come from the
                        // step.
                        context.renderChild(
                            selectVehicleWorkflow,
                            SelectVehicleProps(
                                step.config.vehicles,
                                step.config.lastVehicleId,
                                step.config.recordOdometerAtRouteStartAndEnd,
                                step.odoOnly,
                                step.config.useMetric,
                                step.azugaObd,
                            )
                        ) {
                            // The chosen vehicle comes back as the child's output and is handled
                            // by `SelectVehicleFinished`.
                            LoginAction.SelectVehicleFinished(it)
                        }
                    }
                    is Step.CheckingForRoute -> {
                        // Checks for a route under the driver's current dealer name taken from the
                        // config.
                        context.runningWorker(
                            pullRouteWorker.create(step.config.driver.currentDealerName),
                            "",
                        ) {
                            LoginAction.CheckForRouteFinished(it)
                        }
                        // Cancelling returns to `Waiting`, dropping the route check worker.
                        LoadingScreen(
                            message = LocalizedString.CheckingForRoute,
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    is Step.CheckingEligibility -> {
                        // The eligibility result is passed to `RetrieveEligibilityFinished`, which
                        // picks the following step.
                        context.runningWorker(
                            retrieveEligibilityWorkerFactory.create(),
                            "",
                        ) {
                            LoginAction.RetrieveEligibilityFinished(it)
                        }
                        // Cancelling returns to `Waiting`, dropping the eligibility worker.
                        LoadingScreen(
                            message = LocalizedString.CheckingEligibility,
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    is Step.RetrievingShouldCheckEligibility -> {
                        // Finds out whether eligibility must be checked; the result goes to
                        // `RetrieveShouldCheckEligibilityFinished`.
                        context.runningWorker(
                            retrieveShouldCheckEligibilityWorkerFactory.create(),
                            "",
                        ) {
                            LoginAction.RetrieveShouldCheckEligibilityFinished(it)
                        }
                        // Shows the same "logging in" message as the login step, so the user sees
                        // one continuous loading state.
                        LoadingScreen(
                            message = LocalizedString.LoggingIn,
                            onCancelled = {
                                context.actionSink.send(action {
                                    this.state = this.state.copy(step = Step.Waiting())
                                })
                            },
                        )
                    }
                    is Step.RequestingPermissions -> {
                        // Asks for location and notification permissions. Each is paired with a
                        // flag whose meaning is defined by `PermissionWorker`, and the outcome
                        // goes to `RequestPermissionsFinished`.
                        context.runningWorker(
                            permissionWorker.create(
                                listOf(
                                    PermissionWorker.Permission.LOCATION to true,
                                    PermissionWorker.Permission.NOTIFICATION to false,
                                )
                            ),
                            "",
                        ) {
                            LoginAction.RequestPermissionsFinished(it)
                        }
                        // No modal while permissions are requested; only the login form is
                        // rendered behind the system prompt.
                        null
                    }
                }
            )
        )
    }

    /**
     * `initialState` decodes this snapshot as UTF-8 JSON of `LoginState`, so `toSnapshot` must
     * write that same format.
     */
    override fun snapshotState(state: LoginState): Snapshot? =
        state.toSnapshot()
}
