/*
 * Shows a bottom sheet of the appointments that clash with one appointment and marks the agents
 * and equipment they share with it. Construction shows the sheet and starts a background load of
 * the overlap list, which MainThreadCallback posts to the main thread as name chips. Tapping
 * resolve runs expandDetails, which binds the current appointment and fetches its resource links.
 * RenderCallback then fills candidateIds, rebuilds the rows (which fill overlapIds) and draws the
 * current appointment's avatars, ringing shared resources in red. Refresh reruns the overlap load,
 * and because showingFullDetails stays true the result goes back through expandDetails.
 */
package app.conflict

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import app.notes.AppointmentStatus
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.ViewUtils
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.ralrilor.list.AppointmentListAdapter
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.ui.binding2.AgentsLineItemBinding
import app.ui.binding2.OverlapResourcesBottomSheetBinding
import app.ui.binding2.OverlapSaBottomDialogBinding
import app.ui.binding2.OverlapSaItemBinding
import app.ui.binding2.UserSearchChipBinding
import app.callback.ResultCallback
import com.example.localization.utils.StringUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.usecase.FetchRelatedList
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import org.json.JSONArray
import org.json.JSONObject
import request.FlagRequest
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.Executors

/**
 * appointment may be null. Its id feeds both server queries, and it is bound as the top card in
 * the expanded view.
 */
class OverlapDialog(val activity: FragmentActivity, val parentView: View, val appointment: JSONObject?) {
    /**
     * Latest result of the overlap call. Each entry is bound as an appointment row with its own
     * Service_Resources array. It is written only by MainThreadCallback on the main thread and
     * re-rendered after every resource-link fetch.
     */
    private var initialResources: JSONArray? = null
    /**
     * Last non-empty result of the resource-link query; an empty result leaves the previous array
     * in place.
     */
    private var fetchedResources: JSONArray? = null
    /**
     * Decides what a finished overlap load shows: false gives the chip summary, true reruns
     * expandDetails. expandDetails sets it to true and renderResourceChips sets it to false.
     */
    var showingFullDetails = false

    /**
     * One sheet per instance; init shows it and the close button dismisses it.
     */
    private val dialog = BottomSheetDialog(activity)
    private var binding: OverlapSaBottomDialogBinding? = null
    /**
     * Assigned in init only after setContentView and show, because the behavior is read from the
     * container the dialog puts the content view in.
     */
    private lateinit var bottomBehavior: BottomSheetBehavior<View>
    // Resources of this appointment; those also booked on a listed appointment go to overlapIds
    private val candidateIds = ArrayList<String>()
    /**
     * Filled row by row in renderResourceRows and read wherever red rings are drawn. Neither this
     * list nor candidateIds is cleared, so ids from earlier loads remain after a refresh.
     */
    private val overlapIds = ArrayList<String>()
    /**
     * Raw Type strings pass through PickListSingleton.getEngValue before being compared with these
     * three values.
     */
    val equipmentType = AppointmentStatus.ResourceType.EQUIPMENT.value
    val agentType = AppointmentStatus.ResourceType.AGENT.value
    val crewType = AppointmentStatus.ResourceType.CREW.value

