/*
 * Turns the platform-neutral LocalizedString values and thrown errors into user-facing text from
 * Android string resources. AndroidTranslator fulfils the Translator interface by handing each
 * value to the LocalizedString.translate extension. That extension is a single `when` that picks a
 * resource for each case and fills its format placeholders from that case's fields. Nested values
 * go back through the same extension, and cases that carry a Throwable hand it to
 * Throwable.translate, which maps known error types to fixed messages. Nothing is cached: every
 * call reads resources from the given Context, so the text follows that Context's current locale
 * and configuration.
 */
package com.draretor.driver.common.android.platform

import android.content.Context
import com.draretor.driver.common.R
import com.draretor.driver.common.jvm.data.network.ExtraErrorException
import com.draretor.driver.common.jvm.data.network.FailedDvir
import com.draretor.driver.common.jvm.data.network.MustCompleteDvir
import com.draretor.driver.common.jvm.data.network.MustHaveVehicleSelected
import com.draretor.driver.common.jvm.data.network.NoInvoicesForOrders
import com.draretor.driver.common.jvm.data.network.NoOrdersFound
import com.draretor.driver.common.jvm.data.network.PaymentValidationNeeded
import com.draretor.driver.common.jvm.data.network.SkillsNotMet
import com.draretor.driver.common.jvm.data.network.UnableToFindInvoices
import com.draretor.driver.common.jvm.data.network.VehicleNotFound
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.Translator
import java.io.IOException

/**
 * Holds only the Context and keeps no state of its own, so one instance can serve any number of
 * translate calls.
 */
class AndroidTranslator(private val context: Context) : Translator {
    override
    fun translate(localizedString: LocalizedString): String {
        // The extension can also be called directly wherever a Context is at hand; this class only
        // adapts it to the Translator interface.
        return localizedString.translate(context)
    }
}

/**
 * The `when` is the expression body and has no `else`, so the compiler requires a branch for every
 * LocalizedString case; a new case will not compile until it is mapped here. Singleton cases are
 * matched by equality. Cases written with `is` are smart-cast, so their fields, such as `until`,
 * `name` or `num`, can be read directly inside the branch.
 */
