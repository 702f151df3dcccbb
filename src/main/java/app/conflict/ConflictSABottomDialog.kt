/*
 * Decides whether a service appointment's resource conflicts need a bottom sheet, and builds that
 * sheet. The public constructor first turns the raw conflict error into dialog JSON through
 * parseConflictDetails. The init block then runs checks in a fixed order, and each check can end
 * the flow early with ConflictAbortException: a handled empty crew, a duplicate selection, a
 * silent allow, no conflicts, or an automatic proceed. When a sheet is needed, showDialog inflates
 * the shared binding and bindContent fills the header and the appointment, time-off, crew and
 * shift sections through the populate methods. Row links and the Continue button act through the
 * single shared dialog, and Continue reports its flags to ConflictCallback.
 */
package app.conflict

import android.content.Intent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import app.crew.EmptyCrewsDialogHelper
import app.crew.ResourceNavigator.isValidResource
import app.crew.ResourceNavigator.openCrew
import app.crew.ResourceNavigator.openResource
import app.crew.SaConflictDialogParser
import app.crew.SaConflictDialogParser.buildConflictDialog
import app.crew.SaConflictDialogParser.buildHandledEmptyCrewDialog
import app.crew.SaConflictDialogParser.getDialog
import app.crew.SaConflictDialogParser.getEmptyCrews
import app.crew.SaConflictDialogParser.hasAnyConflicts
import app.crew.SaConflictDialogParser.hasAppointmentConflicts
import app.crew.SaConflictDialogParser.hasCrewConflicts
import app.crew.SaConflictDialogParser.hasShiftConflicts
import app.crew.SaConflictDialogParser.hasTimeOffConflicts
import app.crew.SaConflictDialogParser.isDuplicateSr
import app.crew.SaConflictDialogParser.isHandledEmptyCrew
import app.crew.SaConflictDialogParser.toDialogState
import app.crew.SaOverlapFlags
import app.crew.SaSchedulingUtil.ConflictUiDecision
import app.crew.SaSchedulingUtil.decideConflictUi
import app.notes.DateUtils
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.ui.binding2.ConflictBottomSheetBinding
import app.ui.binding2.ConflictCrewItemBinding
import app.ui.binding2.ConflictSaItemBinding
import app.ui.binding2.ConflictShiftItemBinding
import app.ui.binding2.ConflictTimeOffItemBinding
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.absence.detail.TimeOffDetailActivity
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Takes details that are already in dialog form. All the work runs in init, so building an
 * instance is what shows or skips the sheet, and callers need not keep the instance.
 */
