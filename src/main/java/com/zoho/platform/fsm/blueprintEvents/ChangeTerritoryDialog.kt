/*
 * Runs a two-step flow for moving a parent record to another territory. Construction shows the
 * first dialog and loads territories on a background thread; the results are posted to the main
 * thread to set up a searchable picker, and the chosen id is stored in territoryId. Proceed sends
 * the change with the related-records check on. If the success response lists related records, a
 * second dialog shows them, and its button resends the change with the check off. A successful
 * unchecked change shows a toast, closes both dialogs and fires callback. Every network failure
 * ends in an error toast.
 */
package com.zoho.platform.fsm.blueprintEvents

import android.os.Handler
import android.os.Looper
import android.content.DialogInterface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import app.notes.ApplicationUtil
import app.notes.KeyboardUtils
import app.notes.ViewUtils
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.ui.binding2.CustomSpinnerBinding
import app.ui.binding2.LinkServiceGarteLorPopupBinding
import app.ui.binding2.ModuleRecordRowItemBinding
import app.ui.binding2.TerritoryAlertBinding
import app.ui.spinner.SearchableSpinnerAdapter
import com.example.localization.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.sub.ContactSf
import com.zoho.platform.fsm.usecase.FetchRelatedList
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import request.FlagRequest
import app.callback.ResultCallback
import androidx.core.content.ContextCompat as ContextDrawables
import androidx.core.content.res.ResourcesCompat

/**
 * Constructing an instance opens the flow: the init block shows the first dialog and starts the
 * territory fetch. parentRecord supplies the "id" used in the update call, and its optional
 * "Territory" object removes the current territory from the choices.
 */
