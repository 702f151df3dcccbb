/*
 * Runs the screen that generates a new invoice from a work order's service line items, or edits an
 * existing invoice. onCreate loads the intent extras into a CreateInvoiceViewModel, wires the
 * views and LiveData observers, and calls initDataLoading, which each observer calls again as
 * fetches finish, until the screen shows either the selectable service list or the invoice forms.
 * From the service list, Next runs generateInvoiceForm, which may fetch the billing contact first
 * and then builds the main invoice form, a bottom form and an aggregate form. Form building and
 * fetches run on a single-thread executor, and view changes are posted back through the
 * main-looper handler or runOnUiThread. The save result comes back through an observer, which
 * either finishes with an OK result or shows the error.
 */
package com.zoho.platform.fsm.workorder.detail.invoice

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.dynamicfields.ErrorResponse
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.cutomviews.CheckboxItem
import com.example.dynamicfields.cutomviews.CheckboxLogo
import com.example.dynamicfields.fields.MultiSelectDropDown
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.ServiceTasks
import com.zoho.platform.fsm.workorder.create.ItemTouchCallback

import app.imageupload.FsmBaseActivity
import app.ui.binding2.CreateInvoiceBinding
import app.ui.binding2.InvoiceCreateErrorAlertBinding
import app.ui.binding2.InvoicePdtTextBinding
import app.ui.binding2.LineItemBinding
import app.ui.spinner.SpacingItemDecoration
import app.dialogs.LeavePageDialog
import androidx.core.content.ContextCompat
import workorder.invoice.CreateInvoiceViewModel
import workorder.invoice.InvoiceLineItemSortUtil


import applogger.ZennonixLogger
import app.analytics3.ZennonixTracker
import app.lookup3.SearchLookupFragment
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.permissions.PermissionUtils
import app.lookup.PickListBottomDialog2
import androidx.appcompat.widget.ListPopupWindow
import app.filter.SkeletonFactory as SkeletonBuilder
import app.filter.AttachmentUploader
import app.lineitems.LineItemActions
import app.notes.AppConstants
import app.notes.Pref

import app.notes.EdgeToEdgeUtil
import app.notes.JsonUtils
import app.notes.DataFormatter
import app.util.AppSettings
import app.notes.KeyboardUtils
import utils.StatusEnums
import app.notes.ActionListAdapter
import app.notes.ViewUtils

import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Most screen state (selection, sort option, filter, fetched JSON) is kept in the view model,
 * which ViewModelProvider keeps across configuration changes. The activity itself holds only the
 * view binding, the current aggregate form, the drag helper and the executor.
 */
class CreateInvoiceActivity : FsmBaseActivity() {

    /**
     * Assigned in initViewModel early in onCreate, before any other method reads it. Several later
     * methods dereference it with !!, so they rely on that order.
     */
    var viewModel: CreateInvoiceViewModel? = null
    var binding: CreateInvoiceBinding? = null
    /**
     * Because the pool has one thread, form builds and fetches submitted here run one at a time,
     * in the order they were submitted. onDestroy shuts it down, and the ExecutorService contract
     * then rejects any new submissions.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so runnables posted from executor threads or callbacks touch views
     * on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Kept in a field so code can detach it from the select-all checkbox before setting isChecked
     * in code and attach it again afterwards. If it stayed attached, onIsCheckedChange would reset
     * the status filter and rewrite the selection.
     */
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? =
        null
    /**
     * Resolved once when the activity is constructed. Used for the line-item card title and for
     * the sort option labels.
     */
    val serviceLabel = ModulesSingleton.getModuleName("Service_Line_Items", false)
    val partLabel = ModulesSingleton.getModuleName("Part_Line_Items", false)
    /**
     * Created lazily the first time loadLineItems finds that neither service nor part line items
     * have been loaded, then reused to show or hide the skeleton.
     */
    private var skeletonLoader: AttachmentUploader? = null
    /**
     * The aggregate form currently on screen. While it is non-null, buildInvoiceForm reuses its
     * recordData, so values typed into it survive a rebuild. showInvoiceForm clears it in edit
     * mode.
     */
    var fieldsForm: FieldsForm? = null
    /**
     * Drag helper for the line-item list. It exists only in create mode with at least one item.
     * LineItemAdapter reads it through the activity to start a drag on long press.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Supplies the payment-gateway checkbox list to both the main form and the bottom form. It
     * reads the JSON stored under the "INVOICE_EDIT_FIELDS" preference on every call.
     */
    val checkboxLogoActions = object : CheckboxLogo.CheckboxLogoActions {
        override fun hasLists(): Boolean {
            try {
                // The "{}" default means a missing preference parses to an empty object, so the
                // result is false rather than an exception.
                val layout = Pref.getString("INVOICE_EDIT_FIELDS", "{}")
                if (layout != null) {
                    val gateways = JSONObject(layout).optJSONArray("payment_gateways")
                    if (gateways != null) {
                        // Counts every gateway entry regardless of its status. getLists filters
                        // further, so this can return true while getLists returns an empty list.
                        return gateways.length() > 0
                    }
                }
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e)
            }
            return false
        }

        // Builds one CheckboxItem per usable gateway, with the gateway id, its name and an icon
        // drawable. Any exception, including an entry that is not a JSON object, makes the whole
        // call return an empty list.
        override fun getLists(): List<CheckboxItem> {
            try {
                val layout = Pref.getString("INVOICE_EDIT_FIELDS", "{}")
                if (layout != null) {
                    val array = JSONObject(layout).optJSONArray("payment_gateways") ?: JSONArray()
                    val result = ArrayList<CheckboxItem>()
                    repeat(array.length()) { i ->
                        val obj = array.optJSONObject(i)
                        // Keeps a gateway only if its status is "enabled", ignoring case, and its
                        // account_status is empty or "is_kyc_completed". For example
                        // {status:"Enabled", account_status:""} is kept, while {status:"enabled",
                        // account_status:"pending"} is dropped.
                        if (obj.optString("status", "").equals("enabled", true) &&
                            (obj.optString("account_status", "").isEmpty() ||
                                obj.optString("account_status", "").equals("is_kyc_completed", true))
                        ) {
                            val itemId = obj.optString("gateway_id")
                            val itemName = obj.optString("gateway_name")
                            // Unknown gateway names map to icon 0 in getGatewayIconRes.
                            val iconRes = getGatewayIconRes(obj.optString("gateway_name"))
                            result.add(CheckboxItem(itemId, itemName, "", iconRes))
                        }
                    }
                    return result
                }
            } catch (_: Exception) {
            }
            return emptyList()
        }

