/*
 * Feeds a RecyclerView with invoice rows and, during paging, one trailing spinner row. The adapter
 * owns a single mutable invoice list that addInvoices, showLoadingMore, hideLoadingMore and
 * clearInvoices change before notifying the view, and getItemViewType treats the last slot as the
 * spinner while isLoading is set. showLoadingMore appends an empty InvoicesList placeholder, and
 * hideLoadingMore drops the last element, so the two calls should bracket each page fetch before
 * addInvoices appends the results. Each invoice row formats its title, amounts, dates and status
 * colour, and opens InvoiceDetailActivity when tapped.
 */
package app.jalbevan

import app.utils.PickListColorUtil
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.compat.resources.ResourceCompat
import app.analytics3.ZennonixTracker
import app.notes.DateUtils
import app.notes.FieldUtil2
import app.strings.PickListSingleton
import app.ui.binding2.InvoiceItemBinding
import app.workorder.list.BaseViewHolder
import com.example.dynamicfields.utils.FormUtil
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity
import com.zoho.platform.fsm.data.model.responses.InvoicesList

class InvoiceListAdapter(var invoices: MutableList<InvoicesList>?, private val activity: FragmentActivity?) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * True between showLoadingMore and hideLoadingMore or clearInvoices; while set, the last list
     * element is the spinner placeholder.
     */
    private var isLoading= false

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_LOADING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.loading, parent, false)
            LoadingViewHolder(view)
        } else {
            // Inflates through the activity's inflater with no parent, so activity must be
            // non-null here or the !! throws.
            val binding = InvoiceItemBinding.inflate(activity!!.layoutInflater)
            // The holder keeps the adapter's current list reference and reads its row from that
            // list by position in bind.
            InvoiceViewHolder(binding, invoices, activity)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 10 invoices plus the placeholder, the size is 11, so only position 10 gets the
        // loading type.
        return if (isLoading && position == (invoices?.size?:0) - 1) {
            VIEW_TYPE_LOADING
        } else VIEW_TYPE_ITEM
    }

    fun addInvoices(invoicesResponseList: List<InvoicesList>?) {
        try {
            if (invoicesResponseList != null) {
                if (invoices == null) {
                    invoices = ArrayList()
                }
                invoices?.addAll(invoicesResponseList)
            }
            // A full refresh is used because the appended range is not reported to the view.
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    fun showLoadingMore() {
        try {
            isLoading = true
            if (invoices == null) {
                invoices = ArrayList()
            }
            // The blank InvoicesList only occupies the last slot so the spinner has a position; it
            // carries no invoice data.
            invoices?.add(InvoicesList())
            notifyItemInserted(invoices?.size?.minus(1)?:0)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    fun hideLoadingMore() {
        try {
            isLoading = false
            // Takes the last index and removes whatever element sits there, so this relies on the
            // placeholder still being last and on no page having been appended since
            // showLoadingMore.
            val position = invoices?.size?.minus(1)
            val invoicesResponse = position?.let { getInvoice(it) }
            if (position != null && invoicesResponse != null) {
                invoices?.removeAt(position)
                notifyItemRemoved(position)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    fun clearInvoices() {
        try {
            invoices?.clear()
            // Resetting the flag here keeps the next page's last row from being drawn as a
            // spinner.
            isLoading = false
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    fun getActivity(): FragmentActivity? {
        return activity
    }

    override fun getItemCount(): Int {
        return invoices?.size?:0
    }

    fun getInvoice(position: Int): InvoicesList? {
        // Delegates to the list's get, so an index outside the list throws rather than returning
        // null.
        return invoices?.get(position)
    }

    class LoadingViewHolder(v: View) : BaseViewHolder(v) {
        /**
         * Spinner view looked up once from the inflated loading layout.
         */
        var progressBar: ProgressBar = v.findViewById(R.id.progressBar1)

        override fun clear() {
        }
    }


    class InvoiceViewHolder(
        val binding: InvoiceItemBinding,
        val invoices: MutableList<InvoicesList>?,
        val context: FragmentActivity?
    ) : BaseViewHolder(binding.root) {

        override fun clear() {
        }

        override fun bind(position: Int) {
            super.bind(position)
            try {
                val invoicesResponse = invoices?.get(position)

                if (invoicesResponse != null) {
                    var invoiceTitle = invoicesResponse.name
                    // Prefers the symbol resolved from the currency code; if that lookup throws or
                    // returns null or empty, the symbol sent with the invoice is used instead.
                    var currencySymbol = try {
                        FormUtil.getCurrencySymbolByCode(context?.applicationContext, invoicesResponse.currencyCode)
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                        invoicesResponse.currencySymbol
                    }
                    if (currencySymbol.isNullOrEmpty()) {
                        currencySymbol = invoicesResponse.currencySymbol
                    }

                    // Non-blank names of the linked work orders, comma separated
                    var woNames: String? = invoicesResponse.workOrders?.mapNotNull { it.name }
                        ?.filter { !it.isBlank() }
                        ?.joinToString(", ")

                    // With name INV-1, workOrder WO-5 and workOrders WO-6 and WO-7, the title
                    // becomes "INV-1 | WO-5,WO-6, WO-7".
                    if (invoicesResponse.workOrder != null) {
                        val workOrderName = invoicesResponse.workOrder?.name
                        if (workOrderName != null) {
                            invoiceTitle = "$invoiceTitle | ${workOrderName}"
                        }
                    }

                    if (!woNames.isNullOrEmpty()) {
                        invoiceTitle = "$invoiceTitle,$woNames"
                    }

                    val status = invoicesResponse.status
                    val paidAmount = invoicesResponse.balance
                    // A missing balance or total is shown as the symbol followed by 0.00 rather
                    // than left blank.
                    val balanceValue = if (paidAmount != null) "$currencySymbol $paidAmount" else "$currencySymbol 0.00"
                    val totalAmount = invoicesResponse.total
                    val totalValue = if (totalAmount != null) "$currencySymbol $totalAmount" else "$currencySymbol 0.00"
                    // Each date goes through DateUtils.convertDateString with the app's date
                    // pattern and yyyy-MM-dd; a missing date shows as "-".
                    val invoiceDate = invoicesResponse.date?.let { DateUtils.convertDateString(it,DateUtils.getDatePattern(),"yyyy-MM-dd") } ?: "-"
                    val invoiceDueDate = invoicesResponse.dueDate?.let { DateUtils.convertDateString(it,DateUtils.getDatePattern(),"yyyy-MM-dd") } ?: "-"

                    binding.invoiceTitle.text = invoiceTitle
                    // Underscores become spaces before the pick-list lookup, so a status such as
                    // partially_paid is looked up as "partially paid".
                    val pkStatus = PickListSingleton.getEngValue(status?.replace("_", " "))
                    binding.invoiceStatus.text = pkStatus
                    binding.totalValue.text = totalValue
                    binding.balanceValue.text = balanceValue
                    binding.dateValue.text = invoiceDate
                    binding.dueValue.text = invoiceDueDate
                    // The colour comes from the pick-list colour table for the Invoices status
                    // field; with no match the default value text colour is used, and a colour
                    // string that parseColor rejects throws into the outer catch.
                    val color = PickListColorUtil.getColor("Invoices", status ?: "", "status")
                    if (color != null) {
                        binding.invoiceStatus.setTextColor(ColorStateList.valueOf(Color.parseColor(color)))
                    } else {
                        binding.invoiceStatus.setTextColor(ResourceCompat.getColorStateList(FSM.applicationInstance, R.color.value_text_color))
                    }

                    // The listener captures this bind's invoice, so rebinding the recycled row
                    // replaces it with the new one.
                    binding.rowForeground.setOnClickListener {
                        val invoiceIntent = Intent(context, InvoiceDetailActivity::class.java)
                        invoiceIntent.putExtra("invoiceName", invoicesResponse.name)
                        invoiceIntent.putExtra("invoiceId", invoicesResponse.id)
                        invoiceIntent.putExtra("fsmId", invoicesResponse.fsmId)
                        invoiceIntent.putExtra("navigateWo", true)
                        if (invoicesResponse.contact != null) {
                            invoiceIntent.putExtra("contact", invoicesResponse.contact)
                        }
                        if (invoicesResponse.company != null) {
                            invoiceIntent.putExtra("company", invoicesResponse.company)
                        }
                        // Nothing starts when the holder was built without an activity.
                        context?.startActivity(invoiceIntent)
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }

        }
    }

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_LOADING = 0
        private const val VIEW_TYPE_ITEM = 1
    }
}
