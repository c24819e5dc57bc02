/*
 * A support-request form workflow. initialState either restores SupportFormState from a JSON
 * snapshot or builds a blank form whose site field is prefilled from the props' site URL. render
 * subscribes to the four text controllers, offers a back button that emits Cancelled and a set of
 * toggleable reasons, and exposes onSubmit only while canSubmit holds. On submit, getOutput turns
 * the form, driver id and device details into an email subject and HTML body. snapshotState and
 * initialState use the same serializer, so a saved snapshot decodes back into the same state type.
 */
package com.draretor.driver.common.jvm.root.main.menu.support

import com.draretor.driver.common.jvm.platform.DeviceInfo
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.rerenderOnChange
import com.draretor.driver.common.jvm.workflow.setOutput
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.serializer
import okio.ByteString.Companion.toByteString
import java.util.regex.Pattern

class SupportFormWorkflow(
    private val deviceInfo: DeviceInfo
) : StatefulWorkflow<SupportFormProps, SupportFormState, SupportFormOutput, ModalContainer<ToolbarContainerScreen<SupportFormScreen>>>() {

    override fun initialState(props: SupportFormProps, snapshot: Snapshot?): SupportFormState {
        // A snapshot holds UTF-8 JSON written by snapshotState. Without one, the reason starts as
        // HelpQuestion, a placeholder that canSubmit rejects until the user picks another reason.
        return snapshot?.let {
            defaultJson.decodeFromString(
                defaultJson.serializersModule.serializer<SupportFormState>(),
                String(it.bytes.toByteArray(), Charsets.UTF_8)
            )
        } ?: SupportFormState(
            reason = LocalizedString.HelpQuestion,
            name = TextController(),
            siteName = TextController(extractSiteName(props.siteName)),
            phoneNumber = TextController(),
            additionalDetails = TextController()
        )
    }

    override fun render(
        renderProps: SupportFormProps,
        renderState: SupportFormState,
        context: RenderContext
    ): ModalContainer<ToolbarContainerScreen<SupportFormScreen>> {
        // Each controller must be registered so that typing triggers a new render; otherwise
        // canSubmit and the onSubmit lambda would keep reflecting stale text.
        listOf(
            renderState.name,
            renderState.additionalDetails,
            renderState.siteName,
            renderState.phoneNumber
        ).forEach { textController -> context.rerenderOnChange(textController) }

        val toolbar = ToolbarScreen(
            title = LocalizedString.ContactSupport,
            navButton = ToolbarScreen.Item(
                title = LocalizedString.GoBack,
                icon = Icon.BACK,
                onClicked = context.eventHandler {
                    setOutput(SupportFormOutput.Cancelled)
                }
            )
        )
        // A toggle is on only for the reason equal to the current one, and toggling replaces the
        // state's reason with that entry.
        val reasonButtons = getReasons(renderState.reason).map { reason ->
            Toggleable(
                content = reason,
                isOn = reason == renderState.reason,
                onToggled = context.eventHandler { state = state.copy(reason = reason) }
            )
        }
        // onSubmit is null whenever canSubmit fails, which tells the screen there is nothing to
        // submit yet. The modal list passed here is empty.
        return ModalContainer(
            ToolbarContainerScreen(
                body = SupportFormScreen(
                    reasons = reasonButtons,
                    name = renderState.name,
                    siteName = renderState.siteName,
                    phoneNumber = renderState.phoneNumber,
                    checkPhoneNumber = this::validPhoneNumber,
                    onSubmit = {
                        context.setOutput(getOutput(renderState, renderProps))
                    }.takeIf { canSubmit(renderState) },
                    reasonExplanationTip = getReasonTip(renderState.reason),
                    additionalDetails = renderState.additionalDetails
                ),
                toolbar = toolbar
            ),
            listOfNotNull()
        )
    }

    /**
     * Name and site must be non-blank, the phone must match PHONE_PATTERN, and the reason must not
     * be the HelpQuestion placeholder.
     */
    private fun canSubmit(state: SupportFormState): Boolean {
        val canSubmit = state.name.textValue.isNotBlank() && state.siteName.textValue.isNotBlank() && validPhoneNumber(
            state.phoneNumber.textValue
        )
                && state.reason !is LocalizedString.HelpQuestion
        // Other and NeedHelpWithFeature also require non-blank additional details, so reason Other
        // with empty details gives false while AppCrashing with empty details passes.
        return canSubmit &&
                (state.reason !is LocalizedString.Other && state.reason !is LocalizedString.NeedHelpWithFeature || state.additionalDetails.textValue.isNotBlank())
    }

    /**
     * The label of the last body line is the reason tip's text, for example "Which feature?" for
     * NeedHelpWithFeature, and "Additional Details" when there is no tip. Field text is inserted
     * into the HTML exactly as typed.
     */
    internal fun getOutput(state: SupportFormState, props: SupportFormProps) = SupportFormOutput.SendEmail(
        "Android Mobile support request ${extractSiteName(state.siteName.textValue)}",
        """
        <h3>Driver Info</h3>
        <b>Driver ID:</b> ${props.driver.id}<br>
        <b>Full Name:</b> ${state.name.textValue}<br>
        <b>Phone Number:</b> ${state.phoneNumber.textValue}<br>
        <b>Phone Type:</b> ${deviceInfo.getPhoneBrand()} ${deviceInfo.getPhoneModel()}<br>
        <b>Android Version:</b> ${deviceInfo.getAndroidVersion()}<br>
        <b>App Version:</b> ${deviceInfo.getAppVersionName()}<br>
        <b>Site Name/Company:</b> ${extractSiteName(state.siteName.textValue)}<br>
        <b>Reason:</b> ${toSupportString(state.reason)}<br>
        <b>${getReasonTip(state.reason)?.let { toSupportString(it) } ?: "Additional Details"}:</b> ${state.additionalDetails.textValue}<br>
        """.trimIndent()
    )

    /**
     * The pattern takes ten digits grouped 3-3-4, with optional parentheses around the first group
     * and at most one "-", "." or whitespace between groups. "(555) 123-4567" and "5551234567"
     * match, but "+1 555 123 4567" does not.
     */
    private val PHONE_PATTERN: Pattern = "^\\(?([0-9]{3})\\)?[-.\\s]?([0-9]{3})[-.\\s]?([0-9]{4})\$".toPattern()

    internal fun validPhoneNumber(phoneNumber: String) =
        PHONE_PATTERN.matcher(phoneNumber).matches()

    // Second group captures the host part after "//" up to the first dot.
    private val SITE_PATTERN: Pattern = "(\\/\\/)([^.]*)".toPattern()

    private fun extractSiteName(siteUrl: String) = if (siteUrl.startsWith("http")) {
        val matcher = SITE_PATTERN.matcher(siteUrl)
        matcher.takeIf { it.find() && it.groupCount() > 1 }?.group(2) ?: siteUrl
    } else {
        siteUrl
    }

    /**
     * setOf keeps insertion order and drops duplicates, so the selected reason is appended only
     * when it is not one of the four fixed ones. The initial HelpQuestion therefore shows as a
     * fifth option.
     */
    private fun getReasons(selected: LocalizedString) = setOf(
        LocalizedString.StuckOnRoute,
        LocalizedString.AppCrashing,
        LocalizedString.NeedHelpWithFeature,
        LocalizedString.Other,
        selected
    ).toList()

    /**
     * These are fixed English labels for the email. Any other value, such as HelpQuestion, becomes
     * an empty string.
     */
    private fun toSupportString(reason: LocalizedString) = when (reason) {
        LocalizedString.StuckOnRoute -> "Stuck on Route"
        LocalizedString.AppCrashing -> "App crashing"
        LocalizedString.NeedHelpWithFeature -> "Need help with a feature"
        LocalizedString.NeedSiteName -> "Need Site Name"
        LocalizedString.NeedPin -> "Need Pin"
        LocalizedString.Other -> "Other"
        LocalizedString.ReasonDescription -> "Enter a reason description"
        LocalizedString.WhichFeature -> "Which feature?"
        else -> ""
    }

    /**
     * Only Other and NeedHelpWithFeature have a tip. The screen shows it and getOutput uses it as
     * the details label.
     */
    private fun getReasonTip(reason: LocalizedString): LocalizedString? = when {
        reason is LocalizedString.Other -> LocalizedString.ReasonDescription
        reason is LocalizedString.NeedHelpWithFeature -> LocalizedString.WhichFeature
        else -> null
    }

    /**
     * The whole state is encoded as UTF-8 JSON bytes, which initialState decodes.
     */
    override fun snapshotState(state: SupportFormState): Snapshot = Snapshot.of {
        defaultJson.encodeToString(defaultJson.serializersModule.serializer<SupportFormState>(), state)
            .toByteArray(Charsets.UTF_8)
            .toByteString()
    }
}
