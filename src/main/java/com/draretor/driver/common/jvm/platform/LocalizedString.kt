/*
 * Defines a closed set of message identifiers, each a singleton case or a data class that carries
 * only the arguments its message needs; no display text is held anywhere in the type. Because the
 * base is sealed and serializable, any value can be encoded and decoded as the base type, and the
 * encoded form records which case it is next to that case's own properties. Several cases nest
 * further values of this same type, singly or in lists, so encoding and decoding recurse through
 * them. Cases holding a Throwable need a serializer supplied to the format at runtime, while every
 * other case needs nothing beyond the generated serializers.
 */
package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Subclasses serialize with their qualified class name as type discriminator, so renaming or
 * moving one breaks already encoded values.
 *
 * Sealed and serializable, so kotlinx.serialization encodes each case polymorphically, by default
 * with its fully qualified class name as the type discriminator. Renaming or moving an object
 * changes that name, and values encoded earlier stop decoding.
 *
 * Subtypes serialize by class name, so renaming or moving one breaks decoding.
 *
 * Sealed and serializable, so kotlinx encodes each subclass polymorphically with a type
 * discriminator.
 *
 * Sealed and serializable, so kotlinx.serialization tags each subclass by its qualified name;
 * renaming or moving one changes the encoded form.
 *
 * Every subclass is encoded with a type discriminator that defaults to its fully qualified name,
 * so renaming or moving one breaks decoding of previously stored values.
 */
@Serializable
sealed class LocalizedString {
    // Serializable localized messages: singleton subtypes for privacy, agreement,
    // login, eligibility and lookup messages, plus the Ineligible subtype that
    // carries an until value.
    @Serializable
    object PrivacyDisclaimerTitle: LocalizedString()

    /**
     * Singleton cases encode only their discriminator and no properties, and decoding one returns
     * the same object instance, so identity and == checks against it still hold after a round
     * trip.
     */
    @Serializable
    object PrivacyDisclaimer: LocalizedString()

    /**
     * Adding a case makes every when expression over this sealed type that has no else branch fail
     * to compile until it handles the new case; removing or renaming a case breaks decoding of
     * values stored under its old name.
     */
    @Serializable
    object Agree: LocalizedString()

    /**
     * These are plain object declarations, not data objects, so their default toString gives the
     * class name followed by a hash code rather than the bare name.
     */
    @Serializable
    object Disagree: LocalizedString()

    @Serializable
    object LoggingIn: LocalizedString()

    @Serializable
    object AppSwipedWarning: LocalizedString()

    @Serializable
    object Accept: LocalizedString()

    @Serializable
    object Decline: LocalizedString()

    @Serializable
    object AcceptingDisclaimer: LocalizedString()

    @Serializable
    object CheckingForRoute: LocalizedString()

    @Serializable
    object Cancel: LocalizedString()

    @Serializable
    object LoginAnyway: LocalizedString()

    @Serializable
    object PinAlreadyInUse: LocalizedString()

    @Serializable
    object CheckingEligibility: LocalizedString()

    @Serializable
    object EligibilityWarning: LocalizedString()

    /**
     * The property name is also its key in the encoded form, so renaming until breaks decoding of
     * stored values just as renaming the class would; the value is an opaque String here, with no
     * parsing or format check.
     */
    @Serializable
    data class Ineligible(val until: String): LocalizedString()

    @Serializable
    object LookingUpSite: LocalizedString()

    @Serializable
    object LookingUpDriver: LocalizedString()

    @Serializable
    object LookingUpVehicle: LocalizedString()

    @Serializable
    data class IneligibleSoon(val at: String): LocalizedString()

    /**
     * An empty reasons list is accepted. Equality compares the lists element by element in order,
     * so the same reasons in a different order give an unequal value.
     */
    @Serializable
    data class DriverIneligible(val reasons: List<String>): LocalizedString()

    @Serializable
    object StartRoute: LocalizedString()

    @Serializable
    object Finish: LocalizedString()

    @Serializable
    object SelectManifest: LocalizedString()

    @Serializable
    object Select: LocalizedString()