class ChangeTerritoryDialog(
    val activity: FragmentActivity,
    private val eventName: String,
    val parentRecord: JSONObject,
    val parentModule: String
) {
    /**
     * Holds the first dialog's views. It is set in init and read later by the spinner and proceed
     * handlers.
     */
    private var binding: LinkServiceGarteLorPopupBinding? = null
    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
    var dialog: AlertDialog? = null
    /**
     * dialog2 and binding2 stay null until showRelatedRecords runs. The companion handlers that
     * use !! on them are only wired to buttons inside that second dialog.
     */
    private var dialog2: AlertDialog? = null
    private var binding2: TerritoryAlertBinding? = null
    /**
     * Written by TerritorySelectCallback when the user picks an item. A null value means nothing
     * was chosen yet, and onProceedClicked rejects that with a toast.
     */
    var territoryId: String? = null
    /**
     * Called only from dismissDialogs, which runs after an update sent without the related check
     * succeeds.
     */
    var callback: CompletionCallback? = null

    /**
     * A fun interface, so a Kotlin lambda can be assigned to callback directly.
     */
    fun interface CompletionCallback {
        fun onComplete()
    }

    init {
        try {
            binding = LinkServiceGarteLorPopupBinding.inflate(activity.layoutInflater)
            binding?.let {
                it.alertImg.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.getApplicationInstance().resources,
                        R.drawable.change_territory_icon,
                        null
                    )
                )
                it.head.text = BlueprintTransitionHandler.getEventTitle(eventName)
                it.desc.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_change_territory_desc
                )
                it.summary.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_choose_filter_field, FieldsSingleton.getFieldLabel("Service_Appointments", "Territory")
                )
                it.proceed.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_proceed
                )
                // The first confirm: it sends the update with checkRelated set to true so the
                // server can report related records before the change is committed.
                it.proceed.setOnClickListener { onProceedClicked(this, it) }
            }
            builder.setView(binding?.root)
            builder.setCancelable(true)
            dialog = builder.create()
            dialog!!.setCanceledOnTouchOutside(true)
            ViewUtils.clearWindowBackground(dialog!!)

            binding?.cancel?.setOnClickListener { onMainDialogCancel(this, it) }
            dialog!!.show()
            dialog!!.setOnDismissListener { di -> onDialogDismissed(this, di) }
            // The territory query runs off the main thread. shutdown still lets the task already
            // submitted finish, then frees the thread. The list comes back through
            // TerritoryFetchCallback, which posts to the main looper.
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(Runnable { fetchTerritories(this) })
            executor.shutdown()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Network callbacks may call this off the main thread, so the work is moved to the UI thread.
     * showError also hides the loading view and brings back the proceed button of the second
     * dialog.
     */
    fun showToast(msg: String) {
        activity.runOnUiThread { showError(this, msg) }
    }

    fun adjustRecLayoutHeight() {
        try {
            // Only the first five rows stay visible without scrolling
            var totalHeight = 0
            // With at least one related row, the first five children are divider, header, divider,
            // first row and divider. measure(0, 0) passes an unspecified spec, so each child
            // reports its natural height. With fewer than five children, getChildAt returns null
            // and the exception is only logged, so the scroll height stays as laid out.
            for (i in 0..4) {
                val child = binding2!!.recLay.getChildAt(i)
                child.measure(0, 0)
                totalHeight += child.measuredHeight
            }

            // Set the height for the recScrollView
            val layoutParams =
                binding2!!.recScroll.layoutParams
            layoutParams.height = totalHeight
            binding2!!.recScroll.layoutParams = layoutParams
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Builds and shows the second dialog: a header row, then one row per related module with its
     * record names. relateTo is the territory id that the retry button resends.
     */
    fun showRelatedRecords(eventArray: JSONArray, relateTo: String) {
        try {
            binding2 = TerritoryAlertBinding.inflate(activity.layoutInflater)

            binding2!!.proceed.text = BlueprintTransitionHandler.getEventTitle(eventName)
            binding2!!.summary.text = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_info_record_territory_change_related_details, ModulesSingleton
                    .getModuleName(
                        "Requests",
                        false
                    ),
                ModulesSingleton
                    .getModuleName("Estimates", false),
                ModulesSingleton
                    .getModuleName("Work_Orders", false),
                ModulesSingleton
                    .getModuleName("Service_Appointments", false)
            )

            binding2!!.recLay.removeAllViews()
            val layout = binding2!!.recLay
            ViewUtils.addDivider(layout, activity)
            addHeaderRow(layout)
            ViewUtils.addDivider(layout, activity)
            // Each entry must carry "api_name". getString throws when it is absent, which jumps to
            // the catch before the dialog is shown.
            for (i in 0..<eventArray.length()) {
                val event = eventArray.getJSONObject(i)
                val relatedApi = eventArray.getJSONObject(i).getString("api_name")
                addRelatedRow(event, relatedApi, binding2!!.recLay)
            }
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(activity)
            builder.setView(binding2!!.root)
            builder.setCancelable(true)
            dialog2 = builder.create()
            dialog2!!.setCanceledOnTouchOutside(true)
            ViewUtils.clearWindowBackground(dialog2!!)

            binding2!!.cancel.setOnClickListener { onRelatedDialogCancel(this, it) }
            // Confirming here resends the same territory id with checkRelated set to false, which
            // completes the change.
            binding2!!.proceed.setOnClickListener { onRetryClicked(this, relateTo, it) }
            dialog2!!.show()
            // The height limit is applied only from three events upward; smaller lists keep the
            // scroll view's layout height.
            if (eventArray.length() >= 3) this.adjustRecLayoutHeight()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }

        // Sits outside the try, so the first dialog closes even when building the second one
        // failed. Its dismiss listener then hides the keyboard.
        dialog?.dismiss()
    }

    /**
     * Opens a dropdown under anchorView with a search box that filters the adapter's items.
     * Selecting an item reports its id to callback and shows its name in the anchor. A null
     * adapter throws inside the try and the error is only logged.
     */
    fun showSearchableSpinner(
        adapter: SearchableSpinnerAdapter?,
        anchorView: TextView?,
        items: MutableList<ContactSf>,
        callback: ResultCallback<String>
    ) {
        try {
            val searchViewBinding = CustomSpinnerBinding.inflate(this.activity.layoutInflater)
            var popupWindow: PopupWindow? = null
            anchorView?.setBackground(
                ResourcesCompat.getDrawable(
                    FSM.getApplicationInstance().resources,
                    R.drawable.edit_field_selected,
                    null
                )
            )

            searchViewBinding.searchView.setPadding(12, 0, 12, 0)

            searchViewBinding.listView.setAdapter(adapter)

            // Each text change re-filters the shared adapter. Submitting the query does nothing
            // extra.
            searchViewBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    adapter!!.getFilter().filter(newText)
                    return false
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }
            })

            // Create PopupWindow with the custom layout
            if (anchorView != null) {
                // The popup is created focusable so the search box can take keyboard input.
                // Without an anchor no popup exists, and the later safe calls on popupWindow do
                // nothing.
                popupWindow = PopupWindow(
                    searchViewBinding.root,
                    anchorView.width,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )
            }

            // Set the background drawable for the popup window
            popupWindow?.setBackgroundDrawable(
                ContextDrawables.getDrawable(
                    activity,
                    R.drawable.edit_field_no_select
                )
            )

            // Set other properties for the popup window if needed
            popupWindow?.setOutsideTouchable(true)

            // Show the popup window
            popupWindow?.showAsDropDown(anchorView)

            // The adapter is shared across openings, so each opening replaces the listener with
            // one bound to the new popup.
            adapter!!.setOnItemSelectedListener(object : SearchableSpinnerAdapter.OnItemSelectedListener {
                override fun onItemSelected(id: String) {
                    popupWindow?.dismiss()
                    // A linear scan for the first item with a matching id. If no item matches, the
                    // popup is still dismissed but callback is not called and the text is left
                    // unchanged.
                    for (it in items) {
                        if (it.id == id) {
                            callback.onSuccess(it.id)
                            anchorView?.text = it.name
                            break
                        }
                    }
                }
            })
            // Runs on every dismissal, whether from a selection or an outside touch. It restores
            // the unselected background and hides the keyboard.
            popupWindow?.setOnDismissListener {
                anchorView?.let { resetFieldBackground(it, this) }
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Called on the main thread with the fetched list. Each ContactSf becomes an adapter Item of
     * id and name. An empty list still yields a working, empty picker. Each click on the spinner
     * opens a fresh popup over the same adapter.
     */
    fun setupTerritorySpinner(territoryList: MutableList<ContactSf>) {
        try {
            val items = ArrayList<SearchableSpinnerAdapter.Item>()
            for (i in territoryList.indices) {
                items.add(
                    SearchableSpinnerAdapter.Item(
                        territoryList[i].id,
                        territoryList[i].name
                    )
                )
            }

            val adapter = SearchableSpinnerAdapter(activity, R.layout.custom_spinner_list_item, items)

            binding?.let {
                it.spinner.setOnClickListener {
                    onSearchFieldClicked(this, adapter, territoryList, it)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Update callbacks may arrive off the main thread, so dismissing the dialogs and notifying
     * callback are moved to the UI thread.
     */
    private fun dismissOnUiThread() {
        activity.runOnUiThread { dismissDialogs(this) }
    }

    /**
     * An access token is fetched first. TerritoryUpdateCallback then sends the request, forwarding
     * check as the checkRelated flag.
     */
    private fun updateTerritory(territoryId: String, check: Boolean) {
        ApplicationUtil.fetchAccessToken(TerritoryUpdateCallback(territoryId, this, check))
    }

    /**
     * Adds the column titles: module label on the left, name label on the right, both in the
     * secondary color. getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from
     * being scaled a second time.
     */
    private fun addHeaderRow(layout: LinearLayout) {
        try {
            val binding = ModuleRecordRowItemBinding.inflate(this.activity.layoutInflater)
            binding.head.text =
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_module
                )
            binding.head.setTextColor(
                ResourcesCompat.getColor(
                    FSM.getApplicationInstance().resources,
                    R.color.secondary_color,
                    null
                )
            )
            binding.head.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                FSM.getApplicationInstance().resources
                    .getDimension(R.dimen.text_size_12)
            )
            binding.value.text =
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_name
                )
            binding.value.setTextColor(
                ResourcesCompat.getColor(
                    FSM.getApplicationInstance().resources,
                    R.color.secondary_color,
                    null
                )
            )
            binding.value.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                FSM.getApplicationInstance().resources
                    .getDimension(R.dimen.text_size_12)
            )
            layout.addView(binding.root)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Adds one row only when the entry has a "records" array. For records
     * [{"Name":"A"},{"Name":"B"}] the value text becomes "A, B". A missing Name adds an empty
     * segment.
     */
    private fun addRelatedRow(recordInfo: JSONObject, relatedApi: String, layout: LinearLayout) {
        try {
            val relatedArray = recordInfo.optJSONArray("records")
            if (relatedArray != null) {
                val binding = ModuleRecordRowItemBinding.inflate(this.activity.layoutInflater)
                binding.head.text = ModulesSingleton
                    .getModuleName(relatedApi, false)
                var concatenatedString = ""
                for (i in 0..<relatedArray.length()) {
                    concatenatedString += relatedArray.getJSONObject(i).optString("Name")
                    if (i < relatedArray.length() - 1) {
                        concatenatedString += ", "
                    }
                }
                binding.value.text = concatenatedString

                layout.addView(binding.root)
                // Each row is followed by a divider. This keeps the alternating child pattern that
                // adjustRecLayoutHeight relies on.
                ViewUtils.addDivider(layout, activity)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Loads all territories online and hands the list to resultCallback. Every outcome, including
     * errors and empty responses, ends in onSuccess, so the picker is always set up.
     */
    private fun searchTerritory(resultCallback: ResultCallback<MutableList<ContactSf>>) {
        val useCaseHandler: UseCaseHandler =
            UseCaseHandler.getInstance(FSM.getApplicationInstance())
        val requestFlag = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
        // The LIKE pattern '%%' places no restriction on Name.
        val query = "select Name from Territories where Name like '%%'"
        val relAPIName =
            "Territories"
        useCaseHandler.execute(FetchRelatedList(), requestFlag, FetchRelatedList.FetchRelatedListRequest(query, relAPIName), object : UseCase.UseCaseCallback<FetchRelatedList.FetchRelatedListResponse> {
            // A failure is reported as an empty list rather than through onError.
            override fun onError(errorResponse: ZennonixTracker) {
                resultCallback.onSuccess(ArrayList<ContactSf>())
            }

            override fun onSuccess(body: FetchRelatedList.FetchRelatedListResponse?) {
                try {
                    val jsonArray = body?.events
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val gson = Gson()
                        // The TypeToken keeps the generic element type, which Gson needs to build
                        // ContactSf objects rather than untyped maps.
                        val listType = object : TypeToken<MutableList<ContactSf>>() {}.type

                        val territories: MutableList<ContactSf> =
                            gson.fromJson(jsonArray.toString(), listType)

                        // The record's current territory is removed by id, so it cannot be chosen
                        // again. A record with no Territory keeps the full list.
                        val myOBJ = parentRecord.optJSONObject("Territory")
                        if (myOBJ != null) {
                            territories.removeIf { it.id == myOBJ.optString("id") }
                        }
                        resultCallback.onSuccess(territories)
                    } else {
                        resultCallback.onSuccess(ArrayList<ContactSf>())
                    }
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                    resultCallback.onSuccess(ArrayList<ContactSf>())
                }
            }
        })
    }

    /**
     * Stores the picked id on the dialog for onProceedClicked. Errors are ignored.
     */
    private class TerritorySelectCallback(var dialog: ChangeTerritoryDialog) : ResultCallback<String> {
        override fun onSuccess(territoryId: String) {
            dialog.territoryId = territoryId
        }

        override fun onError(error: ZennonixTracker) {
        }
    }

    /**
     * The list is posted to the main looper because searchTerritory is started from the executor
     * thread and setupTerritorySpinner touches views.
     */
    class TerritoryFetchCallback(var dialog: ChangeTerritoryDialog) : ResultCallback<MutableList<ContactSf>> {
        companion object {
            private fun deliverTerritories(dialog: ChangeTerritoryDialog, result: MutableList<ContactSf>) {
                dialog.setupTerritorySpinner(result)
            }
        }

        override fun onSuccess(data: MutableList<ContactSf>) {
            Handler(Looper.getMainLooper()).post { deliverTerritories(dialog, data) }
        }

        override fun onError(error: ZennonixTracker?) {
        }
    }

    /**
     * Once a token is available, sends the change request for the parent module and record id with
     * a Bearer header.
     */
    private class TerritoryUpdateCallback(
        var territoryId: String,
        var dialog: ChangeTerritoryDialog,
        var checkRelated: Boolean
    ) :
        ResultCallback<String> {
        override fun onSuccess(accessToken: String?) {
            // The body carries only the target id, for example {"id":"123"}.
            val requestData = JSONObject().put("id", territoryId)
            val apiCall = ApiClient.getBaseService().changeTerritory(
                dialog.parentModule,
                dialog.parentRecord.optString("id"), "Bearer $accessToken",
                ZgidProvider.getZgid(),
                checkRelated,
                requestData.toString().toRequestBody(contentType = "application/json; charset=utf-8".toMediaTypeOrNull())
            )
            val useCaseHandler: UseCaseHandler =
                UseCaseHandler.getInstance(FSM.getApplicationInstance())
            val requestFlag = FlagRequest.FlagBuilder()
                .setEntityName("ACTION")
                .setDisplayText("ONLINE_ONLY")
                .build()
            // The same flag and territory id are passed on, so the response handler knows which
            // step it is answering.
            useCaseHandler.execute(ModuleDataUseCase(), requestFlag, ModuleDataUseCase.ModuleDataRequest(apiCall), UpdateResponseCallback(checkRelated, dialog, territoryId))
        }

        override fun onError(error: ZennonixTracker) {
            showToastStatic(
                dialog,
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_info_record_territory_change_error
                )
            )
        }
    }

    private class UpdateResponseCallback(
        var checkRelated: Boolean,
        var dialog: ChangeTerritoryDialog,
        var territoryId: String
    ) :
        UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
        /**
         * A response counts as success only when its code is "SUCCESS". With the check on, listed
         * related records open the second dialog. An empty list or missing details resends the
         * change with the check off. With the check off, success shows a toast and closes
         * everything. Any other outcome shows the error toast.
         */
        override fun onSuccess(body: ModuleDataUseCase.ModuleDataResponse) {
            try {
                val jRes = body.getContact()
                if (jRes != null) {
                    // The contact payload is re-parsed from its string form, so it can be read
                    // with optString and optJSONObject.
                    val jres = JSONObject(jRes.toString())
                    if (jres.optString("code") == "SUCCESS") {
                        if (checkRelated) {
                            val details = jres.optJSONObject("details")
                            if (details != null) {
                                val events = details.optJSONArray("related_records")
                                if (events != null && events.length() > 0) {
                                    showRelatedRecordsStatic(dialog, events, territoryId)
                                } else {
                                    // Nothing related needs confirming, so the change is sent
                                    // again straight away without the check.
                                    changeTerritoryStatic(dialog, territoryId, false)
                                }
                            } else {
                                changeTerritoryStatic(dialog, territoryId, false)
                            }
                        } else {
                            // The final step succeeded. Toast first, then both dialogs close and
                            // callback fires.
                            showToastStatic( dialog,StringUtils.getStringValue(
                                    FSM.getApplicationInstance(),
                                    R.string.common_info_record_territory_change_success
                                ))
                            dialog.dismissOnUiThread()
                        }
                    } else {
                        showToastStatic(dialog,StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.common_info_record_territory_change_error
                            ))
                    }
                } else {
                    showToastStatic(dialog,StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_info_record_territory_change_error
                        ))
                }
            } catch (e: Exception) {
                ZennonixTracker.e(e)
                showToastStatic(
                    dialog,
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_info_record_territory_change_error
                    )
                )
            }
        }

        override fun onError(errorResponse: ZennonixTracker) {
            showToastStatic(
                dialog,
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_info_record_territory_change_error
                )
            )
        }
    }

    /**
     * Handlers take the dialog instance explicitly. The lambdas set up in init and
     * showRelatedRecords forward to them.
     */
    private companion object {
        private fun onMainDialogCancel(dialog: ChangeTerritoryDialog, it: View) {
            dialog.dialog!!.dismiss()
        }

        private fun onRelatedDialogCancel(dialog: ChangeTerritoryDialog, it: View) {
            dialog.dialog2!!.dismiss()
        }

        private fun onRetryClicked(dialog: ChangeTerritoryDialog, relateTo: String, it: View) {
            // Swaps the button for the loading view so the request cannot be sent twice. showError
            // swaps them back when an error toast appears.
            dialog.binding2!!.loading.visibility = View.VISIBLE
            dialog.binding2!!.proceed.visibility = View.GONE
            dialog.updateTerritory(relateTo, false)
        }

        private fun showError(dialog: ChangeTerritoryDialog, msg: String) {
            dialog.binding2?.loading?.visibility = View.GONE
            dialog.binding2?.proceed?.visibility = View.VISIBLE
            Toast.makeText(FSM.getApplicationInstance(), msg, Toast.LENGTH_SHORT).show()
        }

        private fun resetFieldBackground(it: TextView, dialog: ChangeTerritoryDialog) {
            it.background = ResourcesCompat.getDrawable(
                FSM.getApplicationInstance().resources,
                R.drawable.edit_field_no_select,
                null
            )
            with(KeyboardUtils) { dialog.activity.hideKeyboard() }
        }

        /**
         * Without a selection, hides the keyboard and shows the Territory field label followed by
         * the mandatory-field text. Otherwise it starts the checked update.
         */
        private fun onProceedClicked(dialog: ChangeTerritoryDialog, it: View) {
            val id = dialog.territoryId
            if (id == null) {
                with(KeyboardUtils) { dialog.activity.hideKeyboard() }
                Toast.makeText(
                    dialog.activity, (FieldsSingleton.getFieldLabel(
                        "Service_Appointments",
                        "Territory"
                    ) + " " +
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.form_info_mandate_txt
                            )), Toast.LENGTH_SHORT
                ).show()
            } else {
                dialog.updateTerritory(id, true)
            }
        }

        private fun onDialogDismissed(dialog: ChangeTerritoryDialog, di: DialogInterface) {
            with(KeyboardUtils) { dialog.activity.hideKeyboard() }
        }

        /**
         * Both dialogs are closed before callback runs. dialog2 may still be null when no related
         * records were shown.
         */
        private fun dismissDialogs(dialog: ChangeTerritoryDialog) {
            dialog.dialog?.dismiss()
            dialog.dialog2?.dismiss()
            dialog.callback?.onComplete()
        }

        private fun onSearchFieldClicked(
            dialog: ChangeTerritoryDialog,
            adapter: SearchableSpinnerAdapter,
            result: MutableList<ContactSf>,
            it: View
        ) {
            dialog.showSearchableSpinner(adapter, dialog.binding?.spinner, result, TerritorySelectCallback(dialog))
        }

        /**
         * Runs on the executor thread created in init.
         */
        private fun fetchTerritories(dialog: ChangeTerritoryDialog) {
            dialog.searchTerritory(TerritoryFetchCallback(dialog))
        }

        private fun showRelatedRecordsStatic(dialog: ChangeTerritoryDialog, events: JSONArray, territoryId: String) {
            dialog.showRelatedRecords(events, territoryId)
        }

        /**
         * The flag is forwarded unchanged as the checkRelated value of the next request.
         */
        private fun changeTerritoryStatic(dialog: ChangeTerritoryDialog, territoryId: String, b: Boolean) {
            dialog.updateTerritory(territoryId, b)
        }

        private fun showToastStatic(dialog: ChangeTerritoryDialog, s: String) {
            dialog.showToast(s)
        }
    }
}