    init {
        try {
            binding = OverlapSaBottomDialogBinding.inflate(activity.layoutInflater)
            binding?.overlapDesc?.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_overlapping_appointments, ModulesSingleton.getModuleName("Service_Appointments", true))
            // The header stays visible while a load is pending; the chip area and resolve button
            // stay hidden until the first result arrives.
            binding!!.overlapHead.visibility = View.VISIBLE
            binding!!.overlapSaFlex.visibility = View.GONE
            binding!!.resolve.visibility = View.GONE
            binding?.closeSheet?.setOnClickListener { onCloseClick() }
            binding?.resolve?.setOnClickListener { onExpandDetailsClick() }
            binding?.let { dialog.setContentView(it.root) }
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            bottomBehavior = BottomSheetBehavior.from(binding?.root?.parent as View)
            bottomBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    try {
                        // The close button is only shown when the sheet covers the whole parent
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            if (bottomSheet.height >= parentView.height) {
                                binding?.closeSheet?.visibility = View.VISIBLE
                            } else {
                                binding?.closeSheet?.visibility = View.GONE
                            }
                        } else {
                            // Any state other than expanded, such as collapsed or dragging, hides
                            // the close button again.
                            binding?.closeSheet?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.logError(e)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
            // Runs last, so the sheet and its views exist before any callback posts results to
            // them.
            startBackgroundLoad()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    private fun onCloseClick() {
        dialog.dismiss()
    }

    private fun onExpandDetailsClick() {
        expandDetails()
    }

    /**
     * Switches to the detail view. The current appointment goes into masterLay and its resource
     * links are fetched off the main thread; RenderCallback finishes the layout.
     * MainThreadCallback calls this again after each refresh while details are open.
     */
    private fun expandDetails() {
        try {
            showingFullDetails = true
            binding?.refresh?.visibility = View.VISIBLE
            binding?.overlapSaFlex?.visibility = View.GONE
            binding?.resolve?.visibility = View.GONE
            binding?.overlapHead?.visibility = View.VISIBLE
            binding?.refresh?.setOnClickListener { onRefreshClick() }
            binding?.bottomRefresh?.setOnClickListener { onBottomRefreshClick() }
            // Binds the current appointment's text and buttons right away; its avatars wait for
            // the fetched links.
            bindAppointmentRow(appointment, binding?.masterLay)
            // A fresh single-thread executor for each call; shutdown lets the submitted task
            // finish and then releases the thread.
            Executors.newSingleThreadExecutor().apply { submit { fetchResourcesAndRender() }; shutdown() }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Shows the header, keeps the details' space with INVISIBLE, and reloads. showingFullDetails
     * is still true here, so the result goes back through expandDetails and both queries run
     * again.
     */
    private fun onRefreshClick() {
        binding?.overlapHead?.visibility = View.VISIBLE
        binding?.overlapDetails?.visibility = View.INVISIBLE
        binding?.bottomRefresh?.visibility = View.GONE
        binding?.overlapDivider?.visibility = View.GONE
        startBackgroundLoad()
    }

    /**
     * Same steps as onRefreshClick, for the bottom button.
     */
    private fun onBottomRefreshClick() {
        binding?.overlapHead?.visibility = View.VISIBLE
        binding?.overlapDetails?.visibility = View.INVISIBLE
        binding?.bottomRefresh?.visibility = View.GONE
        binding?.overlapDivider?.visibility = View.GONE
        startBackgroundLoad()
    }

    /**
     * Builds the collapsed summary with one disabled chip per entry's Name. An empty array still
     * shows the empty chip area and the resolve button.
     */
    private fun renderResourceChips(resources: JSONArray) {
        try {
            showingFullDetails = false
            binding?.refresh?.visibility = View.GONE
            binding?.overlapSaFlex?.removeAllViews()
            var i = 0
            while (i < resources.length()) {
                val chipBinding = UserSearchChipBinding.inflate(activity.layoutInflater)
                chipBinding.root.text = resources.getJSONObject(i).optString("Name")
                chipBinding.root.maxLines = 1
                // Long names are cut in the middle, so both ends stay visible.
                chipBinding.root.ellipsize = TextUtils.TruncateAt.MIDDLE
                chipBinding.root.closeIcon = null
                chipBinding.root.chipBackgroundColor = ColorStateList.valueOf(ResourcesCompat.getColor(FSM.getApplicationInstance().resources, com.zoho.im.sdk.R.color.white, null))
                chipBinding.root.chipStartPadding = FSM.getApplicationInstance().resources.getDimension(R.dimen.twelve_dp)
                chipBinding.root.chipEndPadding = FSM.getApplicationInstance().resources.getDimension(R.dimen.twelve_dp)
                chipBinding.root.isEnabled = false
                val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // A right margin of 12 raw pixels, not dp, spaces the chips in the flex row.
                layoutParams.setMargins(0, 0, 12, 0)
                chipBinding.root.layoutParams = layoutParams
                binding?.overlapSaFlex?.addView(chipBinding.root)
                i++
            }
            // Hides the header and any detail views left from an earlier expanded state before it
            // shows the chips and resolve.
            binding?.overlapHead?.visibility = View.GONE
            binding?.overlapDetails?.visibility = View.GONE
            binding?.bottomRefresh?.visibility = View.GONE
            binding?.overlapDivider?.visibility = View.GONE
            binding?.overlapSaFlex?.visibility = View.VISIBLE
            binding?.resolve?.visibility = View.VISIBLE
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    fun startBackgroundLoad() {
        // Each load gets its own executor, so repeated taps can run loads side by side; whichever
        // posts its result last sets initialResources.
        Executors.newSingleThreadExecutor().apply { submit { loadInBackground() }; shutdown() }
    }

    /**
     * Runs on the executor thread; RenderCallback moves the result to the main thread.
     */
    private fun fetchResourcesAndRender() {
        fetchServiceResources(RenderCallback(this))
    }

    /**
     * Runs on the executor thread; the overlap list reaches the views through MainThreadCallback's
     * main-thread post.
     */
    private fun loadInBackground() {
        fetchResourcesWithToken(MainThreadCallback(this))
    }

    /**
     * Queries the link records between this appointment and its service resources, online only.
     * Errors, exceptions and empty results are passed on as an empty array through
     * callback.onSuccess; callback.onError is not called here.
     */
    fun fetchServiceResources(callback: ResultCallback<JSONArray>) {
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
        val requestValues = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
        val useCase = FetchRelatedList()
        // The dotted column names selected here are the keys that applyFullDetails and nested-mode
        // renderAvatars read, such as Service_Resource.Type, Service_Resource.User and the
        // Service_Resource object.
        val queryString = "select Service_Appointment.Name,Service_Resource.Type,Service_Resource.Name,Service_Resource," +
                "Service_Appointment.Scheduled_Start_Date_Time,Service_Appointment.Scheduled_End_Date_Time," +
                "Service_Resource.User,Service_Appointment from Service_Appointment_X_Service_Resources " +
                "where Service_Appointment in (${appointment?.optString("id")})"
        val requestModel = FetchRelatedList.FetchRelatedListRequest(queryString,
            "Service_Appointment_X_Service_Resources"
        )
        useCaseHandler.execute(useCase, requestValues, requestModel, object : UseCase.UseCaseCallback<FetchRelatedList.FetchRelatedListResponse> {
            override fun onSuccess(response: FetchRelatedList.FetchRelatedListResponse?) {
                try {
                    // The events array is kept only when it is non-empty; a missing or empty one
                    // falls through to a fresh empty array.
                    if (response?.events != null && response.events.length() > 0) {
                        fetchedResources = response.events
                        callback.onSuccess(fetchedResources)
                        return
                    }
                    callback.onSuccess(JSONArray())
                } catch (e: Exception) {
                    ZennonixTracker.logError(e)
                    callback.onSuccess(JSONArray())
                }
            }

            override fun onError(errorResponse: ZennonixTracker) {
                callback.onSuccess(JSONArray())
            }
        }
        )
    }

    /**
     * Gets an access token, then runs the overlap API call for this appointment online only;
     * FetchCallback converts the reply for callback.
     */
    fun fetchResourcesWithToken(callback: ResultCallback<JSONArray>) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(data: String?) {
                // The token from fetchAccessToken is sent as a Bearer authorization. A token
                // failure yields an empty array.
                val apiCall = ApiClient.getBaseService().getOverlappingAppointments(
                    appointment?.optString("id"),
                    "Bearer " + data, ZgidProvider.getZgid()
                )
                val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
                val requestValues = FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
                val requestModel = ModuleDataUseCase.ModuleDataRequest(apiCall)
                useCaseHandler.execute(ModuleDataUseCase(), requestValues, requestModel, FetchCallback(callback))
            }

            override fun onError(error: ZennonixTracker) {
                callback.onSuccess(JSONArray())
            }
        })
    }

    /**
     * Rebuilds the list of other appointments. For each one, the agent and equipment ids in its
     * Service_Resources that also appear in candidateIds are added to overlapIds before that row's
     * avatars are drawn, so the row's red rings include its own matches. A null array leaves the
     * list empty.
     */
    private fun renderResourceRows(resources: JSONArray?) {
        try {
            binding?.overlapLay?.removeAllViews()
            if (resources != null) {
                for (i in 0 until resources.length()) {
                    val rowBinding = OverlapSaItemBinding.inflate(activity.layoutInflater)
                    rowBinding.reschedule.setTextColor(ResourcesCompat.getColor(FSM.getApplicationInstance().resources, R.color.colorPrimary, null))
                    bindAppointmentRow(resources.getJSONObject(i), rowBinding)
                    // These are flat resource objects with keys Type, id, User and Name, unlike
                    // the dotted keys of the link records.
                    val crewArray = resources.getJSONObject(i)?.optJSONArray("Service_Resources")
                    if (crewArray != null && crewArray.length() > 0) {
                        for (j in 0 until crewArray.length()) {
                            val typeValue = PickListSingleton.getEngValue(crewArray.getJSONObject(j).optString("Type"))
                            if (typeValue == agentType || typeValue == equipmentType) {
                                val overlapResId = crewArray.getJSONObject(j).optString("id")
                                // Example: with candidateIds [r1, r2], a row whose agents are r2
                                // and r3 adds only r2, and a later row that holds r2 again adds
                                // nothing.
                                if (!overlapIds.contains(overlapResId) && candidateIds.contains(overlapResId)) {
                                    overlapIds.add(overlapResId)
                                }
                            }
                        }
                        // false selects the flat key names for these entries.
                        renderAvatars(crewArray, false, rowBinding)
                        rowBinding.crewLay.visibility = View.VISIBLE
                    } else {
                        rowBinding.crewLay.visibility = View.GONE
                    }
                    binding?.overlapLay?.addView(rowBinding.root)
                    // A divider follows every row, the last one included.
                    ViewUtils.addDivider(binding?.overlapLay!!, activity)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Receives the link records from fetchServiceResources and completes the expanded view on the
     * main thread.
     */
    private class RenderCallback(private val dialog: OverlapDialog) : ResultCallback<JSONArray> {
        override fun onSuccess(data: JSONArray) {
            // Posting moves the view changes onto the main thread, whichever thread delivered the
            // result.
            Handler(Looper.getMainLooper()).post { applyFullDetails(data) }
        }

        override fun onError(error: ZennonixTracker?) {
            dialog.renderResourceRows(dialog.initialResources)
            dialog.binding?.overlapDetails?.visibility = View.VISIBLE
            dialog.binding?.overlapHead?.visibility = View.GONE
            dialog.binding?.bottomRefresh?.visibility = View.VISIBLE
            dialog.binding?.overlapDivider?.visibility = View.VISIBLE
        }

        /**
         * Order matters here. candidateIds is filled first, renderResourceRows then derives
         * overlapIds from it, and only after that are the current appointment's avatars drawn, so
         * their red rings include matches from all rows.
         */
        private fun applyFullDetails(resources: JSONArray) {
            try {
                // Only agent and equipment links become candidates. Crew and other types are
                // skipped, and a link without a Service_Resource object adds nothing.
                if (resources.length() > 0) {
                    for (i in 0 until resources.length()) {
                        val typeValue = PickListSingleton.getEngValue(resources.getJSONObject(i).optString("Service_Resource.Type"))
                        if (typeValue == dialog.agentType || typeValue == dialog.equipmentType) {
                            val resourceId = resources.getJSONObject(i).optJSONObject("Service_Resource")?.optString("id")
                            if (!dialog.candidateIds.contains(resourceId) && resourceId != null) {
                                dialog.candidateIds.add(resourceId)
                            }
                        }
                    }
                } else {
                    // With no links, the current appointment shows no resource strip.
                    dialog.binding?.masterLay?.crewLay?.visibility = View.GONE
                }
                dialog.renderResourceRows(dialog.initialResources)
                if (resources.length() > 0) {
                    // true selects the dotted key names of the link records.
                    dialog.renderAvatars(resources, true, dialog.binding?.masterLay)
                    dialog.binding?.masterLay?.crewLay?.visibility = View.VISIBLE
                }
                dialog.binding?.overlapDetails?.visibility = View.VISIBLE
                dialog.binding?.overlapHead?.visibility = View.GONE
                dialog.binding?.bottomRefresh?.visibility = View.VISIBLE
                dialog.binding?.overlapDivider?.visibility = View.VISIBLE
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
            }
        }
    }

    /**
     * Receives the overlap list and applies it on the main thread.
     */
    private class MainThreadCallback(private val dialog: OverlapDialog) : ResultCallback<JSONArray> {
        override fun onSuccess(data: JSONArray) {
            Handler(Looper.getMainLooper()).post { handleData(dialog, data) }
        }

        override fun onError(error: ZennonixTracker?) {}

        companion object {
            private fun handleData(dialog: OverlapDialog, data: JSONArray) {
                dialog.initialResources = data
                // Example: the first load, with showingFullDetails false, shows chips. After
                // resolve it is true, so a refresh re-enters expandDetails and fetches the links
                // again instead of collapsing to chips.
                if (dialog.showingFullDetails) {
                    dialog.expandDetails()
                } else {
                    dialog.renderResourceChips(data)
                }
            }
        }
    }

    /**
     * Turns the overlap API reply into an org.json array for the wrapped callback.
     */
    private class FetchCallback(private val callback: ResultCallback<JSONArray>) :
        UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
        override fun onSuccess(response: ModuleDataUseCase.ModuleDataResponse?) {
            if (response != null) {
                try {
                    // The data member is serialised and reparsed to move from the reply's JSON
                    // tree type into org.json.
                    val dataArray = response.contact.getAsJsonArray("data")
                    if (dataArray != null && dataArray.size() > 0) {
                        callback.onSuccess(JSONArray(dataArray.toString()))
                        return
                    }
                } catch (e: Exception) {
                    ZennonixTracker.logError(e)
                }
            }
            // A null response, missing or empty data, a conversion exception and onError all end
            // as an empty array, which the chip view renders as no chips.
            callback.onSuccess(JSONArray())
        }

        override fun onError(errorResponse: ZennonixTracker) {
            callback.onSuccess(JSONArray())
        }
    }

    /**
     * Fills one appointment card and is used both for the current appointment in masterLay and for
     * each listed appointment. Missing fields read as empty strings and hide their views, and a
     * null holder turns every step into a no-op.
     */
    fun bindAppointmentRow(sa: JSONObject?, holder: OverlapSaItemBinding?) {
        try {
            holder?.saName?.text = DataFormatter.getStringField(sa, "Name", "")
            val summary: CharSequence? = DataFormatter.getStringField(sa, "Summary", "")
            val statusValue = DataFormatter.getStringField(sa, "Status", "")
            val billingStatus = DataFormatter.getStringField(sa, "Billing_Status", "")

            if (!summary.isNullOrEmpty()) {
                holder?.description?.text = summary
                holder?.description?.visibility = View.VISIBLE
                holder?.divider?.visibility = View.VISIBLE
            } else {
                holder?.description?.visibility = View.GONE
                holder?.divider?.visibility = View.GONE
            }

            if (!statusValue.isNullOrEmpty()) {
                holder?.saStatus?.text = statusValue
                holder?.saStatus?.visibility = View.VISIBLE
            } else {
                holder?.saStatus?.visibility = View.GONE
            }
            // Applied even when the status is empty.
            AppointmentListAdapter.setOngoingStatus(statusValue, holder?.saStatus)

            // The literal strings null and -None-, in any case, count as no billing status, so the
            // badge and its divider stay hidden.
            if (!billingStatus.isNullOrEmpty() && !billingStatus.equals("null", true) && !billingStatus.equals("-None-", true)) {
                AppointmentListAdapter.setBillingStatus(billingStatus, holder?.billingStatus)
                holder?.billingStatus?.visibility = View.VISIBLE
                holder?.statusDivider?.visibility = View.VISIBLE
            } else {
                holder?.billingStatus?.visibility = View.GONE
                holder?.statusDivider?.visibility = View.GONE
            }

            holder?.scheduledTime?.text = ConflictSABottomDialog.formatTimeRange(
                DataFormatter.getStringField(sa, "Scheduled_Start_Date_Time", ""),
                DataFormatter.getStringField(sa, "Scheduled_End_Date_Time", "")
            )

            val leadObj = sa?.optJSONObject("Lead")
            // The Lead block needs a Lead object with a name; otherwise the label, the name and
            // the crew divider are hidden.
            if (leadObj == null || !leadObj.has("name")) {
                holder?.leadHead?.visibility = View.GONE
                holder?.leadName?.visibility = View.GONE
                holder?.crewDivider?.visibility = View.GONE
            } else {
                holder?.leadHead?.text = FieldsSingleton.getFieldLabel("Service_Appointments", "Lead")
                holder?.leadName?.text = leadObj.getString("name")
                val leadOwnerId = leadObj.opt("user")
                // An avatar is fetched only when user is a plain string; any other value leaves
                // the name without a drawable.
                if (leadOwnerId is String) {
                    val avatar = DataFormatter.getOwnerAvatarMedium(leadOwnerId)
                    if (avatar != null) {
                        avatar.setBounds(
                            0, 0,
                            FSM.getApplicationInstance().resources.getDimension(R.dimen.margin_24dp).toInt(),
                            FSM.getApplicationInstance().resources.getDimension(R.dimen.margin_24dp).toInt()
                        )
                        holder?.leadName?.setCompoundDrawables(avatar, null, null, null)
                    }
                }
                holder?.leadHead?.visibility = View.VISIBLE
                holder?.leadName?.visibility = View.VISIBLE
                holder?.crewDivider?.visibility = View.VISIBLE
            }

            // A NEW status, compared in English and ignoring case, relabels the button Schedule
            // and passes Schedule as the action. Every other status passes Reschedule, and the
            // button keeps the text it already has.
            var menuOptionsText = "Reschedule"
            if (PickListSingleton.getEngValue(statusValue).equals(AppointmentStatus.StatusCode.NEW.value, true)) {
                menuOptionsText = "Schedule"
                holder?.reschedule?.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_schedule)
            }

            // Each listener captures this record and the action label chosen above.
            holder?.reschedule?.setOnClickListener { view -> onScheduleClick(sa, menuOptionsText, view) }
            holder?.cancel?.setOnClickListener { view -> onCancelClick(sa, view) }
            holder?.terminate?.setOnClickListener { view -> onTerminateClick(sa, view) }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * A null record ignores the tap; otherwise id and Name are read with getString, so both keys
     * must be present.
     */
    private fun onScheduleClick(sa: JSONObject?, menuOptionsText: String, view: View) {
        if (sa != null) {
            openScheduleDetail(sa.getString("id"), sa.getString("Name"), menuOptionsText)
        }
    }

    private fun onCancelClick(sa: JSONObject?, view: View) {
        if (sa != null) {
            openScheduleDetail(sa.getString("id"), sa.getString("Name"), "Cancel")
        }
    }

    private fun onTerminateClick(sa: JSONObject?, view: View) {
        if (sa != null) {
            openScheduleDetail(sa.getString("id"), sa.getString("Name"), "Terminate")
        }
    }

    /**
     * Opens the detail screen with the appointment's id, its name and the action label under
     * SA_ID, SA_NAME and Blueprint_Action.
     */
    fun openScheduleDetail(id: String, name: String, action: String) {
        try {
            val intent = Intent(activity, ScheduleDetailActivity::class.java)
            intent.putExtra("SA_ID", id)
            intent.putExtra("SA_NAME", name)
            intent.putExtra("Blueprint_Action", action)
            activity.startActivity(intent)
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Draws up to two avatars and a +N count for a list of resource entries. hasNestedResource
     * picks the key style: true for link records, false for an appointment's own
     * Service_Resources.
     */
    private fun renderAvatars(resources: JSONArray, hasNestedResource: Boolean, holder: OverlapSaItemBinding?) {
        try {
            val resourceTypeField = if (hasNestedResource) "Service_Resource.Type" else "Type"
            // Insertion order decides which two avatars show first; a repeated id keeps its first
            // position but takes the later drawable.
            val orderedAgents = LinkedHashMap<String, Drawable?>()
            var crewCount = 0
            var i = 0
            while (i < resources.length()) {
                val typeValue = PickListSingleton.getEngValue(resources.getJSONObject(i).optString(resourceTypeField))
                // Crew entries are only counted, never drawn, and are left out of the +N count.
                if (typeValue == crewType) {
                    crewCount++
                }
                if (typeValue == agentType) {
                    // Agents show the user's avatar, or no_user_img when none is found; equipment
                    // always gets the equipment icon.
                    val userId = if (hasNestedResource) resources.getJSONObject(i).optJSONObject("Service_Resource.User")?.optString("id") else resources.getJSONObject(i).optString("User")
                    val resourceId = if (hasNestedResource) resources.getJSONObject(i).optJSONObject("Service_Resource")?.optString("id") else resources.getJSONObject(i).optString("id")
                    val photo = DataFormatter.getOwnerAvatarMedium(userId)
                    if (photo != null) {
                        photo.setBounds(
                            0, 0,
                            FSM.getApplicationInstance().resources.getDimension(R.dimen.margin_24dp).toInt(),
                            FSM.getApplicationInstance().resources.getDimension(R.dimen.margin_24dp).toInt()
                        )
                        orderedAgents[resourceId!!] = photo
                    } else {
                        orderedAgents[resourceId!!] = ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.no_user_img, null)
                    }
                } else if (typeValue == equipmentType) {
                    val resourceId = if (hasNestedResource) resources.getJSONObject(i).optJSONObject("Service_Resource")?.optString("id") else resources.getJSONObject(i).optString("id")
                    orderedAgents[resourceId!!] = ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.equipment_rounded_icon, null)
                }
                i++
            }

            // With no agent or equipment entry, the strip is hidden and gets no click listener.
            if (orderedAgents.isEmpty()) {
                holder?.agentsPhotosLay?.visibility = View.GONE
                return
            }

            // Negative end margin makes the avatars overlap each other
            val avatarLayoutParams = FlexboxLayout.LayoutParams(FSM.getApplicationInstance().resources.getDimension(R.dimen.margin_24dp).toInt(), FSM.getApplicationInstance().resources.getDimension(R.dimen.margin_24dp).toInt())
            avatarLayoutParams.setMargins(0, 0, FSM.getApplicationInstance().resources.getDimension(R.dimen.margin_minus_12dp).toInt(), 0)

            holder?.agentsPhotosLay?.visibility = View.VISIBLE
            // A reused row drops the second avatar, count and red rings of its last load.
            holder?.agentPhoto1?.background = null
            holder?.agentPhoto2?.background = null
            holder?.agentPhoto2?.visibility = View.GONE
            holder?.agentPhotoCount?.visibility = View.GONE
            // Starts from every non-crew entry, so entries of other types also add to the count.
            // Example: 1 crew, 3 agents and 1 equipment give 4, and showing two avatars leaves +2.
            var remaining = resources.length() - crewCount

            // Each shown avatar gets a red ring when its id is in overlapIds.
            val firstEntry = orderedAgents.entries.toList().getOrNull(0)
            if (firstEntry?.value != null) {
                holder?.agentPhoto1?.setImageDrawable(firstEntry.value)
                if (overlapIds.contains(firstEntry.key)) {
                    holder?.agentPhoto1?.background = ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.circular_red_bg, null)
                }
                holder?.agentPhoto1?.visibility = View.VISIBLE
                remaining -= 1
            }

            val secondEntry = orderedAgents.entries.toList().getOrNull(1)
            if (secondEntry?.value != null) {
                holder?.agentPhoto2?.setImageDrawable(secondEntry.value)
                // The negative margin goes on the first avatar only once a second one exists, so a
                // lone avatar keeps its layout params.
                holder?.agentPhoto1?.layoutParams = avatarLayoutParams
                if (overlapIds.contains(secondEntry.key)) {
                    holder?.agentPhoto2?.background = ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.circular_red_bg, null)
                }
                remaining -= 1
                holder?.agentPhoto2?.visibility = View.VISIBLE
            }

            if (remaining > 0) {
                val countLabel = "+$remaining"
                holder?.agentPhotoCount?.text = countLabel
                // In the same way, the second avatar overlaps the count only when a count is
                // shown.
                holder?.agentPhoto2?.layoutParams = avatarLayoutParams
                holder?.agentPhotoCount?.visibility = View.VISIBLE
            }

            // The listener captures this call's entries and map, so the sheet lists the data from
            // this render.
            holder?.agentsPhotosLay?.setOnClickListener { view -> onMoreClick(resources, orderedAgents, hasNestedResource, view) }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * A long click on agentMenu brings up the tooltip set in showResourcesDialog, so a plain tap
     * on the row shows it too.
     */
    private fun onRowClick(holder: AgentsLineItemBinding, view: View) {
        holder.agentMenu.performLongClick()
    }

    /**
     * Same as onRowClick, for a tap on the info icon itself.
     */
    private fun onOverlapIconClick(holder: AgentsLineItemBinding, view: View) {
        holder.agentMenu.performLongClick()
    }

    private fun onMoreClick(resources: JSONArray, orderedAgents: LinkedHashMap<String, Drawable?>, hasNestedResource: Boolean, view: View) {
        showResourcesDialog(resources, orderedAgents, hasNestedResource)
    }

    /**
     * Builds a new sheet on each call, with one row per agent or equipment entry; crew and other
     * types are left out. Icons come from orderedAgents by resource id and fall back to
     * no_user_img.
     */
    fun showResourcesDialog(resources: JSONArray, orderedAgents: LinkedHashMap<String, Drawable?>, hasNestedResource: Boolean) {
        try {
            val resourceTypeField = if (hasNestedResource) "Service_Resource.Type" else "Type"
            val resourceNameField = if (hasNestedResource) "Service_Resource.Name" else "Name"

            val sheet = BottomSheetDialog(activity)
            val sheetBinding = OverlapResourcesBottomSheetBinding.inflate(activity.layoutInflater)
            sheetBinding.agentsLay.removeAllViews()

            for (i in 0 until resources.length()) {
                val typeValue = PickListSingleton.getEngValue(resources.getJSONObject(i).optString(resourceTypeField))
                val resourceName = resources.getJSONObject(i).optString(resourceNameField)
                if (typeValue == agentType || typeValue == equipmentType) {
                    val rowBinding = AgentsLineItemBinding.inflate(activity.layoutInflater)
                    rowBinding.participantName.text = resourceName
                    val resourceId = if (hasNestedResource) resources.getJSONObject(i).optJSONObject("Service_Resource")?.optString("id") else resources.getJSONObject(i).optString("id")
                    val avatar = orderedAgents[resourceId]
                    if (avatar != null) {
                        rowBinding.participantIcon.setImageDrawable(avatar)
                    } else {
                        rowBinding.participantIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.no_user_img, null))
                    }
                    // Resources also booked on a listed appointment get a red ring with 2px
                    // padding to show it, a red info icon carrying the overlap tooltip, and
                    // secondary text color for the name. Other rows hide the icon and have no
                    // click action.
                    if (overlapIds.contains(resourceId)) {
                        rowBinding.participantIcon.background = ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.circular_red_bg, null)
                        rowBinding.participantIcon.setPadding(2, 2, 2, 2)
                        rowBinding.agentMenu.visibility = View.VISIBLE
                        rowBinding.agentMenu.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.info_red, null))
                        TooltipCompat.setTooltipText(rowBinding.agentMenu, StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_agents_overlap_desc))
                        rowBinding.agentMenu.setOnClickListener { view -> onOverlapIconClick(rowBinding, view) }
                        rowBinding.root.setOnClickListener { view -> onRowClick(rowBinding, view) }
                        rowBinding.participantName.setTextColor(FSM.getApplicationInstance().resources.getColor(R.color.secondary_text_color))
                    } else {
                        rowBinding.agentMenu.visibility = View.GONE
                    }
                    sheetBinding.agentsLay.addView(rowBinding.root)
                }
            }

            // The close button dismisses only this sheet; the overlap sheet stays open.
            sheetBinding.closeSheet.setOnClickListener { onDismissClick(sheet) }
            sheet.setContentView(sheetBinding.root)
            sheet.setCancelable(true)
            sheet.setCanceledOnTouchOutside(true)
            sheet.show()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    private fun onDismissClick(sheet: BottomSheetDialog) {
        sheet.dismiss()
    }

}