    @Serializable
    data class SelectName(val name: String): LocalizedString()

    @Serializable
    object Confirm: LocalizedString()

    @Serializable
    object Close : LocalizedString()

    /**
     * Selecting, SelectName and LoadingManifestDetails share the shape of a single name, yet equal
     * arguments never make two of them equal, because data class equals also requires the same
     * class.
     */
    @Serializable
    data class Selecting(val name: String) : LocalizedString()

    @Serializable
    data class LoadingManifestDetails(val name: String) : LocalizedString()

    @Serializable
    object BuildRoute : LocalizedString()

    @Serializable
    object AddOrders : LocalizedString()

    @Serializable
    object CreatePickup : LocalizedString()

    @Serializable
    object ClearRoute : LocalizedString()

    @Serializable
    object AddOrdersToCurrentRoute : LocalizedString()

    @Serializable
    data class SearchingFor(val invoice: String) : LocalizedString()

    @Serializable
    object AddingOrdersToRoute : LocalizedString()

    @Serializable
    object BuildingRoute : LocalizedString()

    /**
     * With default Json settings, encoding Ok as the base type yields
     * {"type":"com.draretor.driver.common.jvm.platform.LocalizedString.Ok"}, the nested class's
     * fully qualified name.
     */
    @Serializable
    object Ok : LocalizedString()

    @Serializable
    object Yes : LocalizedString()

    @Serializable
    object No : LocalizedString()

    @Serializable
    object UnscannedItemsTitle : LocalizedString()

    @Serializable
    object UnscannedItemsBody : LocalizedString()

    @Serializable
    object Warning : LocalizedString()

    @Serializable
    object ConfirmGoBack : LocalizedString()

    @Serializable
    object CreatePickupConfirmGoBack : LocalizedString()

    @Serializable
    object MenuCreatePickupGenericError : LocalizedString()

    @Serializable
    object MenuCreatePickupItemNotFound : LocalizedString()

    @Serializable
    object DepartingFor : LocalizedString()

    @Serializable
    object DrivingTo : LocalizedString()

    @Serializable
    object NavigatingTo : LocalizedString()

    @Serializable
    object RouteUpdated : LocalizedString()

    @Serializable
    object PullingRoute : LocalizedString()

    @Serializable
    object LoggingOut : LocalizedString()

    @Serializable
    object Uploading : LocalizedString()

    @Serializable
    object UploadingBeforeLogout : LocalizedString()

    @Serializable
    object AutoLoggedOut : LocalizedString()

    @Serializable
    object AutoLoggedOutIneligible : LocalizedString()

    @Serializable
    object OnBreakWarning : LocalizedString()

    @Serializable
    object OnBreak : LocalizedString()

    @Serializable
    object RemoveOrders : LocalizedString()

    @Serializable
    object Remove : LocalizedString()

    @Serializable
    object NoStopsAvailable : LocalizedString()

    @Serializable
    object PromptWhichStopNext : LocalizedString()

    @Serializable
    object SkipStop : LocalizedString()

    @Serializable
    object RemoveStop : LocalizedString()

    @Serializable
    object MoveStop : LocalizedString()

    // Variants of a localized message: singleton objects and data classes
    // that each carry a single string value.
    @Serializable
    data class CheckingAvailability(val of: String) : LocalizedString()

    @Serializable
    object UseAnyway : LocalizedString()

    @Serializable
    object SelectVehicleTitle : LocalizedString()

    @Serializable
    data class VehicleAlreadyInUse(val name: String) : LocalizedString()

    @Serializable
    data class SettingVehicle(val name: String) : LocalizedString()

    @Serializable
    object SelectAnotherVehicle : LocalizedString()

    @Serializable
    object SelectLocation : LocalizedString()

    @Serializable
    object PromptMoveStopAfterWhichStop : LocalizedString()

    // Serializable variants (SettingLocation, StartAt, EndAt, PickupAt), each holding a single name.
    @Serializable
    data class SettingLocation(val name: String) : LocalizedString()

    @Serializable
    data class StartAt(val name: String) : LocalizedString()