        // The app-wide files directory, taken from the application instance rather than from this
        // activity.
        override fun getFsmFileDir(): String {
            return FSM.getApplicationInstance().filesDir.toString()
        }
    }
    /**
     * Supplies the contact persons offered in the forms' multi-select fields. The source depends
     * on the mode: in edit it is the loaded invoice, otherwise it is the "contact" object inside
     * the fetched billing contact.
     */
    val multiSelectListActions = object : MultiSelectDropDown.MultiSelectListActions {
        override fun fetchLists(
            module: String,
            id: String,
            callBack: MultiSelectDropDown.MultiSelectListActions.DataLoaderCallback<List<MultiSelectDropDown.MultiSelectItem>>
        ): Boolean {
            // If there is no contact data, or an exception occurs, neither callback runs and the
            // method returns false. If contact data exists but contact_persons is missing or
            // empty, onFailure runs.
            try {
                val contactResult: JSONObject? = if (viewModel?.isEdit() == true) {
                    viewModel?.getInvoiceData()?.value
                } else {
                    viewModel?.getBillingContact()?.value?.optJSONObject("contact")
                }

                if (contactResult != null) {
                    // The string form is only a presence test. The array itself is read again
                    // below with optJSONArray.
                    val personsStr = contactResult.optString("contact_persons")
                    if (personsStr.isNotEmpty()) {
                        val multiSelectList = ArrayList<MultiSelectDropDown.MultiSelectItem>()
                        val personsArray =
                            contactResult.optJSONArray("contact_persons") ?: JSONArray()
                        repeat(personsArray.length()) { idx ->
                            val detailObj: JSONObject?
                            if (viewModel?.isEdit() == true) {
                                // In edit mode, contact_persons holds plain ids, and each id is
                                // resolved against contact_persons_details by contact_person_id.
                                // For example, persons ["11"] with details
                                // [{contact_person_id:"11", email:"a@b"}] picks that detail
                                // object. An id with no match yields null and is skipped.
                                val personId = personsArray.optString(idx)
                                val detailArray =
                                    contactResult.optJSONArray("contact_persons_details")
                                val detailCount = detailArray?.length() ?: 0
                                detailObj =
                                    (0..<detailCount).firstNotNullOfOrNull { detailIdx ->
                                        val detail = detailArray?.optJSONObject(detailIdx)
                                        if ((detail?.optString(
                                                "contact_person_id",
                                                ""
                                            )) == personId
                                        ) {
                                            detail
                                        } else null
                                    }
                            } else {
                                // Outside edit mode the array already holds the person objects
                                // themselves.
                                detailObj = personsArray.optJSONObject(idx)
                            }

                            // Only persons with a non-empty email are offered. The display name is
                            // first_name, a space, then last_name, and the whole detail object
                            // travels with the item.
                            if (detailObj != null && detailObj.optString("email", "").isNotEmpty()) {
                                val itemId = detailObj.optString("contact_person_id")
                                val itemEmail = detailObj.optString("email")
                                val itemPhotoUrl = detailObj.optString("photo_url")
                                val isPrimary = detailObj.optBoolean("is_primary_contact", false)
                                multiSelectList.add(
                                    MultiSelectDropDown.MultiSelectItem(
                                        detailObj.optString("first_name") + " " + detailObj.optString("last_name"),
                                        itemId,
                                        itemEmail,
                                        itemPhotoUrl,
                                        isPrimary,
                                        detailObj
                                    )
                                )
                            }
                        }
                        // Reports success even when every person was filtered out and the list is
                        // empty.
                        callBack.onSuccess(multiSelectList)
                        return true
                    }
                    callBack.onFailure()
                }
            } catch (_: Exception) {
            }
            return false
        }
    }

    /**
     * Passes in edit mode, or when at least one service is selected, or when work-order ids exist
     * together with at least one loaded service line item. For example, create mode with nothing
     * selected, work-order ids ["w1"] and zero service line items shows the toast and returns
     * false. Both Next and Generate call this check first.
     */
    fun validateSelection(): Boolean {
        val picked = viewModel?.getSelectedServiceIds()
        val workOrderIds = viewModel?.getWorkOrderIds()
        val hasService = workOrderIds != null && workOrderIds.isNotEmpty() &&
            (viewModel?.getServiceLineItems()?.length() ?: 0) > 0
        if (viewModel?.isEdit() != true && (picked == null || picked.isEmpty()) && !hasService) {
            Toast.makeText(
                FSM.getApplicationInstance(),
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.invoice_info_mandate_service_invoice,
                    ModulesSingleton.getModuleName("Invoices", true)
                ),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(CreateInvoiceViewModel::class.java)
    }

    /**
     * Runs on the executor and builds the aggregate form from the aggregate layout held in the
     * view model. The record is the existing aggregate form's data when there is one; otherwise it
     * is the loaded invoice in edit mode (if not empty), or a record built by the view model. The
     * form is attached on the UI thread once createLayout calls back. A missing or empty layout
     * shows the empty state instead.
     */
    private fun buildInvoiceForm() {
        executor.submit {
            try {
                val formData = viewModel?.getAggregateLayout()?.value
                if (formData != null && formData.length() > 0) {
                    try {
                        val currentRecord: JSONObject
                        val currentForm = fieldsForm
                        if (currentForm != null) {
                            currentRecord = currentForm.recordData
                        } else {
                            currentRecord = if (viewModel?.isEdit() == true) {
                                val length = viewModel?.getInvoiceData()?.value?.length() ?: 0
                                if (length > 0) {
                                    viewModel!!.getInvoiceData().value!!
                                } else {
                                    viewModel!!.buildRecordData()
                                }
                            } else {
                                viewModel!!.buildRecordData()
                            }
                            // Only a freshly built record gets the currency symbol key. A record
                            // reused from the previous aggregate form already carries it.
                            currentRecord.put("\$currency_symbol", viewModel?.getCurrencySymbol())
                        }
                        val aggregateForm = FieldsForm(
                            "invoiceAggregate",
                            this@CreateInvoiceActivity,
                            currentRecord,
                            formData,
                            false,
                            false
                        )
                        // The form is used as an embedded editor: the layout pattern is the same
                        // layout, its own save button is hidden, editing is on and aggregate
                        // fields are allowed.
                        aggregateForm.setLayoutPattern(formData)
                        aggregateForm.setShowSave(false)
                        aggregateForm.setEdit(true)
                        aggregateForm.setAllowAggregate(true)
                        aggregateForm.sendListener(
                            com.zoho.platform.fsm.workorder.detail.invoice.InvoiceFormCallback(
                                this@CreateInvoiceActivity,
                                currentRecord
                            )
                        )
                        // Pick-list fields open this activity's bottom-sheet picker instead of a
                        // picker inside the form.
                        aggregateForm.setPickListCallback { recordId, dataId, processedData ->
                            this@CreateInvoiceActivity.showFilterPicker(
                                processedData,
                                recordId,
                                dataId
                            )
                        }
                        aggregateForm.createLayout { _ ->
                            runOnUiThread { showAggregateForm(aggregateForm) }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.logException(e)
                    }
                    // Returns early so that the empty-state fallback below runs only when there is
                    // no usable layout.
                    return@submit
                }
                handler.post { showEmptyState() }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }
    }

    /**
     * Puts the aggregate form into its container and switches the screen from the service list to
     * form mode. A view can have only one parent, so the form is first removed from any earlier
     * container, which lets a rebuilt form be re-added.
     */
    private fun showAggregateForm(form: FieldsForm) {
        binding?.invoiceAggregateForm?.removeAllViews()
        if (form.parent != null) {
            (form.parent as ViewGroup).removeView(form)
        }
        fieldsForm = form
        binding?.invoiceAggregateForm?.addView(form)
        binding?.invoiceAggregateForm?.visibility = View.VISIBLE
        binding?.nextButton?.visibility = View.GONE
        binding?.lineitemsView?.visibility = View.GONE
        binding?.serviceLay?.root?.visibility = View.VISIBLE
        binding?.bottomLay?.visibility = View.VISIBLE
        binding?.bottomDivider?.visibility = View.VISIBLE
        binding?.loading?.visibility = View.GONE
    }

    /**
     * Opens the lookup search as a fragment over the detail_page container, passing the selected
     * data, the record and the module name as string arguments. Adding it to the back stack lets
     * the back callback pop it before leaving the screen.
     */
    private fun openSearchFragment(selection: JSONObject?, listener: JSONObject?) {
        try {
            val bundle = Bundle()
            bundle.putString("data", selection?.toString())
            bundle.putString("record", listener?.toString())
            bundle.putString("module", "Invoices")
            bundle.putBoolean("isSearch", true)
            val fragment: Fragment = SearchLookupFragment()
            fragment.arguments = bundle
            supportFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_from_left,
                R.anim.slide_to_right
            ).add(R.id.detail_page, fragment).addToBackStack(null)
                .commit()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Fills the static texts once in onCreate. It must run after readIntentExtras, because the
     * button text depends on isEdit: "Update" in edit mode, otherwise the generate text followed
     * by the singular invoice module name.
     */
    private fun setupLabels() {
        try {
            val serviceModuleName = ModulesSingleton.getModuleName("Service_Line_Items", false)
            binding?.statusPick?.text = viewModel?.getStatusFilter()
            showSortLabel()
            binding?.serviceLay?.lineitemTitle?.text = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_item_and_item,
                serviceLabel,
                partLabel
            )
            val noResultText = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_info_no_search_result,
                serviceModuleName,
                ""
            )
            binding?.noResultMsg?.text = noResultText
            binding?.serviceLay?.noService?.text =
                FSM.getLocalizedString(R.string.common_info_no_items)
            val serviceDescText = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.invoice_info_invoice_select_service_desc,
                ModulesSingleton.getModuleName("Invoices", true),
                ModulesSingleton.getModuleName("Invoices", false),
                ModulesSingleton.getModuleName("Invoices", true)
            )
            binding?.invoiceMsg?.text = serviceDescText
            val buttonText = if (viewModel?.isEdit() == true) {
                StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_update)
            } else {
                StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_generate) +
                    " " + ModulesSingleton.getModuleName("Invoices", true)
            }
            binding?.generateButton?.text = buttonText
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Falls back to "SPSP" when the view model has no sort option yet, which is also the default
     * shown in the sort dialog.
     */
    fun showSortLabel() {
        binding?.sortPick?.text = getSortLabel(viewModel?.getSortOption() ?: "SPSP")
    }

    /**
     * Maps a sort id to its label through the resource chosen by InvoiceLineItemSortUtil. The
     * "item first" string takes one module label: the part label for "PPSS" and the service label
     * for any other id. The "item and item" string takes both labels. Any other resource is used
     * as plain localized text.
     */
    fun getSortLabel(id: String): String = InvoiceLineItemSortUtil.getSortLabelRes(id).let { resId ->
        when (resId) {
            R.string.common_text_item_first -> StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                resId,
                if (id == "PPSS") partLabel else serviceLabel
            )

            R.string.common_text_item_and_item -> StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                resId,
                serviceLabel,
                partLabel
            )

            else -> FSM.getLocalizedString(resId)
        }
    }

    /**
     * Builds the main invoice form and the bottom form on the executor. The layout comes from sync
     * data, under a different key for edit and for create. If a main form already exists, its
     * recordData is reused so entered values are kept; otherwise the record is the invoice (edit)
     * or an empty object, prefilled by the view model. An empty layout string stops the method
     * without building anything.
     */
    fun loadLineItemsAsync() {
        executor.submit {
            try {
                val layoutStr = PermissionUtils.getSyncData(
                    if (viewModel?.isEdit() == true) "Invoice edit layout pattern" else "Invoice layout pattern_New"
                )
                if (layoutStr!!.isEmpty()) return@submit
                val invoiceLayout = JSONObject(layoutStr)
                var recordData = if (viewModel?.isEdit() == true) {
                    viewModel?.getInvoiceData()?.value ?: JSONObject()
                } else {
                    JSONObject()
                }
                if (viewModel?.getInvoiceForm() != null) {
                    recordData = viewModel?.getInvoiceForm()!!.recordData
                } else {
                    viewModel?.prefillRecordData(recordData, invoiceLayout)
                }
                val fieldsArray = JSONArray()
                var invoiceStatus: String? = null
                try {
                    // The invoice status, compared below as its English pick-list value. If the
                    // lookup fails, the status stays null and the reason-required rule is skipped.
                    invoiceStatus = PickListSingleton.getEngValue(
                        DataFormatter.getStringField(
                            viewModel?.getInvoiceData()?.value,
                            "Status",
                            ""
                        )
                    )
                } catch (_: Exception) {
                }

                // Sections with these names are moved from the main layout into the separate
                // bottom form.
                val bottomSections = listOf("Invoice_Payment_Gateway", "Invoice_Contact_Persons")
                val sections = invoiceLayout.optJSONObject("layout")?.optJSONArray("sections")
                    ?.takeIf { it.length() > 0 }
                val idx = sections?.length() ?: 0
                // Walks backwards so that removing a section keeps the remaining indexes valid
                for (i in idx downTo 0) {
                    try {
                        val section = sections?.optJSONObject(i)
                        // A matched section is removed from the main layout so it is shown only
                        // once, in the bottom form. Because the walk is backwards, the bottom form
                        // gets them in reverse order: [section1, Gateway, Contacts] yields
                        // [Contacts, Gateway].
                        if (section != null && section.optString("fsm_section_name", "") in bottomSections) {
                            fieldsArray.put(section)
                            sections.remove(i)
                        }
                        // When editing an invoice whose status is not draft, the Invoice___reason
                        // field in section1 is made required. For example, status "Sent" marks it
                        // required, while "Draft" leaves it as it was. Only the first matching
                        // field is changed.
                        if (viewModel?.isEdit() == true && invoiceStatus != null &&
                            !invoiceStatus.equals("draft", true) &&
                            section?.optString("fsm_section_name", "").equals("section1", true)
                        ) {
                            val fields = section?.optJSONArray("fields")
                            val fieldsCount = fields?.length() ?: 0
                            for (fi in 0 until fieldsCount) {
                                val field = fields?.optJSONObject(fi)
                                if (field != null && field.optString("fsm_field_api_name", "")
                                        .equals("Invoice___reason", true)
                                ) {
                                    field.put("required", true)
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        ErrorResponse.printErrorResponse(e)
                    }
                }

                // A one-element array so the bottom form can be shared by reference with
                // SaveInvoiceFormCallback and with the main form's layout callback.
                val lineResult = arrayOf<FieldsForm?>(null)
                fieldsArray.length()
                val bottomLayout = JSONObject().put("layout", JSONObject().put("sections", fieldsArray))
                // The bottom form holds only the moved sections and shares the same record object
                // as the main form. It is created here, but its layout is built only after the
                // main form's layout finishes.
                FieldsForm("invoiceBottomForm", this@CreateInvoiceActivity, recordData, bottomLayout, false, false).also { f ->
                    lineResult[0] = f
                    f.setShowSave(false)
                    f.setLayoutPattern(bottomLayout)
                    f.sendListener(com.zoho.platform.fsm.workorder.detail.invoice.FillInvoiceFormCallback(this@CreateInvoiceActivity))
                    f.setCheckboxLogoActions(checkboxLogoActions)
                    f.setMultiSelectListActions(multiSelectListActions)
                }
                // The main form gets picker, lookup-search, gateway and contact-person hooks. Its
                // save callback receives the bottom-form holder.
                FieldsForm("invoiceForm", this@CreateInvoiceActivity, recordData, invoiceLayout, false, false).also { f ->
                    f.setShowSave(false)
                    f.setLayoutPattern(invoiceLayout)
                    f.sendListener(com.zoho.platform.fsm.workorder.detail.invoice.SaveInvoiceFormCallback(this@CreateInvoiceActivity, lineResult))
                    f.setPickListCallback { recordId, dataId, processedData ->
                        this@CreateInvoiceActivity.showFilterPicker(processedData, recordId, dataId)
                    }
                    f.setLookupSearchCallback { a, b, _ ->
                        this@CreateInvoiceActivity.openSearchFragment(a, b)
                    }
                    f.setCheckboxLogoActions(checkboxLogoActions)
                    f.setMultiSelectListActions(multiSelectListActions)
                    // The order is: post showInvoiceForm first, then build the bottom form's
                    // layout and post showBottomForm. So the main form is always queued on the UI
                    // thread before the bottom form.
                    f.createLayout { _ ->
                        handler.post { showInvoiceForm(f) }
                        if (lineResult[0] != null) {
                            val resCount = fieldsArray.length()
                            lineResult[0]!!.createLayout { _ ->
                                handler.post { showBottomForm(lineResult) }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }
    }

    /**
     * Shows the main form and registers it in the view model, where onGenerateClick saves it and
     * later builds reuse its recordData. In edit mode the old aggregate form is dropped, so
     * buildInvoiceForm starts from the invoice data again. It ends with reloadForm, which builds
     * the aggregate form or first fetches its layout.
     */
    private fun showInvoiceForm(form: FieldsForm) {
        binding?.invoiceForm?.removeAllViews()
        if (form.parent != null) {
            (form.parent as ViewGroup).removeView(form)
        }
        viewModel?.setInvoiceForm(form)
        binding?.invoiceForm?.addView(form)
        binding?.invoiceForm?.visibility = View.VISIBLE
        if (viewModel?.isEdit() == true && fieldsForm != null) {
            fieldsForm = null
        }
        reloadForm()
    }

    /**
     * Places the bottom form into its container and hides the service list. Any failure, including
     * a missing form, is only logged.
     */
    private fun showBottomForm(lineResult: Array<FieldsForm?>) {
        try {
            binding?.invoiceBottomForm?.removeAllViews()
            binding?.lineitemsView?.visibility = View.GONE
            binding?.invoiceBottomForm?.visibility = View.VISIBLE
            binding?.invoiceBottomForm?.addView(lineResult[0])
            lineResult[0]!!.toString()
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }

    /**
     * Opens a bottom-sheet picker for a pick-list field and hands the field's TextView to the pick
     * listener. While the service selection list is visible, it only hides the keyboard.
     */
    private fun showFilterPicker(
        processedData: LinkedHashMap<String, String>,
        recordId: JSONObject?,
        dataId: TextView?
    ) {
        try {
            if (binding!!.lineitemsView.visibility == View.VISIBLE) {
                with(KeyboardUtils) { this@CreateInvoiceActivity.hideKeyboard() }
                return
            }
            val title = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_action_choose_filter_field,
                recordId?.optString("fsm_field_label")
            )
            val dialog = PickListBottomDialog2(
                this,
                false,
                processedData,
                title,
                binding!!.lineitemsView,
                recordId
            )
            dialog.pickListener = PickClickListener(dataId)
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Asks for confirmation before leaving if any service is selected. Otherwise the activity
     * finishes at once.
     */
    private fun onBackPressedAction() {
        try {
            val picked = viewModel?.getSelectedServiceIds()
            if (picked != null && !picked.isEmpty()) {
                LeavePageDialog.showLeavePage(this@CreateInvoiceActivity) { finish() }
                return
            }
            finish()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Back first goes to a fragment in detail_page: it clears a lookup fragment's search data,
     * then pops the back stack if it has entries. Only when nothing is popped does it fall through
     * to onBackPressedAction. The toolbar arrow and the cancel button reach this same callback
     * through the dispatcher.
     */
    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val fragment = supportFragmentManager.findFragmentById(R.id.detail_page)
                    if (fragment != null) {
                        if (fragment is SearchLookupFragment) {
                            fragment.clearSearchData()
                        }
                        if (supportFragmentManager.backStackEntryCount > 0) {
                            supportFragmentManager.popBackStack()
                            return
                        }
                        onBackPressedAction()
                        return
                    }
                    onBackPressedAction()
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        })
    }

    /**
     * In create mode the title is the formatted generate text, a space, and the invoice module
     * name. In edit mode it is only the formatted edit text.
     */
    private fun setupToolbar() {
        try {
            val moduleName = ModulesSingleton.getModuleName("Invoices", false)
            val isEdit = viewModel?.isEdit() == true
            val baseTitle = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                if (!isEdit) R.string.common_text_generate else R.string.common_action_record_edit,
                moduleName
            )
            val title = if (!isEdit) baseTitle.plus(" ").plus(moduleName) else baseTitle
            binding?.invoiceCreateToolbar?.title = title
            setSupportActionBar(binding!!.invoiceCreateToolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // Sends the up arrow through the dispatcher so it follows the same
            // fragment-and-confirmation rules as system back.
            binding?.invoiceCreateToolbar?.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Wires each LiveData to its handler. Loading the work order or the invoice re-enters
     * initDataLoading, the billing contact goes to onRecordLoaded, and the aggregate layout goes
     * to onLineItemsLoaded. LiveData also delivers the latest held value to a newly active
     * observer, so after recreation the handlers can run again with existing data.
     */
    private fun observeViewModel() {
        viewModel?.getErrorMessage()?.observe(this) { message: String? ->
            onErrorMessage(message)
        }
        viewModel?.getWorkOrderData()?.observe(this) { result: JSONObject? ->
            onDataChanged(result)
        }
        viewModel?.getInvoiceData()?.observe(this) { result: JSONObject? ->
            onInvoiceLoaded(result)
        }
        viewModel?.getBillingContact()?.observe(this) { result: JSONObject? ->
            onRecordLoaded(result)
        }
        viewModel?.getAggregateLayout()?.observe(this) { result: JSONObject? ->
            onLineItemsLoaded(result)
        }
        viewModel?.getSaveResult()?.observe(this) { saved: String? ->
            onSaveComplete(saved)
        }
        viewModel?.getSortUpdated()?.observe(this) { edit: Boolean? ->
            onModeUpdated(edit)
        }
    }

    /**
     * The select-all listener is created once and stored so that later code can detach and
     * reattach the same instance.
     */
    private fun setupListeners() {
        checkedChangeListener =
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> onIsCheckedChange(buttonView, isChecked) }
        binding?.selectAll?.setOnCheckedChangeListener(checkedChangeListener)
        binding?.cancelForm?.setOnClickListener { v -> onBackClick(v) }
        binding?.nextButton?.setOnClickListener { v -> onSaveClick(v) }
        binding?.statusLay?.setOnClickListener { v -> onStatusClick(v) }
        binding?.sortLay?.setOnClickListener { v -> onSortClick(v) }
        binding?.generateButton?.setOnClickListener { v -> onGenerateClick(v) }
    }

    /**
     * Hides every content area except the progress view.
     */
    fun showLoading() {
        binding?.loading?.visibility = View.VISIBLE
        binding?.lineitemsView?.visibility = View.GONE
        binding?.serviceLay?.root?.visibility = View.GONE
        binding?.nextButton?.visibility = View.GONE
        binding?.fullError?.visibility = View.GONE
    }

    /**
     * Same layout as showAggregateForm, but with the aggregate container hidden, because there is
     * no aggregate layout to show.
     */
    private fun showEmptyState() {
        binding?.invoiceAggregateForm?.visibility = View.GONE
        binding?.nextButton?.visibility = View.GONE
        binding?.lineitemsView?.visibility = View.GONE
        binding?.serviceLay?.root?.visibility = View.VISIBLE
        binding?.bottomLay?.visibility = View.VISIBLE
        binding?.bottomDivider?.visibility = View.VISIBLE
        binding?.loading?.visibility = View.GONE
    }

    /**
     * A null message changes nothing. Any other message replaces the content with the full-screen
     * error text.
     */
    private fun showError(message: String?) {
        if (message != null) {
            binding?.loading?.visibility = View.GONE
            binding?.lineitemsView?.visibility = View.GONE
            binding?.serviceLay?.root?.visibility = View.GONE
            binding?.nextButton?.visibility = View.GONE
            binding?.fullError?.visibility = View.VISIBLE
            binding?.fullError?.text = message
        }
    }

    /**
     * Decides the next loading step, and is called again from observers until it reaches a view.
     * The steps are: fetch the work order; fetch line items when work-order ids exist but no
     * service line items are loaded; in edit mode, fetch the invoice if it is missing; then show
     * the forms if they were shown before, or else the service list. For example, in create mode
     * with the work order loaded, ids ["w1"] and no line items, it launches loadInvoiceData on the
     * IO dispatcher.
     */
    private fun initDataLoading() {
        if (viewModel?.getWorkOrderData()?.value == null) {
            executor.submit { fetchWorkOrderAsync() }
            return
        }
        val workOrderIds = viewModel?.getWorkOrderIds()
        if (workOrderIds != null && workOrderIds.isNotEmpty() &&
            (viewModel?.getServiceLineItems()?.length() ?: 0) <= 0
        ) {
            viewModel?.setInvoiceFormShown(true)
            // lifecycleScope cancels this coroutine when the activity is destroyed.
            lifecycleScope.launch(Dispatchers.IO) { loadInvoiceData() }
            return
        }
        if (viewModel?.isEdit() == true && viewModel?.getInvoiceData()?.value == null) {
            viewModel?.setInvoiceFormShown(true)
            executor.submit { fetchInvoiceAsync() }
            return
        }
        if (viewModel?.isInvoiceFormShown() == true) {
            generateInvoiceForm()
            return
        }
        showServiceList()
    }

    /**
     * Runs on the executor. The fetched work order arrives through the getWorkOrderData observer.
     */
    private fun fetchWorkOrderAsync() {
        viewModel?.fetchWorkOrder()
    }

    private suspend fun loadInvoiceData() {
        try {
            // On success this re-enters initDataLoading, unless the screen was closed meanwhile and
            // its executor shut down. On failure the user sees an error toast and leaves through
            // the normal back path, which may first ask for confirmation.
            if (viewModel?.fetchLineItems() == true) {
                runOnUiThread { if (!isDestroyed) initDataLoading() }
            } else {
                runOnUiThread {
                    Toast.makeText(
                        FSM.getApplicationInstance(),
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_info_error_occurred
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }

    /**
     * Runs on the executor. The loaded invoice arrives through the getInvoiceData observer, which
     * calls initDataLoading again.
     */
    private fun fetchInvoiceAsync() {
        viewModel?.fetchInvoice()
    }

    /**
     * Rebuilds the line-item list with a new adapter on every call, and sets up the layout manager
     * and spacing decoration only once. The old drag helper is detached first so it no longer acts
     * on the replaced adapter. Sorting and dragging are offered only in create mode, and only when
     * at least one item exists.
     */
    fun loadLineItems() {
        try {
            val vm = viewModel ?: return
            val lineItemsLay = binding?.serviceLay ?: return
            val isEdit = vm.isEdit()
            val isSortable = !isEdit
            binding?.sortLay?.visibility = if (vm.isEdit()) View.GONE else View.VISIBLE
            showSortLabel()
            lineItemsLay.newService.visibility = View.GONE
            lineItemsLay.dragService.visibility = if (!isEdit) View.VISIBLE else View.GONE
            itemTouchHelper?.attachToRecyclerView(null)
            itemTouchHelper = null
            val adapter = LineItemAdapter(this, vm, vm.isEdit(), isSortable)
            val container = lineItemsLay.lineitemContainer
            if (container.layoutManager == null) {
                container.layoutManager = LinearLayoutManager(this)
            }
            if (container.itemDecorationCount == 0) {
                container.addItemDecoration(SpacingItemDecoration(this))
            }
            container.adapter = adapter
            // Both lists null means nothing has been loaded yet, so the skeleton is shown. Empty
            // but loaded lists show the no-items text instead.
            if (vm.getServiceLineItems() == null && vm.getPartLineItems() == null) {
                if (skeletonLoader == null) {
                    skeletonLoader = SkeletonBuilder.bind(lineItemsLay.productSkeleton)
                        .load(R.layout.layout_lineitem_list_skeleton)
                        .build()
                }
                skeletonLoader?.show()
            } else {
                skeletonLoader?.hide()
                lineItemsLay.lineItemCard.visibility = View.VISIBLE
                container.visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
                lineItemsLay.noService.visibility = if (adapter.itemCount != 0) View.GONE else View.VISIBLE
                if (!isEdit && adapter.itemCount > 0) {
                    itemTouchHelper = createItemTouchHelper(container, adapter)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * If the aggregate layout is missing, it fetches the layout and returns. The observer then
     * calls onLineItemsLoaded, which builds the form. If the layout is present, it builds the form
     * at once.
     */
    fun reloadForm() {
        try {
            if (viewModel?.getAggregateLayout()?.value == null) {
                showLoading()
                handler.post { viewModel?.fetchAggregateLayout() }
                return
            }
            buildInvoiceForm()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    private fun onErrorMessage(message: String?) {
        handler.post { showError(message) }
    }

    /**
     * Next button: after validation the view model prepares the invoice from the selection, and
     * the forms are built.
     */
    private fun onSaveClick(view: View?) {
        if (validateSelection()) {
            viewModel?.prepareInvoice()
            generateInvoiceForm()
        }
    }

    private fun onDataChanged(result: JSONObject?) {
        initDataLoading()
    }

    private fun onInvoiceLoaded(result: JSONObject?) {
        initDataLoading()
    }

    /**
     * A loaded billing contact either rebuilds both forms, when a main form already exists and the
     * selection is still valid, or resumes the loading steps. A null result is ignored.
     */
    private fun onRecordLoaded(result: JSONObject?) {
        if (result != null) {
            if (viewModel?.getInvoiceForm() != null) {
                if (validateSelection()) {
                    loadLineItemsAsync()
                    loadLineItems()
                }
            } else {
                initDataLoading()
            }
        }
    }

    /**
     * Called when the aggregate layout arrives. A null value is ignored, so resetting it does not
     * trigger a rebuild.
     */
    private fun onLineItemsLoaded(result: JSONObject?) {
        if (result != null) {
            buildInvoiceForm()
            binding?.loading?.visibility = View.GONE
        }
    }

    /**
     * Null, which handleSaveResult writes after handling a result, is ignored here.
     */
    private fun onSaveComplete(message: String?) {
        message?.let { handleSaveResult(it) }
    }

    /**
     * A sort change is applied to the line items only while the forms are shown. Otherwise only
     * the label is refreshed.
     */
    private fun onModeUpdated(editMode: Boolean?) {
        showSortLabel()
        if (viewModel?.isInvoiceFormShown() == true) {
            viewModel?.applySort()
            loadLineItems()
        }
    }

    /**
     * Marks the form as shown so that later passes of initDataLoading come back here. The billing
     * id is read from the customer record stored under the customer module key. If there is a
     * billing id but no billing contact yet, the contact is fetched and this stops; the contact
     * observer then continues through onRecordLoaded.
     */
    fun generateInvoiceForm() {
        try {
            viewModel?.setInvoiceFormShown(true)
            binding?.nextButton?.visibility = View.GONE
            val customerData = viewModel?.getCustomerData()
            val billingId = DataFormatter.getStringField(
                customerData?.optJSONObject(viewModel?.getCustomerModule() ?: ""),
                "ZBilling_Id",
                ""
            )
            if (billingId!!.isNotEmpty()) {
                if (viewModel?.getBillingContact()?.value == null) {
                    showLoading()
                    handler.post { viewModel?.fetchBillingContact(billingId) }
                    return
                }
                loadLineItemsAsync()
                loadLineItems()
                return
            }
            loadLineItemsAsync()
            loadLineItems()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Shows the selectable service list, filtered by the current status unless the filter is
     * "All". filterLineItems also stores the filter and updates its label. The spacing decoration
     * is added only once. If a selection already exists, select-all is checked with its listener
     * detached, so the selection is not replaced by every billable service.
     */
    fun showServiceList() {
        try {
            viewModel?.setInvoiceFormShown(false)
            val allText = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_all)
            val serviceList: JSONArray? = if (!viewModel!!.getStatusFilter().equals(allText, true)) {
                filterLineItems(viewModel!!.getStatusFilter())
            } else {
                viewModel?.getServices()
            }
            val decoration = SpacingItemDecoration(this)
            if ((binding?.serviceContainer?.itemDecorationCount ?: 0) == 0) {
                binding?.serviceContainer?.addItemDecoration(decoration)
            }
            if (serviceList != null && serviceList.length() > 0) {
                binding?.serviceContainer?.removeAllViews()
                binding?.serviceContainer?.adapter = createSelectableAdapter(serviceList)
                binding?.searchResultLay?.visibility = View.VISIBLE
                binding?.noResultLay?.visibility = View.GONE
            } else {
                binding?.searchResultLay?.visibility = View.GONE
                binding?.noResultLay?.visibility = View.VISIBLE
            }
            binding?.lineitemsView?.visibility = View.VISIBLE
            binding?.serviceLay?.root?.visibility = View.GONE
            binding?.loading?.visibility = View.GONE
            binding?.fullError?.visibility = View.GONE
            binding?.nextButton?.visibility = View.VISIBLE
            val picked = viewModel?.getSelectedServiceIds()
            if (picked != null && !picked.isEmpty()) {
                binding?.selectAll?.setOnCheckedChangeListener(null)
                binding?.selectAll?.isChecked = true
                binding?.selectAll?.setOnCheckedChangeListener(checkedChangeListener)
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * "success" and "update_success" (ignoring case) clear the selection and finish with
     * RESULT_OK, a result flag and the invoice result code; the update case also sets is_edit. Any
     * other string is treated as an error: it shows the structured error dialog when the view
     * model holds one, or else toasts the string. In both cases the screen returns to form mode.
     */
    fun handleSaveResult(message: String) {
        when {
            message.equals("success", ignoreCase = true) -> {
                Toast.makeText(
                    this,
                    StringUtils.getStringValue(
                        this,
                        R.string.common_info_record_create_success,
                        ModulesSingleton.getModuleName("Invoices", true)
                    ),
                    Toast.LENGTH_LONG
                ).show()
                viewModel?.setSelectedServiceIds(null)
                val intent = Intent()
                intent.putExtra("result", true)
                intent.putExtra("result code", AppConstants.INVOICE_RESULT_CODE)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            message.equals("update_success", ignoreCase = true) -> {
                Toast.makeText(
                    this,
                    StringUtils.getStringValue(
                        this,
                        R.string.common_info_record_update_success,
                        ModulesSingleton.getModuleName("Invoices", true)
                    ),
                    Toast.LENGTH_LONG
                ).show()
                viewModel?.setSelectedServiceIds(null)
                val intent = Intent()
                intent.putExtra("result", true)
                intent.putExtra("result code", AppConstants.INVOICE_RESULT_CODE)
                intent.putExtra("is_edit", true)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else -> {
                val invoiceError = viewModel?.getInvoiceError()
                if (invoiceError != null && invoiceError.length() > 0) {
                    showInvoiceErrorDialog(this@CreateInvoiceActivity, layoutInflater, invoiceError)
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
                binding!!.loading.visibility = View.GONE
                binding!!.lineitemsView.visibility = View.GONE
                binding!!.serviceLay.root.visibility = View.VISIBLE
            }
        }
        // Clears the held value so the same result is not handled again when the observer receives
        // it after becoming active again.
        viewModel?.getSaveResult()?.value = null
    }

    /**
     * Save callback given to the aggregate form. refreshForm rebuilds the aggregate form through
     * reloadForm, and does nothing if the activity reference is null.
     */
    class InvoiceFormCallback(
        private val activity: CreateInvoiceActivity?,
        private val recordObj: JSONObject
    ) : Object() {

        fun refreshForm(dataId: FieldsForm?) {
            activity?.reloadForm()
        }
    }

    /**
     * Offers five sort ids. The map goes from display label to id, so the picker returns the id as
     * the value. The current option, or "SPSP" when none is set, is passed as the initial query.
     */
    fun showSortDialog() {
        var selected = "SPSP"
        val b = binding ?: return
        try {
            val items = linkedMapOf<String, String>()
            listOf("lexi", "SPSP", "SSPP", "PPSS", "custom").forEach { id ->
                items[getSortLabel(id)] = id
            }
            val dialog = PickListBottomDialog2(
                this,
                false,
                items,
                FSM.getLocalizedString(R.string.common_action_sort_by),
                b.root,
                null
            )
            viewModel?.getSortOption()?.let { selected = it }
            dialog.initialQuery = selected
            dialog.pickListener = object : PickListBottomDialog2.PickListener { override fun onPickClicked(label: String, value: String) {
                this@CreateInvoiceActivity.onSortSelected(value)
            } }
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    private fun onSortClick(view: View?) = showSortDialog()

    /**
     * Stores and applies the option, then rebuilds the list, because LineItemAdapter reads its
     * order only when it is constructed.
     */
    private fun onSortSelected(selectedOption: String) {
        viewModel?.setSortOption(selectedOption)
        viewModel?.applySort()
        showSortLabel()
        loadLineItems()
    }

    /**
     * Saves the main form registered by showInvoiceForm. Nothing happens if that form has not been
     * built yet.
     */
    private fun onGenerateClick(view: View?) {
        if (validateSelection()) {
            viewModel?.getInvoiceForm()?.saveForm()
        }
    }

    private fun onBackClick(view: View?) {
        this.onBackPressedDispatcher.onBackPressed()
    }

    private fun onStatusClick(view: View?) {
        showStatusPopup(binding!!.statusPick)
    }

    /**
     * Any change to select-all resets the status filter to "All". Checking it selects every
     * service that has no Invoice_Id and whose English billing status is not non-billable. For
     * example, of [{id:"1", Invoice_Id:""}, {id:"2", Invoice_Id:"9"}] only "1" is selected.
     * Unchecking it clears the selection. In both cases the list is rebuilt from all services.
     */
    private fun onIsCheckedChange(buttonView: CompoundButton?, isChecked: Boolean) {
        try {
            viewModel?.setStatusFilter(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_all))
            binding!!.statusPick.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_all)
            if (isChecked) {
                val items = ArrayList<String>()
                val array = viewModel?.getServices()
                if (array != null && array.length() > 0) {
                    repeat(array.length()) { index ->
                        val obj = array.getJSONObject(index)
                        if (obj != null) {
                            val sts = DataFormatter.getStringField(obj, "Billing_Status", "")
                            val invoice = DataFormatter.getStringField(obj, "Invoice_Id", "")
                            val value = PickListSingleton.getEngValue(sts)
                            if (invoice!!.isEmpty() && !value.equals(StatusEnums.BillingStatus.NON_BILLABLE.value, true)) {
                                items.add(obj.optString("id"))
                            }
                        }
                    }
                }
                viewModel?.setSelectedServiceIds(items)
                val adapter = createSelectableAdapter(array)
                binding?.serviceContainer?.adapter = adapter
            } else {
                viewModel?.setSelectedServiceIds(null)
                val adapter = createSelectableAdapter(viewModel?.getServices())
                binding?.serviceContainer?.adapter = adapter
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Returns the services whose Status equals the selection, ignoring case. For example
     * "Completed" keeps [{Status:"completed"}] and drops [{Status:"New"}]. It also stores the
     * selection as the current filter and shows it on the status picker. Entries that are not
     * objects are logged and skipped.
     */
    fun filterLineItems(selection: String): JSONArray {
        viewModel?.setStatusFilter(selection)
        binding?.statusPick?.text = selection
        val array = JSONArray()
        val lineItemsArray = viewModel?.getServices()
        if (lineItemsArray != null && lineItemsArray.length() > 0) {
            repeat(lineItemsArray.length()) { index: Int ->
                try {
                    val obj = lineItemsArray.getJSONObject(index)
                    if (DataFormatter.getStringField(obj, "Status", "").equals(selection, true)) {
                        array.put(obj)
                    }
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }
        return array
    }

    /**
     * The "All" entry restores the full list. Any other entry filters it, and switches to the
     * no-result view when nothing matches. The popup is dismissed in every case.
     */
    private fun onStatusSelected(statusList: ArrayList<String>, popup: ListPopupWindow, position: Int) {
        val selection = statusList[position]
        val allText = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_all)
        if (allText.equals(selection, true)) {
            val services = viewModel?.getServices()
            viewModel?.setStatusFilter(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_all))
            binding?.statusPick?.text = viewModel?.getStatusFilter()
            binding?.serviceContainer?.adapter = createSelectableAdapter(services)
            binding?.searchResultLay?.visibility = View.VISIBLE
            binding?.noResultLay?.visibility = View.GONE
        } else {
            val serviceList = filterLineItems(selection)
            if (serviceList.length() > 0) {
                binding?.serviceContainer?.adapter = createSelectableAdapter(serviceList)
                binding?.searchResultLay?.visibility = View.VISIBLE
                binding?.noResultLay?.visibility = View.GONE
            } else {
                binding?.searchResultLay?.visibility = View.GONE
                binding?.noResultLay?.visibility = View.VISIBLE
            }
        }
        popup.dismiss()
    }

    class FillInvoiceFormCallback(private val activity: CreateInvoiceActivity?) : Object()

    /**
     * Save callback given to the main form. It keeps a reference to the bottom-form holder, and
     * refreshForm rebuilds the aggregate form through reloadForm.
     */
    class SaveInvoiceFormCallback(
        private val activity: CreateInvoiceActivity?,
        private val lineForm: Array<FieldsForm?>
    ) : Object() {

        fun refreshForm(dataId: FieldsForm?) {
            activity?.reloadForm()
        }
    }

    /**
     * The selection callback keeps select-all in step with the selection: it is checked while at
     * least one service is selected. The listener is detached during this change, so, for example,
     * unselecting the last row unchecks select-all without clearing or refilling the selection.
     */
    fun createSelectableAdapter(array: JSONArray?): SelectableLineItemAdapter {
        val vm = viewModel!!
        return SelectableLineItemAdapter(array, this, vm, SelectableLineItemAdapter.SelectionCallback {
            binding?.selectAll?.setOnCheckedChangeListener(null)
            binding?.selectAll?.let {
                val picked = viewModel?.getSelectedServiceIds()
                it.isChecked = (picked?.size ?: 0) > 0
            }
            binding?.selectAll?.setOnCheckedChangeListener(checkedChangeListener)
        })
    }

    /**
     * Adapter for the service selection list. The selection is held in the view model, not in the
     * adapter, so checkbox state is read back from there on every bind.
     */
    class SelectableLineItemAdapter(
        private val items: JSONArray?, val createInvoiceActivity: CreateInvoiceActivity,
        val invoiceViewModel: CreateInvoiceViewModel, val callback: SelectionCallback
    ) : RecyclerView.Adapter<SelectableLineItemAdapter.SelectableItemViewHolder>() {

        fun interface SelectionCallback {
            fun onSelectionChanged()
        }

        inner class SelectableItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var checkBox: CheckBox = view.findViewById(R.id.select)
            var serviceId: TextView = view.findViewById(R.id.service_id)
            var serviceName: TextView = view.findViewById(R.id.service_name)
            var status: TextView = view.findViewById(R.id.status)
            var billingStatus: TextView = view.findViewById(R.id.billing_status)
            var divider: TextView = view.findViewById(R.id.divider)
            var qtyTitle: TextView = view.findViewById(R.id.qty_title)
            var qtyName: TextView = view.findViewById(R.id.qty_name)
            var priceName: TextView = view.findViewById(R.id.price_name)
            var priceLay: LinearLayout = view.findViewById(R.id.price_lay)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableItemViewHolder {
            val view = createInvoiceActivity.layoutInflater.inflate(R.layout.wo_invoice_lineitem, parent, false)
            return SelectableItemViewHolder(view)
        }

        /**
         * The old checkbox listener is removed before isChecked is set, because a recycled holder
         * would otherwise run the previous item's listener and change that item's selection.
         */
        override fun onBindViewHolder(holder: SelectableItemViewHolder, position: Int) {
            try {
                val selectedIds = invoiceViewModel.getSelectedServiceIds()
                val item = items!!.optJSONObject(position) ?: return
                val billingStatus = DataFormatter.getStringField(item, "Billing_Status", "")
                holder.checkBox.setOnCheckedChangeListener(null)
                holder.checkBox.isChecked = selectedIds != null && selectedIds.contains(item.optString("id"))
                val status = DataFormatter.getStringField(item, "Status", "")
                holder.status.text = status
                holder.serviceId.text = DataFormatter.getStringField(item, "Name", "")
                holder.serviceName.text = item.optJSONObject("Service")?.optString("name")
                val quantity = DataFormatter.getStringField(item, "Quantity", "0")
                val unit = DataFormatter.getStringField(item, "Unit", "")
                // The unit is appended only when present. For example Quantity "2" with Unit "hrs"
                // shows "2 hrs", and with no unit it shows "2".
                holder.qtyName.text = if (unit!!.isNotEmpty()) "$quantity $unit" else quantity
                holder.qtyTitle.text = FieldsSingleton.getFieldLabel(
                    "Service_Line_Items",
                    "Quantity"
                )
                // Price is shown only when the app setting allows it. It is the item's
                // total-with-tax field, prefixed with the currency symbol when one is set.
                if (AppSettings.isPriceShown()) {
                    holder.priceLay.visibility = View.VISIBLE
                    val currency = invoiceViewModel.getCurrencySymbol()
                    val totalTax = DataFormatter.getStringField(
                        item,
                        ServiceTasks.totalTax,
                        "0.00"
                    )
                    holder.priceName.text = if (currency.isNotEmpty()) {
                        "$currency ${DataFormatter.formatCurrency(totalTax, currency, false, true)}"
                    } else {
                        DataFormatter.formatCurrency(totalTax, currency, false, true)
                    }
                } else {
                    holder.priceLay.visibility = View.GONE
                }
                // Checking adds this id to the stored list. When there is no list yet, a new list
                // holding only this id is stored. Unchecking removes the id. After each change the
                // activity's callback updates select-all.
                holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                    try {
                        val ids = invoiceViewModel.getSelectedServiceIds()
                        if (isChecked) {
                            if (ids != null && !ids.contains(item.optString("id"))) {
                                ids.add(item.optString("id"))
                                invoiceViewModel.setSelectedServiceIds(ids)
                            } else {
                                invoiceViewModel.setSelectedServiceIds(ArrayList<String>().apply {
                                    add(item.optString("id"))
                                })
                            }
                        } else if (ids != null) {
                            ids.remove(item.optString("id"))
                            invoiceViewModel.setSelectedServiceIds(ids)
                        }
                        callback.onSelectionChanged()
                    } catch (e: Exception) {
                        ZennonixTracker.logException(e)
                    }
                }
                LineItemActions.setStatusColor("Service_Line_Items", status, holder.status)
                holder.billingStatus.text = billingStatus
                LineItemActions.setBillingStatusColor(billingStatus, holder.billingStatus)
                holder.billingStatus.visibility = View.VISIBLE
                holder.divider.visibility = View.VISIBLE
                val invoiceId = DataFormatter.getStringField(item, "Invoice_Id", "")
                val engValue = PickListSingleton.getEngValue(billingStatus)
                // A row can be selected only if it has no Invoice_Id and its English billing
                // status is neither non-billable nor invoiced. Tapping anywhere on such a row
                // toggles its checkbox. Any other row is disabled and dimmed to 0.4 alpha.
                if (invoiceId!!.isEmpty() &&
                    !engValue.equals(StatusEnums.BillingStatus.NON_BILLABLE.value, true) &&
                    !engValue.equals(StatusEnums.BillingStatus.INVOICED.value, true)
                ) {
                    holder.checkBox.isEnabled = true
                    holder.itemView.alpha = 1f
                    holder.itemView.setOnClickListener {
                        try {
                            holder.checkBox.isChecked = !holder.checkBox.isChecked
                        } catch (e: Exception) {
                            ZennonixTracker.logException(e)
                        }
                    }
                    return
                }
                holder.checkBox.isEnabled = false
                holder.itemView.alpha = 0.4f
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }

        override fun getItemCount() = items?.length() ?: 0
    }

    /**
     * Adapter for the line items shown with the forms. Its first parameter is the hosting
     * activity, used as the context and inflater and, when it is a CreateInvoiceActivity, to reach
     * the drag helper and refresh the sort label.
     */
    class LineItemAdapter(
        var layoutInflater: FragmentActivity,
        val invoiceViewModel: CreateInvoiceViewModel?,
        val isEditMode: Boolean,
        private val isSortable: Boolean = false
    ) : RecyclerView.Adapter<LineItemAdapter.LineItemViewHolder>(), ItemTouchCallback.DragEventListener {

        /**
         * Fixed when the adapter is constructed. Edit mode shows the service line items as they
         * are. Create mode copies the part and service line items, merged and ordered by
         * InvoiceLineItemSortUtil, into a new array.
         */
        private var items: JSONArray = if (isEditMode) invoiceViewModel?.getServiceLineItems()
            ?: JSONArray() else JSONArray(
            InvoiceLineItemSortUtil.collectSortedItems(
                invoiceViewModel?.getPartLineItems(),
                invoiceViewModel?.getServiceLineItems()
            )
        )

        class LineItemViewHolder(val binding: LineItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            init {
                binding.apply {
                    warehouseTitle.text = StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_label_warehouse_name
                    ) + " : "
                    serialNumberTitle.text = StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_label_serial_number
                    )
                }
            }
        }

        /**
         * Marks the dragged card with a dotted border and fills the RecyclerView's background
         * while the drag lasts.
         */
        override fun onDragStarted(myViewHolder: RecyclerView.ViewHolder) {
            val holder = myViewHolder as? LineItemViewHolder
            if (holder != null) {
                holder.binding.startView.visibility = View.VISIBLE
                holder.binding.cardView.background = ContextCompat.getDrawable(layoutInflater, R.drawable.dotted_border)
                (holder.itemView.parent as? RecyclerView)?.background =
                    ContextCompat.getDrawable(layoutInflater, R.drawable.dotted_border_fill_blue)
            }
        }

        /**
         * Undoes both changes made in onDragStarted.
         */
        override fun onDragFinished(myViewHolder: RecyclerView.ViewHolder) {
            val holder = myViewHolder as? LineItemViewHolder
            holder?.binding?.apply {
                cardView.background = null
                startView.visibility = View.GONE
            }
            (holder?.itemView?.parent as? RecyclerView)?.background = null
        }

        override fun getItemCount(): Int = items.length()

        /**
         * Returns the first non-blank name among six candidates from the service line item and its
         * Service object. The literal "null" is skipped because optString can return it for a JSON
         * null. For example, Service {name:""} with the line item {Name:"Install"} gives
         * "Install".
         */
        private fun getParentName(lineItem: JSONObject): String {
            val serviceLineItem = lineItem.optJSONObject(ServiceTasks.serviceLineItem)
            val service = serviceLineItem?.optJSONObject("Service")
            val name = sequenceOf(
                service?.optString("name"),
                service?.optString("Name"),
                service?.optString("label"),
                serviceLineItem?.optString("name"),
                serviceLineItem?.optString("Name"),
                serviceLineItem?.optString("label")
            ).firstOrNull { it != null && !it.isBlank() && it != JSONObject.NULL.toString() }
            return name ?: ""
        }

        /**
         * Every optional row is reset at the start of each bind, because holders are recycled and
         * would otherwise keep the previous item's part details.
         */
        override fun onBindViewHolder(holder: LineItemViewHolder, position: Int) {
            try {
                val obj = items.getJSONObject(position)
                val discount = FieldsSingleton.getFieldLabel("Service_Line_Items", "Discount")
                val view = holder.binding
                view.discountTitle.text = "$discount : "
                val quantity = FieldsSingleton.getFieldLabel("Service_Line_Items", "Quantity")
                view.qtyTitle.text = "$quantity : "
                val listPrice = FieldsSingleton.getFieldLabel("Service_Line_Items", "List_Price")
                view.priceTitle.text = "$listPrice : "
                view.serialNumberValue.visibility = View.GONE
                view.serialNumberTitle.visibility = View.GONE
                view.warehouseValue.visibility = View.GONE
                view.warehouseTitle.visibility = View.GONE
                view.productSku.visibility = View.GONE
                view.productSkuValue.text = ""
                view.assetTitle.visibility = View.GONE
                view.assetValue.visibility = View.GONE
                // The name source depends on the row: in edit mode the row itself; for a service,
                // its Service object; for a part, its Part object, plus the parent service name,
                // serial numbers and warehouse when present.
                val lineItem: JSONObject?
                if (isEditMode) {
                    lineItem = obj
                } else if (InvoiceLineItemSortUtil.isService(obj)) {
                    lineItem = obj.optJSONObject("Service")
                } else {
                    lineItem = obj.optJSONObject("Part")
                    val parentName = getParentName(obj)
                    if (parentName.isNotEmpty()) {
                        view.productSkuValue.text = parentName
                        view.productSku.visibility = View.VISIBLE
                    }
                    val serialNos = DataFormatter.getStringField(obj, "Serial_Numbers", "")
                    if (serialNos!!.isNotEmpty()) {
                        view.serialNumberValue.text = serialNos
                        view.serialNumberValue.visibility = View.VISIBLE
                        view.serialNumberTitle.visibility = View.VISIBLE
                    }
                    val warehouseId = DataFormatter.getStringField(obj, "Warehouse_Id", "")
                    if (warehouseId!!.isNotEmpty()) {
                        // The warehouse row appears only when the id resolves to a non-empty name.
                        val whName = DataFormatter.getWarehouseName(warehouseId)
                        if (whName!!.isNotEmpty()) {
                            view.warehouseValue.text = whName
                            view.warehouseValue.visibility = View.VISIBLE
                            view.warehouseTitle.visibility = View.VISIBLE
                        }
                    }
                }
                // The name is looked up as "name", then "label", then "Name". It is null only when
                // there is no line-item object at all, and then the previous text stays in the
                // recycled view.
                val itemName = lineItem?.let {
                    DataFormatter.getStringField(
                        it,
                        "name",
                        DataFormatter.getStringField(it, "label", DataFormatter.getStringField(it, "Name", ""))
                    )
                }
                if (itemName != null) {
                    view.productName.text = itemName
                    view.productName.visibility = View.VISIBLE
                    holder.itemView.visibility = View.VISIBLE
                }
                val quantityVal = DataFormatter.getStringFieldIgnoreCase(obj, "Quantity", "0")
                val unit = DataFormatter.getStringFieldIgnoreCase(obj, "Unit", "")
                view.qtyValue.text = if (unit!!.isNotEmpty()) "$quantityVal $unit" else quantityVal
                if (AppSettings.isPriceShown()) {
                    // The price falls back from List_Price to rate, and the total from the
                    // total-with-tax field to item_total, so both edit and create records display.
                    var price = DataFormatter.getStringFieldIgnoreCase(obj, "List_Price", "")
                    if (price!!.isEmpty()) {
                        price = DataFormatter.getStringFieldIgnoreCase(obj, "rate", "0.00")
                    }
                    var total = DataFormatter.getStringFieldIgnoreCase(obj, ServiceTasks.totalTax, "")
                    if (total!!.isEmpty()) {
                        total = DataFormatter.getStringFieldIgnoreCase(obj, "item_total", "0.00")
                    }
                    val discountType = DataFormatter.getStringFieldIgnoreCase(obj, "Discount_Type", "")
                    val currency = invoiceViewModel?.getCurrencySymbol()
                    if (!currency.isNullOrEmpty()) {
                        view.priceValue.text = "$currency ${DataFormatter.formatCurrency(price, currency, false, true)}"
                        view.totalLabel.text = "$currency ${DataFormatter.formatCurrency(total, currency, false, true)}"
                    } else {
                        view.priceValue.text = DataFormatter.formatCurrency(price, currency, false, true)
                        view.totalLabel.text = DataFormatter.formatCurrency(total, currency, false, true)
                    }
                    // The discount format depends on its type. A "currency" discount is formatted
                    // as money, a "percent" discount gets a "%" suffix (for example "10%"), and
                    // any other type shows the raw value.
                    if (discountType.equals("currency", true)) {
                        val discVal = DataFormatter.getStringFieldIgnoreCase(obj, "Discount", "0.00")
                        view.discountValue.text = if (!currency.isNullOrEmpty()) {
                            "$currency ${DataFormatter.formatCurrency(discVal, currency, false, true)}"
                        } else {
                            DataFormatter.formatCurrency(discVal, currency, false, true)
                        }
                    } else if (discountType.equals("percent", true)) {
                        val discVal = DataFormatter.getStringFieldIgnoreCase(obj, "Discount", "0")
                        view.discountValue.text = "$discVal%"
                    } else {
                        view.discountValue.text = DataFormatter.getStringFieldIgnoreCase(obj, "Discount", "0")
                    }
                    view.discountValue.visibility = View.VISIBLE
                    view.discountTitle.visibility = View.VISIBLE
                    view.totalLay.visibility = View.VISIBLE
                    view.totalTitle.visibility = View.VISIBLE
                    view.priceValue.visibility = View.VISIBLE
                    view.priceTitle.visibility = View.VISIBLE
                } else {
                    view.totalLay.visibility = View.GONE
                    view.totalTitle.visibility = View.GONE
                    view.discountValue.visibility = View.GONE
                    view.discountTitle.visibility = View.GONE
                    view.priceValue.visibility = View.GONE
                    view.priceTitle.visibility = View.GONE
                }
                view.pliSliDescription.visibility = View.GONE

                // A long press starts a drag only when the list is sortable. Returning false
                // leaves the press unconsumed.
                holder.itemView.isClickable = false
                if (isSortable) {
                    holder.itemView.setOnLongClickListener { startDrag(holder); false }
                } else {
                    holder.itemView.setOnLongClickListener(null)
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineItemViewHolder =
            LineItemViewHolder(LineItemBinding.inflate(layoutInflater.layoutInflater, parent, false))

        /**
         * Moves an item only for a real, in-range move in a sortable list. For example, moving 0
         * to 2 in [A,B,C] gives [B,C,A]. The new order is pushed to the view model before the
         * local array is replaced, and the sort label is refreshed from the view model afterwards.
         */
        override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            if (isSortable && fromPosition != toPosition && fromPosition >= 0 && fromPosition < itemCount &&
                toPosition >= 0 && toPosition < itemCount
            ) {
                try {
                    val list = mutableListOf<JSONObject>()
                    repeat(items.length()) { i: Int -> list.add(items.getJSONObject(i)) }
                    val item = list.removeAt(fromPosition)
                    list.add(toPosition, item)
                    invoiceViewModel?.updateLineItemOrder(list)
                    items = JSONArray(list)
                    (layoutInflater as? CreateInvoiceActivity)?.showSortLabel()
                    notifyItemMoved(fromPosition, toPosition)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        /**
         * Drags work only while the activity holds an attached helper, which loadLineItems creates
         * in create mode when items exist.
         */
        private fun startDrag(holder: LineItemViewHolder) {
            (layoutInflater as? CreateInvoiceActivity)?.itemTouchHelper?.startDrag(holder)
        }
    }

    /**
     * Attaching happens here, so the returned helper is already active on the given list.
     */
    fun createItemTouchHelper(view: RecyclerView, listener: LineItemAdapter): ItemTouchHelper =
        ItemTouchHelper(ItemTouchCallback(listener)).also { helper -> helper.attachToRecyclerView(view) }

    /**
     * The executor stops accepting tasks, while tasks already queued are still allowed to run. The
     * check on isDestroyed in loadInvoiceData keeps a late result from restarting loading.
     */
    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    /**
     * The order matters. The binding is set first. The view model must exist before
     * readIntentExtras writes to it. The extras must be read before the toolbar and labels check
     * edit mode. Observers are registered before initDataLoading, so results from the first
     * fetches are received, and the back callback is added last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreateInvoiceBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.activity_in, R.anim.activity_out, 0)
        } else {
            // Older platforms use the deprecated pending-transition call with the same enter and
            // exit animations.
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        EdgeToEdgeUtil.enableEdgeToEdge(this)
        binding!!.apply {
            EdgeToEdgeUtil.applyInsetPadding(
                displayLayout,
                viewStatusBarSpacer,
                null,
                listOf(invoiceCreateToolbar),
                listOf<ViewGroup>(lineitemsView, bottomLay, formViewLay),
                null
            )
        }
        initViewModel()
        viewModel?.initialize()
        readIntentExtras()
        setupToolbar()
        setupLabels()
        showLoading()
        observeViewModel()
        setupListeners()
        initDataLoading()
        registerBackCallback()
    }

    /**
     * The popup lists "All" followed by five service statuses in localized form. The clicked
     * position indexes into this same list in onStatusSelected.
     */
    fun showStatusPopup(statusPickView: TextView) {
        try {
            val popup = ListPopupWindow(this)
            popup.setWidth(430)
            val statusList = ArrayList<String>()
            statusList.add(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_all))
            statusList.add(PickListSingleton.getLocalValue(StatusEnums.ServiceStatus.NEW.value))
            statusList.add(PickListSingleton.getLocalValue(StatusEnums.ServiceStatus.SCHEDULED.value))
            statusList.add(PickListSingleton.getLocalValue(StatusEnums.ServiceStatus.IN_PROGRESS.value))
            statusList.add(PickListSingleton.getLocalValue(StatusEnums.ServiceStatus.PARTIALLY_COMPLETED.value))
            statusList.add(PickListSingleton.getLocalValue(StatusEnums.ServiceStatus.COMPLETED.value))
            popup.setOnItemClickListener { _, _, position, _ -> onStatusSelected(statusList, popup, position) }
            popup.setAnchorView(statusPickView)
            popup.setDropDownGravity(Gravity.END)
            popup.setAdapter(ActionListAdapter(this, statusList, R.layout.sheet_action_popup))
            popup.show()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Reads the work-order id, the invoice id, the edit flag (false when absent) and the optional
     * related work-order ids into the view model.
     */
    private fun readIntentExtras() {
        val serviceId = this.intent.getStringExtra("WO_ID")
        val invoiceToken = this.intent.getStringExtra("id")
        viewModel?.setEdit(intent.getBooleanExtra("isEdit", false))
        val relatedIdsExtra = this.intent.getStringArrayListExtra("relatedWoIds")
        relatedIdsExtra?.let { viewModel?.setRelatedWorkOrderIds(it) }
        viewModel?.setWorkOrderId(serviceId)
        viewModel?.setInvoiceId(invoiceToken)
    }

    /**
     * The gateway name is lowercased with Locale.ROOT so matching does not depend on the device
     * language. Several names share one icon, and an unknown name returns 0.
     */
    fun getGatewayIconRes(gatewayName: String): Int {
        try {
            return when (gatewayName.lowercase(Locale.ROOT)) {
                "verifone" -> R.drawable.verifone__payment_gateway_icon
                "gocardless" -> R.drawable.gocard_payment_gateway_icon
                "authorize_net" -> R.drawable.authorize_payment_gateway_icon
                "zoho_payments" -> R.drawable.zoho_payment_gateway_icon
                "paypal" -> R.drawable.paypal_payment_gateway_icon
                "bharat_qr" -> R.drawable.bharatqr_payment_gateway_icon
                "braintree" -> R.drawable.braintree_payment_gateway_icon
                "square" -> R.drawable.square_payment_gateway_icon
                "stripe" -> R.drawable.stripe_payment_gateway_icon
                "paytabs" -> R.drawable.paytabs_payment_gateway_icon
                "csg" -> R.drawable.csg_payment_gateway_icon
                "zoho" -> R.drawable.zoho_payment_gateway_icon
                "forte" -> R.drawable.csg_payment_gateway_icon
                "paytm" -> R.drawable.paytm_payment_gateway_icon
                "razorpay" -> R.drawable.razorpay_payment_gateway_icon
                "icici_eazypay" -> R.drawable.easypay_payment_gateway_icon
                "2checkout" -> R.drawable.verifone__payment_gateway_icon
                "authorize" -> R.drawable.authorize_payment_gateway_icon
                else -> 0
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
            return 0
        }
    }

    /**
     * Error codes compared, ignoring case, against the "code" of the invoice error shown by
     * showInvoiceErrorDialog.
     */
    companion object {

        const val LINK_MISSING = "LINK_MISSING"

        const val LINK_DELETED_PRODUCTS = "LINK_DELETED_PRODUCTS"

        const val LINK_INACTIVE_CONTACTS = "LINK_INACTIVE_CONTACTS"

        /**
         * Shows the invoice error as a dialog with two layouts. Contact or account link errors
         * show one related record's module and name. Product link errors list the affected names,
         * split into services and other items. Without a "details" object the exception is logged
         * and no dialog appears.
         */
        fun showInvoiceErrorDialog(activity: Activity, layoutInflater: LayoutInflater, invError: JSONObject) {
            try {
                val alertBuilder = AlertDialog.Builder(activity)
                val errorLayout = InvoiceCreateErrorAlertBinding.inflate(layoutInflater)
                val errorCode = invError.optString("code")
                val details = invError.getJSONObject("details")
                var lineItemsCount = 0
                // LINK_MISSING takes the contact layout only when details has Contacts or
                // Accounts. Otherwise it falls through to the product layout below, together with
                // the product-related codes.
                if (errorCode.equals(
                        LINK_MISSING,
                        true
                    ) && (details.has("Contacts") || details.has("Accounts")) || errorCode.equals(
                        "LINK_DELTED_CONTACTS",
                        true
                    ) || errorCode.equals(
                        LINK_INACTIVE_CONTACTS,
                        true
                    )
                ) {
                    // The record shown is entity_details if present; otherwise the first Contacts
                    // entry, then the first Accounts entry.
                    var moduleObj = details.optJSONObject("entity_details")
                    if (moduleObj == null && details.has("Contacts")) {
                        moduleObj = details.getJSONArray("Contacts").optJSONObject(0)
                    } else if (moduleObj == null && details.has("Accounts")) {
                        moduleObj = details.getJSONArray("Accounts").optJSONObject(0)
                    }

                    moduleObj?.let {
                        val module = it.optString("fsm_module")
                        val name =
                            it.optString("name")

                        errorLayout.header.text = module
                        errorLayout.value.text = name
                        errorLayout.contactLay.visibility = View.VISIBLE
                    }

                    errorLayout.headerLay.visibility = View.GONE
                    errorLayout.productLay.visibility = View.GONE

                } else if (errorCode.equals(LINK_MISSING, true) || errorCode.equals(
                        LINK_DELETED_PRODUCTS, true) || errorCode.equals("LINK_INACTIVE_PRODUCTS", true)
                ) {
                    // Which list is shown follows a precedence: a non-empty finance_deleted_items
                    // wins, then Products, then a non-empty finance_inactive_items. For example,
                    // details with inactive [X] and Products [Y] lists only Y.
                    var deletedArray: JSONArray? = JSONArray()
                    if (details.has("finance_inactive_items") && details.getJSONArray("finance_inactive_items").length() > 0) {
                        deletedArray = details.getJSONArray("finance_inactive_items")
                    }
                    if (details.has("finance_deleted_items") && details.getJSONArray("finance_deleted_items").length() > 0) {
                        deletedArray = details.getJSONArray("finance_deleted_items")
                    } else if (details.has("Products")) {
                        deletedArray = details.optJSONArray("Products")
                    }
                    deletedArray?.let { productArray ->
                        if (productArray.length() > 0) {
                            errorLayout.headerLay.visibility = View.GONE
                            errorLayout.productLay.visibility = View.VISIBLE
                            errorLayout.contactLay.visibility = View.GONE
                            errorLayout.pdtHead.text = ModulesSingleton.getModuleName("Products", true)
                            val serviceLabels = mutableListOf<String?>()
                            val productLabels = mutableListOf<String?>()
                            errorLayout.summary.visibility = View.GONE
                            repeat(productArray.length()) { i: Int ->
                                val product = productArray.getJSONObject(i)
                                // Each entry is grouped by its "layout" value, falling back to
                                // fsm_module_key. "Services" goes to the service list and
                                // everything else to the part list. The name shown is fsm_name,
                                // falling back to name.
                                val layoutKey = DataFormatter.getStringField(
                                    product,
                                    "layout",
                                    DataFormatter.getStringField(
                                        product,
                                        "fsm_module_key",
                                        ""
                                    )
                                )
                                if (layoutKey.equals("Services", true)) {
                                    serviceLabels.add(
                                        DataFormatter.getStringField(
                                            product,
                                            "fsm_name",
                                            DataFormatter.getStringField(product, "name", "")
                                        )
                                    )
                                } else {
                                    productLabels.add(
                                        DataFormatter.getStringField(
                                            product,
                                            "fsm_name",
                                            DataFormatter.getStringField(product, "name", "")
                                        )
                                    )
                                }
                            }
                            if (serviceLabels.isNotEmpty()) {
                                errorLayout.serviceHead.visibility = View.VISIBLE
                                errorLayout.serviceLay.visibility = View.VISIBLE
                                repeat(serviceLabels.size) { i: Int ->
                                    lineItemsCount += 1
                                    val textView =
                                        InvoicePdtTextBinding.inflate(layoutInflater).root
                                    textView.text = serviceLabels[i]
                                    // Each name is inserted at its own index, keeping the order of
                                    // the error details, and the total count is kept for sizing
                                    // the list.
                                    errorLayout.serviceLay.addView(textView, i)
                                }
                            } else {
                                errorLayout.serviceHead.visibility = View.GONE
                                errorLayout.serviceLay.visibility = View.GONE
                            }
                            if (productLabels.isNotEmpty()) {
                                errorLayout.partHead.visibility = View.VISIBLE
                                errorLayout.partLay.visibility = View.VISIBLE
                                repeat(productLabels.size) { i: Int ->
                                    lineItemsCount += 1
                                    val textView =
                                        InvoicePdtTextBinding.inflate(layoutInflater).root
                                    textView.text = productLabels[i]
                                    errorLayout.partLay.addView(textView, i)
                                }
                            } else {
                                errorLayout.partHead.visibility = View.GONE
                                errorLayout.partLay.visibility = View.GONE
                            }
                        }
                    }
                }

                alertBuilder.setView(errorLayout.root)
                val alertDialog = alertBuilder.create()
                // The help button closes the dialog and opens the help article with an ACTION_VIEW
                // intent.
                errorLayout.help.setOnClickListener { v: View? ->
                    alertDialog.dismiss()
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://help.docs.example/portal/en/kb/fsm/billing/articles/associate-fsm-records-with-books-invoice")
                        )
                    )
                }
                errorLayout.proceed.setOnClickListener { v: View? -> alertDialog.dismiss() }
                ViewUtils.clearWindowBackground(alertDialog)
                alertDialog.show()
                // With more than two listed names, the scroll area is limited to a fixed
                // dimension. This is set after show, once the dialog's views exist.
                if (lineItemsCount > 2) {
                    try {
                        errorLayout.recScroll.layoutParams.height =
                            FSM.getApplicationInstance().resources.getDimension(R.dimen.landscape_sign)
                                .toInt()
                    } catch (e: Exception) {
                        ZennonixTracker.logException(e)
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }
    }
}
