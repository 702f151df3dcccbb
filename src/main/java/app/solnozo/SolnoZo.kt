/*
 * Builds a record from a template chosen by the user: it loads the template list through a shared
 * view model, shows a menu icon once templates exist, and on selection asks for confirmation
 * before loading one template's data. Template lists arrive through the solnoZo LiveData and are
 * parsed in setupSolnoZo. A chosen template's JSON arrives through recordTemplate and is reshaped
 * in setupRecordData. In that step, date fields become concrete dates and nested service line
 * items get new ids and are split into part and skill arrays. The result goes to listener as a
 * RecordData. Errors are logged, and for record loading they are also shown as a toast.
 */
package app.solnozo

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import app.analytics3.ZennonixTracker
import app.billing.LineItemTaxUtil
import app.dialogs.AlertDialogHelper
import androidx.core.content.res.ResourcesCompat
import app.notes.ActionListAdapter
import androidx.appcompat.widget.ListPopupWindow
import app.ui.binding2.SortListItemBinding
import com.example.dynamicfields.bottomdialog.ItemViewProvider
import com.example.dynamicfields.bottomdialog.ModuleRecordBottomSheetConfig
import com.example.dynamicfields.bottomdialog.RecordFetcher
import com.example.dynamicfields.bottomdialog.ModuleRecordBottomSheetWithFilter
import com.example.dynamicfields.utils.FormUtil
import com.google.gson.Gson
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor starts the template load, builds the bottom sheet and subscribes to the view
 * model, so an instance must be created while the activity and owner are usable. The
 * ViewModelProvider is keyed on the activity, so instances created for the same activity share one
 * view model.
 */