    @Serializable
    data class EndAt(val name: String) : LocalizedString()

    @Serializable
    data class PickupAt(val name: String) : LocalizedString()

    @Serializable
    data class DeliveryAt(val name: String) : LocalizedString()

    @Serializable
    data class PickupAndDeliveryAt(val name: String) : LocalizedString()

    @Serializable
    data class StopAt(val name: String) : LocalizedString()

    /**
     * Minutes(5) encoded as the base type gives
     * {"type":"com.draretor.driver.common.jvm.platform.LocalizedString.Minutes","num":5}. Encoded
     * with Minutes.serializer() directly, the type key is absent, so that output cannot be decoded
     * back through the base type.
     */
    @Serializable
    data class Minutes(val num: Long) : LocalizedString()
    @Serializable
    object ApproveOrders : LocalizedString()
    @Serializable
    object Retry: LocalizedString()
    @Serializable
    object UncheckedInvoicesWillBeRemoved : LocalizedString()
    @Serializable
    data class Eta(val eta: String) : LocalizedString()
    @Serializable
    data class PickupName(val name: String) : LocalizedString()

    // Localized UI texts; subtypes with a value carry the text to insert.
    @Serializable
    data class DeliverName(val name: String) : LocalizedString()
    /**
     * Eta, EstDriveTime and similar cases take their time values as ready Strings; nothing here
     * parses or checks them.
     */
    @Serializable
    data class EstDriveTime(val time: String) : LocalizedString()
    @Serializable
    object StopTasks : LocalizedString()
    @Serializable
    object CompleteStopBeforeDepartureWarning : LocalizedString()
    @Serializable
    object HoldToCompleteStop : LocalizedString()
    @Serializable
    object CompleteTasks : LocalizedString()
    @Serializable
    object CheckingForPhoto : LocalizedString()
    @Serializable
    object Replace : LocalizedString()
    @Serializable
    object NoPickupLocationPhotoExists : LocalizedString()
    @Serializable
    object NoDeliveryLocationPhotoExists : LocalizedString()
    @Serializable
    object CouldntRetrieveAPickupLocationPhoto : LocalizedString()
    @Serializable
    object CouldntRetrieveADeliveryLocationPhoto : LocalizedString()
    @Serializable
    object TakePhoto : LocalizedString()
    @Serializable
    object PickupLocation : LocalizedString()

    @Serializable
    object Eligibility : LocalizedString()

    @Serializable
    object DeliveryLocation : LocalizedString()

    @Serializable
    object ReportDelay : LocalizedString()

    @Serializable
    object Report : LocalizedString()

    @Serializable
    object ViewRoute : LocalizedString()

    @Serializable
    object ViewRouteError : LocalizedString()

    @Serializable
    object RearrangeRoute : LocalizedString()

    @Serializable
    object ReportExpense : LocalizedString()

    @Serializable
    object SelectExpenseAccount : LocalizedString()

    @Serializable
    object StartBreak : LocalizedString()

    @Serializable
    object PaidOrUnpaid : LocalizedString()

    @Serializable
    object Unpaid : LocalizedString()

    @Serializable
    object Paid : LocalizedString()

    /**
     * EligibileUntil and IneligibileUntil are cases separate from Ineligible and IneligibleSoon,
     * each with its own serial name, so a value encoded under one name never decodes as another
     * even though the shapes match.
     */
    @Serializable
    data class EligibileUntil(val time: String) : LocalizedString()

    @Serializable
    data class IneligibileUntil(val time: String) : LocalizedString()

    @Serializable
    object SyncRoute : LocalizedString()

    @Serializable
    object SkipThisStop : LocalizedString()

    @Serializable
    object Settings : LocalizedString()

    @Serializable
    object ViewMessages : LocalizedString()

    @Serializable
    object ViewActions : LocalizedString()

    @Serializable
    object UnassignRoute : LocalizedString()

    @Serializable
    object ViewEligibility : LocalizedString()

    @Serializable
    object ViewPickupLocation : LocalizedString()

    @Serializable
    object ViewDeliveryLocation : LocalizedString()

