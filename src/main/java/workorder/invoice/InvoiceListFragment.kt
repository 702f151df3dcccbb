/*
 * Shows a work order's invoices as a list, taking its data from a WorkOrderDetailViewModel
 * obtained from the host activity and choosing between the list, loading, empty, no-network and
 * internal-error views. Three LiveData observers (the refresh flag, the invoice array and the
 * load-failed flag) feed updateInvoiceList, which picks a view from the current array and failure
 * flag. Loads are posted to the main looper. This happens when the array is still null, on
 * swipe-to-refresh or on a retry button, and only in offline mode or when the global view model
 * reports being online. Tapping a row builds an intent for the invoice detail screen and places it
 * in the view model's activityIntent instead of starting it directly.
 */
package workorder.invoice

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.compat.resources.ResourceCompat
import app.modules.list.EmptyStateView
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.FieldUtil2
import app.notes.Pref
import androidx.core.content.res.ResourcesCompat
import app.strings.PickListSingleton
import app.ui.binding2.InvoiceItemBinding
import app.ui.binding2.WoInvoiceListBinding
import app.ui.spinner.SpacingItemDecoration
import app.workorder.list.BaseViewHolder
import app.workorder.model.WorkOrderDetailViewModel
import com.example.dynamicfields.utils.FormUtil
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONArray
import org.json.JSONObject

class InvoiceListFragment : Fragment() {

    /**
     * Posting through this handler runs loadInvoices after the current call returns, not nested
     * inside it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set in onCreate from the host activity. Every use is null-safe except the forced unwrap in
     * navigateToDetail.
     */
    var viewModel: WorkOrderDetailViewModel? = null
    /**
     * Set in onCreateView. Most view access goes through it null-safely, so calls made without a
     * view do nothing.
     */
    var binding: WoInvoiceListBinding? = null

    /**
     * One row per element of the given array, and a null array gives zero rows. Rows are read from
     * this array, but the detail lookup uses the view model's FSM invoice list.
     */
    inner class InvoiceAdapter(private val invoices: JSONArray?) : RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder>() {

        override fun getItemCount(): Int = invoices?.length() ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
            val binding = InvoiceItemBinding.inflate(layoutInflater, parent, false)
            return InvoiceViewHolder(binding)
        }