fun LocalizedString.translate(context: Context): String = when (this) {
    LocalizedString.Agree -> context.getString(R.string.agree)
    LocalizedString.Disagree -> context.getString(R.string.disagree)
    LocalizedString.PrivacyDisclaimer -> context.getString(R.string.privacy_disclaimer)
    LocalizedString.PrivacyDisclaimerTitle -> context.getString(R.string.privacy_disclaimer_title)
    is LocalizedString.LoggingIn -> context.getString(R.string.logging_in)
    // The app's display name from the app_name resource is passed as the format argument, so the
    // warning shows the name configured in resources. getString with arguments formats by Java
    // String.format rules. Extra arguments are ignored, but a placeholder with no matching
    // argument throws MissingFormatArgumentException at runtime, so resource text and argument
    // lists must be edited together.
    LocalizedString.AppSwipedWarning -> context.getString(
        R.string.app_swiped_warning, context.getString(R.string.app_name)
    )
    LocalizedString.Accept -> context.getString(R.string.accept)
    LocalizedString.AcceptingDisclaimer -> context.getString(R.string.accepting_disclaimer)
    LocalizedString.Cancel -> context.getString(R.string.cancel)
    LocalizedString.CheckingEligibility -> context.getString(R.string.checking_eligibility)
    LocalizedString.CheckingForRoute -> context.getString(R.string.checking_for_route)
    LocalizedString.Decline -> context.getString(R.string.decline)
    // This case reads the resource named eligibility_warning_title. Where a case name and its
    // resource name differ like this, renaming one side needs the other updated by hand.
    LocalizedString.EligibilityWarning -> context.getString(R.string.eligibility_warning_title)
    is LocalizedString.Ineligible -> context.getString(R.string.ineligible, until)
    is LocalizedString.IneligibleSoon -> context.getString(R.string.ineligible_soon, at)
    is LocalizedString.DriverIneligible -> context.getString(R.string.driver_ineligible).let {
        // Builds one message from the header resource and the list of reason codes. Each mapped
        // reason is appended directly after the header with ",\n" after it. The ends are then
        // trimmed, and a blank line plus the see_manager text is added. Example: reasons ["Expired
        // License", "Policy 113"] give header + expired + ",\n" + policy + ",\n". That is trimmed
        // to header + expired + ",\n" + policy, then "\n\n" + see_manager is added. With an empty
        // list only the header and the see_manager part remain.
        var ret = it
        // Known reason codes get localized text; unknown ones become empty entries
        val rs = reasons.map {
            // lowercase() uses the invariant locale, so matching ignores case in the same way on
            // every device language. "EXPIRED LICENSE" matches, but a code with surrounding spaces
            // does not, because nothing trims it.
            val rs = it.lowercase()
            when{
                rs == "incomplete training" -> context.getString(R.string.incomplete_training)
                rs == "denied by risk" -> context.getString(R.string.denied_by_risk)
                rs == "policy 113" -> context.getString(R.string.policy_113)
                rs == "expired license" -> context.getString(R.string.expired_license)

                else -> ""
            }
        }
        // Every entry gets ",\n", including the empty ones made for unknown codes. Unknown codes
        // after the last known one leave only separators, which the trim below removes. One
        // between known codes leaves a line holding just a comma.
        for (r in rs) {
            ret += "$r,\n"
        }
        // trim(',', '\n') strips those characters from both ends of the whole string, not just the
        // reason list. A header resource that itself starts or ends with a comma or newline loses
        // those characters too.
        ret = ret.trim(',','\n') + "\n\n" + context.getString(R.string.see_manager)
        ret
    }
    LocalizedString.LoginAnyway -> context.getString(R.string.login_anyway)
    LocalizedString.LookingUpSite -> context.getString(R.string.looking_up_site)
    LocalizedString.LookingUpDriver -> context.getString(R.string.looking_up_driver)
    LocalizedString.LookingUpVehicle -> context.getString(R.string.looking_up_vehicle)
    is LocalizedString.MismatchedVehicle ->
        context.getString(R.string.mismatched_vehicle, route, current)
    is LocalizedString.UseSelectedVehicle -> context.getString(R.string.use_selected_vehicle)
    is LocalizedString.UseRouteVehicle -> context.getString(R.string.use_route_vehicle)
    LocalizedString.PinAlreadyInUse -> context.getString(R.string.pin_already_in_use)
    LocalizedString.StartRoute -> context.getString(R.string.start_route)
    LocalizedString.Finish -> context.getString(R.string.finish)
    LocalizedString.Close -> context.getString(R.string.close)
    LocalizedString.Confirm -> context.getString(R.string.confirm)
    is LocalizedString.LoadingManifestDetails ->
        context.getString(R.string.loading_manifest_details, name)
    LocalizedString.Select -> context.getString(R.string.select)
    LocalizedString.SelectManifest -> context.getString(R.string.select_manifest)
    is LocalizedString.SelectName -> context.getString(R.string.select_name, name)
    is LocalizedString.Selecting -> context.getString(R.string.selecting_name, name)
    LocalizedString.AddOrders -> context.getString(R.string.add_orders)
    LocalizedString.AddOrdersToCurrentRoute -> context.getString(R.string.add_orders_to_current_route)
    LocalizedString.AddingOrdersToRoute -> context.getString(R.string.adding_orders_to_route)
    LocalizedString.BuildRoute -> context.getString(R.string.build_route)
    LocalizedString.BuildingRoute -> context.getString(R.string.building_route)
    LocalizedString.ClearRoute -> context.getString(R.string.clear_route)
    LocalizedString.No -> context.getString(R.string.no)
    LocalizedString.Ok -> context.getString(R.string.ok)
    is LocalizedString.SearchingFor -> context.getString(R.string.searching_for, invoice)
    LocalizedString.UnscannedItemsBody -> context.getString(R.string.unscanned_items_body)
    LocalizedString.UnscannedItemsTitle -> context.getString(R.string.unscanned_items_title)
    LocalizedString.Warning -> context.getString(R.string.warning)
    LocalizedString.Yes -> context.getString(R.string.yes)
    is LocalizedString.DepartingFor -> context.getString(R.string.departing_for)
    is LocalizedString.DrivingTo -> context.getString(R.string.driving_to)
    is LocalizedString.NavigatingTo -> context.getString(
        R.string.navigating_to, context.getString(R.string.app_name)
    )
    LocalizedString.LoggingOut -> context.getString(R.string.logging_out)
    LocalizedString.PullingRoute -> context.getString(R.string.pulling_route)
    LocalizedString.RouteUpdated -> context.getString(R.string.route_updated)
    LocalizedString.Uploading -> context.getString(R.string.uploading)
    LocalizedString.UploadingBeforeLogout -> context.getString(R.string.uploading_before_logout)
    LocalizedString.AutoLoggedOut -> context.getString(R.string.auto_logged_out)
    LocalizedString.AutoLoggedOutIneligible ->
        context.getString(R.string.auto_logged_out_eligibility)
    LocalizedString.OnBreakWarning -> context.getString(R.string.on_break_warning)
    LocalizedString.OnBreak -> context.getString(R.string.on_break)
    LocalizedString.RemoveOrders -> context.getString(R.string.remove_orders)
    LocalizedString.Remove -> context.getString(R.string.remove)
    LocalizedString.PromptWhichStopNext -> context.getString(R.string.prompt_which_stop_next)
    LocalizedString.NoStopsAvailable -> context.getString(R.string.no_stops_available)
    LocalizedString.MoveStop -> context.getString(R.string.move_stop)
    LocalizedString.PromptMoveStopAfterWhichStop ->
        context.getString(R.string.prompt_move_after_which_stop)
    LocalizedString.RemoveStop -> context.getString(R.string.remove_stop)
    LocalizedString.SkipStop -> context.getString(R.string.skip_stop)
    is LocalizedString.CheckingAvailability ->
        context.getString(R.string.checking_availability_of, of)
    LocalizedString.SelectAnotherVehicle -> context.getString(R.string.select_another_vehicle)
    LocalizedString.SelectVehicleTitle -> context.getString(R.string.select_vehicle_title)
    is LocalizedString.SettingVehicle -> context.getString(R.string.setting_vehicle, name)
    LocalizedString.UseAnyway -> context.getString(R.string.use_anyway)
    is LocalizedString.VehicleAlreadyInUse ->
        context.getString(R.string.vehicle_already_in_use, name)
    LocalizedString.SelectLocation -> context.getString(R.string.select_location)
    is LocalizedString.SettingLocation -> context.getString(R.string.setting_location, name)
    is LocalizedString.DeliveryAt -> context.getString(R.string.delivery_at, name)
    is LocalizedString.EndAt -> context.getString(R.string.end_at, name)
    is LocalizedString.Minutes -> context.getString(R.string.minutes, num)
    is LocalizedString.PickupAndDeliveryAt -> context.getString(R.string.pickup_and_delivery_at, name)
    is LocalizedString.PickupAt -> context.getString(R.string.pickup_at, name)
    is LocalizedString.StartAt -> context.getString(R.string.start_at, name)
    is LocalizedString.StopAt -> context.getString(R.string.stop_at, name)
    LocalizedString.ApproveOrders -> context.getString(R.string.approve_orders)
    is LocalizedString.DeliverName -> context.getString(R.string.deliver_name, name)
    is LocalizedString.EstDriveTime -> context.getString(R.string.est_drive_time, time)
    is LocalizedString.Eta -> context.getString(R.string.eta, eta)
    is LocalizedString.PickupName -> context.getString(R.string.pickup_name, name)
    LocalizedString.Retry -> context.getString(R.string.retry)
    LocalizedString.UncheckedInvoicesWillBeRemoved ->
        context.getString(R.string.unchecked_invoices_will_be_removed)
    LocalizedString.CompleteStopBeforeDepartureWarning ->
        context.getString(R.string.complete_stop_before_departure_warning)
    LocalizedString.HoldToCompleteStop -> context.getString(R.string.hold_to_complete_stop)
    LocalizedString.CompleteTasks -> context.getString(R.string.complete_tasks)
    LocalizedString.StopTasks -> context.getString(R.string.stop_tasks)
    LocalizedString.CheckingForPhoto -> context.getString(R.string.checking_for_photo)
    LocalizedString.CouldntRetrieveADeliveryLocationPhoto ->
        context.getString(R.string.couldnt_retrieve_a_delivery_location_photo)
    LocalizedString.CouldntRetrieveAPickupLocationPhoto ->
        context.getString(R.string.couldnt_retrieve_a_pickup_location_photo)
    LocalizedString.DeliveryLocation -> context.getString(R.string.delivery_location)
    LocalizedString.NoDeliveryLocationPhotoExists ->
        context.getString(R.string.no_delivery_location_photo_exists)
    LocalizedString.NoPickupLocationPhotoExists ->
        context.getString(R.string.no_pickup_location_photo_exists)
    LocalizedString.PickupLocation -> context.getString(R.string.pickup_location)
    LocalizedString.Replace -> context.getString(R.string.replace)
    LocalizedString.TakePhoto -> context.getString(R.string.take_photo)
    LocalizedString.Report -> context.getString(R.string.report)
    LocalizedString.ReportDelay -> context.getString(R.string.report_delay)
    LocalizedString.ViewRoute -> context.getString(R.string.view_route)
    LocalizedString.ViewRouteError -> context.getString(R.string.view_route_error)
    LocalizedString.RearrangeRoute -> context.getString(R.string.rearrange_route)
    LocalizedString.ReportExpense -> context.getString(R.string.report_expense)
    is LocalizedString.EligibileUntil -> context.getString(R.string.eligible_until, time)
    LocalizedString.Eligibility -> context.getString(R.string.eligibility)
    is LocalizedString.IneligibileUntil -> context.getString(R.string.ineligible_until, time)
    LocalizedString.Paid -> context.getString(R.string.paid)
    LocalizedString.PaidOrUnpaid -> context.getString(R.string.paid_or_unpaid)
    LocalizedString.StartBreak -> context.getString(R.string.start_break)
    LocalizedString.Unpaid -> context.getString(R.string.unpaid)
    LocalizedString.Settings -> context.getString(R.string.settings)
    LocalizedString.SkipThisStop -> context.getString(R.string.skip_this_stop)
    LocalizedString.SyncRoute -> context.getString(R.string.sync_route)
    LocalizedString.UnassignRoute -> context.getString(R.string.unassign_route)
    LocalizedString.ViewActions -> context.getString(R.string.view_actions)
    LocalizedString.ViewDeliveryLocation -> context.getString(R.string.view_delivery_location)
    LocalizedString.ViewEligibility -> context.getString(R.string.view_eligibility)
    LocalizedString.ViewMessages -> context.getString(R.string.view_messages)
    LocalizedString.ViewPickupLocation -> context.getString(R.string.view_pickup_location)
    LocalizedString.Dvir -> context.getString(R.string.dvir)
    LocalizedString.SelectNextStop -> context.getString(R.string.select_next_stop)
    LocalizedString.CreatePickup -> context.getString(R.string.create_pickup)
    LocalizedString.Creating -> context.getString(R.string.creating)
    LocalizedString.ConfirmGoBack -> context.getString(R.string.confirm_go_back)
    LocalizedString.CreatePickupConfirmGoBack -> context.getString(R.string.create_pickup_confirm_go_back)
    LocalizedString.MenuCreatePickupGenericError -> context.getString(R.string.menu_create_pickup_generic_error)
    LocalizedString.MenuCreatePickupItemNotFound -> context.getString(R.string.menu_create_pickup_item_not_found)
    is LocalizedString.CustomerNotes -> context.getString(R.string.customer_notes, notes)
    is LocalizedString.PickupNotes -> context.getString(R.string.notes_fmt, context.getString(R.string.notes), notes)
    is LocalizedString.DeliveriesTask -> context.getString(R.string.deliveries_task, title.translate(context))
    LocalizedString.Edit -> context.getString(R.string.edit)
    LocalizedString.MakeOrderCod -> context.getString(R.string.make_order_cod)
    LocalizedString.Na -> context.getString(R.string.na)
    is LocalizedString.PickupsTask -> context.getString(R.string.pickups_task, title.translate(context))
    LocalizedString.Quantity -> context.getString(R.string.quantity)
    LocalizedString.Response -> context.getString(R.string.response)
    LocalizedString.DoB -> context.getString(R.string.dob)
    LocalizedString.IdScanReceived -> context.getString(R.string.id_scan_received)
    LocalizedString.ManuallyVerified -> context.getString(R.string.manually_verified)
    LocalizedString.TapToReturn -> context.getString(R.string.tap_to_return)
    LocalizedString.UnableToScanOrVerify -> context.getString(R.string.unable_to_scan_or_verify)
    is LocalizedString.VerificationComplete -> context.getString(
        R.string.verification_complete, firstName, lastName, birthDate
    )
    LocalizedString.WaitingForScan -> context.getString(R.string.waiting_for_scan)
    LocalizedString.WaitingForVerification -> context.getString(R.string.waiting_for_verification)
    LocalizedString.CouldntRetrieveVehicles -> context.getString(R.string.couldnt_retrieve_vehicles)
    LocalizedString.NoVehiclesReturned -> context.getString(R.string.no_vehicles_returned)
    LocalizedString.RetrievingVehicles -> context.getString(R.string.retrieving_vehicles)
    LocalizedString.SelectVehicle -> context.getString(R.string.select_vehicle)
    LocalizedString.SelectSigner -> context.getString(R.string.select_signer)
    LocalizedString.SelectExpenseAccount -> context.getString(R.string.select_expense_account)
    LocalizedString.Boxes -> context.getString(R.string.boxes)
    is LocalizedString.Error -> e.translate(context)
    LocalizedString.GoBack -> context.getString(R.string.go_back)
    LocalizedString.NoItemsFound -> context.getString(R.string.no_items_found)
    LocalizedString.Proceed -> context.getString(R.string.proceed)
    LocalizedString.ReturnAlert -> context.getString(R.string.return_alert)
    LocalizedString.ReturnAllWarning -> context.getString(R.string.return_all_warning)
    LocalizedString.AuthorizingReturns -> context.getString(R.string.authorizing_returns)
    is LocalizedString.ReturnAuthorizedMessage -> {
        // `authorized` may be null or empty, and both give no authorized section at all, header
        // included. The `!!` below runs only after that check has ruled out null.
        val ok = if (authorized.isNullOrEmpty()) {
            ""
        } else {
            // Each authorized entry is translated and followed by "\n", then all are joined with
            // no separator. The section is the header followed by one line per entry, ending in a
            // newline. Example: entries A and B give header + "A\nB\n".
            context.getString(R.string.authorized_message) +
                    authorized!!.map { it.translate(context) + "\n" }.joinToString("")
        }
        // The rejected section follows the same rule: null or empty yields "", otherwise the
        // rejected_message header followed by one translated line per entry.
        val no = if (rejected.isNullOrEmpty()) {
            ""
        } else {
            context.getString(R.string.rejected_message) +
                    rejected!!.map { it.translate(context) + "\n" }.joinToString("")
        }
        // A "\n" always sits between the two sections, even when one or both are empty. With
        // neither list present the result is just "\n", and with only rejected entries the text
        // begins with a blank line.
        ok + "\n" + no
    }
    is LocalizedString.UnscannedReturnSummary -> {
        // The returns_created_message header is always present, even when `returns` is empty and
        // nothing follows it. Otherwise each translated return follows on its own line with a
        // trailing newline. Example: returns R1 and R2 give header + "R1\nR2\n".
        context.getString(R.string.returns_created_message) +
                if (returns.isEmpty()) {
                    ""
                } else {
                    returns.map { it.translate(context) + "\n" }.joinToString("")
                }
    }
    is LocalizedString.ReturnItemSummary -> {
        // With no box count the summary string is returned exactly as stored. Otherwise the boxes
        // label and then the count's string form are appended straight after it, with no spaces
        // added here. Example: summary "S" with boxCount 3 gives "S" + boxes text + "3".
        if (boxCount == null) {
            summary
        } else {
            summary + context.getString(R.string.boxes) + boxCount
        }
    }
    LocalizedString.ReturnItems -> context.getString(R.string.return_items)
    LocalizedString.UnsavedReturns -> context.getString(R.string.unsaved_returns)
    LocalizedString.SplitPackages -> context.getString(R.string.split_packages)
    LocalizedString.Authorize -> context.getString(R.string.authorize)
    LocalizedString.TooHigh -> context.getString(R.string.too_high)
    is LocalizedString.WarningMismatchedCustomer ->
        context.getString(R.string.warning_mismatched_customer, invoice, customer)
    is LocalizedString.CollectedName -> context.getString(R.string.collected_name, name)
    is LocalizedString.CollectedNameRecordingRequired ->
        context.getString(R.string.collected_name_recording_required, name)
    is LocalizedString.CollectedNameSignatureRequired ->
        context.getString(R.string.collected_name_signature_required, name)
    is LocalizedString.CollectedNameWithRecording ->
        context.getString(R.string.collected_name_with_recording, name)
    is LocalizedString.CollectedNameWithSignature ->
        context.getString(R.string.collected_name_with_signature, name)
    LocalizedString.CollectedRecording -> context.getString(R.string.collected_recording)
    LocalizedString.CollectedRecordingNameRequired ->
        context.getString(R.string.collected_recording_name_required)
    LocalizedString.CollectedSignatureNameRequired ->
        context.getString(R.string.collected_signature_name_required)
    is LocalizedString.Created -> context.getString(R.string.created, num)
    LocalizedString.NoNameOrSignatureCollected ->
        context.getString(R.string.no_name_or_signature_collected)
    LocalizedString.NoRecordingOrNameCollected ->
        context.getString(R.string.no_recording_or_name_collected)
    is LocalizedString.Scanned -> context.getString(R.string.scanned, known, taken)
    is LocalizedString.Taken -> context.getString(R.string.taken, num)
    is LocalizedString.Emails -> context.getString(R.string.emails, num)
    LocalizedString.AddEmail -> context.getString(R.string.add_email)
    LocalizedString.EmailsOptedIn -> context.getString(R.string.emails_opted_in)
    LocalizedString.Email -> context.getString(R.string.email)
    LocalizedString.RemoveEmailQuestion -> context.getString(R.string.remove_email_question)
    LocalizedString.UnsavedDataQuestion -> context.getString(R.string.unsaved_data_question)
    LocalizedString.UnsavedChanges -> context.getString(R.string.unsaved_changes)
    LocalizedString.ConfirmCheck -> context.getString(R.string.confirm_check)
    LocalizedString.ConfirmUncheck -> context.getString(R.string.confirm_uncheck)
    // A resource cannot be named continue, since that is a Java keyword and would not compile as a
    // field of the generated R class; this case reads the resource named cont.
    LocalizedString.Continue -> context.getString(R.string.cont)
    is LocalizedString.MismatchedQuantities ->
        context.getString(R.string.mismatched_quantities, itemsString)
    LocalizedString.PleaseConfirm -> context.getString(R.string.please_confirm)
    LocalizedString.Scan -> context.getString(R.string.scan)
    LocalizedString.ScanAlert -> context.getString(R.string.scan_alert)
    is LocalizedString.ScanNotFound -> context.getString(R.string.scan_not_found, scan)
    is LocalizedString.UnknownScans -> context.getString(R.string.unknown_scans, scansString)
    is LocalizedString.UnscannedItems -> context.getString(R.string.unscanned_items, itemsString)
    is LocalizedString.InvalidScan -> context.getString(R.string.invalid_scan, scan)
    is LocalizedString.ItemFullyScanned -> context.getString(R.string.item_fully_scanned, item)
    is LocalizedString.ItemNotFound -> context.getString(R.string.item_not_found, item)
    is LocalizedString.LogoutFailed -> context.getString(R.string.logout_failed, err.translate(context))
    LocalizedString.Messages -> context.getString(R.string.messages)
    LocalizedString.NewMsgReceived -> context.getString(R.string.new_msg_received)
    is LocalizedString.Message -> context.getString(R.string.message,
        dispatcherName?.takeUnless { it.isBlank() } ?: context.getString(R.string.dispatcher),
        message
    )
    LocalizedString.Preferences -> context.getString(R.string.preferences)
    is LocalizedString.PullRouteFailed -> context.getString(R.string.pull_route_failed, err.translate(context))
    LocalizedString.CheckingPassword -> context.getString(R.string.checking_password)
    LocalizedString.ChoosePassword -> context.getString(R.string.choose_password)
    LocalizedString.Datatrac -> context.getString(R.string.datatrac_settlement)
    LocalizedString.EnterPassword -> context.getString(R.string.enter_password)
    LocalizedString.SettingPassword -> context.getString(R.string.setting_password)
    LocalizedString.ErrorTitle -> context.getString(R.string.error_title)
    is LocalizedString.EnterOdometerFor -> vehicleName?.let { context.getString(R.string.enter_odometer_for, it) } ?: context.getString(R.string.enter_odometer)
    is LocalizedString.LargeOdometerWarning -> context.getString(R.string.large_odometer_warning, diff)
    is LocalizedString.LesserOdometerWarning -> context.getString(R.string.lesser_odometer_warning, lastValue)
    LocalizedString.Odometer -> context.getString(R.string.odometer)
    LocalizedString.Fuel -> context.getString(R.string.fuel)
    LocalizedString.Toll -> context.getString(R.string.toll)
    LocalizedString.SwitchVehicle -> context.getString(R.string.switch_vehicle)
    LocalizedString.AddingItem -> context.getString(R.string.adding_item)
    LocalizedString.CreateOrder -> context.getString(R.string.create_order_menu)
    LocalizedString.CreatingOrder -> context.getString(R.string.creating_order)
    LocalizedString.UpdatingItem -> context.getString(R.string.updating_item)
    is LocalizedString.EditInvoice -> context.getString(R.string.edit_invoice, forOrder)
    LocalizedString.NewInvoice -> context.getString(R.string.new_invoice)
    LocalizedString.EditingInvoice -> context.getString(R.string.editing_invoice)
    LocalizedString.BetaSurvey -> context.getString(R.string.beta_survey)
    LocalizedString.TakeSurvey -> context.getString(R.string.take_survey)
    LocalizedString.WhichFeature -> context.getString(R.string.which_feature)
    LocalizedString.ReasonDescription -> context.getString(R.string.reason_description)
    LocalizedString.Other -> context.getString(R.string.other)
    LocalizedString.NeedHelpWithFeature -> context.getString(R.string.need_help_with_feature)
    LocalizedString.AppCrashing -> context.getString(R.string.app_crashing)
    LocalizedString.NeedPin -> context.getString(R.string.need_pin)
    LocalizedString.NeedSiteName -> context.getString(R.string.need_site_name)
    LocalizedString.StuckOnRoute -> context.getString(R.string.stuck_on_route)
    LocalizedString.ContactSupport -> context.getString(R.string.contact_support)
    LocalizedString.SupportFormSubmitted -> context.getString(R.string.support_request_submitted)
    LocalizedString.Send -> context.getString(R.string.send)
    LocalizedString.HelpQuestion -> context.getString(R.string.reason_for_request)
    LocalizedString.DeliveriesBeforePickups -> context.getString(R.string.deliveries_before_pickups)
    // Alert is the last case read from a fixed resource id. The cases after it return text held in
    // the value itself (Raw) or combine translations of nested values. ListOf joins them with
    // Kotlin's default ", " separator, and ListOfNoComma joins them with none.
    LocalizedString.Alert -> context.getString(R.string.alert)

    is LocalizedString.Raw -> string
    is LocalizedString.UnsplitTask -> title.translate(context)
    is LocalizedString.ListOf -> strings.joinToString { it.translate(context) }
    is LocalizedString.ListOfNoComma -> strings.joinToString("") { it.translate(context) }
}

