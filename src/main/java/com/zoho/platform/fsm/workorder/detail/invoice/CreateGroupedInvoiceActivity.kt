/*
 * Builds the input for a grouped invoice. Search dialogs pick an account, a contact scoped to that
 * account, and a primary work order. Picking the primary fetches its related work orders through
 * the view model into a checkable list, which the search box filters locally. The selected ids
 * live in the view model and the primary in primaryWo, and changing the account or contact resets
 * both. Next starts CreateInvoiceActivity with the primary's id and the selected ids, then closes
 * this screen.
 */
package com.zoho.platform.fsm.workorder.detail.invoice

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.imageupload.FsmBaseActivity
import app.notes.EdgeToEdgeUtil
import app.strings.ModulesSingleton
import app.ui.binding2.CreateGroupInvoiceBinding
import com.zoho.platform.fsm.data.model.responses.CompanyList
import com.zoho.platform.fsm.data.model.responses.ContactList
import com.zoho.platform.fsm.data.model.responses.WorkOrderList
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import workorder.invoice.CreateGroupedInvoiceViewModel

/**
 * First step of a grouped invoice: the user narrows the work orders by account or contact, picks
 * the primary work order and ticks the related work orders billed with it. Next opens
 * CreateInvoiceActivity with the primary work order as "WO_ID" and the ticked ones as
 * "relatedWoIds".
 */
class CreateGroupedInvoiceActivity : FsmBaseActivity() {

    lateinit var viewModel: CreateGroupedInvoiceViewModel
    private lateinit var binding: CreateGroupInvoiceBinding
    /**
     * Null until a work order is picked and again after an account or contact change; while it is
     * null, Next does nothing.
     */
    private var primaryWo: WorkOrderList? = null
    private val relatedAdapter = RelatedWoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreateGroupInvoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            // A failure here is only logged and the screen still opens.
            EdgeToEdgeUtil.enableEdgeToEdge(this)
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
        viewModel = ViewModelProvider(this)[CreateGroupedInvoiceViewModel::class.java]
        setSupportActionBar(binding.groupedInvoiceToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.groupedInvoiceToolbar.title = ModulesSingleton.getModuleName("Invoices", false)
        binding.groupedInvoiceToolbar.setNavigationOnClickListener { finish() }
        binding.cancelButton.setOnClickListener { finish() }

        binding.woRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.woRecyclerView.adapter = relatedAdapter
        binding.formCompanyField.setOnClickListener { pickCompany() }
        binding.formContactField.setOnClickListener { pickContact() }
        binding.valuePrimaryWo.setOnClickListener { pickPrimaryWo() }
        // Checking calls refreshSelectedIds and unchecking clears the selection. The whole list
        // then rebinds so each row reads its checked state from the view model again.
        binding.selectAll.setOnCheckedChangeListener { _, checked ->
            if (checked) viewModel.refreshSelectedIds() else viewModel.clearSelection()
            relatedAdapter.notifyDataSetChanged()
        }
        // Filters the already fetched related work orders without a new request.
        binding.searchField.doAfterTextChanged { text -> showRelated(text?.toString() ?: "") }
        binding.nextButton.setOnClickListener { openInvoiceForm() }

        viewModel.companies.observe(this) { binding.valueCompany.text = it?.name }
        viewModel.contacts.observe(this) { binding.valueContact.text = it?.fullName ?: it?.name }
        viewModel.loading.observe(this) { binding.loading.visibility = if (it == true) View.VISIBLE else View.GONE }
        // Next stays hidden until a fetch of related work orders succeeds.
        binding.nextButtonCard.visibility = View.GONE
    }

    /**
     * showPicker shows the dialog and returns at once. onPick is assigned right after on the main
     * thread, before the user can tap a row, so the default no-op handler never runs for a real
     * pick.
     */
    private fun pickCompany() = showPicker<CompanyList>(CompanyDiffCallback(), { it.name }) { query, done ->
        CompanyPickerLoader(this, query, done).load()
    }.also { picked ->
        picked.onPick = { company ->
            // A new account clears the contact and work orders picked under the old one.
            viewModel.companies.value = company
            viewModel.contacts.value = null
            clearPrimaryWo()
        }
    }

    /**
     * The contact search is scoped to the chosen account's id, or to "" when no account is chosen.
     */
    private fun pickContact() = showPicker<ContactList>(ContactDiffCallback(), { it.fullName ?: it.name }) { query, done ->
        ContactPickerLoader(this, viewModel.companies.value?.id ?: "", query, done).load()
    }.also { picked ->
        picked.onPick = { contact ->
            viewModel.contacts.value = contact
            clearPrimaryWo()
        }
    }

    /**
     * A picked work order whose id is null shows its name but fetches nothing.
     */
    private fun pickPrimaryWo() = showPicker<WorkOrderList>(WorkOrderDiffCallback(), { it.name }) { query, done ->
        WorkOrderPickerLoader(this, query, done).load()
    }.also { picked ->
        picked.onPick = { wo ->
            primaryWo = wo
            binding.valuePrimaryWo.text = wo.name
            loadRelatedWorkOrders(wo.id)
        }
    }