    @Serializable
    object Dvir : LocalizedString()

    @Serializable
    object SelectNextStop : LocalizedString()

    @Serializable
    object Datatrac : LocalizedString()

    @Serializable
    object CreateOrder : LocalizedString()

    @Serializable
    object CreatingOrder : LocalizedString()

    @Serializable
    object AddingItem : LocalizedString()

    @Serializable
    object UpdatingItem : LocalizedString()

    @Serializable
    data class EditInvoice(val forOrder: String) : LocalizedString()

    @Serializable
    object NewInvoice : LocalizedString()

    @Serializable
    object EditingInvoice : LocalizedString()

    @Serializable
    object Creating : LocalizedString()

    @Serializable
    object ChoosePassword : LocalizedString()

    @Serializable
    object EnterPassword : LocalizedString()

    @Serializable
    object SettingPassword : LocalizedString()

    @Serializable
    object CheckingPassword : LocalizedString()

    /**
     * A null notes value is valid. With default Json settings it is written as an explicit null,
     * and because no default is declared, the notes key must be present when decoding.
     */
    @Serializable
    data class CustomerNotes(val notes: String?) : LocalizedString()

    @Serializable
    data class PickupNotes(val notes: String?) : LocalizedString()

    /**
     * The title is itself polymorphic, so PickupsTask(Ok) encodes title as its own object with its
     * own type key. Equality and hashCode defer to the nested value's, which for a singleton means
     * identity.
     */
    @Serializable
    data class PickupsTask(val title: LocalizedString) : LocalizedString()

    @Serializable
    object MakeOrderCod : LocalizedString()

    @Serializable
    object Edit : LocalizedString()

    @Serializable
    object Quantity : LocalizedString()

    @Serializable
    object Response : LocalizedString()

    @Serializable
    object Na : LocalizedString()

    @Serializable
    object IdScanReceived : LocalizedString()

    @Serializable
    object TapToReturn : LocalizedString()
    /**
     * UnsplitTask, PickupsTask and DeliveriesTask have the same single nested title and differ
     * only by class, so only the discriminator tells their encoded forms apart.
     */
    @Serializable
    data class UnsplitTask(val title: LocalizedString) : LocalizedString()
    @Serializable
    data class DeliveriesTask(val title: LocalizedString) : LocalizedString()

    /**
     * The two Strings take part in equality and destructuring in declared order, current first, so
     * reordering the constructor parameters silently swaps component1 and component2 at every
     * destructuring site.
     */
    @Serializable
    data class MismatchedVehicle(val current: String, val route: String) : LocalizedString()

    @Serializable
    object UseRouteVehicle : LocalizedString()

    @Serializable
    object UseSelectedVehicle : LocalizedString()

    @Serializable
    object DoB : LocalizedString()

    @Serializable
    object WaitingForScan : LocalizedString()

    @Serializable
    object WaitingForVerification : LocalizedString()

    @Serializable
    object UnableToScanOrVerify : LocalizedString()

    @Serializable
    object ManuallyVerified : LocalizedString()

    /**
     * Either name may be null but birthDate may not; with default Json settings, decoding a null
     * or missing birthDate fails, while null names decode normally.
     */
    @Serializable
    data class VerificationComplete(val firstName: String?, val lastName: String?, val birthDate: String) :
        LocalizedString()

    @Serializable
    object NoVehiclesReturned: LocalizedString()

    @Serializable
    object SelectVehicle: LocalizedString()

    @Serializable
    object CouldntRetrieveVehicles: LocalizedString()

    @Serializable
    object RetrievingVehicles: LocalizedString()

    @Serializable
    object SelectSigner: LocalizedString()

    @Serializable
    object TooHigh: LocalizedString()

    @Serializable
    object Boxes: LocalizedString()

    @Serializable
    object ReturnAlert: LocalizedString()
    @Serializable
    object ReturnAllWarning : LocalizedString()
    @Serializable
    object AuthorizingReturns: LocalizedString()

