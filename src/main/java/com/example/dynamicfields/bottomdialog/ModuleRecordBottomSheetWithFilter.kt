/*
 * Shows a searchable list of records in a bottom sheet, built from a config that supplies the
 * header, search fields, fetcher, row view provider and diff callback. Callers register listeners
 * and then call show, which inflates the binding, wires the search box and buttons, opens the
 * dialog and runs a first fetch with an empty query. Every text change or field pick goes through
 * fetchAndDisplay, which bumps a shared counter so that only the newest fetch result reaches the
 * adapter. Dismissing the sheet clears binding and dialog, so a later show builds the whole view
 * again.
 */
package com.example.dynamicfields.bottomdialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.dynamicfields.R
import com.example.dynamicfields.databinding.RecordsBottomSheetBinding
import androidx.recyclerview.widget.DividerItemDecoration
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ModuleRecordBottomSheetWithFilter<T>(
    private val activity: FragmentActivity,
    private val config: ModuleRecordBottomSheetConfig<T>
) {
    private var dialog: BottomSheetDialog? = null
    /**
     * Created once per instance and reused on each show; its list is replaced only when a new
     * fetch result arrives.
     */
    private val adapter = RecordDiffAdapter(config.diffCallback)
    /**
     * Null when there are fewer than two search fields; otherwise the id of the chosen field,
     * which is passed to the fetcher.
     */
    private var selectedFieldId: String? = null
    /**
     * Non-null only while the sheet is showing, and show uses it as its guard against opening
     * twice.
     */
    var binding: RecordsBottomSheetBinding? = null
        private set

    private var itemClickListener: ((T) -> Unit)? = null
    /**
     * Raised by one for each fetch, so a callback can compare its own id against it and drop stale
     * results.
     */
    private var currentFetchId = 0L
    private var clearAllClickListener: (() -> Unit)? = null
    private var saveClickListener: (() -> Unit)? = null

    /**
     * Read when a row is tapped, so this listener can be set before or after show.
     */
    fun setOnItemClickListener(listener: (T) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Read only while show builds the view, so it must be set before show to take effect.
     */
    fun setClearAllClickListener(listener: () -> Unit) {
        clearAllClickListener = listener
    }

    fun setSaveClickListener(listener: () -> Unit) {
        saveClickListener = listener
    }

    fun show() {
        if (binding != null) return
        val localBinding = RecordsBottomSheetBinding.inflate(activity.layoutInflater)
        binding = localBinding
        localBinding.head.setText(config.header)
        // The save button stays hidden unless a save listener was registered before show.
        localBinding.save.visibility = View.GONE
        saveClickListener?.let { listener ->
            localBinding.save.visibility = View.VISIBLE
            localBinding.save.setOnClickListener {
                listener()
            }
        }
        // Clear all is never set to GONE here, so without a listener it keeps whatever visibility
        // the layout gives it.
        clearAllClickListener?.let { listener ->
            localBinding.clearAll.visibility = View.VISIBLE
            localBinding.clearAll.setOnClickListener {
                listener()
                // Clear all follows the same auto-dismiss flag as row taps.
                if (config.autoDismissOnItemClick) {
                    dismiss()
                }
            }
        }
        localBinding.fieldLoading.visibility = View.GONE
        localBinding.closeSheet.setOnClickListener { dismiss() }
        localBinding.fieldList.layoutManager = LinearLayoutManager(activity)
        localBinding.fieldList.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        localBinding.fieldList.adapter = adapter

        // With two or more fields the selector is shown and the first field becomes the default,
        // e.g. fields [Name, Email] give selectedFieldId = Name's id and a hint ending in "-
        // Name".
        if (config.searchFields.size > 1) {
            val defaultField = config.searchFields.first()
            selectedFieldId = defaultField.id
            localBinding.searchByField.setText(defaultField.label)
            localBinding.searchByField.visibility = View.VISIBLE
            localBinding.searchByField.setOnClickListener { showFieldSelector() }
            localBinding.fieldSelectLayout.setOnClickListener { localBinding.searchByField.performClick() }
            val field = StringUtils.getStringValue(activity, R.string.common_text_search_by_field)
            localBinding.searchField.hint = "$field - ${defaultField.label}"
        } else {
            // With exactly one field, the hint names it but selectedFieldId stays null, so the
            // fetcher gets a null id; with no fields the generic search hint is used.
            selectedFieldId = null
            val iconDrawable = R.drawable.search_icon
            localBinding.fieldSelectLayout.visibility = View.GONE
            val hintText = if (config.searchFields.size == 1) {
                val field = StringUtils.getStringValue(activity, R.string.common_text_search_by_field)
                "$field - ${config.searchFields.first().label}"
            } else {
                StringUtils.getStringValue(activity, R.string.common_text_search)
            }
            localBinding.searchField.setCompoundDrawablesRelativeWithIntrinsicBounds(
                iconDrawable,
                0,
                0,
                0
            )
            localBinding.searchField.hint = hintText
        }

        localBinding.clearSearch.visibility = if (localBinding.searchField.text.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        localBinding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // The text is trimmed first, e.g. "  ab " becomes "ab", which shows the clear button
            // and fetches "ab"; whitespace-only text hides it and fetches with an empty query.
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString()?.trim().orEmpty()
                localBinding.clearSearch.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
                fetchAndDisplay(query)
            }
        })

        localBinding.searchField.setOnFocusChangeListener { v, hasFocus ->
            val color = if (hasFocus) R.color.colorPrimary else R.color.mtrl_textinput_default_box_stroke_color
            localBinding.filterLayout.setStrokeColor(activity.getColor(color))
        }

        // Clearing the text fires afterTextChanged, which hides this button and refetches with an
        // empty query.
        localBinding.clearSearch.setOnClickListener { localBinding.searchField.text?.clear() }

        val sheet = BottomSheetDialog(activity)
        sheet.setContentView(localBinding.root)
        // Opens fully expanded; the callback below shows the close button only while the sheet
        // stays in that state.
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheet.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                binding?.closeSheet?.visibility = if (newState == BottomSheetBehavior.STATE_EXPANDED) View.VISIBLE else View.GONE
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // Resetting both fields here is what lets a later show call build a fresh sheet.
        sheet.setOnDismissListener {
            binding = null
            dialog = null
        }

        sheet.show()
        dialog = sheet

        // The first fetch uses an empty query so the list is filled before the user types.
        fetchAndDisplay("")
    }

    private fun showFieldSelector() {
        // Maps label to id in field order; if two fields share a label, associate keeps only the
        // last id.
        val options = LinkedHashMap<String, String>(config.searchFields.associate { it.label to it.id })
        val view: View = activity.findViewById(android.R.id.content)
        val dialog = PickListBottomDialog(activity, false, options, "Search By", view, null)
        dialog.pickCallback = object : PickListBottomDialog.OnPickClickCallback {
            override fun onPickClicked(value: String, id: String) {
                selectedFieldId = id
                binding?.searchByField?.setText(value)
                // Unlike show, this hint passes the label as a format argument to the string
                // resource instead of appending it.
                binding!!.searchField.hint =
                    StringUtils.getStringValue(dialog.activity, R.string.common_text_search_by_field, value)
                // Re-runs the current search text against the newly picked field.
                val query = binding?.searchField?.text?.toString()?.trim().orEmpty()
                fetchAndDisplay(query)
            }
        }
        // Preselects the field currently in use.
        dialog.selectedPick = selectedFieldId
        dialog.show()
    }

    private fun fetchAndDisplay(query: String) {
        // Pre-increment means that if fetches 1 and 2 start and 1 answers last, its result is
        // still discarded.
        val fetchId = ++currentFetchId // invalidate previous
        binding?.let {
            it.fieldLoading.visibility = View.VISIBLE
            it.fieldList.visibility = View.GONE
            it.noList.visibility = View.GONE
        }

        // The query is trimmed and lowercased, so "  AB " reaches the fetcher as "ab".
        config.fetcher.fetch(selectedFieldId, query.trim().lowercase()) { results ->
            // Only apply if this is the latest fetchId
            if (fetchId != currentFetchId) return@fetch

            activity.runOnUiThread {
                if (fetchId != currentFetchId) return@runOnUiThread
                adapter.submitList(results)
                binding?.let {
                    it.fieldLoading.visibility = View.GONE
                    // An empty result hides the list and shows the no-list view instead.
                    it.fieldList.visibility = if (results.isNotEmpty()) View.VISIBLE else View.GONE
                    it.noList.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Does nothing when no sheet is showing; otherwise the dismiss listener set in show clears the
     * state.
     */
    fun dismiss() {
        dialog?.dismiss()
    }


    /**
     * Inner so its holders can reach config, itemClickListener and dismiss of the enclosing sheet.
     */
    inner class RecordDiffAdapter(
        diff: DiffUtil.ItemCallback<T>
    ) : ListAdapter<T, RecordDiffAdapter.Holder>(diff) {

        /**
         * Each row is a bare FrameLayout; bind removes the old child because holders are recycled,
         * then adds a new view from itemViewProvider on every bind.
         */
        inner class Holder(private val container: FrameLayout) : RecyclerView.ViewHolder(container) {
            fun bind(item: T) {
                container.removeAllViews()
                val view =
                    config.itemViewProvider.create(container, item)
                container.addView(view)
                container.setBackgroundResource(R.drawable.ripple_border)
                // The listener captures the item from this bind, so a recycled row reports the
                // item it currently shows.
                container.setOnClickListener {
                    itemClickListener?.invoke(item)
                    if (config.autoDismissOnItemClick)
                        dismiss()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // The container spans the full list width and wraps the provided view's height.
            val container = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            return Holder(container)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bind(getItem(position))
        }


    }
}