    /**
     * Resets the state kept here and in the view model together, so no selection from the old
     * primary can reach Next.
     */
    private fun clearPrimaryWo() {
        primaryWo = null
        binding.valuePrimaryWo.text = ""
        viewModel.workOrderList = emptyList()
        viewModel.clearSelection()
        relatedAdapter.submitList(emptyList())
        binding.nextButtonCard.visibility = View.GONE
    }

    /**
     * The selection is cleared for each new primary. On success the list is shown through the
     * current search text; on failure the list is emptied and the no-result view stays hidden,
     * since it was hidden above.
     */
    private fun loadRelatedWorkOrders(primaryWoId: String?) {
        if (primaryWoId == null) return
        binding.relatedWOLoading.visibility = View.VISIBLE
        binding.relatedWONoResult.visibility = View.GONE
        lifecycleScope.launch {
            val related = try {
                viewModel.fetchRelatedWoItemsByPrimaryWo(primaryWoId)
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
                null
            }
            // The primary is dropped from its own related list: a response [A, P, B] for primary P
            // leaves [A, B].
            viewModel.workOrderList = related?.filter { it.id != primaryWoId } ?: emptyList()
            viewModel.clearSelection()
            binding.relatedWOLoading.visibility = View.GONE
            // A failed fetch offers no Next, so the invoice cannot go ahead without its related
            // work orders.
            binding.nextButtonCard.visibility = if (related == null) View.GONE else View.VISIBLE
            if (related == null) relatedAdapter.submitList(emptyList())
            else showRelated(binding.searchField.text?.toString() ?: "")
        }
    }

    private fun showRelated(query: String) {
        // The match is a case-insensitive substring of the name, so "pump" matches "Water Pump".
        // An empty query shows every item, and items with a null name are hidden once any text is
        // typed.
        val shown = viewModel.workOrderList.filter { query.isEmpty() || it.name?.contains(query, true) == true }
        relatedAdapter.submitList(shown)
        binding.relatedWONoResult.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openInvoiceForm() {
        val wo = primaryWo ?: return
        val intent = Intent(this, CreateInvoiceActivity::class.java)
        intent.putExtra("WO_ID", wo.id)
        // The ids are copied into an ArrayList because the intent extra needs one.
        intent.putStringArrayListExtra("relatedWoIds", ArrayList(viewModel.selectedIds))
        startActivity(intent)
        // Finishing here means Back from the invoice form does not return to this step.
        finish()
    }

    /** Search box over a list; every change of the text runs load again. */
    private class Picker<T>(var onPick: (T) -> Unit = {})

    /**
     * Builds a dialog with a search field above a list. Every text change cancels the previous
     * load and starts another, so at most one load per dialog is running. Loads run in
     * lifecycleScope, so they stop when the activity is destroyed.
     */
    private fun <T : Any> showPicker(
        diff: DiffUtil.ItemCallback<T>,
        label: (T) -> String?,
        load: suspend (String, (List<T>) -> Unit) -> Unit
    ): Picker<T> {
        val picker = Picker<T>()
        val search = EditText(this)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(search)
            addView(list)
        }
        val dialog = AlertDialog.Builder(this).setView(box).create()
        val adapter = PickAdapter(diff, label) { item ->
            picker.onPick(item)
            dialog.dismiss()
        }
        list.adapter = adapter
        // Shared by every call of run in this dialog.
        var job: Job? = null
        val run = { query: String ->
            job?.cancel()
            job = lifecycleScope.launch {
                try {
                    // isActive belongs to the launched job, so results delivered after a newer
                    // search cancelled this one are dropped and do not overwrite the newer list.
                    load(query) { if (isActive) adapter.submitList(it) }
                } catch (e: Exception) {
                    // A failed load is logged and the list keeps its previous results.
                    ZennonixTracker.delegate.e(e)
                }
            }
        }
        search.doAfterTextChanged { run(it?.toString() ?: "") }
        // The dialog opens with the results of an empty query.
        run("")
        dialog.show()
        return picker
    }

    /**
     * Single-line rows showing label(item); a null label leaves the row blank.
     */
    private class PickAdapter<T : Any>(
        diff: DiffUtil.ItemCallback<T>,
        private val label: (T) -> String?,
        private val onClick: (T) -> Unit
    ) : ListAdapter<T, PickAdapter.Holder>(diff) {
        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = getItem(position)
            holder.text.text = label(item)
            /**
             * The listener is set again on each bind so a recycled row picks its current item.
             */
            holder.text.setOnClickListener { onClick(item) }
        }
    }

    /**
     * An inner class, so rows read and change the selection held by the activity's view model.
     */
    private inner class RelatedWoAdapter : ListAdapter<WorkOrderList, RelatedWoAdapter.Holder>(WorkOrderDiffCallback()) {
        inner class Holder(val row: CheckedTextView) : RecyclerView.ViewHolder(row)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
        )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val wo = getItem(position)
            holder.row.text = wo.name
            /**
             * Rows without an id are never checked and cannot be toggled.
             */
            holder.row.isChecked = wo.id?.let { viewModel.isSelected(it) } == true
            holder.row.setOnClickListener {
                // The row shows the state that toggleSelection returns, so it matches the view
                // model.
                wo.id?.let { holder.row.isChecked = viewModel.toggleSelection(it) }
            }
        }
    }
}