class ConflictSABottomDialog private constructor(
    private val activity: FragmentActivity,
    private val conflictDetails: JSONObject,
    private val parentView: View,
    private val callback: ConflictCallback?,
    private val allowSilently: Boolean
) {
    /**
     * Created as soon as the instance is built and shared by every click handler, and each handler
     * dismisses it after opening another screen.
     */
    private val dialog = BottomSheetDialog(activity)
    /**
     * Assigned only in showDialog after the sheet is shown, so reading it before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomBehaviour: BottomSheetBehavior<View>
    /**
     * Stays null until showDialog inflates it. bindContent returns without doing anything while it
     * is null, so the inflation must come first.
     */
    private var binding: ConflictBottomSheetBinding? = null
    /** Thrown to end the init flow once the conflict has been handled. */
    class ConflictAbortException(message: String) : Exception(message)
    /**
     * Public entry point. Parsing runs before init, so if the details hold empty crews, the
     * empty-crews dialog is already on screen by the time init sees the handled marker.
     */
    constructor(
        activity: FragmentActivity,
        conflictError: JSONObject,
        parentView: View,
        callback: ConflictCallback?
    ) : this(activity, ConflictDialogs.parseConflictDetails(activity, conflictError), parentView, callback, true)

    /**
     * The order of the checks decides precedence. A handled empty crew wins over a duplicate, a
     * duplicate wins over a silent allow, and a silent allow wins even when hasAnyConflicts would
     * be false.
     */
    init {
        try {
            // parseConflictDetails returns this marker only after it has shown the empty-crews
            // dialog, so nothing further is shown here.
            if (isHandledEmptyCrew(conflictDetails)) throw ConflictAbortException("empty crew shown")
            // A duplicate selection always gets a blocked sheet with default flags, which means
            // bindContent hides the Continue button and the user can only close the sheet.
            if (isDuplicateSr(conflictDetails)) {
                showDialog(ConflictUiDecision(showDialog = true, blocked = true, silentAllow = null, flagsOnContinue = SaOverlapFlags()))
                throw ConflictAbortException("duplicate shown")
            }
            // The details are turned into a state value, and decideConflictUi picks one of three
            // outcomes from it: a silent allow, an automatic proceed, or a visible sheet.
            val state = toDialogState(conflictDetails)
            val decision = decideConflictUi(state)
            // With a silent allow the callback receives those flags and no UI appears. If callback
            // is null, the flow just ends.
            if (decision.silentAllow != null) {
                callback?.onConflictResolved(decision.silentAllow)
                throw ConflictAbortException("silent allow")
            }
            // Reached only when nothing allowed the selection silently. A toast then stands in for
            // the sheet, and the callback is not called.
            if (!hasAnyConflicts(conflictDetails)) {
                Toast.makeText(activity, StringUtils.getStringValue(FSM.getApplication(), R.string.common_text_selected_sr_not_available), Toast.LENGTH_SHORT).show()
                throw ConflictAbortException("no conflict")
            }
            // The decision needs no sheet, so the caller continues with the same flags the
            // Continue button would send.
            if (!decision.showDialog) {
                callback?.onConflictResolved(decision.flagsOnContinue)
                throw ConflictAbortException("auto proceed")
            }
            showDialog(decision)
        } catch (_: ConflictAbortException) {
        } catch (e: Exception) {
            // Any other failure is logged and ends the flow with no sheet and no callback, so the
            // caller gets no answer.
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Called from init for a silent or automatic continuation, or from the Continue button. Each
     * path passes the SaOverlapFlags chosen by the decision.
     */
    interface ConflictCallback { fun onConflictResolved(flags: SaOverlapFlags) }

    companion object ConflictDialogs {
        /**
         * Builds the dialog JSON from the raw error. If any crew in it is empty, it shows the
         * separate empty-crews dialog and returns a marker that init detects with
         * isHandledEmptyCrew. Otherwise it returns the extracted dialog object.
         */
        private fun parseConflictDetails(activity: FragmentActivity, conflictDetails: JSONObject): JSONObject {
            val dialogObj = buildConflictDialog(conflictDetails)
            val emptyCrews = getEmptyCrews(dialogObj)
            if (emptyCrews.length() > 0) {
                EmptyCrewsDialogHelper.showEmptyCrewsDialog(activity, emptyCrews)
                return buildHandledEmptyCrewDialog()
            }
            return getDialog(dialogObj)
        }

        /**
         * Inputs are expected in the pattern yyyy-MM-dd'T'HH:mm:ssZ. Any failure during conversion
         * is logged and returns "--", so a row always gets some text.
         */
        @JvmStatic
        fun formatTimeRange(startInput: String, endInput: String): String {
            return try {
                // Returns "--" only when both inputs are empty. If just one is empty, the code
                // goes on, and an empty end becomes "-" below.
                if (startInput.isEmpty() && endInput.isEmpty()) return "--"
                val startDisplay = DateUtils.convertDateString(startInput, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ")
                val endDisplay = DateUtils.convertDateString(endInput, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ")
                // Compares only the yyyy-MM-dd parts, ignoring case, to choose between the compact
                // same-day form and the full form.
                val sameDay = startDisplay.equals(endDisplay, true)
                if (sameDay) {
                    // Same day: the date is followed by ", hh:mm" and an upper-cased meridiem with
                    // no space before it, then the end time alone. For example, 09:30 to 11:00
                    // gives "<date>, 09:30AM - 11:00AM".
                    val startDate = DateUtils.convertDateString(startInput, DateUtils.getDatePattern(), "yyyy-MM-dd'T'HH:mm:ssZ")
                    val startTime = DateUtils.convertDateString(startInput, ", hh:mm", "yyyy-MM-dd'T'HH:mm:ssZ")
                    val startMer = DateUtils.convertDateString(startInput, "a", "yyyy-MM-dd'T'HH:mm:ssZ").replace("am", "AM").replace("pm", "PM")
                    val endTime = if (endInput.isNotEmpty()) DateUtils.convertDateString(endInput, "hh:mm", "yyyy-MM-dd'T'HH:mm:ssZ") + DateUtils.convertDateString(endInput, "a", "yyyy-MM-dd'T'HH:mm:ssZ").replace("am", "AM").replace("pm", "PM") else "-"
                    "$startDate$startTime$startMer - $endTime"
                } else {
                    // Different days: both ends use the full date-time pattern, and lower-case am
                    // and pm are upper-cased after formatting.
                    val pattern = DateUtils.getDateTimePattern()
                    val startStr = DateUtils.convertDateString(startInput, pattern, "yyyy-MM-dd'T'HH:mm:ssZ")
                    val startFmt = startStr.replace("am", "AM").replace("pm", "PM")
                    // A missing end prints as "-", giving "<start> - -".
                    val endFmt = if (endInput.isNotEmpty()) {
                        val endStr = DateUtils.convertDateString(endInput, pattern, "yyyy-MM-dd'T'HH:mm:ssZ")
                        endStr.replace("am", "AM").replace("pm", "PM")
                    } else "-"
                    "$startFmt - $endFmt"
                }
            } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logThrowable(e); "--" }
        }

        /**
         * Builds an instance for its side effects in init. The instance is not returned.
         */
        @JvmStatic
        fun showConflictDialog(activity: FragmentActivity, conflictError: JSONObject, parentView: View, callback: ConflictCallback?) { ConflictSABottomDialog(activity, conflictError, parentView, callback) }

        /**
         * Shows a sheet only when the built details mark a duplicate resource selection and
         * returns silently otherwise. It uses the private constructor directly, so
         * parseConflictDetails and the empty-crews check are skipped.
         */
        @JvmStatic
        fun showDetailsDialog(activity: FragmentActivity, details: JSONObject, parentView: View) {
            val conflicts = SaConflictDialogParser.buildDialogFromConflicts(details)
            if (!isDuplicateSr(conflicts)) return
            ConflictSABottomDialog(activity, conflicts, parentView, null, true)
        }
    }

    /**
     * If the resource fails isValidResource, the view stays plain text and clicks do nothing.
     * Otherwise it is recoloured, and a tap opens the resource and hands openResource a lambda
     * that dismisses this sheet.
     */
    private fun bindResourceLink(view: TextView, resource: JSONObject?) {
        if (!isValidResource(resource)) { view.setOnClickListener(null); view.isClickable = false; return }
        view.setTextColor(0xff3e90f5.toInt())
        view.setOnClickListener { openResource(activity, resource) { dialog.dismiss() } }
    }

    private fun addDivider(container: LinearLayout) {
        val dividerView = View(activity)
        val p = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        val marginPx = (24 * activity.resources.displayMetrics.density).toInt()
        p.marginStart = marginPx; p.marginEnd = marginPx
        dividerView.layoutParams = p
        dividerView.setBackgroundColor(0xffd9e3e8.toInt())
        container.addView(dividerView)
    }

    /**
     * Picks the appointment section text. When both flags are set, the combined text wins.
     * Otherwise, the ongoing text is used only if every entry is ongoing: with 3 entries of which
     * 3 are ongoing it is chosen, but with 2 of 3 it is not. An empty list falls to the scheduled
     * text, because 0 ongoing fails the first test.
     */
    private fun buildDescription(conflictDetails: JSONObject, moduleName: String): String {
        val appointments = conflictDetails.optJSONArray("appointments") ?: JSONArray()
        var ongoingCount = 0
        for (i in 0 until appointments.length()) {
            // Entries that are not objects still count in length() but never in ongoingCount, so
            // they stop the all-ongoing case from matching.
            val item = appointments.optJSONObject(i) ?: continue
            if (item.optBoolean("is_ongoing", false)) ongoingCount++
        }
        val hasOngoing = conflictDetails.optBoolean("has_sa_ongoing", false)
        val hasScheduled = conflictDetails.optBoolean("has_scheduled_sa", false)
        return when {
            hasOngoing && hasScheduled -> StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_desc_sa_conflict_section_ongoing_scheduled, moduleName, moduleName)
            ongoingCount > 0 && ongoingCount == appointments.length() -> StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_desc_sa_conflict_section_ongoing, moduleName)
            else -> StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_desc_sa_conflict_section_scheduled, moduleName)
        }
    }

    /**
     * Needs binding to be set, which is why showDialog calls it only after inflating.
     */
    private fun bindContent(conflictDetails: JSONObject, decision: ConflictUiDecision) {
        val b = binding ?: return
        val moduleSA = ModulesSingleton.getModuleName("Service_Appointments", true)
        val moduleSR = ModulesSingleton.getModuleName("Service_Resources", false)
        val moduleTimeOff = ModulesSingleton.getModuleName("Time_Off", true)
        val moduleCrew = ModulesSingleton.getModuleName("Crews", true)
        val isDuplicate = isDuplicateSr(conflictDetails)
        // Continue is offered only when the decision is not blocked and the selection is not a
        // duplicate. The icon follows the same test.
        val showProceed = !decision.blocked && !isDuplicate
        b.conflictIcon.setImageResource(if (showProceed) R.drawable.info_filled else R.drawable.ic_baseline_warning_24dp)
        // Header precedence is a duplicate selection first, then a blocked decision, then the
        // conflict-detected header.
        b.head.text = when {
            isDuplicate -> StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_header_duplicate_sr_selection, ModulesSingleton.getModuleName("Service_Resources", true))
            decision.blocked -> StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_header_sa_conflict_blocked)
            hasAppointmentConflicts(conflictDetails) && conflictDetails.optBoolean("has_sa_ongoing", false) -> StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_header_sa_conflict_detected, moduleSA)
            else -> StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_header_sa_conflict_detected, moduleSA)
        }
        // Each section is visible only when its kind of conflict is present.
        b.appointmentSection.visibility = if (hasAppointmentConflicts(conflictDetails)) VISIBLE else GONE
        b.timeOffSection.visibility = if (hasTimeOffConflicts(conflictDetails)) VISIBLE else GONE
        b.crewSection.visibility = if (hasCrewConflicts(conflictDetails)) VISIBLE else GONE
        b.shiftSection.visibility = if (hasShiftConflicts(conflictDetails)) VISIBLE else GONE
        // A duplicate selection overrides the visibility set above, so only the crew section can
        // show, and its body becomes the duplicate intro text.
        if (isDuplicate) {
            b.appointmentSection.visibility = GONE; b.timeOffSection.visibility = GONE; b.shiftSection.visibility = GONE
            b.crewSection.visibility = if (hasCrewConflicts(conflictDetails)) VISIBLE else GONE
            b.crewBody.text = StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_desc_duplicate_sr_selection_intro, ModulesSingleton.getModuleName("Service_Resources", true))
        }
        if (hasAppointmentConflicts(conflictDetails)) { b.appointmentBody.text = buildDescription(conflictDetails, moduleSA); populateAppointments(b.appointmentList, conflictDetails.optJSONArray("appointments") ?: JSONArray()) }
        if (hasTimeOffConflicts(conflictDetails)) { b.timeOffBody.text = StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_desc_time_off_conflict_section, moduleSR, moduleTimeOff); populateTimeOffs(b.timeOffList, conflictDetails.optJSONArray("time_offs") ?: JSONArray()) }
        // Crew rows use the normal layout only when the selection is not a duplicate. For a
        // duplicate they are filled in the one-line form even when there are no crew conflicts,
        // although the section then stays hidden.
        if (hasCrewConflicts(conflictDetails) && !isDuplicate) { b.crewBody.text = StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_desc_crew_conflict_section, moduleSR, moduleCrew); populateCrews(b.crewList, conflictDetails.optJSONArray("crews") ?: JSONArray(), false) } else if (isDuplicate) populateCrews(b.crewList, conflictDetails.optJSONArray("crews") ?: JSONArray(), true)
        if (hasShiftConflicts(conflictDetails)) { b.shiftBody.text = StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_desc_shift_conflict_section, moduleSR, FieldsSingleton.getFieldLabel("Service_Appointments", "Scheduled_Start_Date_Time")); populateShifts(b.shiftList, conflictDetails.optJSONArray("shifts") ?: JSONArray()) }
        // Continue forwards the decision's flagsOnContinue before dismissing, so the callback runs
        // while the sheet is still showing.
        if (showProceed) {
            b.proceed.visibility = VISIBLE
            b.proceed.setText(StringUtils.getStringValue(FSM.getApplication(), R.string.common_action_continue))
            b.proceed.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow_light, 0)
            b.proceed.setOnClickListener { callback?.onConflictResolved(decision.flagsOnContinue); dialog.dismiss() }
        } else b.proceed.visibility = GONE
    }

    /**
     * Clears the container before adding rows and skips entries that are not objects. Dividers go
     * only between rows, by index, and never after the last.
     */
    private fun populateAppointments(container: LinearLayout, items: JSONArray) {
        container.removeAllViews()
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            val saItemBinding = ConflictSaItemBinding.inflateWithParent(activity.layoutInflater, container, false)
            saItemBinding.saName.text = item.optString("appointment_name", "")
            saItemBinding.resourceName.text = item.optString("resource_name", "")
            val parentResource = item.optString("parent_resource_name", "")
            // The parent resource name and its separator are shown together, and only when the
            // name is not empty.
            if (parentResource.isNotEmpty()) { saItemBinding.parentResourceName.visibility = VISIBLE; saItemBinding.parentResourceName.text = parentResource; saItemBinding.parentDivide.visibility = VISIBLE }
            else { saItemBinding.parentResourceName.visibility = GONE; saItemBinding.parentDivide.visibility = GONE }
            // Both the scheduled and the actual times go through formatTimeRange, so an
            // appointment with no actual times shows "--".
            saItemBinding.scheduledTime.text = formatTimeRange(item.optString("scheduled_start", ""), item.optString("scheduled_end", ""))
            saItemBinding.actualTime.text = formatTimeRange(item.optString("actual_start", ""), item.optString("actual_end", ""))
            // The id and name are captured for the click. openScheduleDetail ignores the tap when
            // the id is empty.
            val saId = item.optString("appointment_id", ""); val saName = item.optString("appointment_name", "")
            saItemBinding.saName.setOnClickListener { openScheduleDetail(saId, saName) }
            bindResourceLink(saItemBinding.resourceName, item.optJSONObject("service_resource"))
            bindResourceLink(saItemBinding.parentResourceName, item.optJSONObject("parent_resource"))
            container.addView(saItemBinding.root)
            if (i < items.length() - 1) addDivider(container)
        }
    }

    /**
     * The field label for the reason is looked up once and reused for every row. Rows use their
     * own rowDivider instead of addDivider.
     */
    private fun populateTimeOffs(container: LinearLayout, items: JSONArray) {
        container.removeAllViews()
        val label = FieldsSingleton.getFieldLabel("Time_Off", "Reason")
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            val toItemBinding = ConflictTimeOffItemBinding.inflate(activity.layoutInflater, container, false)
            toItemBinding.resourceName.text = item.optString("resource_name", "")
            bindResourceLink(toItemBinding.resourceName, item.optJSONObject("service_resource"))
            toItemBinding.timeOffName.text = item.optString("time_off_name", "")
            toItemBinding.dateTimeValue.text = formatTimeRange(item.optString("start_date_time", ""), item.optString("end_date_time", ""))
            toItemBinding.reasonLabel.text = label
            // A missing reason shows as "--" so the value never appears blank.
            val reason = item.optString("reason", "").ifEmpty { "--" }
            toItemBinding.reasonValue.text = reason
            val timeOffId = item.optString("time_off_id", ""); val timeOffName = item.optString("time_off_name", "")
            // The time-off name becomes clickable only when the entry has an id.
            if (timeOffId.isNotEmpty()) toItemBinding.timeOffName.setOnClickListener { openTimeOffDetail(timeOffId, timeOffName) }
            toItemBinding.rowDivider.visibility = if (i < items.length() - 1) VISIBLE else GONE
            container.addView(toItemBinding.root)
        }
    }

    /**
     * The isDuplicate flag switches each row between the one-line duplicate message and the full
     * crew details.
     */
    private fun populateCrews(container: LinearLayout, items: JSONArray, isDuplicate: Boolean) {
        container.removeAllViews()
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            val crewItemBinding = ConflictCrewItemBinding.inflate(activity.layoutInflater, container, false)
            if (isDuplicate) {
                // Duplicate rows hide the name row and the date fields. They show one formatted
                // line built from the resource name, the crew name and both module names.
                crewItemBinding.nameRow.visibility = GONE; crewItemBinding.dateTimeLabel.visibility = GONE; crewItemBinding.dateTimeValue.visibility = GONE; crewItemBinding.duplicateLine.visibility = VISIBLE
                val crewName = item.optString("crew_name", "")
                crewItemBinding.duplicateLine.text = StringUtils.getStringValue(FSM.getApplication(), R.string.dialog_desc_duplicate_sr_selection_line, item.optString("resource_name", ""), crewName, ModulesSingleton.getModuleName("Service_Resources", true), ModulesSingleton.getModuleName("Crews", true))
            } else {
                crewItemBinding.duplicateLine.visibility = GONE
                crewItemBinding.crewName.text = item.optString("crew_name", "")
                crewItemBinding.resourceName.text = item.optString("resource_name", "")
                crewItemBinding.dateTimeValue.text = formatTimeRange(item.optString("start_date_time", ""), item.optString("end_date_time", ""))
                val crewId = item.optString("crew_id", ""); val crewName = item.optString("crew_name", "")
                // The crew name becomes a recoloured link only when a crew id is present. Opening
                // the crew dismisses this sheet through the lambda it is given.
                if (crewId.isNotEmpty()) { crewItemBinding.crewName.setOnClickListener { openCrew(activity, crewId, crewName) { dialog.dismiss() } }; crewItemBinding.crewName.setTextColor(0xff3e90f5.toInt()) }
                bindResourceLink(crewItemBinding.resourceName, item.optJSONObject("service_resource"))
            }
            crewItemBinding.rowDivider.visibility = if (i < items.length() - 1) VISIBLE else GONE
            container.addView(crewItemBinding.root)
        }
    }

    /**
     * Shift rows carry only the resource name and link, and no divider is added between them.
     */
    private fun populateShifts(container: LinearLayout, items: JSONArray) {
        container.removeAllViews()
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            val shiftItemBinding = ConflictShiftItemBinding.inflate(activity.layoutInflater, container, false)
            shiftItemBinding.resourceName.text = item.optString("resource_name", "")
            bindResourceLink(shiftItemBinding.resourceName, item.optJSONObject("service_resource"))
            container.addView(shiftItemBinding.root)
        }
    }

    /**
     * An empty id does nothing. The sheet is dismissed only after startActivity returns, so if
     * starting the screen throws, the error is logged and the sheet stays open.
     */
    private fun openScheduleDetail(saId: String, saName: String) {
        if (saId.isEmpty()) return
        try { val intent = Intent(activity, ScheduleDetailActivity::class.java); intent.putExtra("SA_ID", saId); intent.putExtra("SA_NAME", saName); activity.startActivity(intent); dialog.dismiss() } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logThrowable(e) }
    }

    /**
     * Follows the same pattern as openScheduleDetail, passing the id and name under the extras
     * keys "WO_ID" and "WO_NAME".
     */
    private fun openTimeOffDetail(timeOffId: String, timeOffName: String) {
        if (timeOffId.isEmpty()) return
        try { val intent = Intent(activity, TimeOffDetailActivity::class.java); intent.putExtra("WO_ID", timeOffId); intent.putExtra("WO_NAME", timeOffName); activity.startActivity(intent); dialog.dismiss() } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logThrowable(e) }
    }

    /**
     * The order of steps matters. Binding must exist before bindContent, the root must be set as
     * content before show, and the root has a parent container only after that, which is where the
     * behaviour is read.
     */
    private fun showDialog(decision: ConflictUiDecision) {
        binding = ConflictBottomSheetBinding.inflate(activity.layoutInflater)
        bindContent(conflictDetails, decision)
        // The close button dismisses the sheet, but the state callback below decides whether the
        // button is visible.
        binding?.closeSheet?.setOnClickListener { dialog.dismiss() }
        binding?.let { dialog.setContentView(it.root) }
        dialog.setCancelable(true); dialog.setCanceledOnTouchOutside(true); dialog.show()
        // After setContentView and show, the root sits inside the sheet's container view, and
        // BottomSheetBehavior.from needs that container.
        val parent = binding?.root?.parent as View
        bottomBehaviour = BottomSheetBehavior.from(parent)
        bottomBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // For example, an expanded sheet 800 px tall over an 800 px parentView shows the
            // button, while a 600 px sheet hides it. Any other state hides it, and exceptions are
            // logged.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The close button is only shown when the expanded sheet covers the whole parent.
                try { if (newState == BottomSheetBehavior.STATE_EXPANDED) { binding?.closeSheet?.visibility = if (bottomSheet.height >= parentView.height) VISIBLE else GONE } else { binding?.closeSheet?.visibility = GONE } } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logThrowable(e) }
            }
            // Slide progress is not used. Only the settled states in onStateChanged matter.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }
}