        override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * Scans getFsmInvoiceList in order and compares case-insensitively against each entry's
         * "ZBilling_InvoiceId", so "AB12" matches "ab12" and the first duplicate wins. Returns
         * null when there is no list, no match, or any exception (which is logged).
         */
        fun findInvoiceJson(invoiceId: String): JSONObject? {
            try {
                viewModel?.getFsmInvoiceList()?.let { invoices ->
                    for (i in 0 until invoices.length()) {
                        val inv = invoices.getJSONObject(i)
                        if (invoiceId.equals(inv.optString("ZBilling_InvoiceId"), ignoreCase = true)) {
                            return inv
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
            return null
        }

        inner class InvoiceViewHolder(var binding: InvoiceItemBinding) : BaseViewHolder(binding.root) {
            override fun clear() {}

            override fun bind(position: Int) {
                super.bind(position)
                try {
                    // Does nothing for a null or empty array. A bad position makes getJSONObject
                    // throw, and the outer catch logs it.
                    if (invoices != null && invoices.length() > 0) {
                        val item = invoices.getJSONObject(position)
                        val invoiceNumber = DataFormatter.getStringField(item, "invoice_number", "")
                        val status = DataFormatter.getStringField(item, "status", "")
                        val currencyCode = DataFormatter.getStringField(item, "currency_code", "")
                        // Uses the symbol looked up by currency code. If the lookup throws or
                        // gives null or empty, it falls back to the row's "currency_symbol", which
                        // defaults to "". If the lookup gives "X", a balance of "12.00" shows as
                        // "X 12.00", and a missing balance shows as "X 0.00".
                        val currencySymbol = try {
                            FormUtil.getCurrencySymbolByCode(this@InvoiceListFragment.activity?.applicationContext, currencyCode)
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                            null
                        }.let { if (it.isNullOrEmpty()) DataFormatter.getStringField(item, "currency_symbol", "") else it }
                        val balance = currencySymbol + " " + DataFormatter.getStringField(item, "balance", "0.00")
                        val total = currencySymbol + " " + DataFormatter.getStringField(item, "total", "0.00")
                        // "-" marks a missing date and is shown as it is
                        val date = DataFormatter.getStringField(item, "date", "-").let { if (it != "-") DateUtils.convertDateString(it, DateUtils.getDatePattern(), "yyyy-MM-dd") else it }
                        // The due date follows the same "-" rule and is converted with the same
                        // two patterns as the issue date.
                        val dueDate = DataFormatter.getStringField(item, "due_date", "-").let { if (it != "-") DateUtils.convertDateString(it, DateUtils.getDatePattern(), "yyyy-MM-dd") else it }
                        val invoiceIdValue = DataFormatter.getStringField(item, "invoice_id", "")
                        binding.invoiceTitle.text = invoiceNumber
                        // Underscores become spaces before the label lookup, so "partially_paid"
                        // is looked up as "partially paid".
                        binding.invoiceStatus.text = PickListSingleton.getEngValue(status?.replace("_", " "))
                        binding.totalValue.text = total
                        binding.balanceValue.text = balance
                        binding.dateValue.text = date
                        binding.dueValue.text = dueDate
                        // The listener is set again on every bind, so a reused holder opens the
                        // invoice it currently shows.
                        binding.root.setOnClickListener { navigateToDetail(invoiceNumber, invoiceIdValue) }


                        // A non-null color string must be accepted by Color.parseColor, such as
                        // "#RRGGBB". Otherwise the outer catch logs it and the text keeps its
                        // earlier color. The else branch resets the default color so a reused
                        // holder does not keep another status's color.
                        val color = FieldUtil2.getColorCode("Invoices",status, "status")
                        if(color != null){
                            binding.invoiceStatus.setTextColor(ColorStateList.valueOf(Color.parseColor(color)))

                        }else{
                            binding.invoiceStatus.setTextColor(ResourceCompat.getColorStateList(FSM.getInstance(),R.color.value_text_color))

                        }
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }

            /**
             * A null invoiceId fails the forced unwrap, and the catch logs it, so no intent is
             * sent. When an FSM invoice matches, "fsmId" comes from its required "id"; a missing
             * id also throws and skips navigation. Contact and company go in only as non-empty
             * JSON objects serialized to strings.
             */
            private fun navigateToDetail(invoiceName: String?, invoiceId: String?) {
                try {
                    val intent = Intent(activity, InvoiceDetailActivity::class.java).apply {
                        putExtra("invoiceName", invoiceName)
                        putExtra("invoiceId", invoiceId)
                        putExtra("navigateWo",false)
                        findInvoiceJson(invoiceId!!)?.let { invJson ->
                            putExtra("fsmId", invJson.getString("id"))
                            invJson.optJSONObject("Contact_Id")?.let { contact -> if (contact.length()>0) putExtra("contact", contact.toString()) }
                            invJson.optJSONObject("Company_Id")?.let { company -> if (company.length()>0) putExtra("company", company.toString()) }
                        }
                    }
                    // The fragment does not start the activity itself. Whatever observes
                    // activityIntent must launch it.
                    viewModel!!.activityIntent.value = intent
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }
        }
    }

    /**
     * The checks run in this order. A null array starts a load or shows no-network. The failure
     * flag is tested before emptiness, so a failed load with an empty array shows the error view.
     * An empty array shows the empty state. Anything else gets a new adapter.
     */
    private fun updateInvoiceList() {
        try {
            val invoiceList = viewModel?.getInvoiceList()?.value
            when {
                invoiceList == null -> {
                    if (Pref.isOfflineMode() || FSM.getGlobalViewModel().online.value == true) {
                        showLoadingState()
                        // Shows the spinner now and defers loadInvoices. A later non-null array
                        // reaches this method again through onInvoicesChanged.
                        mainHandler.post { refreshViewModelOnMain() }
                    } else {
                        showNoNetwork()
                        // No load will run, so the pull-to-refresh spinner is stopped here.
                        binding?.swipeRefresh?.isRefreshing = false
                    }
                }
                viewModel?.getInvoicesLoadFailed()?.value == true -> showInternalError()
                invoiceList.length() == 0 -> showEmptyState()
                else -> {
                    // A new adapter is built on every update, so the whole list rebinds from the
                    // current array.
                    val adapter = InvoiceAdapter(invoiceList)
                    binding?.invoiceRecyclerView?.adapter = adapter
                    binding?.emptyList?.root?.visibility = View.GONE
                    binding?.invoiceRecyclerView?.visibility = View.VISIBLE
                    binding?.loading?.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun refreshViewModelOnMain(){
     viewModel?.loadInvoices()
    }

    private fun showNoNetwork() {
        try {
            // Retry stops the refresh spinner and goes through fetchInvoices, which checks
            // connectivity again. Without a view, the forced binding unwrap throws and the catch
            // logs it.
            val emptyList = EmptyStateView("Invoices", binding!!.emptyList, "NoNetwork", requireActivity())
            emptyList.setRetryListener(object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    binding?.swipeRefresh?.isRefreshing = false
                    fetchInvoices()
                }
            })
            binding?.emptyList?.root?.visibility = View.VISIBLE
            binding?.invoiceRecyclerView?.visibility = View.GONE
            binding?.loading?.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Hides the list and the empty-state view so only the spinner shows.
     */
    private fun showLoadingState() {
        binding?.emptyList?.root?.visibility = View.GONE
        binding?.invoiceRecyclerView?.visibility = View.GONE
        binding?.loading?.visibility = View.VISIBLE
    }

    /**
     * Runs after the observers are attached, and refreshes only if the refresh flag is already
     * true.
     */
    private fun handleRefreshFlag() {
        if (viewModel?.getInvoicesRefresh()?.value == true) {
            updateInvoiceList()
        }
    }

    private fun showEmptyState() {
        try {
            // Configures the empty-page variant and then hides its create button.
            EmptyStateView("Invoices", binding!!.emptyList, "EmptyPage", requireActivity())
            binding?.emptyList?.createBtn?.visibility = View.GONE
            binding?.emptyList?.root?.visibility = View.VISIBLE
            binding?.invoiceRecyclerView?.visibility = View.GONE
            binding?.loading?.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun showInternalError() {
        try {
            // Same as the no-network view but with the "InternalError" variant. Retry also goes
            // through fetchInvoices.
            val emptyList = EmptyStateView("Invoices", binding!!.emptyList, "InternalError", requireActivity())
            emptyList.setRetryListener(object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    binding?.swipeRefresh?.isRefreshing = false
                    fetchInvoices()
                }
            })
            binding?.emptyList?.root?.visibility = View.VISIBLE
            binding?.invoiceRecyclerView?.visibility = View.GONE
            binding?.loading?.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity is valid here because onCreate runs only while the fragment is attached.
        viewModel = WoDetailActivity.getOrCreateWorkOrder(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WoInvoiceListBinding.inflate(inflater, container, false)
        // The spacing decoration is added once for each new view, since the binding is recreated
        // each time.
        context?.let { binding!!.invoiceRecyclerView.addItemDecoration(SpacingItemDecoration(requireContext())) }
        binding?.swipeRefresh?.setColorSchemeColors(ResourcesCompat.getColor(FSM.getInstance().resources, R.color.primaryColor, null))
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.swipeRefresh?.setOnRefreshListener { onRefresh() }
        observeViewModel()
        handleRefreshFlag()
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed. Each one
        // also receives its LiveData's current value once the view starts.
        viewModel?.getInvoicesRefresh()?.observe(viewLifecycleOwner) { onLoadingChanged(it) }
        viewModel?.getInvoiceList()?.observe(viewLifecycleOwner) { onInvoicesChanged(it) }
        viewModel?.getInvoicesLoadFailed()?.observe(viewLifecycleOwner) { onErrorChanged(it) }
    }

    private fun onLoadingChanged(loading: Boolean?) {
        // False or null refresh values are ignored.
        if (loading == true) updateInvoiceList()
    }

    private fun onInvoicesChanged(invoiceList: JSONArray?) {
        // Null arrays are ignored here, so the null branch of updateInvoiceList is reached only
        // from the refresh flag or handleRefreshFlag.
        if (invoiceList != null) {
            try {
                updateInvoiceList()
                binding?.swipeRefresh?.isRefreshing = false
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
    }

    private fun onErrorChanged(hasError: Boolean?) {
        try {
            // A true failure flag shows the error view even if an invoice list is already
            // displayed.
            if (hasError == true) {
                showInternalError()
                binding?.swipeRefresh?.isRefreshing = false
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun onEmptyChanged(isEmpty: Boolean?) {
        if (isEmpty == true) {
            showLoadingState()
            viewModel?.appointmentsRefresh?.value = null
        }
    }

    private fun onRefresh() {
        fetchInvoices()
    }

    /**
     * Uses the same connectivity gate as updateInvoiceList but shows no spinner view. When the
     * gate fails, it only stops the refresh spinner and does not show the no-network view.
     */
    private fun fetchInvoices() {
        try {
            if (Pref.isOfflineMode() || FSM.getGlobalViewModel().online.value == true) {
                mainHandler.post { refreshViewModelAfterCheck() }
            } else {
                // Forced unwrap. If the view is gone this throws, and the catch logs it.
                binding!!.swipeRefresh.isRefreshing = false
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun refreshViewModelAfterCheck(){
        viewModel?.loadInvoices()
    }

    companion object {
        /**
         * Takes no arguments, because all data comes from the activity's view model.
         */
        fun newInstance(): InvoiceListFragment = InvoiceListFragment()
    }
}
