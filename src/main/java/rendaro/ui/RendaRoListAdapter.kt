/*
 * Shows a paged list of retainer invoices in a RecyclerView, where each row's content is a card
 * that the CustomListView callback builds or rebinds from the invoice's JSON. The adapter and
 * every row holder share the same items list reference, so holders read rows straight from it by
 * position. Paging uses a footer: addLoadingFooter appends a placeholder entry and sets the
 * loading flag, which makes the last position render as a progress row. The footer should be
 * removed before addItems, or new rows land after the placeholder. Tapping a row opens the invoice
 * detail screen when the user has read permission.
 */
package rendaro.ui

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
import app.util.AppSettings
import app.workorder.list.BaseViewHolder
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity
import com.zoho.platform.fsm.data.model.responses.RetainerInvoicesList

class RendaRoListAdapter(
    var items: MutableList<RetainerInvoicesList?>?,
    val fragment: FragmentActivity?,
    var callback: CustomListView,
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Read only by getItemViewType; set by addLoadingFooter and cleared by removeLoadingFooter.
     */
    private var loading: Boolean = false

    companion object {
        const val TYPE_ITEM = 1

        const val TYPE_LOADING = 0
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // While loading, the last row is the loading footer
        if (loading) {
            // With 10 entries including the placeholder, position 9 maps to TYPE_LOADING. Every
            // other position is a normal row.
            if (position == (items?.size ?: 0) - 1) return TYPE_LOADING
        }
        return TYPE_ITEM
    }

    /**
     * A null argument appends nothing but still triggers a full refresh. The list is created on
     * first use.
     */
    fun addItems(items: List<RetainerInvoicesList?>?) {
        try {
            items?.let {
                if (this.items == null) {
                    this.items = arrayListOf()
                }
                this.items?.addAll(it)
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    fun addLoadingFooter() {
        try {
            loading = true
            if (this.items == null) {
                this.items = arrayListOf()
            }
            this.items?.run {
                // The placeholder is an empty invoice object. It is never bound as an invoice,
                // because its position is rendered by LoadingViewHolder.
                add(RetainerInvoicesList())
                notifyItemInserted(this.size - 1)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
    ) {
        holder.bind(position)
    }

    fun clearItems(){
        try {
            this.items?.clear()
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder =
        when (viewType) {
            TYPE_LOADING -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.loading, parent, false)
                LoadingViewHolder(view)
            }

            else -> {
                // The binding is inflated with the activity's inflater and no parent, so fragment
                // must be non-null here. The holder gets the live items list, not a copy of it.
                RendaRoViewHolder(
                    ItemModuleListBinding.inflate(fragment!!.layoutInflater),
                    items,
                    fragment,
                    callback,
                )
            }
        }

    fun removeLoadingFooter() {
        try {
            loading = false

            if (items != null) {
                // The last entry is taken to be the footer placeholder. On an empty list the index
                // is -1, and the resulting exception is logged by the catch.
                val position: Int = items!!.size - 1
                val item: RetainerInvoicesList? = getItem(position)
                if (item != null) {
                    items!!.removeAt(position)
                    notifyItemRemoved(position)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    fun getItem(position: Int): RetainerInvoicesList? = items?.get(position)

    class LoadingViewHolder(
        v: View,
    ) : BaseViewHolder(v) {
        var progressBar: ProgressBar = v.findViewById(R.id.progressBar1)

        override fun clear() {}
    }

    class RendaRoViewHolder(
        val binding: ItemModuleListBinding,
        private val items: MutableList<RetainerInvoicesList?>?,
        private val fragment: FragmentActivity?,
        private val callback: CustomListView,
    ) : BaseViewHolder(binding.root) {
        override fun clear() {}

        override fun bind(position: Int) {
            super.bind(position)
            try {
                // An edit control shows only when the Retainer_Invoices_Operations setting is on.
                // This is checked again on every bind.
                binding.editTask.visibility =
                    if (AppSettings.getBooleanSetting(
                            "Retainer_Invoices_Operations",
                        )
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                val item: RetainerInvoicesList? = items?.get(position)
                item?.let {
                    // The invoice's own JSON object gets a "name" key before it is handed to the
                    // card callback.
                    val payload = item.rawJson
                    payload.put("name", item.name)
                    // A recycled holder already has its card as the first child of rowFG, so that
                    // card is rebound. A new holder gets its card created and added once.
                    if (binding.rowFG.childCount != 0) {
                        callback.bindCard(fragment!!, payload, binding.rowFG.get(0))
                    } else {
                        binding.rowFG.addView(callback.createCard(fragment!!, payload))
                    }
                    // The listener is replaced on every bind, so it always refers to the invoice
                    // currently shown in this holder.
                    binding.rowFG.setOnClickListener { openInvoiceDetail(item, this, it) }
                }
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }

        fun refresh() {}

        companion object {
            fun openInvoiceDetail(
                item: RetainerInvoicesList,
                holder: RendaRoViewHolder,
                view: View,
            ) {
                try {
                    // A null permissions object counts as no read permission and leads to the
                    // toast.
                    if (item.permissions?.read == true) {
                        val intent = Intent(holder.fragment, InvoiceDetailActivity::class.java)
                        intent.putExtra("invoiceName", item.name)
                        intent.putExtra("module", "Retainer_Invoices")
                        intent.putExtra("fsmId", item.id)
                        intent.putExtra("navigateWo", true)
                        // Contact and Company are passed as JSON strings only when present as
                        // objects in the invoice JSON.
                        item.rawJson.optJSONObject("Contact")?.let {
                            intent.putExtra("contact", it.toString())
                        }
                        item.rawJson.optJSONObject("Company")?.let {
                            intent.putExtra("company", it.toString())
                        }
                        holder.fragment?.startActivity(intent)
                    } else {
                        Toast
                            .makeText(
                                holder.fragment,
                                R.string.common_info_no_permission_contact_admin,
                                Toast.LENGTH_SHORT,
                            ).show()
                    }
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }
        }
    }

    /**
     * Only stores the view name on the callback; no rows are reloaded or redrawn here.
     */
    fun openCustomView(cvName: String) {
        callback.cvName = cvName
    }
}