    /**
     * A null list and an empty list are distinct, unequal values, and both lists may be null at
     * once. Each element is encoded in its polymorphic form with its own discriminator.
     */
    @Serializable
    data class ReturnAuthorizedMessage(
        val rejected: List<LocalizedString>?,
        val authorized: List<LocalizedString>?
    ) :
        LocalizedString()

    // Serializable localized texts: return item summaries and the fixed localized messages.
    @Serializable
    data class ReturnItemSummary(val summary: String, val boxCount: Int?) : LocalizedString()
    /**
     * The entries may be any case of this type, for example ReturnItemSummary, whose nullable
     * boxCount becomes null in the encoded form when absent.
     */
    @Serializable
    data class UnscannedReturnSummary(val returns: List<LocalizedString>): LocalizedString()

    @Serializable
    object ReturnItems : LocalizedString()

    @Serializable
    object SplitPackages : LocalizedString()

    @Serializable
    object Authorize : LocalizedString()

    @Serializable
    object Proceed : LocalizedString()

    @Serializable
    object GoBack : LocalizedString()

    @Serializable
    object NoItemsFound : LocalizedString()

    @Serializable
    data class WarningMismatchedCustomer(
        val invoice: String,
        val customer: String,
    ) : LocalizedString()

    @Serializable
    data class CollectedNameSignatureRequired(
        val name: String,
    ) : LocalizedString()

    @Serializable
    data class CollectedName(
        val name: String,
    ) : LocalizedString()

    @Serializable
    data class CollectedNameWithSignature(val name: String) : LocalizedString()

    @Serializable
    object CollectedSignatureNameRequired : LocalizedString()

    @Serializable
    object NoNameOrSignatureCollected : LocalizedString()

    @Serializable
    data class Taken(val num: Int) : LocalizedString()

    /**
     * Nothing relates the two counts: Scanned(7, 5) is as valid as Scanned(3, 5), and with default
     * Json settings either encodes both keys, for example "known":3,"taken":5.
     */
    @Serializable
    data class Scanned(val known: Int, val taken: Int) : LocalizedString()

    @Serializable
    data class Created(val num: Int): LocalizedString()
    @Serializable
    object NoRecordingOrNameCollected : LocalizedString()
    @Serializable
    data class CollectedNameRecordingRequired(val name: String) : LocalizedString()
    @Serializable
    object CollectedRecordingNameRequired : LocalizedString()
    @Serializable
    data class CollectedNameWithRecording(val name: String) : LocalizedString()
    @Serializable
    object CollectedRecording : LocalizedString()

    /**
     * Emails, like Taken and Created, applies no range check, so zero and negative counts are
     * accepted and encoded as given.
     */
    @Serializable
    data class Emails(val num: Int) : LocalizedString()

    @Serializable
    object Email : LocalizedString()

    @Serializable
    object AddEmail : LocalizedString()

    @Serializable
    object EmailsOptedIn : LocalizedString()

    @Serializable
    object RemoveEmailQuestion : LocalizedString()

    @Serializable
    object UnsavedDataQuestion : LocalizedString()

    @Serializable
    object UnsavedChanges : LocalizedString()

    @Serializable
    object UnsavedReturns : LocalizedString()

    @Serializable
    object Scan : LocalizedString()

    @Serializable
    object ScanAlert : LocalizedString()

    @Serializable
    data class ScanNotFound(val scan: String) : LocalizedString()

    @Serializable
    object ConfirmUncheck : LocalizedString()

    @Serializable
    object ConfirmCheck : LocalizedString()

    @Serializable
    object Continue : LocalizedString()

    // Localized message variants: unscanned items, mismatched quantities, unknown scans
    // and the confirmation prompt.
    @Serializable
    data class UnscannedItems(val itemsString: String) : LocalizedString()

    /**
     * These carry one String, not a list of cases as ListOf does, so their content is encoded as
     * plain text without nested discriminators.
     */
    @Serializable
    data class MismatchedQuantities(val itemsString: String) : LocalizedString()

    @Serializable
    data class UnknownScans(val scansString: String) : LocalizedString()

    @Serializable
    object PleaseConfirm : LocalizedString()

