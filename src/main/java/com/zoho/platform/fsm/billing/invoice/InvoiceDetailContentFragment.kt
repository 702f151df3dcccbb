/*
 * Shows the detail of an invoice or a retainer invoice: its HTML body in a WebView, a status tag,
 * the tax-integration notice, a card of usable credits and retainer payments, and a "more info"
 * card with creator, creation time and, for retainers, the linked estimate. Data comes from two
 * places: the activity-scoped InvoiceDetailViewModel (summaryDetails and invoiceDetails) and this
 * fragment's own InvoiceDetailContentViewModel (htmlResult, creditsResult, retainerResult and
 * submitResult). Results are pushed on to InvoiceDetailActivity. For "Invoices" the HTML is
 * fetched with fetchHtml, while for "Retainer_Invoices" it is parsed out of invoiceDetails.
 * Balance-dependent sections render only once both summaryDetails and invoiceDetails hold values,
 * because each observer checks for the other before calling updateBalance.
 */
package com.zoho.platform.fsm.billing.invoice

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.notes.AppointmentStatus
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.StatusTagUtils
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.ui.binding2.InvoiceDetailContentBinding
import app.analytics3.ZennonixTracker
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity.CreditType
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity.PaymentItem
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import org.json.JSONObject
import androidx.core.content.ContextCompat

class InvoiceDetailContentFragment : Fragment() {

    /**
     * Inflated in onCreateView and nulled in onDestroyView. Every later access goes through ?. so
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: InvoiceDetailContentBinding? = null
    private var activityViewModel: InvoiceDetailViewModel? = null
    private var contentViewModel: InvoiceDetailContentViewModel? = null

    /**
     * Stops renderContent from reloading the same HTML into the WebView on every onResume. It is
     * reset whenever a new view is created or refresh asks for fresh content, because the next
     * HTML must then be loaded again.
     */
    private var htmlLoaded = false

    companion object {
        const val TAG = "InvoiceDetailContentFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view model is scoped to this fragment, while the invoice view model is
        // shared with the host activity and its other fragments.
        contentViewModel = ViewModelProvider(this)[InvoiceDetailContentViewModel::class.java]
        activityViewModel = ViewModelProvider(requireActivity())[InvoiceDetailViewModel::class.java]

        val parentVM = activityViewModel
        // Copies the ids the content view model needs for its requests. accountData may still be
        // empty here, so accountId is copied again once invoiceDetails arrives (in
        // observeViewModels and renderContent).
        contentViewModel?.invoiceId = parentVM?.invoiceId
        contentViewModel?.accountId = parentVM?.accountData?.optString("id")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InvoiceDetailContentBinding.inflateInto(inflater, container, false)

        // Overview mode together with a wide viewport scales wide invoice HTML down to the screen
        // width; zoom controls let the user enlarge it again.
        binding?.invoiceSubject?.settings?.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
        }