/**
 * Maps error types to fixed messages; the Error, LogoutFailed and PullRouteFailed cases take this
 * path. Branches are tried top to bottom and the first matching `is` wins. The specific error
 * types are checked before the general IOException branch, so any of them that also extends
 * IOException still gets its own message. Only UnableToFindInvoices puts data, its `invoices`
 * field, into the text. Any other Throwable falls back to its localizedMessage or, when that is
 * null, its class's simple name, so the result is a non-null String. Example: a
 * SocketTimeoutException is an IOException and yields the network_error text.
 */
fun Throwable.translate(context: Context) = when (this) {
    is MustCompleteDvir -> context.getString(R.string.must_complete_dvir)
    is FailedDvir -> context.getString(R.string.failed_dvir)
    is NoOrdersFound -> context.getString(R.string.no_orders_found)
    is UnableToFindInvoices -> context.getString(R.string.invoices_not_found, invoices)
    is NoInvoicesForOrders -> context.getString(R.string.no_invoices_for_orders)
    is PaymentValidationNeeded -> context.getString(R.string.payment_validation_needed)
    is VehicleNotFound -> context.getString(R.string.vehicle_not_found)
    is SkillsNotMet -> context.getString(R.string.skills_not_met)
    is MustHaveVehicleSelected -> context.getString(R.string.must_select_vehicle)
    is ExtraErrorException -> context.getString(R.string.server_error)
    is IOException -> context.getString(R.string.network_error)
    else -> this.localizedMessage ?: this.javaClass.simpleName
}
