/*
 * Lets a user edit one service or part line item for a host screen. onCreate takes the
 * activity-scoped view model matching the "module" argument. onCreateView shows a spinner and
 * starts loadForm on a plain thread, and the form's layout callback posts showForm to the main
 * looper. The save button runs saveForm on another thread, and its SearchCallback result reaches
 * onSaved, which updates the host's LiveData list and pops back. LineItemCallbackImpl receives the
 * form's events (service picked, quantity or quantity source changed) and drives the tasks card,
 * work-type parts and quantity values. binding is null once the view is gone, and form is set only
 * in showForm.
 */
package workorder.lineitem

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import address.ui.WorkOrderViewModel
import app.billing.BillingViewModel
import app.billing.LineItemTaxUtil
import app.detail.ServiceTaskFragment
import app.forms.LineItemViewModel
import app.notes.LayoutPatternUtil
import app.permissions.PermissionUtils
import app.strings.ModulesSingleton
import app.ui.binding2.FragmentLineitemBinding
import appointment.RalriLorViewModel
import com.example.dynamicfields.callbacks.LookUpDetailCallback
import com.example.dynamicfields.callbacks.SearchCallback
import com.example.dynamicfields.pojo.Tax
import com.example.dynamicfields.pojo.TaxRule
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import org.json.JSONArray
import app.analytics3.ZennonixTracker
import app.dialogs.AlertDialogHelper
import app.lookup.PickListBottomDialog2
import app.notes.DataFormatter
import app.strings.PickListSingleton
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.LineItemCallback
import com.example.dynamicfields.utils.FormUtil
import com.zoho.platform.fsm.data.model.entity.ServiceTasks
import com.zoho.platform.fsm.pricing.PricingUtil
import estimate.EstimatePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The line item form of the new work order, the appointment's edit screen, the estimate's form and
 * the line item pages: a service or part line item (the view model's service type) on the dynamic
 * form, built from the record layout's line item section. A service shows its service tasks; a save
 * puts the line item into the screen's service or part list and goes back (the work order page is
 * told which section changed, as the skill page does). An estimate's line may be optional
 * ("isOptional"): it goes to the estimate's optional services or parts.
 */
open class WoLineItemFragment : Fragment() {
    /** The screen's module (the "module" argument): Work_Orders, Service_Appointments or another. */
    var entityType: String = "Work_Orders"
    /** "Service" or "Product": the kind of line item the form edits. */
    var itemKey: String = "Service"
    /**
     * With isEdit set, the host's temp line item seeds the form, and a save whose record has an id
     * replaces that entry instead of appending.
     */
    var isEdit = false
    var workOrderViewModel: WorkOrderViewModel? = null
    var appointmentController: RalriLorViewModel? = null
    var taskViewModel: LineItemViewModel? = null
    var estimateViewModel: EstimatePresenter? = null
    /**
     * Chooses the estimate's optional layout and lists, and marks new records Is_Optional; it is
     * read once in onCreate.
     */
    private var optional = false
    var lineItemViewModel: BillingViewModel? = null
    var binding: FragmentLineitemBinding? = null
    /**
     * Form loading and saving run on background threads, so every view change is posted through
     * this main-looper handler.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Stays null until showForm runs, so a save, the task form and setModule do nothing before the
     * first load finishes.
     */
    private var form: FieldsForm? = null