    // Message types that carry a single string value.
    @Serializable
    data class InvalidScan(val scan: String) : LocalizedString()

    @Serializable
    data class ItemNotFound(val item: String) : LocalizedString()

    @Serializable
    data class ItemFullyScanned(val item: String) : LocalizedString()

    /**
     * dispatcherName may be null, but message may not. Both keys are required when decoding with
     * default Json settings, since neither has a default.
     */
    @Serializable
    data class Message(
        val dispatcherName: String?,
        val message: String
    ) : LocalizedString()

    @Serializable
    object Messages : LocalizedString()

    @Serializable
    object NewMsgReceived : LocalizedString()

    // The error is serialized through a contextual serializer registered at runtime.
    @Serializable
    data class PullRouteFailed(
        @Contextual val err: Throwable,
    ) : LocalizedString()

    /**
     * Without a contextual serializer for Throwable in the format's serializers module, encoding
     * or decoding this case throws a SerializationException. Throwable does not override equals,
     * so two failures holding distinct exception instances are never equal, even when their
     * messages match.
     */
    @Serializable
    data class LogoutFailed(
        @Contextual val err: Throwable
    ) : LocalizedString()

    /**
     * A null vehicleName is a valid value, unlike the non-null names in SettingVehicle and
     * VehicleAlreadyInUse.
     */
    @Serializable
    data class EnterOdometerFor(val vehicleName: String?) : LocalizedString()

    /**
     * The Long difference is stored as given; nothing checks its sign or size, and the same holds
     * for lastValue in LesserOdometerWarning.
     */
    @Serializable
    data class LargeOdometerWarning(val diff: Long) : LocalizedString()

    @Serializable
    data class LesserOdometerWarning(val lastValue: Long) : LocalizedString()

    @Serializable
    object Odometer : LocalizedString()

    @Serializable
    object Fuel : LocalizedString()

    @Serializable
    object Toll : LocalizedString()

    @Serializable
    object SwitchVehicle : LocalizedString()

    @Serializable
    object Other : LocalizedString()

    @Serializable
    object NeedPin : LocalizedString()

    @Serializable
    object NeedSiteName : LocalizedString()

    @Serializable
    object NeedHelpWithFeature : LocalizedString()

    @Serializable
    object AppCrashing : LocalizedString()

    @Serializable
    object StuckOnRoute : LocalizedString()

    @Serializable
    object ContactSupport : LocalizedString()

    @Serializable
    object SupportFormSubmitted : LocalizedString()

    @Serializable
    object WhichFeature : LocalizedString()

    @Serializable
    object ReasonDescription : LocalizedString()

    @Serializable
    object Send : LocalizedString()

    @Serializable
    object HelpQuestion : LocalizedString()

    @Serializable
    object BetaSurvey : LocalizedString()

    @Serializable
    object TakeSurvey : LocalizedString()

    @Serializable
    object DeliveriesBeforePickups : LocalizedString()

    @Serializable
    object Alert : LocalizedString()

    @Serializable
    object Preferences : LocalizedString()

    @Serializable
    object ErrorTitle : LocalizedString()

    // The throwable is serialized through a contextual serializer registered at runtime.
    @Serializable
    data class Error(@Contextual val e: Throwable) : LocalizedString()

    /**
     * The string is stored with no check, so any text, including blank text, makes a valid value.
     * Two Raw values are equal exactly when their strings are equal.
     */
    @Serializable
    data class Raw(val string: String) : LocalizedString()


    /**
     * List order is kept through encoding and decoding, and equality is order-sensitive. Elements
     * may themselves be ListOf values, so encoding recurses to any depth; an empty list is
     * accepted.
     */
    @Serializable
    data class ListOf(val strings: List<LocalizedString>) : LocalizedString()

    /**
     * Same shape as ListOf, yet ListOf(xs) == ListOfNoComma(xs) is false because the classes
     * differ, and their encoded forms differ only in the discriminator.
     */
    @Serializable
    data class ListOfNoComma(val strings: List<LocalizedString>) : LocalizedString()
}
