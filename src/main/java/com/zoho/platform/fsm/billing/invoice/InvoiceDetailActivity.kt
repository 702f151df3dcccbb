/*
 * Shows one invoice or retainer invoice in two tabs and lets the user apply unused credits or
 * retainer payments to it. onCreate copies the extras into InvoiceDetailViewModel, then builds the
 * pager, the credits sheet and the observers, shows the spinner and starts the fetches. An empty
 * invoice result switches to the empty state, and any other non-null result switches to the
 * content state. openCreditType expands the sheet and asks the content fragment to fetch the
 * unused credits or retainer payments. fillCreditsSheet turns the reply into PaymentItem rows, and
 * Apply hands them to the fragment. The outcome of an apply or an error reaches showErrorMessage,
 * which dismisses the dialog, closes the sheet and refreshes the document tab.
 */
package com.zoho.platform.fsm.billing.invoice

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.imageupload.FsmBaseActivity
import app.jalbevan.InvoiceOverviewFragment
import app.billing.invoice.SendInvoiceFragment
import app.jalbevan.PaymentReceivedFragment
import app.modules.list.EmptyStateView
import app.notes.EdgeToEdgeUtil
import app.notes.LoadingDialogs
import app.ui.binding2.InvoiceDetailBinding
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import org.json.JSONArray
import org.json.JSONObject

/**
 * Detail screen of an invoice or a retainer invoice. The invoice itself is shown by
 * InvoiceDetailContentFragment; this activity reads the caller's extras into InvoiceDetailViewModel,
 * which the fragment shares, switches between the loading, content and empty states, and hosts the
 * sheet where unused credits or retainer payments are applied to the invoice.
 */
class InvoiceDetailActivity : FsmBaseActivity() {

    /**
     * isCredits picks the sheet heading, and the type is passed on to the fragment's
     * performAction.
     */
    enum class CreditType(val isCredits: Boolean) { ADVANCE(true), RETAINER(false) }

    /** One unused credit or retainer payment listed in the sheet, with the amount to apply. */
    class PaymentItem(val paymentId: String, val label: String, val available: Double) {
        /**
         * Filled in from the row's EditText when it loses focus; 0 means nothing is applied and
         * shows as blank.
         */
        var appliedAmount: Double = 0.0

        /** Currency symbol and balance due of the open invoice, shared by every row. */
        companion object amounts {
            /**
             * These values live in a companion object, so they are shared by the whole process
             * rather than held per screen; a second invoice screen overwrites what the first one
             * reads.
             */
            private var currencySymbol: String = ""
            private var balance: Double = 0.0
            /**
             * A null symbol is stored as an empty string, so amounts are never prefixed with
             * "null".
             */
            fun setCurrencySymbol(symbol: String?) { currencySymbol = symbol ?: "" }
            fun getCurrencySymbol(): String = currencySymbol
            fun setBalance(value: Double) { balance = value }
            fun getBalance(): Double = balance
        }
    }

    companion object {
        @JvmStatic
        fun setAmountText(view: TextView?, amount: String?) {
            // For example, symbol "$" and amount "12.5" give "$12.5"; a null amount shows as the
            // symbol followed by "0". @JvmStatic lets Java code call this as a static method.
            view?.text = PaymentItem.amounts.getCurrencySymbol() + (amount ?: "0")
        }
    }