    /**
     * Anything other than "Service" (any case) counts as a part, so "Product" gives
     * "Part_Line_Items".
     */
    private val lineModule: String
        get() = if (itemKey.equals("Service", true)) "Service_Line_Items" else "Part_Line_Items"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or keys read as false.
        isEdit = arguments?.getBoolean("isEdit") ?: false
        optional = arguments?.getBoolean("isOptional") ?: false
        entityType = screenModule()
        // Scoped to the activity, so these are the same instances the host screen holds; the line
        // item and its lists pass between the screens through them.
        val provider = ViewModelProvider(requireActivity())
        lineItemViewModel = provider.get(BillingViewModel::class.java)
        // Only one of the four screen view models gets set, and the others stay null; the ?.
        // chains below depend on that to act for the right screen only.
        when (entityType) {
            "Work_Orders" -> workOrderViewModel = provider.get(WorkOrderViewModel::class.java)
            "Service_Appointments" -> appointmentController = provider.get(RalriLorViewModel::class.java)
            "Estimates" -> estimateViewModel = provider.get(EstimatePresenter::class.java)
            else -> taskViewModel = provider.get(LineItemViewModel::class.java)
        }
        // Only one screen model is non-null, so its service type is used; "Service" is the
        // fallback when none gives one.
        itemKey = workOrderViewModel?.getServiceType() ?: appointmentController?.getServiceType()
                ?: taskViewModel?.getServiceType() ?: estimateViewModel?.serviceType ?: "Service"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentLineitemBinding.inflate(inflater, container, false)
        binding = b
        // The title is the add or edit string filled with lineModule's display name.
        val title = StringUtils.getStringValue(FSM.instance,
            if (isEdit) R.string.common_action_record_edit else R.string.common_action_record_add,
            ModulesSingleton.getModuleName(lineModule, true))
        b.lineitemViewToolbar.title = title
        (activity as? AppCompatActivity)?.setSupportActionBar(b.lineitemViewToolbar)
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar's up arrow behaves like the system back button.
        b.lineitemViewToolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        // If the form has not loaded yet, the click does nothing; otherwise the result arrives
        // through the SearchCallback set in loadForm.
        b.lineItemSave.setOnClickListener { Thread { form?.saveForm() }.start() }
        b.newServiceTask.setOnClickListener { openTaskForm() }
        // The spinner shows, and the details and save button stay hidden until showForm swaps
        // them.
        b.loading.visibility = View.VISIBLE
        b.details.visibility = View.GONE
        b.lineItemSave.visibility = View.GONE
        // loadForm never touches views itself; it hands the built form to showForm through the
        // handler.
        Thread { loadForm() }.start()
        return b.root
    }

    /** The screen's module: the "module" argument. */
    protected open fun screenModule(): String = arguments?.getString("module") ?: "Work_Orders"

    /**
     * Open so a subclass can supply another callback; the default one is bound to this form.
     */
    protected open fun lineItemListener(newForm: FieldsForm): LineItemCallback = LineItemCallbackImpl(newForm)

    protected open fun lookUpDetailListener(): LookUpDetailCallback = LookUpDetailForwarder(this)

    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding cleared, showForm and refreshLineItems return early when a background
        // load finishes after the view is destroyed.
        binding = null
    }

    /** Builds the form from the record layout's line item section and the line item being edited. */
    private fun loadForm() {
        try {
            // Work orders and appointments filter the host's details JSON to sections whose
            // fsm_section_name is lineModule. When that gives null, the estimate's pattern is
            // used, then an empty object. For example, an optional part asks for
            // "Optional_Part_Line_Items", and a non-optional line asks for itemKey.
            val layout = when (entityType) {
                "Work_Orders" -> workOrderViewModel?.getWoDetails()?.value
                "Service_Appointments" -> appointmentController?.getWorkOrderResult()?.value
                else -> null
            }?.let { LayoutPatternUtil.filterSectionsByType(JSONObject(it.toString()), "fsm_section_name", lineModule) }
                ?: estimateViewModel?.getPatternFor(if (!optional) itemKey else if (lineModule == "Service_Line_Items") "Optional_Line_Items" else "Optional_Part_Line_Items")
                    ?.let { JSONObject(it.toString()) }
                ?: JSONObject()
            val temp = when (entityType) {
                "Work_Orders" -> workOrderViewModel?.getTempLineItem()
                "Service_Appointments" -> appointmentController?.getTempLineItem()
                "Estimates" -> estimateViewModel?.getTempLineItem()
                else -> taskViewModel?.getTempLineItem()
            }
            // Parsing the serialized temp item gives the form its own JSONObject; an add, or an
            // edit with no temp item, starts from an empty record.
            val record = if (isEdit && temp != null) JSONObject(temp.toString()) else JSONObject()
            val newForm = FieldsForm("lineItemForm", activity, record, layout, false, false)
            newForm.setLayoutPattern(layout)
            // The form's own save button is hidden, because lineItemSave triggers saveForm
            // instead.
            newForm.setShowSave(false)
            newForm.setEdit(isEdit)
            newForm.setShowParaSub(true)
            newForm.setLineItemListener(lineItemListener(newForm))
            newForm.setLookUpDetailCallback(lookUpDetailListener())
            // Of this callback, only saveForm does work: special fields give null and the customer
            // is an empty object.
            newForm.sendListener(object : SearchCallback {
                override fun saveForm(objectTosave: JSONObject) = onSaved(objectTosave)
                override fun calculateSpecialFields(format: String?): String? = null
                override fun getCustomer(recordId: String?): JSONObject = JSONObject()
            })
            // Posting makes showForm run on the main thread, whatever thread createLayout calls
            // back on.
            newForm.createLayout { handler.post { showForm(newForm) } }
        } catch (e: Exception) {
            // A failure is only logged, so the page stays on its loading spinner with the details
            // and save button hidden.
            ZennonixTracker.logException(e)
        }
    }

    private fun showForm(newForm: FieldsForm) {
        // If the view is already gone, the form is not stored either.
        val b = binding ?: return
        form = newForm
        b.lineitemEditDetail.removeAllViews()
        (newForm.parent as? ViewGroup)?.removeView(newForm)
        b.lineitemEditDetail.addView(newForm)
        // Only these three hosts receive the form; other screens keep no reference to it.
        when (entityType) {
            "Work_Orders" -> workOrderViewModel?.setLineItemForm(newForm)
            "Service_Appointments" -> appointmentController?.setLineItemForm(newForm)
            "Estimates" -> estimateViewModel?.setLineItemForm(newForm)
        }
        // Service forms are also registered with the work order model, which is null on other
        // screens.
        if (itemKey.equals("Service", true)) workOrderViewModel?.setServiceForm(newForm)
        b.loading.visibility = View.GONE
        b.details.visibility = View.VISIBLE
        b.lineItemSave.visibility = View.VISIBLE
        // The tasks card is redrawn from the current temp tasks whenever a form is shown.
        refreshLineItems()
    }

    /** The saved line item joins the screen's list (a new one with a new id), then the form closes. */
    private fun onSaved(values: JSONObject) {
        try {
            val record = JSONObject(values.toString())
            // Picks the LiveData list for this line's section; for example, an optional estimate
            // part goes to getOptionalPartLineItems. Any other module gives null, so nothing is
            // posted, but the page still goes back.
            val live = when (entityType) {
                "Work_Orders" -> if (lineModule == "Service_Line_Items") workOrderViewModel?.getServiceLineItems() else workOrderViewModel?.getPartLineItems()
                "Service_Appointments" -> if (lineModule == "Service_Line_Items") appointmentController?.getServiceLineItemsLive() else appointmentController?.getPartLineItemsLive()
                "Estimates" -> estimateViewModel?.let { if (lineModule == "Service_Line_Items") (if (optional) it.getOptionalServiceItems() else it.getServiceTaskItems())
                    else if (optional) it.getOptionalPartLineItems() else it.getPartLineItems() }
                else -> null
            }
            // The list is changed on a parsed copy, and a missing value counts as an empty array.
            val list = JSONArray((live?.value ?: JSONArray()).toString())
            // replaceRecordById builds the edited list. A new record, or an edit without an id,
            // gets a random id, its sequence from the current list, and is appended; JSONArray.put
            // returns the same list.
            val updated = if (isEdit && record.optString("id").isNotEmpty()) {
                LineItemTaxUtil.replaceRecordById(record, list)
            } else {
                record.put("id", LineItemTaxUtil.generateRandomId())
                if (optional) record.put("Is_Optional", true)
                DataFormatter.assignNextSequence(list, record)
                list.put(record)
            }
            // postValue is needed because onSaved runs on the save thread.
            live?.postValue(updated)
            // The work order page copies the section's list into what it shows and saves.
            handler.post { activity?.onBackPressed(); workOrderViewModel?.getUpdatedSection()?.postValue(lineModule) }
        } catch (e: Exception) {
            // On failure nothing is posted and the page stays open.
            ZennonixTracker.logException(e)
        }
    }

    /** The service's task form (ServiceTaskFragment) over this page, for a new task of the picked service. */
    private fun openTaskForm() {
        // Uses the record's nested service line item object when present, otherwise the record
        // itself, and opens nothing before the form loads.
        val service = form?.recordData?.optJSONObject(ServiceTasks.serviceLineItem) ?: form?.recordData ?: return
        // The container to replace and the "page" argument both follow the host module; anything
        // other than work orders and appointments uses the detail page.
        val page = when (entityType) {
            "Work_Orders" -> R.id.new_workorder_page
            "Service_Appointments" -> R.id.edit_sa_page
            else -> R.id.detail_page
        }
        val fragment = ServiceTaskFragment()
        fragment.arguments = Bundle().apply {
            putBoolean("isEdit", false)
            putBoolean("isParent", true)
            putString("Service", service.toString())
            putString("page", when (entityType) { "Work_Orders" -> "newWo"; "Service_Appointments" -> "editSa"; else -> "detail" })
        }
        // Added to the back stack, so back returns to this form.
        parentFragmentManager.beginTransaction().replace(page, fragment).addToBackStack(null).commit()
    }

    /**
     * On estimates this reads taskViewModel, which onCreate leaves null there, so no tasks are
     * listed.
     */
    protected open fun tempTasks(): JSONArray? = when (entityType) {
        "Work_Orders" -> workOrderViewModel?.tempTasks
        "Service_Appointments" -> appointmentController?.tempTasks
        else -> taskViewModel?.tempTasks
    }

    /** The service tasks card: the tasks kept for this service line item, or the no-task text. */
    open fun refreshLineItems() {
        val b = binding ?: return
        val tasks = tempTasks()
        // The card is shown only for services with the feature enabled, but the no-task text and
        // title are set either way.
        val show = itemKey.equals("Service", true) && PricingUtil.isFeatureEnabled("Service_Tasks_Line_Items")
        b.tasksCard.visibility = if (show) View.VISIBLE else View.GONE
        // When tasks is null the range is empty, so the !! is never reached. Tasks named "A" and
        // "B" give the title "<module name>: A, B".
        val names = (0 until (tasks?.length() ?: 0)).map { DataFormatter.getStringField(tasks!!.getJSONObject(it), "Name", "") }
        b.noServiceTask.visibility = if (names.isEmpty()) View.VISIBLE else View.GONE
        b.taskTitle.text = if (names.isEmpty()) ModulesSingleton.getModuleName("Service_Tasks_Line_Items", true)
            else ModulesSingleton.getModuleName("Service_Tasks_Line_Items", true) + ": " + names.joinToString(", ")
    }

    /** The picked service changed: its tasks are read again from what is kept for it. */
    fun reloadLineItems2() = refreshLineItems()

    /** The service line item lookup changed on a part: the part's card follows it. */
    fun updateLineItemsView() = refreshLineItems()

    /** The picked service's own service tasks become the tasks of this line item. */
    fun handleLineItem(record: JSONObject) {
        val serviceId = record.optString("id")
        // Reads from the work order model when it is set, otherwise from the appointment model.
        val tasks = workOrderViewModel?.lineItemsForTask(serviceId) ?: appointmentController?.getTasksForService(serviceId)
        // An empty or missing result leaves the temp tasks as they were; serviceSelected has
        // already cleared them.
        if (tasks != null && tasks.length() > 0) {
            // Both are assigned, but only the model that is set takes the value.
            workOrderViewModel?.tempTasks = tasks
            appointmentController?.tempTasks = tasks
        }
        refreshLineItems()
    }

    /** A new service task may be added where the user may create service task line items. */
    fun canEditLineItems(): Boolean = PermissionUtils.isModuleCreatable("Service_Tasks_Line_Items") == true

    /** A product may be picked where the user may create this kind of line item. */
    fun canAddLineItem(): Boolean = PermissionUtils.isModuleCreatable(lineModule) == true

    /** The picked product is loaded for this line item (its price and details come with it). */
    fun setModule(itemId: String) {
        // Empty for a line item that has no id yet.
        val lineId = form?.recordData?.optString("id").orEmpty()
        // Only the view model present on this screen acts on it.
        workOrderViewModel?.loadLineItemProduct(itemId, lineId, lineModule)
        estimateViewModel?.loadProductCache(itemId, lineId)
    }

    /** The work type of the picked service: its parts are fetched and built as part line items. */
    fun editRecord(record: JSONObject?) {
        // Nothing is fetched unless the record has a Work_Type with an id.
        val workTypeId = record?.optJSONObject("Work_Type")?.optString("id").orEmpty()
        if (workTypeId.isEmpty()) return
        // Each host supplies its layout and parent record; other modules get nulls, which fall
        // back to an empty pattern and an empty parent below.
        val (layout, parent) = when (entityType) {
            "Work_Orders" -> workOrderViewModel?.getWoDetails()?.value to workOrderViewModel?.woRecord
            "Service_Appointments" -> appointmentController?.getWorkOrderResult()?.value to appointmentController?.ralriLorData?.value
            else -> null to null
        }
        val partPattern = layout?.let { LineItemTaxUtil.findSectionBySubmodule(it, "Part_Line_Items") } ?: JSONObject()
        // Called with empty tax lists; the loaded form's record is preferred over the picked
        // record.
        lineItemViewModel?.fetchWorkTypeParts(partPattern, workTypeId, parent ?: JSONObject(),
            ArrayList<Tax>(), ArrayList<TaxRule>(), form?.recordData ?: record, entityType)
    }

    /** Draws the form again after its pricing inputs changed. */
    fun refreshForm(changed: FieldsForm) {
        // The identity check redraws only the form currently shown, so events from a form replaced
        // by a later load are ignored.
        if (form === changed) handler.post { showForm(changed) }
    }

    /**
     * openLookUpDetail forwards only when the activity implements LookUpDetailCallback, and
     * otherwise does nothing.
     */
    companion object {
        /** A lookup field's record opens on the host screen's detail page, as its other forms do. */
        @JvmStatic
        fun openLookUpDetail(owner: WoLineItemFragment, field: JSONObject?, relatedId: String?, siteRecord: JSONObject?, isClicked: Boolean) {
            (owner.activity as? LookUpDetailCallback)?.openDetail(field, relatedId, siteRecord, isClicked)
        }
    }

    /** The line item as the record holds it (for its stored quantity). */
    fun loadLineItemQuantity(lineItemId: String): JSONArray {
        // Reads the saved record's lines, not the screen's edited list; estimates and other
        // modules get an empty array.
        val stored = when (entityType) {
            "Work_Orders" -> workOrderViewModel?.woRecord
            "Service_Appointments" -> appointmentController?.ralriLorData?.value
            else -> null
        }?.optJSONArray(lineModule) ?: return JSONArray()
        // Every entry with a matching id is kept, and callers read the first one.
        val result = JSONArray()
        for (i in 0 until stored.length()) {
            if (stored.getJSONObject(i).optString("id") == lineItemId) result.put(stored.getJSONObject(i))
        }
        return result
    }

    /**
     * Bound to one form, it turns that form's events into task card refreshes, product and
     * work-type loads, and quantity and quantity-source updates.
     */
    inner class LineItemCallbackImpl(private val form: FieldsForm) : LineItemCallback {
        /**
         * Set to false just before this code writes Quantity itself, so the next onQuantityChanged
         * only turns listening back on and redraws, instead of switching the source to Manual.
         */
        var quantityListening = true

        var pickListCache: MutableMap<String, Map<String, String>> = mutableMapOf()

        /**
         * A miss stores an empty map even when the lookup returned null. So the first call gives
         * null, and later calls give that empty map, in which any find fails.
         */
        fun getPickListValues(apiName: String): Map<String, String>? {
            val cached = pickListCache[apiName]
            if (cached != null) return cached
            val values = FormUtil.getPickListDisplayVsActual(form, apiName)
            pickListCache[apiName] = values ?: mutableMapOf()
            return values
        }

        /**
         * A product is loaded only when the user may create this kind of line item.
         */
        override fun itemSelected(itemId: String) {
            if (canAddLineItem())
                setModule(itemId)
        }

        override fun serviceSelected(record: JSONObject?) {
            try {
                if (this@WoLineItemFragment.itemKey.equals("Service", true)) {
                    // Clearing and reloading tasks applies only to work orders and appointments
                    // with service task line items enabled.
                    val isValidModule = entityType == "Work_Orders" || entityType == "Service_Appointments"
                    if (isValidModule && PricingUtil.isFeatureEnabled("Service_Tasks_Line_Items")) {

                        // Otherwise the module is Service_Appointments, so the appointment's tasks
                        // are cleared.
                        if (entityType == "Work_Orders")
                            workOrderViewModel?.tempTasks = null
                        else
                            appointmentController?.tempTasks = null

                        // The card is emptied first, then refilled from the picked service's tasks
                        // when there are any.
                        reloadLineItems2()
                        record?.let {
                            handleLineItem(it)
                        }
                        // On appointments, workOrderViewModel is null, so the "has appointments"
                        // check passes and only the record and permission decide.
                        binding?.newServiceTask?.visibility =
                            if (record != null && workOrderViewModel?.hasServiceAppointments != true && canEditLineItems())
                                View.VISIBLE else View.GONE
                    }

                    // Runs for every service pick, including estimates, where editRecord gets no
                    // layout and an empty parent.
                    if (PricingUtil.isFeatureEnabledOrTrue("Work_Types"))
                        editRecord(record)
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }

        override fun getTypeEngValue(value: String): String = PickListSingleton.getEngValue(value)

        override fun hideLoading() {
            handler.post { this@WoLineItemFragment.refreshLineItems() }
        }

        override fun lookupValueChanged(lookupId: String) {
            // Only a change of the service line item lookup refreshes the card.
            if (lookupId == ServiceTasks.serviceLineItem) {
                handler.post { this@WoLineItemFragment.updateLineItemsView() }
            }
        }

        override fun onLineItemPricingInputsChanged() {
            refreshForm(form)
        }

        override fun onQuantityChanged() {
            if (quantityListening) {
                // A user edit switches Quantity_Source to the key whose mapped value is "Manual".
                // If the source already has that key, the form is only redrawn.
                val pickListValue = getPickListValues("Service_Line_Items___Quantity_Source") ?: return
                val value = pickListValue.entries.find { it.value == "Manual" }?.key ?: return
                if (form.recordData.optString("Quantity_Source") == value) {
                    refreshForm(form)
                    return
                }
                form.setValueForText("Service_Line_Items___Quantity_Source", value)
            } else quantityListening = true
            refreshForm(form)
        }

        override fun onQuantitySourceChanged(value: String) {
            try {
                val pickListValue = getPickListValues("Service_Line_Items___Quantity_Source") ?: return
                // Unknown source values are ignored.
                val displayValue =  pickListValue[value] ?: return
                if (displayValue.equals("Manual", true)) {
                    form.changeUnitSpinnerEnable("Service_Line_Items___Quantity", true, null)
                    quantityListening = false
                    // A missing, unparseable or zero quantity becomes 1.0, so "0" gives "1.0",
                    // while "2.5" stays "2.5".
                    form.setValueForText("Service_Line_Items___Quantity", (form.recordData.optString("Quantity").toDoubleOrNull()?.takeIf { it != 0.0 } ?: 1.0).toString())
                } else {
                    // Other sources lock the quantity and pass the Hours key, which findHoursKey
                    // looks up.
                    form.changeUnitSpinnerEnable("Service_Line_Items___Quantity", false, findHoursKey())
                    val lineItemId: String = DataFormatter.getStringField(form.recordData, "id", "")
                    // A line item with no id is not saved yet, so its quantity is set to 0 and
                    // nothing is loaded.
                    if (lineItemId.isNullOrEmpty()) {
                        quantityListening = false
                        form.setValueForText("Service_Line_Items___Quantity", "0")
                        return
                    }
                    // lifecycleScope needs an attached fragment with a view, so the load is
                    // skipped otherwise.
                    if (!isAdded || view == null) return
                    lifecycleScope.launch(Dispatchers.IO) {
                        // The code below still runs, finds no stored line, and then writes a
                        // formatted zero after this.
                        if (!hasLineItem(lineItemId)) {
                            activity?.runOnUiThread {
                                quantityListening = false
                                form.setValueForText("Service_Line_Items___Quantity", "0")
                            }
                        }
                        lineItemViewModel?.loadInProgress = true
                        // The stored quantity is read only on appointments and on work orders that
                        // are not cloned; every other case uses "0".
                        val array = if (when(entityType) {
                                "Service_Appointments" -> true
                                "Work_Orders" -> workOrderViewModel?.cloned == false
                                else -> false
                            }) loadLineItemQuantity(lineItemId) else null
                        lineItemViewModel?.loadInProgress = false
                        // No stored line means "0"; otherwise the first match's Quantity is used.
                        val originalQuantity = if (array == null || array.length() == 0) "0"
                        else DataFormatter.getStringField(array.getJSONObject(0), "Quantity", "0")
                        val currency = when (entityType) {
                            "Work_Orders" -> workOrderViewModel?.currencySymbol
                            "Service_Appointments" -> appointmentController?.currencySymbol
                            else -> taskViewModel?.currencySymbol
                        }
                        val quantity = DataFormatter.formatCurrency(originalQuantity, currency ?: "", false, true)
                        // The form is written on the UI thread, with listening switched off first.
                        activity?.runOnUiThread {
                            quantityListening = false
                            form.setValueForText("Service_Line_Items___Quantity", quantity)
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }

        /**
         * This callback ignores requests to clear a line item field.
         */
        override fun clearLineItemField(key: String, value: String) {}

        /**
         * Compares ids ignoring case against the saved record's Service_Line_Items; any other
         * module answers false.
         */
        fun hasLineItem(key: String): Boolean {
            val array = when (entityType) {
                "Work_Orders" -> workOrderViewModel?.woRecord?.optJSONArray("Service_Line_Items")

                "Service_Appointments" -> appointmentController?.ralriLorData?.value?.optJSONArray("Service_Line_Items")

                else -> return false
            } ?: return false
            for (i in 0 until array.length()) {
                if (array.getJSONObject(i).optString("id").equals(key, true))
                    return true
            }
            return false
        }

        /**
         * Gives the key whose mapped value is "Hours", or the literal "Hours" when the picklist
         * has none.
         */
        fun findHoursKey(): String {
            return getPickListValues("Service_Line_Items___Quantity")?.entries
                ?.find { it.value ==  "Hours" }?.key ?:  "Hours"
        }
    }

    // Reports true once on confirmation, or false when the dialog closes unconfirmed.
    private fun dialogListener(onResult: (Boolean) -> Unit): AlertDialogHelper.DialogListener {
        // Captured by the listener, so a dismiss that follows a confirm does not report false as
        // well.
        var confirmed = false
        return object : AlertDialogHelper.DialogListener {
            override fun onConfirm() {
                confirmed = true
                onResult(true)
            }

            override fun onDismiss() {
                if (!confirmed)
                    onResult(false)
            }
        }
    }

    private fun pickListener(key: String?, textView: TextView?): PickListBottomDialog2.PickListener =
        object : PickListBottomDialog2.PickListener {
            // The tax keys listed get the id in the view's tag; every key, even a null one, gets
            // the picked value as its text.
            override fun onPickClicked(value: String, id: String) {
                try {
                    // Tax fields keep the picked id on the view
                    if (key.equals("tax_name", true) || key.equals("tax_exemption", true)
                        || key.equals("tax_authority", true)) {
                        textView?.tag = id
                    }
                    // Runs whether or not the id was stored.
                    textView?.text = value
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }
}
