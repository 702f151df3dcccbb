/*
 * Shows one invoice-type record: a header with its name, a fixed list of summary fields, and a
 * card listing the work orders or estimate linked to it. onCreateView first shows skeleton
 * placeholders and starts watching the activity-shared InvoiceDetailViewModel. When the detail
 * data arrives, renderInvoice merges it with the summary data and hands a built field list to
 * CustomListView. It also calls loadRelatedIds, which asks the fragment's own JalbeVanViewModel to
 * fetch the linked records. bindDetailHeader's observer then fills the card through
 * addInvoiceRows.
 */
package app.jalbevan

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.example.dynamicfields.utils.FormUtil
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailViewModel
import com.zoho.platform.fsm.data.model.entity.WorkOrder
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import app.lineitems.LineItemActions
import app.notes.CustomListView
import app.notes.DataFormatter
import app.permissions.PermissionUtils
import app.filter.AttachmentUploader
import app.filter.SkeletonFactory
import org.json.JSONArray
import org.json.JSONObject
import app.util.AppSettings
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.ui.binding2.FragmentInvoiceOverviewBinding
import app.ui.binding2.WorkorderItemBinding
import app.analytics3.ZennonixTracker

class InvoiceOverviewFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: FragmentInvoiceOverviewBinding? = null
    private var overviewViewModel: JalbeVanViewModel? = null
    private var invoiceViewModel: InvoiceDetailViewModel? = null

    /**
     * Placeholder handles returned by SkeletonFactory.show() for the name and description views,
     * kept so renderInvoice can hide them once data is drawn.
     */
    private var headerSkeleton: AttachmentUploader? = null
    private var contentSkeleton: AttachmentUploader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, while the InvoiceDetailViewModel model is shared
        // with the activity. The three values are copied once here, so later changes to them in
        // the activity model are not seen.
        overviewViewModel = ViewModelProvider(this).get(JalbeVanViewModel::class.java)
        val act = requireActivity()
        invoiceViewModel = ViewModelProvider(act).get(InvoiceDetailViewModel::class.java)
        overviewViewModel?.recordId = invoiceViewModel?.recordId
        overviewViewModel?.nextPageToken = invoiceViewModel?.pageToken
        overviewViewModel?.errorMessage = invoiceViewModel?.errorMessage?.value
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Show the placeholders and attach observers before returning the root; observers use
        // viewLifecycleOwner, which is only available from this point on.
        binding = FragmentInvoiceOverviewBinding.inflate(inflater, container, false)
        showLoadingState()
        observeInvoiceData()
        return binding!!.root
    }

    /**
     * Order matters: renderInvoice(true) only draws placeholders and returns, then
     * bindDetailHeader starts observing the linked-record list.
     */
    fun showLoadingState() {
        renderInvoice(true)
        bindDetailHeader()
    }

    private fun observeInvoiceData() {
        // Invoices are rendered only once both the primary and secondary data have arrived
        invoiceViewModel?.invoiceDetails?.observe(
            viewLifecycleOwner,
            Observer { data ->
                if (data == null) return@Observer
                val moduleName = invoiceViewModel?.moduleName
                if (moduleName?.equals("Invoices", ignoreCase = true) == true &&
                    invoiceViewModel?.summaryDetails?.value == null
                ) {
                    return@Observer
                }
                renderInvoice()
            })

        // Mirrors the first observer; a non-null summary in another module re-renders with the
        // summary dates merged in.
        invoiceViewModel?.summaryDetails?.observe(
            viewLifecycleOwner,
            Observer { data ->
                if (data == null) return@Observer
                val moduleName = invoiceViewModel?.moduleName
                if (moduleName?.equals("Invoices", ignoreCase = true) == true &&
                    invoiceViewModel?.invoiceDetails?.value == null
                ) {
                    return@Observer
                }
                renderInvoice()
            })
    }

    /**
     * With showLoading true, only the placeholders are drawn and the field container is cleared.
     * Otherwise it needs invoiceDetails and silently returns without it. It copies the data,
     * merges dates, fetches linked records, then renders the fields.
     */
    fun renderInvoice(showLoading: Boolean = false) {
        try {
            if (showLoading) {
                headerSkeleton = SkeletonFactory.create(binding?.recordName)
                    .layout(R.layout.layout_full_skeleton)
                    .show()
                contentSkeleton = SkeletonFactory.create(binding?.description)
                    .layout(R.layout.layout_full_skeleton)
                    .show()
                binding?.moduleSkeleton?.startShimmerAnimation()
                binding?.customFields?.removeAllViews()
                return
            }
            val primaryObj =
                invoiceViewModel?.invoiceDetails?.value ?: return
            // Round-tripping through a string gives a separate JSONObject, so the Status and date
            // edits below never touch the object held by the LiveData.
            val mergedData = JSONObject(primaryObj.toString())
            // This is an exact, case-sensitive match, unlike the ignoreCase checks elsewhere.
            // Underscores become spaces before the pick-list lookup, e.g. "Partially_Paid" is
            // looked up as "Partially Paid".
            if (invoiceViewModel?.moduleName == "Invoices") {
                val status = mergedData.optString("Status")
                mergedData.put(
                    "Status",
                    PickListSingleton.getLocalValue(status.replace("_", " "))
                )
            }
            val secondary =
                invoiceViewModel?.summaryDetails?.value
            val secondaryLength = secondary?.length() ?: 0
            // A null or empty summary leaves mergedData as the plain copy.
            if (secondaryLength > 0) {
                val secondaryObj =
                    invoiceViewModel?.summaryDetails?.value
                // optString returns "" for a missing key, never null, so both dates are always
                // written once a summary exists. A missing created_date stores "" and the check
                // below then falls back to Created_Time.
                secondaryObj?.optString("due_date")?.let {
                    mergedData.put("Due_Date", it)
                }
                secondaryObj?.optString("created_date")?.let {
                    mergedData.put("Created_Date", it)
                }
            }
            try {
                // Runs before the views are filled, so the linked-record fetch starts even if a
                // later step throws into the inner catch.
                loadRelatedIds(primaryObj)
                headerSkeleton?.hide()
                contentSkeleton?.hide()
                binding?.moduleSkeleton?.stopShimmerAnimation()
                // Uses "Name", then "name", then the error message copied in onCreate, then "".
                // The fallback applies only when the key is absent.
                binding?.recordName?.text = primaryObj.optString(
                    "Name", primaryObj.optString(
                        "name", overviewViewModel?.errorMessage ?: ""
                    )
                )
                binding?.description?.visibility = View.GONE
                val fields = JSONArray()
                val moduleName = invoiceViewModel?.moduleName
                // Decides both the field keys and, in loadRelatedIds and bindDetailHeader, whether
                // linked records are estimates or work orders.
                val isRetainer =
                    moduleName?.equals("Retainer_Invoices", ignoreCase = true) == true
                // Insertion order is display order. Retainer invoices show Date, customer and
                // Company; other modules show Created_Date (Created_Time while it is empty),
                // Due_Date, Contact_Id and Company_Id.
                val fieldMap = linkedMapOf(
                    "Status" to "picklist",
                    (if (isRetainer || mergedData.optString("Created_Date").isEmpty()) "Created_Time" else "Created_Date") to "date",
                    (if (isRetainer) "Date" else "Due_Date") to "date",
                    (if (isRetainer) WorkOrder.customer else "Contact_Id") to "lookup",
                    (if (isRetainer) "Company" else "Company_Id") to "lookup",
                )
                // Only these two keys get fixed string-resource labels; every other key is
                // labelled through FieldsSingleton for the current module, defaulting to
                // "Invoices".
                val systemFieldLabelOverrides = mapOf(
                    "Created_Date" to StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_label_created_date
                    ),
                    "Due_Date" to StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_label_due_date
                    )
                )
                // Each entry becomes one field descriptor with api_name, data_type and
                // field_label, appended in map order. The values themselves are read from
                // mergedData by renderFields.
                for ((fieldName, dataType) in fieldMap) {
                    val fieldObj = JSONObject()
                    fieldObj.put("api_name", fieldName)
                    fieldObj.put("data_type", dataType)
                    if (systemFieldLabelOverrides.containsKey(fieldName)) {
                        fieldObj.put(
                            "field_label",
                            systemFieldLabelOverrides[fieldName]
                        )
                    } else {
                        fieldObj.put(
                            "field_label",
                            FieldsSingleton.getFieldLabel(
                                invoiceViewModel?.moduleName ?: "Invoices",
                                fieldName
                            )
                        )
                    }
                    fields.put(fieldObj)
                }
                // fieldMap always has five entries, so this branch always runs. The module passed
                // to renderFields is the literal "Invoices", whatever moduleName is.
                if (fields.length() > 0) {
                    // Clearing first keeps repeated renders, one per observer firing, from
                    // stacking duplicate field views.
                    binding?.customFields?.removeAllViews()
                    CustomListView
                        .renderFields(
                            requireActivity(), "Invoices", fields, mergedData, binding!!.customFields,
                            isViewOnly = true,
                            styleForDetailView = true,
                            showReadOnly = false
                        )
                }
            } catch (e: Exception) {
                // Failures while drawing are logged and leave whatever was already drawn. The
                // outer catch covers the copy and merge steps above.
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindDetailHeader() {
        // Starts the list card in its loading look: shimmer running, a skeleton over the
        // empty-state text and the new-follow-up button hidden. The observer below ends the
        // loading look.
        binding?.workOrderCard?.followupWoSkeleton?.startShimmerAnimation()
        val noFollowupWo = binding?.workOrderCard?.noFollowupWo
        val bindListSkeleton = SkeletonFactory.create(noFollowupWo)
            .layout(R.layout.layout_full_skeleton)
            .show()
        binding?.workOrderCard?.newFollowupWo?.visibility = View.GONE
        val moduleType = invoiceViewModel?.moduleName
        val isRetainer =
            moduleType?.equals("Retainer_Invoices", ignoreCase = true) == true
        // Also passed to addInvoiceRows, where it picks the row's Grand_Total label, status
        // colouring and which detail screen a tap opens.
        val targetModule = if (isRetainer) "Estimates" else "Work_Orders"

        // Title is the module's display name plus the localized "details" word, e.g. the Estimates
        // name followed by a space and that word.
        binding?.workOrderCard?.followupWoTitle?.text =
            ModulesSingleton
                .getModuleName(targetModule, true) + " " +
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(), R.string.common_action_details
                    )
        // Fires whenever the fetched list changes. The skeleton is hidden even for a null list,
        // but views are updated only for a non-null one.
        overviewViewModel?.recordsLiveData
            ?.observe(viewLifecycleOwner, Observer { items ->
                bindListSkeleton.hide()
                binding?.workOrderCard?.followupWoSkeleton?.stopShimmerAnimation()
                if (items != null) {
                    // A non-empty list replaces the rows in the container; an empty one shows the
                    // localized "no records" text and hides the container.
                    if (items.length() > 0) {
                        binding?.workOrderCard?.noFollowupWo?.visibility = View.GONE
                        binding?.workOrderCard?.followupWoContainer?.removeAllViews()
                        // The container is force-unwrapped, so this throws if the card binding is
                        // missing.
                        addInvoiceRows(
                            items,
                            binding?.workOrderCard?.followupWoContainer!!, targetModule
                        )
                        binding?.workOrderCard?.followupWoContainer?.visibility =
                            View.VISIBLE
                    } else {
                        binding?.workOrderCard?.noFollowupWo?.text =
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.common_info_no_records
                            )
                        binding?.workOrderCard?.noFollowupWo?.visibility =
                            View.VISIBLE
                        binding?.workOrderCard?.followupWoContainer?.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Retainer invoices link to at most one estimate through the "Estimate" object. Nothing is
     * fetched when it is missing or its id is "".
     */
    fun loadRelatedIds(invoice: JSONObject) {
        if (invoiceViewModel?.moduleName?.equals("Retainer_Invoices", ignoreCase = true) == true) {
            val estimateObj = invoice.optJSONObject("Estimate")
            val estimateId = estimateObj?.optString("id")?.takeIf { it.isNotEmpty() } ?: return
            overviewViewModel?.fetchJalbeVan(listOf(estimateId), "Estimates")
            return
        }

        // Other modules gather the id of the single "Work_Order" lookup and of every object in the
        // "WorkOrders" array, skipping null or empty ids. One fetch is made only when at least one
        // id was found.
        val ids = arrayListOf<String>()
        invoice.optJSONObject("Work_Order")?.optString("id")
            ?.takeIf { !FormUtil.isStringNullOrEmpty(it) }
            ?.let { ids.add(it) }

        invoice.optJSONArray("WorkOrders")?.let { woArray ->
            for (i in 0 until woArray.length()) {
                woArray.optJSONObject(i)?.optString("id")
                    ?.takeIf { !FormUtil.isStringNullOrEmpty(it) }
                    ?.let { ids.add(it) }
            }
        }
        if (ids.isNotEmpty()) overviewViewModel?.fetchJalbeVan(ids, "Work_Orders")
    }

    /**
     * Inflates one row per item and appends it to container. Each row has its own try, so a
     * malformed item, e.g. a non-object entry making getJSONObject throw, is logged and skipped
     * while the rest still render.
     */
    fun addInvoiceRows(items: JSONArray, container: LinearLayout, type: String) {
        val inflater = layoutInflater
        for (i in 0 until items.length()) {
            try {
                val noteBinding = WorkorderItemBinding.inflate(
                    inflater, container,
                    false
                )
                noteBinding.totalLabel.text = FieldsSingleton
                    .getFieldLabel(type, "Grand_Total") + " - "
                val item = items.getJSONObject(i)
                val name = DataFormatter.getStringField(item, "Name", "")
                noteBinding.woName.text = name
                val summary = DataFormatter.getStringField(item, "Summary", "")
                noteBinding.summary.text = summary
                val status = DataFormatter.getStringField(item, "Status", "")
                val billingStatus = DataFormatter.getStringField(item, "Billing_Status", "")
                noteBinding.status.text = status
                // The amount block appears only when prices are enabled. The total defaults to
                // "0.00" when the item has no Grand_Total.
                if (AppSettings.isPriceShown()) {
                    val total =
                        DataFormatter.getStringField(item, "Grand_Total", "0.00")
                    // optString gives "" if the key is missing, so the total is shown without a
                    // symbol. The backslash makes the dollar sign
                    // literal instead of a template.
                    val currency = item.optString("\$currency_symbol", "")
                    // With a symbol, e.g. "€", the text is "€ " followed by formatCurrency's
                    // result; without one it is formatCurrency's result alone.
                    if (currency.length > 0) {
                        noteBinding.amount.text =
                            currency + " " + DataFormatter.formatCurrency(
                                total,
                                currency,
                                true,
                                true
                            )
                    } else noteBinding.amount.text =
                        DataFormatter.formatCurrency(total, currency, true, true)
                    noteBinding.amountLay.visibility = View.VISIBLE
                } else noteBinding.amountLay.visibility = View.GONE
                // The permission check runs at tap time on the item's own JSON. Only a type of
                // "Work_Orders" (any case) opens WoDetailActivity; any other type opens
                // EstimateDetailActivity.
                noteBinding.root.setOnClickListener {
                    try {
                        if (PermissionUtils.isReadPermittedByJson(item)) {
                            val intent =
                                if (type.equals("Work_Orders", ignoreCase = true)) {
                                    Intent(
                                        context,
                                        WoDetailActivity::class.java
                                    )
                                } else {
                                    Intent(
                                        context,
                                        EstimateDetailActivity::class.java
                                    )
                                }
                            // Both screens receive the extra keys "WO_ID" and "WO_NAME". getString
                            // throws when "id" is missing, and the catch below logs it without
                            // navigating.
                            intent.putExtra("WO_ID", item.getString("id"))
                            intent.putExtra(
                                "WO_NAME",
                                DataFormatter.getStringField(item, "Name", "")
                            )
                            startActivity(intent)
                        } else {
                            Toast.makeText(
                                context,
                                StringUtils.getStringValue(
                                    FSM.getApplicationInstance(),
                                    R.string.common_info_no_permission_contact_admin
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(e)
                    }
                }
                container.addView(noteBinding.root)
                // Colouring is applied after the row is attached, using the raw status text.
                LineItemActions.setStatusColor(type, status, noteBinding.status)
                // The billing status and its divider are hidden together when the value is empty
                // or "-None-" in any case; otherwise both are shown and the text is coloured.
                if (billingStatus.isNullOrEmpty() ||
                    billingStatus.equals("-None-", ignoreCase = true)
                ) {
                    noteBinding.billingStatus.visibility = View.GONE
                    noteBinding.divider.visibility = View.GONE
                } else {
                    noteBinding.billingStatus.text = billingStatus
                    LineItemActions.setBillingStatusColor(
                        billingStatus,
                        noteBinding.billingStatus
                    )
                    noteBinding.billingStatus.visibility = View.VISIBLE
                    noteBinding.divider.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not keep the destroyed view tree. Later
        // accesses through binding?. become no-ops, while the !! uses would throw.
        binding = null
    }
}