    /**
     * Nullable; the !! uses appear only in onCreate, right after it is inflated.
     */
    private var binding: InvoiceDetailBinding? = null
    var recordDetails: InvoiceDetailViewModel? = null
    /**
     * Either a restored instance or a new one, depending on setupPager.
     */
    private var contentFragment: InvoiceDetailContentFragment? = null
    /**
     * Shown during a delete or an apply, and dismissed by onDeleteFailed or showErrorMessage.
     */
    private var loadingDialog: AlertDialog? = null
    private var openType: CreditType = CreditType.ADVANCE
    /**
     * The sheet's rows. CreditsAdapter reads this list directly, so each change is followed by a
     * notify.
     */
    private val creditItems = ArrayList<PaymentItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InvoiceDetailBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            EdgeToEdgeUtil.applyInsetPadding(
                binding!!.displayLayout, binding!!.viewStatusBarSpacer, null,
                listOf(binding!!.invoiceHtmlToolbar), listOf(binding!!.detailPage), null
            )
        } catch (e: Exception) {
            // If the inset setup fails, the failure is logged and the layout is left as it is.
            ZennonixTracker.delegate.e(e)
        }
        recordDetails = ViewModelProvider(this)[InvoiceDetailViewModel::class.java]
        // The extras go into the view model before the fetches below read them.
        readIntentExtras()
        setupToolbar()
        setupPager()
        setupCreditsSheet()
        observeViewModel()
        showLoadingState()
        recordDetails?.fetchInvoiceDetails()
        // The summary is fetched unless isRendaRo() returns true; with no view model, neither
        // fetch runs.
        if (recordDetails?.isRendaRo() != true) recordDetails?.fetchSummaryDetails()
    }

    private fun readIntentExtras() {
        val vm = recordDetails ?: return
        try {
            // A missing module defaults to "Invoices", which the empty state also uses.
            vm.moduleName = intent.getStringExtra("module") ?: "Invoices"
            vm.invoiceId = intent.getStringExtra("invoiceId")
            vm.recordId = intent.getStringExtra("fsmId")
            vm.billingFlag = intent.getBooleanExtra("navigateWo", false)
            // Malformed JSON throws and is logged, which skips any extras not yet read. For
            // example, a bad "contact" leaves accountData unset, so openCreditType then sends a
            // null account id.
            intent.getStringExtra("contact")?.let { vm.contactData = JSONObject(it) }
            intent.getStringExtra("company")?.let { vm.accountData = JSONObject(it) }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    private fun setupToolbar() {
        val toolbar = binding?.invoiceHtmlToolbar ?: return
        setSupportActionBar(toolbar)
        supportActionBar?.title = intent.getStringExtra("invoiceName")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        binding?.menu?.setOnClickListener { showActionsMenu(it) }
        binding?.sendMail?.setOnClickListener { openOverDetail(SendInvoiceFragment()) }
    }

    /** Two tabs: the overview (InvoiceOverviewFragment) and the invoice document with its credits. */
    private fun setupPager() {
        // After recreation the fragment manager already holds the content fragment. Reusing it
        // keeps contentFragment pointing at the instance the pager shows, so refresh,
        // performAction and updateItems reach it.
        contentFragment = supportFragmentManager.fragments.filterIsInstance<InvoiceDetailContentFragment>().firstOrNull()
            ?: InvoiceDetailContentFragment()
        val overviewFragment = InvoiceOverviewFragment()
        binding?.viewpager?.adapter = object : FragmentStatePagerAdapter(
            supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount() = 2
            // Page 0 is the overview and every other position is the content page. contentFragment
            // was set just above, before the adapter could ask for it.
            override fun getItem(position: Int): Fragment = if (position == 0) overviewFragment else contentFragment!!
            override fun getPageTitle(position: Int): CharSequence = StringUtils.getStringValue(
                FSM.getAppContext(), if (position == 0) R.string.common_text_overview else R.string.common_action_details
            )
        }
        binding?.tabs?.setupWithViewPager(binding?.viewpager)
    }

    private fun observeViewModel() {
        // An empty JSON object means the fetch failed and shows the empty state; null is ignored
        // and leaves the spinner up.
        recordDetails?.invoiceDetails?.observe(this) {
            // The overview tab shows the record itself; the document tab loads its HTML when it resumes.
            if (it != null && it.length() == 0) showEmptyState() else if (it != null) showContentState()
        }
        // Both paths end in showErrorMessage. A null or empty message only closes the sheet and
        // refreshes, without a toast.
        recordDetails?.applyCreditsResult?.observe(this) { showErrorMessage(it) }
        recordDetails?.errorMessage?.observe(this) { showErrorMessage(it) }
    }

    fun showLoadingState() {
        binding?.let {
            it.loading.visibility = View.VISIBLE
            it.emptyView.root.visibility = View.GONE
            it.viewpager.visibility = View.GONE
            // The menu stays hidden while loading, so no action starts before the details arrive.
            it.menu.visibility = View.GONE
        }
    }

    fun showContentState() {
        binding?.let {
            it.loading.visibility = View.GONE
            it.emptyView.root.visibility = View.GONE
            it.viewpager.visibility = View.VISIBLE
            showMenu()
        }
    }

    /**
     * More shows only when its menu holds an action: Record payment while a balance is due, or Delete.
     * Set after the layout pass that may call it (the Details page's balance, as the pager builds it), so More is laid out.
     */
    fun showMenu() {
        val menu = binding?.menu ?: return
        // For example, a balance of 0.0 and no "delete" action leave More hidden.
        menu.post { menu.visibility = if (canRecordPayment() || recordDetails?.hasRecordAction("delete") == true) View.VISIBLE else View.GONE }
    }

    /**
     * Both conditions are needed: the "Record Payment" action and a positive shared balance. A
     * balance that is 0.0, or was never set, hides the entry.
     */
    private fun canRecordPayment() = recordDetails?.hasRecordAction("Record Payment") == true && PaymentItem.amounts.getBalance() > 0.0

    fun showEmptyState() {
        val b = binding ?: return
        try {
            // If building the EmptyStateView fails, the failure is logged and the empty view is
            // still shown below.
            val emptyStateView = EmptyStateView(recordDetails?.moduleName ?: "Invoices", b.emptyView, "InternalError", this)
            emptyStateView.setRetryListener(object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    // The spinner is set first, and the refetch and the document refresh run on a
                    // later turn of the main thread.
                    showLoadingState()
                    Handler(Looper.getMainLooper()).post {
                        recordDetails?.fetchInvoiceDetails()
                        contentFragment?.refresh()
                    }
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
        b.emptyView.root.visibility = View.VISIBLE
        b.loading.visibility = View.GONE
        b.viewpager.visibility = View.GONE
        b.menu.visibility = View.GONE
    }

    fun showErrorMessage(message: String?) {
        // This is where an apply or a delete in progress ends: the dialog is dismissed, the sheet
        // closed and the document tab reloaded.
        LoadingDialogs.dismissDialog(loadingDialog)
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        closeCreditsSheet()
        contentFragment?.refresh()
    }

    /** Unused advance credits arrived: null means the fetch failed. */
    fun showContactData(credits: JSONObject?) = fillCreditsSheet(credits)

    /** Unused retainer payments arrived: null means the fetch failed. */
    fun showSummaryData(retainers: JSONObject?) = fillCreditsSheet(retainers)

    fun openCreditType(type: CreditType) {
        openType = type
        val sheet = binding?.creditsBottomSheet ?: return
        sheet.head.text = StringUtils.getStringValue(
            FSM.getAppContext(),
            if (type.isCredits) R.string.invoice_text_credits_available else R.string.invoice_text_retainers_available
        )
        // The balance due comes from the shared balance; for example, 250.0 shows as the symbol
        // followed by "250.0".
        setAmountText(sheet.invoiceBalanceDueValue, PaymentItem.amounts.getBalance().toString())
        // The spinner stays until fillCreditsSheet swaps in the list or the "no list" view.
        sheet.loading.visibility = View.VISIBLE
        sheet.fieldList.visibility = View.GONE
        sheet.noList.visibility = View.GONE
        BottomSheetBehavior.from(sheet.root).state = BottomSheetBehavior.STATE_EXPANDED
        // Comes from the "company" extra; it is null when that extra was absent.
        val accountId = recordDetails?.accountData?.optString("id")
        // The fetch itself runs in the content fragment, which gets the invoice id, the type and
        // the account id.
        contentFragment?.performAction(recordDetails?.invoiceId, type, accountId)
    }

    fun onDeleteFailed() {
        // The delete spinner is dismissed and the screen stays on the invoice.
        LoadingDialogs.dismissDialog(loadingDialog)
        Toast.makeText(
            this, StringUtils.getStringValue(FSM.getAppContext(), R.string.common_info_record_delete_error),
            Toast.LENGTH_SHORT
        ).show()
    }

    /** The invoice's actions that it allows: record a payment (while a balance is due) and delete. */
    private fun showActionsMenu(anchor: View) {
        val vm = recordDetails ?: return
        val popup = PopupMenu(this, anchor)
        // Ids 1 and 2 tell the entries apart; the listener treats any id other than 1 as delete.
        if (canRecordPayment()) popup.menu.add(0, 1, 0, StringUtils.getStringValue(FSM.getAppContext(), R.string.common_text_record_payment))
        if (vm.hasRecordAction("delete")) popup.menu.add(0, 2, 1, StringUtils.getStringValue(FSM.getAppContext(), R.string.common_action_delete))
        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == 1) openRecordPayment() else confirmDelete()
            true
        }
        popup.show()
    }

    /** Opens the payment form over the detail page for this invoice and its balance due. */
    private fun openRecordPayment() {
        val fragment = PaymentReceivedFragment()
        fragment.arguments = Bundle().apply {
            putString("invoiceId", recordDetails?.invoiceId)
            // The payment form gets the balance as a string, such as "250.0".
            putString("balance", PaymentItem.amounts.getBalance().toString())
        }
        openOverDetail(fragment)
    }

    /** Shows the fragment over the detail page; Back returns to the invoice. */
    private fun openOverDetail(fragment: Fragment) {
        // The animations are, in order, enter, exit, pop-enter and pop-exit. The fragment replaces
        // detail_page and is added to the back stack, so Back pops it and the invoice shows again.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
            .replace(R.id.detail_page, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun confirmDelete() {
        val vm = recordDetails ?: return
        AlertDialog.Builder(this)
            .setMessage(StringUtils.getStringValue(FSM.getAppContext(), R.string.common_info_message_confirm_delete_record))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                loadingDialog = LoadingDialogs.showLoadingDialog(this, layoutInflater, "")
                // A missing recordId is sent as an empty string.
                vm.deleteRecord(vm.moduleName, vm.recordId ?: "", DeleteCallback(this))
            }
            .show()
    }

    private fun setupCreditsSheet() {
        val sheet = binding?.creditsBottomSheet ?: return
        // The sheet starts hidden; only openCreditType expands it.
        BottomSheetBehavior.from(sheet.root).state = BottomSheetBehavior.STATE_HIDDEN
        sheet.closeSheet.setOnClickListener { closeCreditsSheet() }
        sheet.fieldList.layoutManager = LinearLayoutManager(this)
        sheet.fieldList.adapter = CreditsAdapter()
        sheet.applyCredits.setOnClickListener {
            // Clearing focus makes the focused row's EditText lose focus, so its listener stores
            // the typed amount before the rows are handed over.
            currentFocus?.clearFocus()
            loadingDialog = LoadingDialogs.showLoadingDialog(this, layoutInflater, "")
            // A new list is passed, so a later clear() of creditItems leaves it intact; the
            // PaymentItem objects themselves are still shared.
            contentFragment?.updateItems(ArrayList(creditItems), recordDetails?.invoiceId)
        }
    }

    private fun closeCreditsSheet() {
        binding?.creditsBottomSheet?.let { BottomSheetBehavior.from(it.root).state = BottomSheetBehavior.STATE_HIDDEN }
    }

    /**
     * Every array in the response lists payments; each entry gives its id, a number or name to show
     * and the amount still unused.
     */
    private fun fillCreditsSheet(data: JSONObject?) {
        val sheet = binding?.creditsBottomSheet ?: return
        // Clearing first stops rows from piling up when the sheet is opened again.
        creditItems.clear()
        // A null reply, meaning a failed fetch, leaves the list empty, so "no list" shows and
        // Apply is disabled.
        data?.keys()?.forEach { key ->
            val list = data.optJSONArray(key) ?: JSONArray()
            for (i in 0 until list.length()) {
                val entry = list.optJSONObject(i) ?: continue
                // Each field falls back when its key is missing. For example,
                // {"id":"7","name":"RET-1","amount":40} gives id "7", label "RET-1" and 40.0
                // available, and with no balance or amount the available amount is 0.0.
                creditItems.add(
                    PaymentItem(
                        entry.optString("payment_id", entry.optString("id")),
                        entry.optString("payment_number", entry.optString("name")),
                        entry.optDouble("balance", entry.optDouble("amount", 0.0))
                    )
                )
            }
        }
        sheet.loading.visibility = View.GONE
        sheet.fieldList.adapter?.notifyDataSetChanged()
        sheet.fieldList.visibility = if (creditItems.isEmpty()) View.GONE else View.VISIBLE
        sheet.noList.visibility = if (creditItems.isEmpty()) View.VISIBLE else View.GONE
        sheet.applyCredits.isEnabled = creditItems.isNotEmpty()
        // The total available is the sum of the rows; for example, 40.0 and 60.0 show as the
        // symbol followed by "100.0".
        setAmountText(sheet.availableToCreditValue, creditItems.sumOf { it.available }.toString())
    }

    private inner class CreditsAdapter : RecyclerView.Adapter<CreditsAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val label: TextView = view.findViewById(R.id.credit_label)
            val available: TextView = view.findViewById(R.id.credit_available)
            val amount: EditText = view.findViewById(R.id.credit_amount)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.invoice_credit_item, parent, false))

        override fun getItemCount() = creditItems.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = creditItems[position]
            holder.label.text = item.label
            setAmountText(holder.available, item.available.toString())
            // A recycled row is reset from its item, so text typed for another row never carries
            // over.
            holder.amount.setText(if (item.appliedAmount > 0) item.appliedAmount.toString() else "")
            // The listener is replaced on every bind, so it writes to this item. Text that does
            // not parse, such as "12,5" or "", stores 0.0.
            holder.amount.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) item.appliedAmount = holder.amount.text.toString().toDoubleOrNull() ?: 0.0
            }
        }
    }
}