        // Both calls reference binding, so they must run after the inflate above. The observers
        // use viewLifecycleOwner, so they detach when the view is destroyed.
        bindClickListeners()
        observeViewModels()

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // A recreated view has an empty WebView, so the cached HTML has to be loaded again.
        htmlLoaded = false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume: it either shows HTML already held by the view model or starts
        // loading it.
        renderContent()
    }

    private fun observeViewModels() {
        val parentVM = activityViewModel
        // Pairs with the invoiceDetails observer below. Whichever of the two LiveData values
        // arrives second triggers updateBalance, so the order of the responses does not matter.
        parentVM?.summaryDetails?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val retainerLiveData = activityViewModel?.invoiceDetails?.value
                if(retainerLiveData != null) {
                    updateBalance()
                }
            }
        })
        parentVM?.invoiceDetails?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val moduleName = activityViewModel?.moduleName
                // Retainer invoices carry their HTML inside the details response, so it is parsed
                // here instead of being fetched separately.
                if (moduleName != null && moduleName.equals("Retainer_Invoices", ignoreCase = true)) {
                    contentViewModel?.accountId = activityViewModel?.accountData?.optString("id")
                    contentViewModel?.parseHtmlString(it)
                    updateStatus()
                    hideShimmer()
                    updateRelatedRecords()
                } else {
                    // For ordinary invoices the details alone are not enough; updateBalance needs
                    // the summary as well.
                    val invoiceLiveData = activityViewModel?.summaryDetails?.value
                    if (invoiceLiveData != null) {
                        updateBalance()
                    }
                }
            }
        })

        // A null value means nothing has been loaded yet, or the result was cleared, and is
        // ignored. An empty string switches the activity to its empty state.
        contentViewModel?.htmlResult?.observe(viewLifecycleOwner, Observer {
            try {
                if (it != null) {
                    if (it.isNotEmpty()) {
                        // JavaScript stays off and the base URL is null, so the markup is shown as
                        // static content.
                        binding?.invoiceSubject?.settings?.javaScriptEnabled = false
                        binding?.invoiceSubject?.loadDataWithBaseURL(
                            null,
                            it,
                            "text/html",
                            "UTF-8",
                            null
                        )
                        (activity as? InvoiceDetailActivity)?.showContentState()
                        updateStatus()
                    } else {
                        (activity as? InvoiceDetailActivity)?.showEmptyState()
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
            }
        })

        // Credits results are forwarded as contact data and retainer results as summary data.
        // refresh sets both to null, and that null is forwarded too.
        contentViewModel?.creditsResult?.observe(viewLifecycleOwner, Observer {
            (activity as? InvoiceDetailActivity)?.showContactData(it)
        })

        contentViewModel?.retainerResult?.observe(viewLifecycleOwner, Observer {
            (activity as? InvoiceDetailActivity)?.showSummaryData(it)
        })

        // After the message is shown the value is set back to null, so a later observer (for
        // example after the view is recreated) does not show the same message again. The null
        // delivery that follows is skipped by the check.
        contentViewModel?.submitResult?.observe(viewLifecycleOwner, Observer {
            try {
                if (it != null) {
                    (activity as? InvoiceDetailActivity)?.showErrorMessage(it)
                    contentViewModel?.submitResult?.setValue(null)
                }
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
            }
        })
    }

    private fun updateAvalaraStatus() {
        try {
            // The notice and the sync-error row appear only when the summary's tax_source is
            // exactly "avalara"; any other value, or a missing summary, hides both.
            val source = (activityViewModel?.summaryDetails?.value as? JSONObject)?.optString("tax_source")
            context?.let {
                if (source != null && source == "avalara") {

                    val spanned = SpannableStringBuilder(
                        StringUtils.getStringValue(FSM.getContext(), R.string.create_with_integration, " ")
                    )

                    val drawableicon = ContextCompat.getDrawable(it, R.drawable.avalara_icon)

                    // An ImageSpan draws its drawable within the drawable's bounds, so the
                    // intrinsic size is set first; otherwise nothing would be drawn.
                    drawableicon?.setBounds(0, 0, drawableicon.intrinsicWidth, drawableicon.intrinsicHeight)
                    if (drawableicon != null) {
                        // The icon replaces the single character at index 12 of the formatted
                        // string, so that string needs at least 13 characters. A shorter one makes
                        // setSpan throw, and the catch below only logs it.
                        spanned.setSpan(ImageSpan(drawableicon, ImageSpan.ALIGN_BASELINE), 12, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    binding?.avalaraText?.text = spanned

                    binding?.avalaraText?.visibility = View.VISIBLE
                    // When the sync has failed, the server's taxengine_error_message is shown in
                    // the error row; otherwise the row is hidden.
                    val isAvalaraSyncFailed = (activityViewModel?.summaryDetails?.value as? JSONObject)?.optBoolean("is_avalara_sync_failed")
                    if(isAvalaraSyncFailed==true){
                        val errorMessage = (activityViewModel?.summaryDetails?.value as? JSONObject)?.optString("taxengine_error_message")
                        binding?.errorMsg?.text = errorMessage
                        binding?.errorView?.visibility = View.VISIBLE
                    } else {
                        binding?.errorView?.visibility = View.GONE
                    }

                } else {
                    binding?.avalaraText?.visibility = View.GONE
                    binding?.errorView?.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }
    private fun updateCreditsAndRetainers(item: JSONObject) {
        try {
            val currencySymbol = DataFormatter.getStringField(item, "currency_symbol","")
            // The currency symbol goes into the shared PaymentItem.amounts, which the payment
            // items also read.
            PaymentItem.amounts.setCurrencySymbol(currencySymbol)
            val contactObj = item.optJSONObject("contact")
            val advanceAvailable = (contactObj?.optString("unused_customer_credits","") ?: "").toDouble()
            val retainerPayments = item.optString("unused_retainer_payments") ?: ""
            val retainerAvailable = retainerPayments.toDouble()
            // Retainer payments are taken out of the customer credits so they are not shown twice.
            // Example: credits "150.0" and retainers "50.0" give an advance row of 100.0 and a
            // retainer row of 50.0.
            val totalCredits = advanceAvailable - retainerAvailable
            // The card is hidden first, and each row with a positive amount makes it visible
            // again. The card therefore shows only when at least one row does.
            binding?.availableCredits?.availableCreditsCard?.visibility = View.GONE
            if (totalCredits > 0.0) {
                binding?.availableCredits?.advanceCreditsFieldLay?.visibility = View.VISIBLE
                binding?.availableCredits?.availableCreditsCard?.visibility = View.VISIBLE
                val advCreditText = StringUtils.getStringValue(FSM.getContext(), R.string.invoice_text_credits_available) + " : "
                binding?.availableCredits?.advanceCreditsFieldName?.text = advCreditText
                // The advance amount is the computed double as text (e.g. "100.0"), while the
                // retainer row below shows the raw server string.
                InvoiceDetailActivity.setAmountText(binding?.availableCredits?.advanceCreditsFieldValue, totalCredits.toString())
            } else {
                binding?.availableCredits?.advanceCreditsFieldLay?.visibility = View.GONE
            }
            if (retainerAvailable > 0.0) {
                binding?.availableCredits?.retainerCreditsFieldLay?.visibility = View.VISIBLE
                binding?.availableCredits?.availableCreditsCard?.visibility = View.VISIBLE
                val retCreditText = StringUtils.getStringValue(FSM.getContext(), R.string.invoice_text_retainers_available) + " : "
                binding?.availableCredits?.retainerCreditsFieldName?.text = retCreditText
                InvoiceDetailActivity.setAmountText(binding?.availableCredits?.retainerCreditsFieldValue, retainerPayments)
            } else {
                binding?.availableCredits?.retainerCreditsFieldLay?.visibility = View.GONE
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }
    /**
     * Has three outcomes. With no HTML yet it starts loading (Invoices) or parses the retainer
     * details (Retainer_Invoices); with an empty string it shows the empty state; with HTML it
     * loads it once per view.
     */
    private fun renderContent() {
        try {
            val htmlContent = contentViewModel?.htmlResult?.value
            val moduleName = activityViewModel?.moduleName
            if (htmlContent == null) {
                if (moduleName != null && moduleName.equals("Invoices", ignoreCase = true)) {
                    (activity as? InvoiceDetailActivity)?.showLoadingState()
                    showShimmer()
                    // Posting defers the fetch to a later main-thread message, after the shimmer
                    // and loading state set above are already in place.
                    Handler(Looper.getMainLooper()).post { contentViewModel?.fetchHtml() }
                } else {
                    if (moduleName != null && moduleName.equals("Retainer_Invoices", ignoreCase = true)) {
                        val response = activityViewModel?.invoiceDetails?.value
                        // length() counts the JSON keys, so an empty object is treated like no
                        // response. The loading state then stays until the invoiceDetails observer
                        // parses the real response.
                        if (response != null && response.length() > 0) {
                            contentViewModel?.accountId = activityViewModel?.accountData?.optString("id")
                            contentViewModel?.parseHtmlString(response)
                        } else {
                            (activity as? InvoiceDetailActivity)?.showLoadingState()
                            showShimmer()
                        }
                    }
                }
                // Modules other than the two handled above end here without any state change.
                return
            }
            if (htmlContent.isNotEmpty()) {
                if (!htmlLoaded) {
                    // A WebChromeClient is installed only on this path; HTML loaded by the
                    // htmlResult observer uses whatever client the WebView already has.
                    binding?.invoiceSubject?.webChromeClient = WebChromeClient()
                    binding?.invoiceSubject?.settings?.javaScriptEnabled = false
                    binding?.invoiceSubject?.loadDataWithBaseURL(
                        null,
                        htmlContent,
                        "text/html",
                        "UTF-8",
                        null
                    )
                    htmlLoaded = true
                }
                (activity as? InvoiceDetailActivity)?.showContentState()
                // Called on every resume, so the more-info card is rebuilt from the latest
                // invoiceDetails.
                updateRelatedRecords()
            } else {
                (activity as? InvoiceDetailActivity)?.showEmptyState()
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    private fun bindClickListeners() {
        try {
            binding?.availableCredits?.expandedMenu?.setOnClickListener { toggleBillingDetails(it) }
            binding?.invoiceMoreInfo?.expandedMenu?.setOnClickListener { toggleSummaryDetails(it) }

            binding?.availableCredits?.advanceCreditsFieldApply?.setOnClickListener { onAdvanceClicked(it) }
            binding?.availableCredits?.retainerCreditsFieldApply?.setOnClickListener { onRetainerClicked(it) }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Collapses or expands the credits rows, using the current visibility of the rows as the
     * state. The arrow points down when collapsed and up when expanded.
     */
    private fun toggleBillingDetails(v: View) {
        try {
            val fragBinding = binding ?: return

            if(fragBinding.availableCredits.availableCreditsLay.visibility == View.VISIBLE){
                fragBinding.availableCredits.availableCreditsLay.visibility = View.GONE
                fragBinding.availableCredits.availableCreditsDivider.visibility = View.GONE
                fragBinding.availableCredits.expandedMenu.setImageResource(R.drawable.navigation_down_arrow)
            } else {
                fragBinding.availableCredits.availableCreditsLay.visibility = View.VISIBLE
                fragBinding.availableCredits.availableCreditsDivider.visibility = View.VISIBLE
                fragBinding.availableCredits.expandedMenu.setImageResource( R.drawable.navigation_up_arrow)
            }

        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }

    }



    /**
     * Same toggle as toggleBillingDetails, applied to the more-info card.
     */
    private fun toggleSummaryDetails(v: View) {
        try {
            val fragBinding = binding ?: return

            if(fragBinding.invoiceMoreInfo.moreInfoLay.visibility == View.VISIBLE){
                fragBinding.invoiceMoreInfo.moreInfoLay.visibility = View.GONE
                fragBinding.invoiceMoreInfo.moreInfoDivider.visibility = View.GONE
                fragBinding.invoiceMoreInfo.expandedMenu.setImageResource(R.drawable.navigation_down_arrow)
            } else {
                fragBinding.invoiceMoreInfo.moreInfoLay.visibility = View.VISIBLE
                fragBinding.invoiceMoreInfo.moreInfoDivider.visibility = View.VISIBLE
                fragBinding.invoiceMoreInfo.expandedMenu.setImageResource( R.drawable.navigation_up_arrow)
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }


    /**
     * The activity decides how the chosen credit type is applied; this fragment only reports which
     * button was pressed.
     */
    private fun onAdvanceClicked(v: View) {
        (activity as? InvoiceDetailActivity)?.openCreditType(InvoiceDetailActivity.CreditType.ADVANCE)
    }

    private fun onRetainerClicked(v: View) {
        (activity as? InvoiceDetailActivity)?.openCreditType(InvoiceDetailActivity.CreditType.RETAINER)
    }

    /**
     * The outcome comes back through submitResult, whose observer shows a message and then clears
     * it.
     */
    fun updateItems(items: List<PaymentItem>?, opportunityId: String?) {
        contentViewModel?.submitPayments(items, opportunityId)
    }

    /**
     * Returns the last credits result, or null before any fetch or after refresh.
     */
    fun getContactData(): JSONObject? {
        return contentViewModel?.creditsResult?.value
    }

    fun getSummaryData(): JSONObject? {
        return contentViewModel?.retainerResult?.value
    }

    /**
     * Reads "balance" from the summary (default "0") into the shared PaymentItem.amounts, then
     * shows the menu and updates the status. The remaining sections are filled only when
     * invoiceDetails is also present.
     */
    fun updateBalance() {
        try {
            val invoiceRaw = (activityViewModel?.summaryDetails?.value as? JSONObject)
            if (invoiceRaw != null) {
                val balance = DataFormatter.getStringField(invoiceRaw, "balance", "0").toDouble()
                PaymentItem.amounts.setBalance(balance)
                (activity as? InvoiceDetailActivity)?.showMenu()
                updateStatus()

                val retainerLiveData = activityViewModel?.invoiceDetails?.value
                if(retainerLiveData != null) {
                    updateAvalaraStatus()
                    hideShimmer()
                    updateRelatedRecords()
                    // A null permission result counts as allowed; only an explicit false hides the
                    // credits card.
                    val hasPermissionValue = activityViewModel?.hasRecordAction("Record Payment")
                    val status = DataFormatter.getStringField(invoiceRaw, "status", "")
                    val statusLabel = PickListSingleton.getLocalValue(status)
                    // The status is converted to its local pick-list label and compared with the
                    // VOID label, ignoring case.
                    val isVoid = statusLabel?.equals(AppointmentStatus.Status.VOID.getLabel(), ignoreCase = true) == true
                    // The credits card appears only when payment is permitted, the balance is
                    // above zero and the invoice is not void. Example: a balance of "0" hides the
                    // card even when credits exist.
                    if (hasPermissionValue != false && !(PaymentItem.amounts.getBalance() <= 0.0) && !isVoid) {
                        updateCreditsAndRetainers(invoiceRaw)
                    } else {
                        binding?.availableCredits?.availableCreditsCard?.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * For "Invoices" the status comes from the summary, and for any other module from the details.
     * The lowercase "status" key is tried first, then "Status". This comparison is case-sensitive,
     * unlike the module checks elsewhere in the fragment.
     */
    fun updateStatus() {
        try {
            val moduleName = activityViewModel?.moduleName
            val rawJson = if (moduleName == "Invoices") {
                (activityViewModel?.summaryDetails?.value as? JSONObject)
            } else {
                activityViewModel?.invoiceDetails?.value as? JSONObject
            }
            val status = DataFormatter.getStringField(rawJson, "status", DataFormatter.getStringField(rawJson, "Status", ""))
            val dynamicStatus = if (moduleName == "Invoices") {
                // Underscores become spaces before the pick-list lookup, e.g. "partially_paid" is
                // looked up as "partially paid".
                PickListSingleton.getEngValue(status?.replace("_", " ", ignoreCase = false))
            } else {
                status
            }
            binding?.statusTag?.let { StatusTagUtils.applyStatusTag(it, dynamicStatus) }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * The card is shown only when invoiceDetails has at least one key. A missing Created_By,
     * linked record or Created_Time makes getString throw; the catch then logs it, and fields set
     * before the failing one keep their new values.
     */
    fun updateRelatedRecords() {
        try {
            val data = activityViewModel?.invoiceDetails?.value as? JSONObject
            val dataLength = data?.length() ?: 0
            if (dataLength > 0) {
                val moduleName = activityViewModel?.moduleName
                val isRetainer = moduleName != null && moduleName.equals("Retainer_Invoices", ignoreCase = true)
                // Retainer invoices link to an Estimate; any other module uses Work_Order. The
                // heading shows the display name of the matching module.
                val relatedKey = if (isRetainer) "Estimate" else "Work_Order"

                binding?.invoiceMoreInfo?.apply {
                    invoiceMoreInfoCard.visibility = View.VISIBLE

                    val relatedModule = ModulesSingleton.getModuleName(
                        if (relatedKey.equals("Work_Order", ignoreCase = true)) "Work_Orders" else "Estimates",
                        true
                    )
                    woHead.text = relatedModule

                    val createdByObj = data?.optJSONObject("Created_By")
                    val createdByName = createdByObj?.getString("name")
                    createdByValue.text = " " + createdByName

                    // The linked-record row is hidden by default and shown again only for
                    // retainers.
                    woHead.visibility = View.GONE
                    woValue.visibility = View.GONE

                    if (isRetainer) {
                        val entityObj = data?.optJSONObject(relatedKey)
                        val linkedEntityName = entityObj?.getString("name")
                        woValue.text = " " + linkedEntityName

                        // The name becomes a tappable link only when billingFlag is set and the
                        // linked object exists.
                        if (activityViewModel?.billingFlag == true && data?.optJSONObject(relatedKey) != null) {
                            woValue.setTextColor(FSM.getContext().resources.getColor(R.color.colorPrimary))
                            woValue.setOnClickListener { v -> openRelatedRecord(data, relatedKey, v) }
                        }

                        woHead.visibility = View.VISIBLE
                        woValue.visibility = View.VISIBLE
                    }

                    val createdTime = data?.getString("Created_Time")
                    val dateTime = DateUtils.formatDateTime(createdTime)
                    createdTimeValue.text = dateTime

                    invoiceMoreInfoCard.visibility = View.VISIBLE
                }
            } else {
                binding?.invoiceMoreInfo?.invoiceMoreInfoCard?.visibility = View.GONE
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Opens EstimateDetailActivity, passing the linked record's id and name as WO_ID and WO_NAME.
     */
    private fun openRelatedRecord(data: JSONObject?, relatedKey: String, v: View) {
        val entityObj = data?.optJSONObject(relatedKey)
        val entityId = entityObj?.getString("id")
        val intent = Intent(requireContext(), EstimateDetailActivity::class.java)
        intent.putExtra("WO_ID", entityId)
        val entityObjName = data?.optJSONObject(relatedKey)
        val linkedEntityName = entityObjName?.getString("name")
        intent.putExtra("WO_NAME", linkedEntityName)
        startActivity(intent)
    }

    /**
     * Clearing the three results makes the getters return null and lets the observers see null;
     * resetting htmlLoaded makes the next HTML load again.
     */
    fun refresh() {
        contentViewModel?.submitResult?.setValue(null)
        contentViewModel?.retainerResult?.setValue(null)
        contentViewModel?.creditsResult?.setValue(null)
        htmlLoaded = false
        // For "Invoices", the posted work clears the shared state and then refetches the HTML. For
        // retainers the HTML comes back through the invoiceDetails observer once the details are
        // loaded again.
        Handler(Looper.getMainLooper()).post {
            activityViewModel?.clearState()
            if (activityViewModel?.moduleName == "Invoices") {
                contentViewModel?.fetchHtml()
            }
        }
    }

    /**
     * Asks the content view model for the account's unused credits of the given type for this
     * invoice.
     */
    fun performAction(invoiceId: String?, type: CreditType, accountId: String?) {
        contentViewModel?.fetchUnusedCredits(accountId, type, invoiceId)
    }

    /**
     * Swaps the more-info content for an animated skeleton. hideShimmer reverses each change, and
     * updateBalance and the retainer path call it once data is ready.
     */
    fun showShimmer() {
        try {
            binding?.invoiceMoreInfo?.apply {
                mapSkeleton.startShimmerAnimation()
                moreInfoSkeleton.visibility = View.VISIBLE
                moreInfoLay.visibility = View.GONE
                moreHead.visibility = View.GONE
                expandedMenu.visibility = View.GONE
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    fun hideShimmer() {
        try {
            binding?.invoiceMoreInfo?.apply {
                mapSkeleton.stopShimmerAnimation()
                moreInfoSkeleton.visibility = View.GONE
                moreInfoLay.visibility = View.VISIBLE
                moreHead.visibility = View.VISIBLE
                expandedMenu.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Lets the activity hide the credits card without going through updateBalance.
     */
    fun hideBalanceRow() {
        binding?.availableCredits?.availableCreditsCard?.visibility = View.GONE
    }
}