class SolnoZo(
    var activity: FragmentActivity,
    owner: LifecycleOwner,
    val module: String,
    private val mainContainer: View,
    private val recordTemplateMenu: ImageView
) {
    private val viewModel: SolnoZoViewModel =
        ViewModelProvider(activity)[SolnoZoViewModel::class.java]
    /**
     * The menu icon is visible only when shown is true and at least one template has loaded.
     * Setting shown before templates arrive keeps the icon hidden until setupSolnoZo calls
     * updateMenuVisibility.
     */
    var shown = false
        set(value) {
            field = value
            updateMenuVisibility()
        }
    private var templatesLoaded = false
    /**
     * Read by resolveFieldValue to look up each field's data type. setupRecordData builds a
     * separate local RecordData and does not touch this property.
     */
    var recordData: JSONObject? = null
    private var templates: List<RecordTemplate>? = null
    private lateinit var bottomSheet: ModuleRecordBottomSheetWithFilter<RecordTemplate>
    var listener: TemplateListener? = null

    init {
        viewModel.module = module
        viewModel.loadSolnoZo()
        initBottomSheet()
        observeData(owner)
    }

    private fun updateMenuVisibility() {
        if (templatesLoaded && shown) {
            recordTemplateMenu.visibility = View.VISIBLE
        } else {
            recordTemplateMenu.visibility = View.GONE
        }
    }

    private fun observeData(owner: LifecycleOwner) {
        // The click is ignored until templates has been set, so tapping before the list arrives
        // does nothing.
        recordTemplateMenu.setOnClickListener {
            this.templates?.let {
                showTemplateMenu()
            }
        }
        viewModel.solnoZo.observe(owner) { data ->
            setupSolnoZo(data)
        }
        viewModel.recordTemplate.observe(owner) { data ->
            setupRecordData(data)
        }
    }

    /**
     * A null or empty array leaves templatesLoaded false and the icon hidden. A parse failure is
     * only logged, and any earlier template list stays in place.
     */
    private fun setupSolnoZo(data: JSONArray?) {
        try {
            if (data != null && data.length() != 0) {
                this.templates =
                    Gson().fromJson(data.toString(), Array<RecordTemplate>::class.java).toList()
                templatesLoaded = true
                updateMenuVisibility()
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }
    private fun setupRecordData(data: JSONObject?) {
        // A missing or empty response is reported as NO_RECORD_DATA. A response without
        // "$template_data" produces neither an error nor an onRecordLoaded call.
        if (data == null || data.length() == 0) {
            showError(TemplateError.NO_RECORD_DATA)
            return
        }
        try {
            val recordData = RecordData()
            val templateData = data.optJSONObject("\$template_data")
            if (templateData != null) {
                val fields = JSONObject()
                templateData.keys().forEach { key ->
                    val value = templateData.get(key)
                    when {
                        // The array is stored in fields before processing. processServiceLineItems
                        // changes the same JSONObjects in place, so the id rewrites also show up
                        // in fields.
                        value is JSONArray && key.equals("Service_Line_Items", true) -> {
                            fields.put(key, value)
                            processServiceLineItems(value, recordData)
                        }
                        // Preference gets one extra level of resolution, so dates nested one
                        // object deep are converted too.
                        value is JSONObject && key.equals("Preference", true) -> {
                            fields.put(key, resolveNestedJson(value))
                        }
                        value is JSONObject -> {
                            fields.put(key, resolveFieldValue(key, value))
                        }
                        else -> fields.put(key, value)
                    }
                }
                recordData.recordData = fields
                listener?.onRecordLoaded(recordData)
            }
        } catch (e: Exception) {
            showError(TemplateError.COMMON_ERROR)
            ZennonixTracker.delegate.logException(e)
        }
    }
    /**
     * The three arrays are assigned only after the loop finishes. If any wrapper fails, none of
     * serviceLineItems, partsLineItems or skillsLineItems is set on recordData.
     */
    private fun processServiceLineItems(
        serviceLineItemsJsonArray: JSONArray,
        recordData: RecordData
    ) {
        try {
            val partsLineItemsArray = JSONArray()
            val skillsLineItemsArray = JSONArray()
            val serviceLineItemsArray = JSONArray()

            for (i in 0 until serviceLineItemsJsonArray.length()) {
                val serviceLineItemWrapper = serviceLineItemsJsonArray.getJSONObject(i)
                fixTemplateId(serviceLineItemWrapper)
                collectLineItems("Part_Line_Items", serviceLineItemWrapper, partsLineItemsArray)
                collectLineItems("Skill_Line_Items", serviceLineItemWrapper, skillsLineItemsArray)
                // Passing null keeps service task items out of any output array. They are still
                // re-id'd and stripped of Service_Task in place.
                collectLineItems(
                    "Service_Tasks_Line_Items",
                    serviceLineItemWrapper,
                    null
                )
                serviceLineItemsArray.put(serviceLineItemWrapper)
            }
            recordData.serviceLineItems = serviceLineItemsArray
            recordData.partsLineItems = partsLineItemsArray
            recordData.skillsLineItems = skillsLineItemsArray
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }
    private fun collectLineItems(
        key: String,
        serviceLineItemWrapper: JSONObject,
        collectArray: JSONArray?
    ) {
        try {
            // An item without a Service_Line_Item object throws out of the loop. Items already
            // handled for this key stay collected, and the rest are skipped.
            val lineItems = serviceLineItemWrapper.optJSONArray(key)
            if (lineItems != null) {
                for (i in 0 until lineItems.length()) {
                    val prefixId = LineItemTaxUtil.generateRandomId()
                    val lineItem = lineItems.getJSONObject(i)
                    // Each line item gets a fresh id from generateRandomId, replacing any id the
                    // template carried.
                    lineItem.put("id", prefixId)
                    val lineItemNan = lineItem.getJSONObject("Service_Line_Item")
                    fixTemplateId(lineItemNan)
                    if (key == "Service_Tasks_Line_Items") {
                        lineItem.remove("Service_Task")
                    }
                    collectArray?.put(lineItem)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    /**
     * Every "temp" substring is removed, so "temp42" becomes "42". A missing id throws, and the
     * caller's catch handles it.
     */
    private fun fixTemplateId(wrapper: JSONObject) {
        wrapper.put("id", wrapper.getString("id").replace("temp", ""))
    }

    /**
     * Only direct child objects are resolved. Objects nested deeper are copied unchanged.
     */
    private fun resolveNestedJson(data: JSONObject): JSONObject {
        val json = JSONObject()
        data.keys().forEach { key ->
            val value = data.get(key)
            if (value is JSONObject)
                json.put(key, resolveFieldValue(key, value))
            else json.put(key, value)
        }
        return json
    }
    /**
     * The type lookup key is the module and field joined by three underscores, for example
     * "Jobs___Due_Date". Objects whose type is neither datetime nor date are returned untouched.
     */
    private fun resolveFieldValue(key: String, item: JSONObject): Any {
        val uniqueKey = "${module}___$key"
        val dataType = FormUtil.getFieldDataType(recordData, uniqueKey)
        if (dataType == "datetime")
            return formatRelativeDate(item, true)
        else if (dataType == "date")
            return formatRelativeDate(item, false)
        return item
    }

    @Suppress("SameParameterValue")
    private fun initBottomSheet() {
        val bottomSheetConfig = ModuleRecordBottomSheetConfig<RecordTemplate>(
            header = FSM.getLocalizedString(R.string.common_action_select_template),
            fetcher = RecordFetcher { query, _, result ->
                if (query.isNullOrEmpty()) {
                    result(this.templates ?: emptyList())
                } else {
                    viewModel.searchSolnoZo(query) {
                        try {
                            val searchResult = Gson().fromJson(
                                it.toString(),
                                Array<RecordTemplate>::class.java
                            )
                            result(searchResult.toList())
                        } catch (e: Exception) {
                            ZennonixTracker.delegate.logException(e)
                            result(emptyList())
                        }
                    }
                }
            },
            itemViewProvider = ItemViewProvider { parent, item ->
                val listBinding = SortListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                listBinding.text.text = item.name
                listBinding.root
            },
            diffCallback = object : DiffUtil.ItemCallback<RecordTemplate>() {

                override fun areContentsTheSame(
                    oldItem: RecordTemplate,
                    newItem: RecordTemplate
                ): Boolean {
                    // Contents are compared with RecordTemplate equality, while identity in
                    // areItemsTheSame uses only id.
                    return oldItem == newItem
                }

                override fun areItemsTheSame(
                    oldItem: RecordTemplate,
                    newItem: RecordTemplate
                ): Boolean {
                    return oldItem.id == newItem.id
                }
            }
        )
        bottomSheet = ModuleRecordBottomSheetWithFilter(activity, bottomSheetConfig)
        bottomSheet.setOnItemClickListener { template ->
            confirmTemplateChange {
                // Runs only after the user confirms losing unsaved data. A template with a null id
                // triggers onComplete but loads nothing.
                listener?.onComplete()
                template.id?.let {
                    viewModel.loadRecordTemplateById(it)
                }
            }
        }
    }

    fun showBottomSheet() {
        bottomSheet.show()
    }

    /**
     * onConfirm runs only on proceed. Cancelling leaves the current record and listener untouched.
     */
    private fun confirmTemplateChange(onConfirm: () -> Unit) {
        AlertDialogHelper().apply {
            title = FSM.getLocalizedString(R.string.common_msg_change_template)
            message = FSM.getLocalizedString(R.string.common_msg_unsaved_data_will_lost)
            confirmText = FSM.getLocalizedString(R.string.common_action_continue)
            cancelText = FSM.getLocalizedString(R.string.common_action_cancel)
        }.showWithProceed(activity, onProceed = onConfirm)
    }
    private fun showError(errorType: TemplateError) {
        // Only NO_RECORD_DATA has its own message. Every other TemplateError shows the generic
        // one.
        val message = when (errorType) {
            TemplateError.NO_RECORD_DATA -> {
                FSM.getLocalizedString(R.string.common_info_unable_fetch_data_from_account)
            }
            else -> {
                FSM.getLocalizedString(R.string.common_info_error_occurred)
            }
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        listener?.onError(errorType)
    }

    private fun showTemplateMenu() {
        try {
            val resources = FSM.getInstance().resources
            // The icon switches to its selected drawable while the popup is open. The dismiss
            // listener restores the white drawable whether the popup closes by a tap or by a
            // choice.
            recordTemplateMenu.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.menu_selected, null))
            val actionMenu = ListPopupWindow(activity)
            // The width is set in pixels, so its physical size depends on screen density.
            actionMenu.width = 500
            actionMenu.setAnchorView(recordTemplateMenu)
            actionMenu.setDropDownGravity(Gravity.END)
            val actionList = arrayListOf(
                FSM.getLocalizedString(R.string.common_action_create_by_template)
            )
            actionMenu.setOnItemClickListener { _, _, position, _ ->
                actionMenu.dismiss()
                // There is one action, so position 0 is the only one that opens the sheet.
                if (position == 0)
                    showBottomSheet()
            }
            actionMenu.setAdapter(
                ActionListAdapter(
                    activity,
                    actionList,
                    R.layout.sheet_action_popup
                )
            )
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.menu_white, null)
            actionMenu.setOnDismissListener {
                recordTemplateMenu.setImageDrawable(drawable)
            }
            actionMenu.show()
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }
    /**
     * The template stores a day offset instead of a date. With interval "5" on the 10th, the
     * result is the 15th of the current month, rolling into the next month if needed. Intervals
     * with a sign or other non-digits, such as "-3", and missing keys fall through to an empty
     * string.
     */
    private fun formatRelativeDate(item: JSONObject, isDateTime: Boolean): String {
        try {
            if (item.has("relativeDateType") && item.has("relativeDateInterval")) {
                val interval = item.optString("relativeDateInterval")
                if (interval.isNotEmpty() && interval.matches("\\d+".toRegex())) {
                    val intervalNumber = interval.toInt()
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.DAY_OF_MONTH, intervalNumber)
                    val dateFormat =
                        if (isDateTime) "yyyy-MM-dd'T'HH:mm:ssXXX" else "yyyy-MM-dd"
                    // The time is parsed as GMT but read back through a Calendar in the device
                    // zone. In a GMT+5:30 zone, "02:30 PM" therefore sets 20:00. Seconds keep
                    // their current value.
                    if (isDateTime && item.has("relativeDateTime")) {
                        val timeFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                        timeFormat.timeZone = TimeZone.getTimeZone("GMT")
                        val parsedTime =
                            timeFormat.parse(item.getString("relativeDateTime"))!!
                        val timeCal = Calendar.getInstance().apply { time = parsedTime }
                        cal[Calendar.HOUR_OF_DAY] = timeCal.get(Calendar.HOUR_OF_DAY)
                        cal[Calendar.MINUTE] = timeCal.get(Calendar.MINUTE)
                    }
                    // Datetime output includes the zone offset, for example
                    // "2024-01-15T20:00:07+05:30". Date output is just year-month-day.
                    return SimpleDateFormat(dateFormat, Locale.ENGLISH).format(cal.time)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
        return ""
    }


}
