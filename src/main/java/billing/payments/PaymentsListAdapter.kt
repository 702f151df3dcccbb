/*
 * Feeds a RecyclerView of payments page by page, with an optional loading row at the end. The
 * loading row is a placeholder PaymentsList() appended to items, and hasLoadingFooter makes the
 * last position render as TYPE_LOADING. Because of this, removeLoadingFooter has to run before
 * appendItems adds the next page. Each PaymentViewHolder shares the adapter's items list and
 * CustomListView, draws a card from the payment's raw JSON, and on a tap opens
 * PaymentDetailActivity when the payment allows reading.
 */
package billing.payments

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.notes.CustomListView
import app.ui.binding2.ItemModuleListBinding
import app.workorder.list.BaseViewHolder
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.billing.payments.PaymentDetailActivity
import com.zoho.platform.fsm.data.model.responses.PaymentsList
import org.json.JSONObject

class PaymentsListAdapter( private var items:MutableList<PaymentsList>?, val fragment: FragmentActivity?, private var customLV: CustomListView) :
    RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * True while the last element of items is the placeholder added by addLoadingFooter;
     * getItemViewType depends on it.
     */
    private var hasLoadingFooter = false

    companion object {
        const val TYPE_LOADING = 0
        const val TYPE_ITEM = 1
    }

    override fun getItemCount(): Int {
        return items?.size?:0
    }

    override fun getItemViewType(position: Int): Int {
        // With 20 payments plus a footer, items holds 21 elements and only position 20 becomes
        // TYPE_LOADING.
        return if (hasLoadingFooter && position == (items?.size ?: 0) - 1) {
            TYPE_LOADING
        } else {
            TYPE_ITEM
        }
    }

    /**
     * Appends in place, so holders that keep a reference to items see the new rows; items is
     * replaced only when it was null. notifyDataSetChanged runs even when data is null.
     */
    fun appendItems(data: List<PaymentsList>?) {
        try {
            data?.let {
                if (items == null) {
                    items = mutableListOf()
                }
                items?.addAll(it)
            }
            notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun addLoadingFooter() {
        try {
            hasLoadingFooter = true
            if (items == null) {
                items = mutableListOf()
            }
            items?.add(PaymentsList())
            // items was made non-null just above, so the new placeholder sits at index size - 1.
            notifyItemInserted(items!!.size - 1)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun clearItems() {
        try {
            // Clears the same list object instead of replacing it, so holders keep pointing at the
            // list this adapter uses.
            items?.clear()
            hasLoadingFooter = false
            notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun getItem(position: Int): PaymentsList? {
        // An out-of-range position throws IndexOutOfBoundsException; null comes back only when
        // items is null.
        return items?.get(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // TYPE_LOADING rows get the plain loading layout, and every other type gets a card holder.
        if (viewType == TYPE_LOADING) {
            val content = LayoutInflater.from(parent.context).inflate(R.layout.loading, parent, false)
            return LoadingViewHolder(content)
        }

        // Inflated against the list as parent; fragment must be non-null here.
        val mBinding = app.ui.binding2.ItemModuleListBinding.inflate(fragment!!.layoutInflater, parent, false)

        return PaymentViewHolder(
            binding = mBinding,
            items = items,
            fragment = fragment,
            customLV = customLV
        )

    }

    fun removeLoadingFooter() {
        try {
            hasLoadingFooter = false
            // Removes whatever element is last. On an empty list pos is -1, so get throws and the
            // catch logs it without notifying.
            items?.let { list ->
                val pos = list.size - 1
                if (getItem(pos) != null) {
                    list.removeAt(pos)
                    notifyItemRemoved(pos)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun selectCustomLayout(cvName:String)
    {
        // customLV is shared with every holder, so the new name affects only cards bound after
        // this call; no rebind is requested here.
        customLV.cvName = cvName
    }

    class PaymentViewHolder(
        val binding: app.ui.binding2.ItemModuleListBinding,
        private val items:MutableList<PaymentsList>?,
        private val fragment: FragmentActivity?,
        private val customLV: CustomListView
    ) :
        BaseViewHolder(binding.root) {
        companion object {
            /**
             * Opens details only when permissions.read is true, and a null permissions object
             * leads to the no-permission toast. The extras are paymentName, payId, and contact and
             * company as JSON strings with "id" and "name"; each of the last two is left out when
             * its object is null.
             */
            fun openPaymentDetails(
                moduleList: PaymentsList,
                holder: PaymentViewHolder,
                view: View
            ) {
                try {
                    val permissions = moduleList.permissions
                    if (permissions?.read == true) {
                        val intent = Intent(holder.fragment, PaymentDetailActivity::class.java)
                        intent.putExtra("paymentName",moduleList.name)
                        intent.putExtra("payId",moduleList.id)
                        val contactJson=moduleList.contact?.run{
                            JSONObject().put("id",id).put("name",name)
                        }
                        contactJson?.let { intent.putExtra("contact", it.toString()) }

                        val companyJson=moduleList.company?.let {
                            JSONObject().put("id",it.id).put("name", it.name)
                        }
                        companyJson?.let { intent.putExtra("company", it.toString()) }

                        holder.fragment!!.startActivity(intent)
                    } else {
                        Toast.makeText(
                            holder.fragment,
                            R.string.common_info_no_permission_contact_admin,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (ex: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(ex)
                }
            }
        }

        override fun clear() {

        }

        /**
         * Writes name into the payment's rawJson in place, so the card can read it under "name".
         * The first bind of a holder creates the card view; a recycled holder already has one
         * child, which bindCard fills again.
         */
        override fun bind(i: Int) {
            super.bind(i)
            try {
                items?.let {
                    val payment = it[i]
                    payment?.let {
                        val json = it.rawJson
                        json.put("name",it.name)
                        if (binding.rowFG.childCount == 0)
                            binding.rowFG.addView(customLV.createCard(fragment!!, json))
                        else {
                            val cachedView = binding.rowFG[0]
                            customLV.bindCard(fragment!!, json, cachedView)
                        }
                        // The listener is replaced on every bind, so a tap opens the payment bound
                        // now rather than one from an earlier position.
                        binding.rowFG.setOnClickListener{_->
                            openPaymentDetails(payment,this,binding.rowFG)
                        }
                    }
                }
            }
            catch (ex:Exception){
                ZennonixTracker.ERROR_LOGGER.e(ex)
            }
        }

    }

    class LoadingViewHolder(v: View) : BaseViewHolder(v) {
        /**
         * Looks up R.id.progressBar1 in the inflated loading layout once, when the holder is
         * constructed.
         */
        var progressBar: ProgressBar = v.findViewById(R.id.progressBar1)
        override fun clear() {}
    }
}
