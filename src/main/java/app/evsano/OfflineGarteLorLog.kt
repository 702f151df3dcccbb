/*
 * Fills one log row for an offline sync queue entry in two passes. First it binds the title and
 * parent name at once from the queue's own data. Then a coroutine on the activity's lifecycle
 * scope builds a DisplayInfo off the main thread from the entry's JSON, the stored record and
 * local service and line item lookups, and re-renders the title, the parent name and one detail
 * item. Both views are tagged with the queue id so that a late result is dropped if the views now
 * show another entry. Errors are logged and swallowed, which leaves whatever was already bound.
 */
package app.evsano

import app.analytics3.ZennonixTracker
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import app.ui.binding2.EvsaNoGarteLorItemBinding
import app.datastore.LocalDataSourceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.strings.FieldsSingleton

object OfflineGarteLorLog {

    @JvmStatic
    fun loadAndBind(
        queue: OfflineSyncQueue,
        childNameView: TextView,
        logItemLay: LinearLayout,
        parentNameView: TextView,
        nameDividerView: TextView,
        activity: FragmentActivity,
        headerFallback: String
    ) {
        val queueId = queue.queueId.toLong()

        // The id is written to both views before the coroutine starts, so the check after loading
        // can tell whether the views still belong to this entry.
        logItemLay.tag = queueId
        childNameView.tag = queueId
        // Clears any detail item left from an earlier binding, so old layout or service rows do
        // not show while the new data loads.
        logItemLay.removeAllViews()

        // Runs on the caller's thread and parses the raw JSON there, so the row has a title before
        // the slower lookups finish.
        bindTitleAndParent(
            queue = queue,
            childNameView = childNameView,
            parentNameView = parentNameView,
            nameDividerView = nameDividerView,
            headerFallback = headerFallback
        )

        // The coroutine resumes on the main thread after loadDisplayInfo returns from its IO
        // context, so the view updates in renderDisplayInfoViews run on the UI thread.
        activity.lifecycleScope.launch {
            try {
                val displayInfo = loadDisplayInfo(queue)

                if (activity.isFinishing || activity.isDestroyed) return@launch
                // The views may have been recycled for another queue entry meanwhile
                if (logItemLay.tag != queueId || childNameView.tag != queueId) return@launch

                renderDisplayInfoViews(
                    info = displayInfo,
                    titleView = childNameView,
                    layout = logItemLay,
                    parentNameView = parentNameView,
                    nameDividerView = nameDividerView,
                    activity = activity,
                    headerFallback = headerFallback
                )
            } catch(e: Exception){
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    /**
     * Sets child name and parent name only. Child name shows a single line (ellipsis).
     */
    private fun bindTitleAndParent(
        queue: OfflineSyncQueue,
        childNameView: TextView,
        parentNameView: TextView,
        nameDividerView: TextView,
        headerFallback: String
    ) {
        val recordName = getRecordName(queue)

        // An empty record name shows headerFallback instead of a blank title.
        childNameView.text = recordName.ifEmpty { headerFallback }
        childNameView.maxLines = 1
        childNameView.ellipsize = TextUtils.TruncateAt.END

        // Only the name carried on the queue's ParentId is used here, without the local lookup in
        // getParentNameFromId. A parent known only by id appears after the async pass.
        val parentName = queue.parentId?.name?.takeIf { it.isNotEmpty() }

        if (parentName != null) {
            parentNameView.text = parentName
            parentNameView.visibility = View.VISIBLE
            nameDividerView.visibility = View.VISIBLE
        } else {
            parentNameView.visibility = View.GONE
            nameDividerView.visibility = View.GONE
        }
    }

    /**
     * Overwrites the title and parent set by bindTitleAndParent with the async values, then
     * rebuilds the detail area from scratch.
     */
    private fun renderDisplayInfoViews(
        info: DisplayInfo,
        titleView: TextView,
        layout: LinearLayout,
        parentNameView: TextView,
        nameDividerView: TextView,
        activity: FragmentActivity,
        headerFallback: String
    ) {
        try {
            val name = info.recordName
            titleView.text = name.ifEmpty { headerFallback }
            titleView.maxLines = 1
            titleView.ellipsize = TextUtils.TruncateAt.END

            val parentName = info.appointmentName
            if (parentName.isNotEmpty()) {
                parentNameView.text = parentName
                parentNameView.visibility = View.VISIBLE
                nameDividerView.visibility = View.VISIBLE
            } else {
                parentNameView.visibility = View.GONE
                nameDividerView.visibility = View.GONE
            }

            // Clearing again keeps at most one detail item in the layout, even if this runs more
            // than once for the same views.
            layout.removeAllViews()
            val hasLayout = info.layoutName.isNotEmpty()
            val hasService = info.serviceName.isNotEmpty() || info.serviceNumber.isNotEmpty()
            // With no layout name, service name or service number, the layout stays empty and
            // nothing is inflated.
            if (!hasLayout && !hasService) return

            // Inflating with attachToRoot false still lets the parent supply layout params. The
            // view is added explicitly at the end.
            val itemBinding = EvsaNoGarteLorItemBinding.inflate(
                activity.layoutInflater,
                layout,
                false
            )

            if (hasLayout) {
                // Only the layout header gets a runtime label, looked up for module "Job_Sheets"
                // and field "Layout". The service header keeps whatever text the item layout
                // defines.
                itemBinding.layoutHeader.text = FieldsSingleton.getFieldLabel("Job_Sheets", "Layout")
                itemBinding.layoutName.text = info.layoutName
                itemBinding.layoutHeader.visibility = View.VISIBLE
                itemBinding.layoutName.visibility = View.VISIBLE
            } else {
                itemBinding.layoutHeader.visibility = View.GONE
                itemBinding.layoutName.visibility = View.GONE
            }

            if (hasService) {
                itemBinding.serviceHeader.visibility = View.VISIBLE
                itemBinding.serviceRow.visibility = View.VISIBLE
                itemBinding.serviceName.text = info.serviceName
                // serviceNumber already arrives formatted as " (name)", so it reads as a suffix
                // after the service name.
                itemBinding.serviceNumber.text = info.serviceNumber
            } else {
                itemBinding.serviceHeader.visibility = View.GONE
                itemBinding.serviceRow.visibility = View.GONE
            }

            layout.addView(itemBinding.root)
        } catch (e: Exception){
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * JSON values win and offline values only fill in empty ones. For example, {"Name":""} with
     * name "JS-7" gives "JS-7". A null offline record yields "".
     */
    private fun extractNames(json: JSONObject, offline: GarteLorOffline?): Pair<String, String> {
        var name = json.optString("Name", "")
        if (name.isEmpty()) name = offline?.name ?: ""

        var layout = json.optJSONObject("Layout")?.optString("name", "") ?: ""
        if (layout.isEmpty()) layout = offline?.layoutName ?: ""

        return Pair(name, layout)
    }

    /**
     * Two paths. Without parsable JSON, only names are resolved and the service fields keep their
     * empty defaults. With JSON, names are merged with the stored record and service details are
     * looked up.
     */
    private suspend fun loadDisplayInfo(queue: OfflineSyncQueue): DisplayInfo = withContext(Dispatchers.IO) {
        val json = getJsonDataForQueue(queue)

        if (json == null) {
            val (nameJson, layoutJson) = getNames(queue)
            val parentName = getParentNameFromId(queue.parentId)
            val resolvedName = nameJson.ifEmpty { getRecordName(queue) }
            return@withContext DisplayInfo(
                appointmentName = parentName,
                recordName = resolvedName,
                layoutName = layoutJson
            )
        }

        // The stored record only fills names that the queue JSON leaves empty (see extractNames).
        val offlineGarteLor = LocalDataSourceImpl.getGarteLorById(queue.recordId)
        val (name, layout) = extractNames(json, offlineGarteLor)

        // The line item id is resolved first because both the line item name and the service name
        // lookups fall back on it.
        val serviceLineItemId = getServiceLineItemIdFromJson(json)
        val serviceLineItemName = getServiceLineItemNameFromJson(json, serviceLineItemId)
        val serviceName = getServiceNameFromJson(json, serviceLineItemId, queue.parentId?.id)
        val parentName = getParentNameFromId(queue.parentId)

        DisplayInfo(
            appointmentName = parentName,
            recordName = name,
            layoutName = layout,
            serviceName = serviceName,
            serviceNumber = if (serviceLineItemName.isNotEmpty()) " ($serviceLineItemName)" else ""
        )
    }

    private fun getRecordName(queue: OfflineSyncQueue): String {
        return getNames(queue).first
    }

    /**
     * Reads names from the queue's JSON alone, with no stored record. Missing, empty or unparsable
     * data gives ("", ""), and parse errors are logged.
     */
    private fun getNames(queue: OfflineSyncQueue): Pair<String, String> {
        return try {
            val rawData = getRawData(queue)
            if (rawData.isNullOrEmpty()) {
                Pair("", "")
            } else {
                extractNames(JSONObject(rawData), null)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            Pair("", "")
        }
    }

    /**
     * Chooses which snapshot describes the entry. CREATE and other actions prefer modifiedData.
     * DELETE prefers originalData, so a deleted record with both set shows its original values.
     * Matching ignores case, so "delete" also counts.
     */
    private fun getRawData(queue: OfflineSyncQueue): String? {
        return when {
            queue.actionName.equals("CREATE", ignoreCase = true) -> queue.modifiedData ?: queue.originalData
            queue.actionName.equals("DELETE", ignoreCase = true) -> queue.originalData ?: queue.modifiedData
            else -> queue.modifiedData ?: queue.originalData
        }
    }

    private fun getParentNameFromId(parentId: ParentId?): String {
        if (parentId == null) return ""

        // A non-empty name carried on the ParentId wins without touching local storage.
        parentId.name?.takeIf { it.isNotEmpty() }?.let { return it }

        return try {
            val ralriLor = LocalDataSourceImpl.getRalriLorById(parentId.id)
            // A missing record or an empty name yields "", and so does a failed lookup after
            // logging.
            ralriLor?.name?.takeIf { it.isNotEmpty() } ?: ""
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            ""
        }
    }

    private fun getJsonDataForQueue(queue: OfflineSyncQueue): JSONObject? {
        return try {
            // The stored record's rawJson is used only when getRawData returns null. An empty
            // string from the queue does not fall through, and it gives a null result.
            val dataString = getRawData(queue) ?: LocalDataSourceImpl.getGarteLorById(queue.recordId)?.rawJson

            if (!dataString.isNullOrEmpty()) JSONObject(dataString) else null
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            null
        }
    }

    /**
     * Sources are tried in order: the first Gartelor_X_Services link, then the stored line item's
     * Service, then the appointment's service links matched by line item id. Only element 0 of
     * each array is read.
     */
    private fun getServiceNameFromJson(json: JSONObject, serviceLineItemId: String, parentId: String?): String {
        // org.json's optString returns "" for a missing key, so takeIf turns missing and empty
        // names alike into "try the next source".
        json.optJSONArray("Gartelor_X_Services")
            ?.optJSONObject(0)
            ?.optJSONObject("Service_Task_Line_Item")
            ?.optString("name")
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }

        // Both later sources are keyed by the line item id, so without one there is nothing more
        // to try.
        if (serviceLineItemId.isEmpty()) return ""

        LocalDataSourceImpl.getServiceLineItemJsonById(serviceLineItemId)
            ?.optJSONObject("Service")
            ?.optString("name")
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }

        // The appointment's service links are fetched by parent id, so they are skipped when the
        // entry has no parent.
        if (parentId.isNullOrEmpty()) return ""

        // Takes the first link whose line item id matches. No match, or an empty task name, yields
        // "".
        return LocalDataSourceImpl.getAppointmentsXServiceBySaId(parentId)
            .firstOrNull { it.serviceLineItem?.id == serviceLineItemId }
            ?.serviceTaskLineItem?.name
            ?.takeIf { it.isNotEmpty() }
            ?: ""
    }

    /**
     * The first Service_Line_Items string is tried first, then the id of the first
     * Gartelor_X_Services link.
     */
    private fun getServiceLineItemIdFromJson(json: JSONObject): String {
        // optString(0) gives "" for an empty or missing array, which moves on to the link-based
        // fallback.
        json.optJSONArray("Service_Line_Items")
            ?.optString(0)
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }

        return json.optJSONArray("Gartelor_X_Services")
            ?.optJSONObject(0)
            ?.optJSONObject("Service_Line_Item")
            ?.optString("id")
            ?.takeIf { it.isNotEmpty() }
            ?: ""
    }

    /**
     * Tried in order: the first link's line item name, then a top-level Service_Line_Item name,
     * then the stored line item's "Name" key. The first non-empty value wins.
     */
    private fun getServiceLineItemNameFromJson(json: JSONObject, serviceLineItemId: String): String {
        json.optJSONArray("Gartelor_X_Services")
            ?.optJSONObject(0)
            ?.optJSONObject("Service_Line_Item")
            ?.optString("name")
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }

        json.optJSONObject("Service_Line_Item")
            ?.optString("name")
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }

        // The local lookup needs an id. With an empty id the result is "" without a lookup.
        if (serviceLineItemId.isNotEmpty()) {
            LocalDataSourceImpl.getServiceLineItemJsonById(serviceLineItemId)
                ?.optString("Name")
                ?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }

        return ""
    }

    /**
     * Every field defaults to "", so the no-JSON path in loadDisplayInfo leaves both service
     * fields empty and renderDisplayInfoViews treats them as absent. serviceNumber holds the
     * display suffix, not the raw line item name.
     */
    data class DisplayInfo(
        val appointmentName: String = "",
        val recordName: String = "",
        val layoutName: String = "",
        val serviceName: String = "",
        val serviceNumber: String = ""
    )
}
