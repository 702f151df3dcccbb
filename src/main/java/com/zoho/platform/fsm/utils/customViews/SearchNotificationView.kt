/*
 * A filter bar with a row of filter chips and a search field that slides open. It turns the
 * applied filters and the typed text into a parameter map and passes it to performFilter. A
 * single-item chip is toggled on tap; any other chip opens a bottom sheet of its items, and the
 * sheet's picks are written back into the SearchFilter objects held in searchFilters. Sheet picks,
 * saves, clears and chip resets end in updateFilterState, which decides which single-item filters
 * may stay applied, resubmits the chips and calls applyFilters. Typing is debounced for 500 ms on
 * a main-thread handler, and the user picker gets its list through callbacks stored on the
 * filter's SearchCallbacks.
 */
package com.zoho.platform.fsm.utils.customViews

import android.animation.ValueAnimator
import android.content.Context
import android.database.DataSetObserver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.animation.addListener
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter as ListAdapter2
import androidx.recyclerview.widget.RecyclerView
import com.example.dynamicfields.DateTimePickerDialogFragment
import com.example.dynamicfields.ErrorResponse
import com.example.dynamicfields.databinding.MultiPickListItemBinding
import com.example.dynamicfields.databinding.PicklistBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import app.notes.DateUtils
import app.notes.KeyboardUtils.hideKeyboardFromView
import app.notes.KeyboardUtils.showKeyboardAsync
import app.notes.FileUtils
import app.notes.KeyboardUtils
import searchfilter.SearchCallbacks
import searchfilter.SearchFilter
import searchfilter.SearchFilterItem
import searchfilter.SearchFilters
import searchfilter.MultiItemList
import searchfilter.SearchFilterType as SearchFilterDataType
import app.ui.binding2.MultiPickCustomItemBinding
import app.ui.binding2.SearchNotificationBinding
import app.ui.binding2.SortListItemBinding
import app.ui.binding2.UserMultiPickItemBinding
import java.util.Calendar
import java.util.Date
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Built from XML only, since init reads the SinglePickFilter start and end padding from attrs;
 * showDatePicker also needs the context to be an AppCompatActivity.
 */
class SearchNotificationView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout at construction.
     */
    private val binding = SearchNotificationBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * One main-looper handler is shared by the search-field debounce and the user picker's first
     * empty query, so delayed work always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigning a new set builds a fresh FilterAdapter, because that adapter copies the filters
     * into its own list only when it is created.
     */
    var searchFilters = SearchFilters()
        set(value) {
            field = value
            val adapter = FilterAdapter()
            adapter.submitList(value.copy())
            binding.recyclerView.adapter = adapter
        }
    /**
     * The case-insensitive comparison skips setText when the field already shows the value, so
     * applyFilters writing the query back does not fire the text watcher and schedule another
     * search.
     */
    var query: String = ""
        set(value) {
            field = value
            if (value.equals(binding.searchField.text.toString(), true))
                return
            binding.searchField.setText(value)
        }
    /**
     * init copies this hint while it is still null, so a hint shows only after this property is
     * assigned.
     */
    var searchHints: String? = null
        set(value) {
            field = value
            binding.searchField.hint = value
        }

    /**
     * Sets the field text without a search: setText fires the text watcher, which queues
     * applyFilters, and that queued run is cancelled straight away.
     */
    fun setQuerySilently(value: String) {
        query = value
        runnable?.let { handler.removeCallbacks(it) }
        runnable = null
    }

    private companion object {
        /**
         * Raw pixels, not dp, subtracted from the start padding when the search field opens.
         */
        const val defaultPadding = 8

        /**
         * Chips count as the same row when their apiName matches; a row is redrawn when equals
         * reports any change, such as isApplied.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<SearchFilter>() {
            override fun areItemsTheSame(
                oldItem: SearchFilter, newItem: SearchFilter
            ): Boolean = oldItem.apiName == newItem.apiName

            override fun areContentsTheSame(
                oldItem: SearchFilter,
                newItem: SearchFilter
            ): Boolean {
                return oldItem == newItem
            }

        }
    }

    init {
        // The search field stays hidden until the small search icon is tapped.
        binding.searchLay.visibility = View.GONE
        binding.searchField.hint = searchHints
        // Both paddings default to 0 when the attributes are missing from the XML.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SinglePickFilter, 0, 0
        )
        var startSpace = 0f
        var endSpace = 0f

        try {
            // getDimension returns pixels, so a value of 16dp on a 3x screen comes back as 48f and
            // is cut to 48 by toInt.
            startSpace = typedArray.getDimension(R.styleable.SinglePickFilter_filterStartPadding, 0f)
            endSpace = typedArray.getDimension(R.styleable.SinglePickFilter_filterEndPadding, 0f)
            binding.searchSmallIcon.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = startSpace.toInt()
            }
            binding.recyclerView.setPadding(
                binding.recyclerView.paddingStart,
                binding.recyclerView.paddingTop,
                endSpace.toInt(),
                binding.recyclerView.paddingBottom
            )
            // Only the start and end margins change; the top and bottom margins from the inflated
            // layout are kept, or become 0 if its params have none.
            binding.searchLay.layoutParams =
                (LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    setMargins(
                        startSpace.toInt(),
                        (binding.searchLay.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                            ?: 0,
                        endSpace.toInt(),
                        (binding.searchLay.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                            ?: 0
                    )
                })


        } finally {
            // Recycled in finally so the TypedArray is released even if reading a dimension
            // throws.
            typedArray.recycle()
        }
        // The listeners capture the paddings read above, so expanding and collapsing restore the
        // same spacing.
        binding.searchSmallIcon.setOnClickListener {
            expandSearch(context, startSpace, endSpace)
        }
        // updateFilterState casts the RecyclerView's adapter to FilterAdapter, so an adapter has
        // to be in place before any filter changes.
        binding.recyclerView.adapter = FilterAdapter()
        binding.clearSearch.setOnClickListener {
            collapseSearch(context, endSpace)
        }
        // Any editor action, not only search or done, runs the search at once.
        binding.searchField.setOnEditorActionListener { _, actionId, event ->
            onEditorAction(context, actionId, event)
        }
        binding.searchField.setOnFocusChangeListener { _, hasFocus ->
            onSearchFocusChanged(context, hasFocus)
        }
        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = s.toString().length
                // minSearchCharacter of 3 ignores texts of 1 or 2 characters, while an empty field
                // still searches; with the default -1 the range is empty and every change
                // searches.
                if (length in 1..<minSearchCharacter) return
                runnable?.let { handler.removeCallbacks(it) }
                runnable = Runnable { applyFilters() }
                // Each keystroke cancels the queued run, so applyFilters fires only once the text
                // has been still for 500 ms.
                handler.postDelayed(runnable!!, 500L)
            }
        })
    }

    /**
     * This slot holds the search-field debounce. The user-search picklist's initial empty query
     * uses its own slot, so scheduling one does not cancel the other.
     */
    private var runnable: Runnable? = null
    private var emptySearchRunnable: Runnable? = null
    /**
     * Used only to decide whether the bottom sheet's close button shows; while it is null the
     * button keeps its visibility when the sheet expands.
     */
    var mainContainer: View? = null
    /**
     * Focus is cleared from the search field first so its background and keyboard state follow.
     */
    override fun clearFocus() {
        binding.searchField.clearFocus()
        super.clearFocus()
    }

    private var searchDisabled = false

    /**
     * Gets the applied filters as parameter name to value, plus the current query; while it is
     * null, applying filters has no effect outside this view.
     */
    var performFilter: ((Map<String, String>, String) -> Unit)? = null

    /**
     * Draws one chip per SearchFilter; a chip tap either toggles a single-item filter in place or
     * opens showPicklist for the other types.
     */
    inner class FilterAdapter : ListAdapter2<SearchFilter, FilterAdapter.FilterViewHolder>(
        diffCallback
    ) {
        /**
         * Filled once from searchFilters when the adapter is built; rows are bound from this list
         * by position, not from the list passed to submitList.
         */
        val filters = SearchFilters()

        init {
            filters.addAll(searchFilters)
        }

        inner class FilterViewHolder(val binding: MultiPickCustomItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val binding = MultiPickCustomItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return FilterViewHolder(binding)
        }

        /**
         * Appearance follows isApplied: applied chips get the selected background and the value
         * text colour, the rest get the unselected ones.
         */
        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            val item = filters[position]
            val supportedMultiItems = setOf(
                SearchFilterDataType.MULTI_ITEM_MULTI_SELECT,
                SearchFilterDataType.MULTI_ITEM_SINGLE_SELECT,
                SearchFilterDataType.USER_SEARCH
            )
            // Only picklist-style filters show the arrow, the tick and the clear button;
            // single-item chips show their state only through background and text colour.
            val isSupported = item.searchFilterDataType in supportedMultiItems
            with(holder.binding) {
                filterText.text = getFilterSummary(item)

                upDownArrow.visibility = if (isSupported) View.VISIBLE else View.GONE
                tickIcon.visibility =
                    if (isSupported && item.isApplied) View.VISIBLE else View.GONE

                clearFilter.visibility =
                    if (isSupported && item.isApplied) View.VISIBLE else View.GONE
                // The clear button resets this filter and runs updateFilterState, which may turn a
                // default single-item filter back on.
                clearFilter.setOnClickListener { onResetClick(item) }

                root.background =
                    ContextCompat.getDrawable(
                        context,
                        if (item.isApplied) R.drawable.sync_btn_bg else R.drawable.edit_field_no_select
                    )
                filterText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (item.isApplied) R.color.value_text_color else R.color.secondary_text_color
                    )
                )

                // The position is captured when the row is bound and then indexes searchFilters,
                // so it has to match that list's order.
                holder.itemView.setOnClickListener {
                    onFilterClicked(position, holder)
                }
            }
        }

        /**
         * Handles a chip tap: single-item filters change right away and search, every other type
         * opens its bottom sheet.
         */
        private fun onFilterClicked(position: Int, holder: FilterViewHolder) {
            val f = searchFilters[position]
            when {
                f.searchFilterDataType == SearchFilterDataType.SINGLE_ITEM -> {
                    // This_Record toggles, and turning it on or off also clears related_modules if
                    // that is applied, so the two never stay applied together from here.
                    if (f.apiName == "This_Record") {
                        f.isApplied = !f.isApplied
                        val otherFilter =
                            searchFilters.firstOrNull { it.apiName == "related_modules" }
                        if (otherFilter != null && otherFilter.isApplied) {
                            otherFilter.resetSelection()
                        }
                    } else {
                        // Any other single-item filter behaves like a radio button: every filter,
                        // picklists included, is reset and only this one stays applied.
                        for (i in searchFilters)
                            i.resetSelection()
                        f.isApplied = true
                    }
                    // A new copy is submitted so DiffUtil compares against the changed isApplied
                    // flags.
                    submitList(searchFilters.copy())
                    applyFilters()
                    return
                }

                else ->
                    showPicklist(position, holder)
            }
        }

        /**
         * Resets the filter's selection, then lets updateFilterState pick a default and search
         * again.
         */
        private fun onResetClick(searchFilter: SearchFilter) {
            searchFilter.resetSelection()
            updateFilterState()
        }


        /**
         * Builds the chip label: an applied picklist shows its selected names, otherwise the
         * filter's display name.
         */
        private fun getFilterSummary(filter: SearchFilter): String {
            val supportedMultiItems = setOf(
                SearchFilterDataType.MULTI_ITEM_MULTI_SELECT,
                SearchFilterDataType.MULTI_ITEM_SINGLE_SELECT,
                SearchFilterDataType.USER_SEARCH
            )

            return if (filter.searchFilterDataType in supportedMultiItems && filter.isApplied) {
                val all = filter.searchFilterMultiItems.filter { it.selected }.joinToString { it.displayName }
                // Names are joined with ", " and cut to 8 characters, so "Open, Closed" becomes
                // "Open, Cl...".
                if (all.length > 8) "${all.substring(0, 8)}..." else all
            } else {
                filter.displayName
            }
        }
    }

    /**
     * Local search for the user picker: keeps items whose displayName or apiName contains the
     * text, ignoring case, and hands them to updateList; an empty text keeps every item.
     */
    private fun onUserSearchQuery(
        callback: SearchCallbacks,
        searchFilter: SearchFilter,
        queryText: String
    ) {
        callback.updateList(searchFilter.searchFilterMultiItems.filter {
            it.displayName.contains(queryText, true) || it.apiName.contains(queryText, true)
        })
    }

    /**
     * Runs the filter's query callback with an empty text, which through onUserSearchQuery lists
     * every user.
     */
    private fun triggerEmptySearch(searchFilter: SearchFilter) {
        searchFilter.original?.queryCallback?.invoke("")
    }

    private fun onCloseSheet(dialog: BottomSheetDialog) {
        dialog.dismiss()
    }

    /**
     * The holder may be null, in which case nothing changes.
     */
    private fun restoreDownArrow(holder: FilterAdapter.FilterViewHolder?) {
        holder?.binding?.upDownArrow?.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.down_arrow_filled
            )
        )
    }

    /**
     * Handles a tap in a single-select sheet; the sheet lists items from searchFilter.snapshot(),
     * so the pick is looked up in the filter's own items by apiName.
     */
    private fun onSingleItemSelected(
        searchFilter: SearchFilter, dialog: BottomSheetDialog,
        singleItemValue: SearchFilterItem
    ) {
        if (searchFilter.apiName.equals("date", true)) {
            if (singleItemValue.apiName == "Specific_Date") {
                try {
                    // Specific_Date waits for the date dialog; DatePickedListener applies the
                    // chosen day and closes the sheet, and the clear option is offered only if
                    // this entry is already selected.
                    val dateDTPDI = DatePickedListener(
                        dialog, searchFilter, singleItemValue, this
                    )
                    showDatePicker(
                        singleItemValue.startDate,
                        singleItemValue.selected,
                        dateDTPDI
                    )

                } catch (e: Exception) {
                    ErrorResponse.printErrorResponse(e)
                }
            } else {
                // Other date entries are ranges relative to today, from lowerBound days at
                // 00:00:00.000 to upperBound days at 23:59:59.
                searchFilter.resetSelection()
                val item = searchFilter.searchFilterMultiItems.firstOrNull { it.apiName == singleItemValue.apiName }
                item?.selected = true
                item?.let {
                    val cal = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                    // A lowerBound of -7 and an upperBound of 0 gives seven days ago at midnight
                    // up to today at 23:59:59; a missing bound counts as today.
                    cal.add(Calendar.DATE, singleItemValue.lowerBound ?: 0)
                    it.startDate = cal.time

                    val cal2 = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                    }
                    cal2.add(Calendar.DATE, singleItemValue.upperBound ?: 0)
                    it.endDate = cal2.time
                }
                // Marked applied before updateFilterState so the date filter counts as active
                // there and can clear a default single-item filter.
                searchFilter.isApplied = true
                updateFilterState()
                dialog.dismiss()
            }
        } else {
            // Any non-date filter keeps exactly one selected item, matched by apiName, and the
            // sheet closes at once without a save button.
            searchFilter.resetSelection()
            val item = searchFilter.searchFilterMultiItems.firstOrNull { it.apiName == singleItemValue.apiName }
            item?.selected = true
            searchFilter.isApplied = true
            updateFilterState()
            dialog.dismiss()
        }
    }

    /**
     * Settles which filters stay applied, resubmits the chip list and searches. Example: with a
     * single-item filter and a status picklist both applied, the single-item filter is reset and
     * only status is sent.
     */
    fun updateFilterState() {
        val adapter = binding.recyclerView.adapter as FilterAdapter
        val isAnyActive = searchFilters.any { it.isApplied }
        if (isAnyActive) {
            val activeFilters = searchFilters.filter { it.isApplied }

            // A single-item filter applied on its own is left as it is: This_Record resubmits and
            // searches, any other one returns without a new search.
            if (activeFilters.size == 1 && activeFilters[0].searchFilterDataType == SearchFilterDataType.SINGLE_ITEM) {
                if (activeFilters[0].apiName == "This_Record") {
                    adapter.submitList(searchFilters.copy())
                    applyFilters()
                    return
                }
                return
            }

            // With more than one active filter, single-item filters other than This_Record give
            // way to the rest; This_Record gives way only to related_modules.
            activeFilters.forEachIndexed { index, filter ->
                if (filter.searchFilterDataType == SearchFilterDataType.SINGLE_ITEM) {
                    if (filter.apiName != "This_Record") {
                        // Unselect other single-item filters
                        filter.resetSelection()
                    } else {
                        // Unselect This_Record when related_modules is also active
                        val hasOtherFilter =
                            activeFilters.any { it.apiName == "related_modules" }

                        if (hasOtherFilter) {
                            filter.resetSelection()
                        }
                    }
                }
            }
            // The copy is submitted before applyFilters, so the chips already show the settled
            // state when performFilter runs.
            adapter.submitList(searchFilters.copy())
            applyFilters()
            return
        }
        // No active filter: apply the first single-item filter by default
        val defaultFilter = searchFilters.firstOrNull { it.searchFilterDataType == SearchFilterDataType.SINGLE_ITEM }
        // With nothing applied, the first single-item filter becomes the default unless it is
        // This_Record; if no single-item filter exists, the search runs with no filters.
        if (defaultFilter?.apiName != "This_Record") {
            defaultFilter?.isApplied = true
        }
        adapter.submitList(searchFilters.copy())
        applyFilters()
    }

    /**
     * Opens the date dialog with the given date formatted in the user's zone and pattern; the
     * picked or cleared date comes back through dtpdi.
     */
    fun showDatePicker(
        date: Date?,
        clearEnable: Boolean,
        dtpdi: DateTimePickerDialogFragment.DateTimePickerDialogInterface
    ): Unit {
        val pattern = DateUtils.getDatePattern()
        val dateString = DateUtils.formatDateInUserZone(pattern, date)
        val fragment = DateTimePickerDialogFragment.newInstance(
            dtpdi, false, dateString,
            pattern, pattern, false, "", false, null, null
        )
        fragment.setClearEnable(clearEnable)
        // The cast throws ClassCastException unless the view's context is an AppCompatActivity.
        val supportFragmentManager: FragmentManager =
            (context as AppCompatActivity).supportFragmentManager

        fragment.show(supportFragmentManager, "DateTimePickerDialogFragment")

    }

    /**
     * Resets and searches again only when the filter had a selected item; otherwise the sheet just
     * closes.
     */
    private fun onClearAllClicked(
        searchFilter: SearchFilter, dialog: BottomSheetDialog,
    ) {
        if (searchFilter.searchFilterMultiItems.any { it.selected }) {
            searchFilter.resetSelection()
            updateFilterState()
            dialog.dismiss()
        } else
            dialog.dismiss()
    }

    /**
     * Copies the sheet's choices back into the filter when Save is tapped, then refreshes and
     * closes the sheet.
     */
    private fun onSaveFilter(
        searchFilter: SearchFilter, adapter: BottomSheetAdapter2,
        dialog: BottomSheetDialog
    ) {

        if (searchFilter.searchFilterDataType == SearchFilterDataType.MULTI_ITEM_MULTI_SELECT) {
            // Items are matched by apiName against the sheet's snapshot items; an item missing
            // from the sheet ends up unselected, and the filter stays applied only if something is
            // selected.
            searchFilter.searchFilterMultiItems.forEach { originalItem ->
                val selectedMatch =
                    adapter.items.firstOrNull { it.apiName == originalItem.apiName }
                originalItem.selected = selectedMatch?.selected ?: false
            }
            val anySelected = searchFilter.searchFilterMultiItems.any { it.selected }
            searchFilter.isApplied = anySelected
        } else if (searchFilter.searchFilterDataType == SearchFilterDataType.USER_SEARCH) {
            // For the user picker the choices live in adapter.selectedItems; each filter item is
            // selected only if that list contains it.
            searchFilter.isApplied = adapter.selectedItems.isNotEmpty()
            searchFilter.searchFilterMultiItems.forEach { item ->
                item.selected = adapter.selectedItems.contains(item)
            }
        }
        // For other filter types nothing is copied and only the state refresh runs.
        updateFilterState()
        dialog.dismiss()
    }

    fun isSearchDisabled() = searchDisabled
    /**
     * Setting the width to 0 as well as making the icon invisible stops it taking room in the row;
     * enabling again gives it back WRAP_CONTENT.
     */
    fun setDisableSearch(disable: Boolean) {
        searchDisabled = disable
        if (disable) {
            val params = binding.searchSmallIcon.layoutParams
            params.width = 0
            binding.searchSmallIcon.layoutParams = params
        } else {
            val params = binding.searchSmallIcon.layoutParams
            params.width = LayoutParams.WRAP_CONTENT
            binding.searchSmallIcon.layoutParams = params
        }
        binding.searchSmallIcon.visibility = if (disable) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Called on each animation frame to set the search box width to the animated value.
     */
    private fun updateSearchWidth(context: Context, it: ValueAnimator) {
        val params = binding.searchLay.layoutParams
        params.width = it.animatedValue as Int
        binding.searchLay.layoutParams = params
        binding.searchLay.background =
            ContextCompat.getDrawable(context, R.drawable.edit_field_selected)
    }

    /**
     * Shows the search box and grows its width from 0 over 300 ms, then opens the keyboard once
     * the animation ends.
     */
    private fun expandSearch(context: Context, startSpace: Float, endSpace: Float) {
        binding.searchLay.visibility = View.VISIBLE
        binding.searchSmallIcon.visibility = View.GONE
        binding.searchLay.layoutParams.width = 0
        // The target is the root width minus the box's start and end margins: a 1080 px row with
        // 48 px margins each side gives 984 px.
        val targetWidth = binding.root.width -
                ((binding.searchLay.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
        val animator = ValueAnimator.ofInt(
            0,
            targetWidth -
                    ((binding.searchLay.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0)
        )

        animator.addUpdateListener { updateSearchWidth(context, it) }
        animator.duration = 300
        animator.start()
        // Added after start, which still works because onEnd fires only once the 300 ms have run.
        animator.addListener(
            onStart = {},
            onEnd = { binding.searchField.showKeyboardAsync() },
            onCancel = {},
            onRepeat = {}
        )
        // The chip row keeps startSpace less defaultPadding at the start while the search box is
        // open.
        binding.recyclerView.setPadding(
            startSpace.toInt() - defaultPadding,
            0,
            endSpace.toInt(),
            0
        )
    }

    /**
     * Hides the box, brings the icon back and searches with the cleared text.
     */
    private fun collapseSearch(context: Context, endSpace: Float) {
        binding.searchLay.visibility = View.GONE
        binding.searchSmallIcon.visibility = View.VISIBLE
        binding.recyclerView.setPadding(
            0, 0, endSpace.toInt(), 0
        )
        // Clearing the text also fires the text watcher, which queues a second applyFilters 500 ms
        // later.
        binding.searchField.text?.clear()
        applyFilters()
        context.hideKeyboardFromView(binding.searchField)
    }

    /**
     * Closes the keyboard and searches at once; returning true consumes the action.
     */
    private fun onEditorAction(context: Context, actionId: Int, event: KeyEvent?): Boolean {
        binding.searchField.clearFocus()
        context.hideKeyboardFromView(binding.searchField)
        applyFilters()
        return true
    }

    private fun onSearchFocusChanged(context: Context, hasFocus: Boolean) {
        binding.searchLay.background = ContextCompat.getDrawable(
            context, if (hasFocus) R.drawable.edit_field_selected
            else R.drawable.edit_field_no_select
        )
    }

    private fun updateSearchBackground(
        bottomBinding: PicklistBottomSheetBinding,
        hasFocus: Boolean
    ) {
        bottomBinding.searchLay.background = ContextCompat.getDrawable(
            context, if (hasFocus) R.drawable.edit_field_selected
            else R.drawable.edit_field_no_select
        )
    }

    /**
     * Minimum length before typing searches; -1 means any length.
     */
    var minSearchCharacter = -1
    /**
     * Builds the request parameters from every applied filter and sends them with the query to
     * performFilter.
     */
    private fun applyFilters() {
        // Reads the field text back into query; the query setter then skips setText because the
        // text already matches.
        query = binding.searchField.text.toString()
        val filters: MutableMap<String, String> = mutableMapOf()

        searchFilters.filter { it.isApplied }.forEach {
            when (it.searchFilterDataType) {

                SearchFilterDataType.SINGLE_ITEM -> {
                    // A single-item filter is sent as its apiName with the value "true".
                    filters[it.apiName] = "true"
                }

                SearchFilterDataType.MULTI_ITEM_SINGLE_SELECT -> {
                    val selectedValue = it.searchFilterMultiItems.firstOrNull { item -> item.selected }
                    // The date filter sends start_date and end_date instead of its own name, each
                    // as an empty string when the bound is unset; nothing is sent if no entry is
                    // selected.
                    if (it.apiName.equals("date", true)) {
                        if (selectedValue != null) {
                            filters["start_date"] =
                                selectedValue.startDate?.let { date -> DateUtils.formatDateTimeWithOffset(date) }
                                    ?: ""
                            filters["end_date"] =
                                selectedValue.endDate?.let { date -> DateUtils.formatDateTimeWithOffset(date) }
                                    ?: ""
                        }
                    } else {
                        if (selectedValue != null) {
                            // Other single-select filters send the selected item's apiName under
                            // the filter's apiName.
                            filters[it.apiName] = selectedValue.apiName
                        }
                    }
                }

                // Multi-select and user filters send the selected apiNames joined by commas, so
                // Open and Closed give "Open,Closed"; nothing selected gives an empty string.
                SearchFilterDataType.MULTI_ITEM_MULTI_SELECT, SearchFilterDataType.USER_SEARCH -> {
                    val selectedValues =
                        it.searchFilterMultiItems.filter { it.selected }
                            .joinToString(",") { item -> item.apiName }
                    filters[it.apiName] = selectedValues
                }
            }
        }
        performFilter?.invoke(filters, query)
    }

    /**
     * Builds and shows the bottom sheet for one filter; Save, clear-all and single picks write
     * back to searchFilter, while the list works on a snapshot.
     */
    private fun showPicklist(position: Int, holder: FilterAdapter.FilterViewHolder?) {
        holder?.binding?.upDownArrow?.setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.up_arrow_filled
            )
        )
        val searchFilter = searchFilters[position]

        val dialog = BottomSheetDialog(context)
        val bottomBinding = PicklistBottomSheetBinding.inflate(LayoutInflater.from(context))
        // The sheet works on a snapshot, so ticking rows changes nothing in the filter until Save
        // copies the choices back.
        val adapter = BottomSheetAdapter2(searchFilter.snapshot(), bottomBinding)
        bottomBinding.fieldList.setDivider(null)
        bottomBinding.fieldList.adapter = adapter
        bottomBinding.fieldList.visibility = View.VISIBLE
        bottomBinding.save.setOnClickListener {
            onSaveFilter(searchFilter, adapter, dialog)
        }
        bottomBinding.clearAll.setOnClickListener {
            onClearAllClicked(searchFilter, dialog)
        }
        when (searchFilter.searchFilterDataType) {
            // Single-select sheets have no Save button: a tap applies at once through
            // onSingleItemSelected.
            SearchFilterDataType.MULTI_ITEM_SINGLE_SELECT -> {
                bottomBinding.save.visibility = View.GONE
                adapter.itemSelectedListener = { selectedValue ->
                    onSingleItemSelected(searchFilter, dialog, selectedValue)
                }
            }

            else -> bottomBinding.save.visibility = View.VISIBLE

        }
        // The user picker gets a search box and loads its list through the filter's
        // SearchCallbacks instead of showing the items right away.
        if (searchFilter.searchFilterDataType == SearchFilterDataType.USER_SEARCH) {
            bottomBinding.searchLay.visibility = View.VISIBLE
            bottomBinding.recyclerSpace.visibility = View.VISIBLE
            bottomBinding.searchField.setOnFocusChangeListener { _, hasFocus ->
                updateSearchBackground(bottomBinding, hasFocus)
            }
            // An existing SearchCallbacks is kept; its queryCallback and updateList are replaced
            // so they point at this sheet's adapter and views.
            searchFilter.original = searchFilter.original ?: SearchCallbacks()
            searchFilter.original?.let { callback ->
                callback.queryCallback = { queryText ->
                    onUserSearchQuery(callback, searchFilter, queryText)
                }
                callback.updateList = { filteredList ->
                    onUserSearchResults(adapter, bottomBinding, filteredList)
                }
            }
            // The loader shows and the list is emptied until updateList delivers the first
            // results.
            bottomBinding.fieldLoading.visibility = View.VISIBLE
            // Hide the list for now
            bottomBinding.fieldList.visibility = View.INVISIBLE
            // Clear existing data to avoid showing old records
            adapter.items.clear()

            // A pending empty query from an earlier sheet is cancelled before this one is queued,
            // so only the newest sheet's first load runs.
            emptySearchRunnable?.let { handler.removeCallbacks(it) }
            // Create the task to run after the delay
            emptySearchRunnable = Runnable {
                // Call the original callback after the 500ms delay
                triggerEmptySearch(searchFilter)
            }

            // Schedule the task
            handler.postDelayed(emptySearchRunnable!!, 500L)
            // Later typing is debounced by the watcher's own handler, separate from the
            // empty-query slot.
            bottomBinding.searchField.addTextChangedListener(
                UserSearchTextWatcher(
                    bottomBinding, adapter, dialog, this, searchFilter
                )
            )
        }

        // The chip arrow turns back to the down arrow however the sheet is closed.
        dialog.setOnDismissListener {
            restoreDownArrow(
                holder
            )
        }
        // Set bottom sheet properties
        bottomBinding.head.text = searchFilter.displayName
        dialog.setContentView(bottomBinding.root)
        // The content's parent is the sheet container, which BottomSheetBehavior needs to find the
        // behaviour.
        val parentView = bottomBinding.root.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(parentView)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The close button shows only when the expanded sheet is at least as tall as
                // mainContainer, that is, when it covers the screen area behind it.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (mainContainer != null) {
                        if (bottomBinding.bottomSheet.height >= mainContainer!!.height) {
                            bottomBinding.closeSheet.visibility = View.VISIBLE
                        } else {
                            bottomBinding.closeSheet.visibility = View.GONE
                        }
                    }
                } else {
                    bottomBinding.closeSheet.visibility = View.GONE
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        bottomBinding.closeSheet.setOnClickListener {
            onCloseSheet(dialog)
        }
        dialog.show()
    }


    /**
     * Shows user search results with selected users first, then hides the loader and shows either
     * the list or the empty message.
     */
    private fun onUserSearchResults(
        adapter: BottomSheetAdapter2,
        bottomBinding: PicklistBottomSheetBinding,
        list: List<SearchFilterItem>
    ) {
        adapter.items.clear()
        val newList = MultiItemList()
        // Selected items go first and the rest follow in their original order.
        newList.addAll(list.filter { it.selected })
        newList.addAll(list.filter { !it.selected })
        adapter.items.addAll(newList.copy())
        // The adapter drops data-set observers, so it is set on the list again after the items
        // change, and the list's visibility is set again too.
        bottomBinding.fieldList.adapter = adapter
        bottomBinding.fieldList.visibility = View.GONE
        bottomBinding.fieldLoading.visibility = View.GONE
        // An empty result shows the no-list message in place of the list.
        if (list.isEmpty()) {
            bottomBinding.noList.visibility = View.VISIBLE
            bottomBinding.fieldList.visibility = View.GONE
        } else {
            bottomBinding.noList.visibility = View.GONE
            bottomBinding.fieldList.visibility = View.VISIBLE
        }
    }

    /**
     * Backs the sheet's ListView and picks the row layout from the filter type: user rows,
     * checkbox rows or plain single-select rows.
     */
    inner class BottomSheetAdapter2() : ListAdapter {
        var itemSelectedListener: ((SearchFilterItem) -> Unit)? = null
        var items: MultiItemList = MultiItemList()
        /**
         * Holds the users ticked in the user picker; onSaveFilter reads it, and item.selected
         * stays unchanged until then.
         */
        var selectedItems: MultiItemList = MultiItemList()
        lateinit var searchFilter: SearchFilter
        lateinit var bottomBinding: PicklistBottomSheetBinding

        constructor(
            searchFilter: SearchFilter,
            bottomBinding: PicklistBottomSheetBinding
        ) : this() {
            this.searchFilter = searchFilter
            this.bottomBinding = bottomBinding
            // For user and multi-select filters the selected items are listed first; single-select
            // lists keep their order.
            if (searchFilter.searchFilterDataType == SearchFilterDataType.USER_SEARCH || searchFilter.searchFilterDataType == SearchFilterDataType.MULTI_ITEM_MULTI_SELECT) {
                // Selected items are listed first
                val newList = MultiItemList()
                newList.addAll(searchFilter.searchFilterMultiItems.filter { it.selected })
                newList.addAll(
                    searchFilter.searchFilterMultiItems.filter { !it.selected }
                )
                items.addAll(newList.copy())

            } else
                items.addAll(searchFilter.searchFilterMultiItems.copy())
            // Starts with the items already selected, so reopening the sheet shows earlier picks
            // ticked.
            selectedItems.addAll(items.filter { it.selected })
        }

        /**
         * A fresh row is inflated on every call and convertView is not reused, so the single view
         * type reported below causes no layout mix-ups.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = inflateRow(parent, searchFilter.searchFilterDataType)
            val searchFilterItem = getItem(position)
            // The theme's selectableItemBackground is set as the row foreground to give touch
            // feedback.
            val typedValue = TypedValue()
            context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                typedValue,
                true
            )
            val resId = typedValue.resourceId
            view.foreground = ContextCompat.getDrawable(context, resId)
            when (searchFilter.searchFilterDataType) {
                SearchFilterDataType.USER_SEARCH -> bindUserSearch(view, searchFilterItem)

                SearchFilterDataType.MULTI_ITEM_MULTI_SELECT -> bindMultiItem(view, searchFilterItem)

                else -> bindSingleItem(view, searchFilterItem)

            }
            return view
        }

        private fun inflateRow(
            parent: ViewGroup,
            searchFilterType: SearchFilterDataType
        ): View {
            when (searchFilterType) {
                SearchFilterDataType.USER_SEARCH -> {
                    val binding = UserMultiPickItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                    return binding.root
                }
                SearchFilterDataType.MULTI_ITEM_MULTI_SELECT -> {
                    val binding = MultiPickListItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                    return binding.root
                }
                else -> {
                    val binding = SortListItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                    return binding.root
                }

            }
        }

        override fun areAllItemsEnabled(): Boolean = true

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): SearchFilterItem = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getItemViewType(position: Int): Int = 0

        /**
         * Selected rows get the highlight colour, and a tap goes to itemSelectedListener, which is
         * set only for single-select filters.
         */
        private fun bindSingleItem(view: View, value: SearchFilterItem) {
            val binding = SortListItemBinding.bind(view)
            binding.text.text = value.displayName
            binding.text.setBackgroundColor(
                if (value.selected) ContextCompat.getColor(
                    context, R.color.highlight_bg
                )
                else ContextCompat.getColor(
                    context, R.color.white
                )
            )
            // A selected Specific_Date entry also shows its chosen date after the name, in the
            // placeholder colour.
            if (searchFilter.apiName.equals("date", true) && value.apiName.equals(
                    "Specific_Date",
                    true
                ) && value.selected
            ) {
                value.startDate?.let {
                    val date =
                        DateUtils.formatDateWithDeviceLocale(DateUtils.getDatePattern(), it)
                    val color = ContextCompat.getColor(context, R.color.placeholder_color)
                    binding.text.text = HtmlCompat.fromHtml(
                        "${value.displayName} <font color='${color}'>($date)</font>",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }
            view.setOnClickListener { onItemViewClick(value) }
        }

        private fun onItemViewClick(value: SearchFilterItem) {
            itemSelectedListener?.invoke(value)
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun hasStableIds(): Boolean = true

        override fun isEmpty(): Boolean = items.isEmpty()

        override fun isEnabled(position: Int): Boolean = true

        override fun registerDataSetObserver(observer: DataSetObserver?) {
        }

        override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        }

        /**
         * Binds a user row: ticked if selectedItems contains it, the profile picture if one is
         * found, and a tap toggles the tick.
         */
        private fun bindUserSearch(view: View, value: SearchFilterItem) {
            val binding = UserMultiPickItemBinding.bind(view)
            binding.nameTextView.text = value.displayName
            binding.emailTextView.text = value.email
            binding.checkboxImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (selectedItems.contains(value))
                        R.drawable.checkbox_selected else R.drawable.checkbox_notselected
                )
            )

            // Clear-all shows only while at least one user is ticked.
            bottomBinding.clearAll.visibility =
                if (selectedItems.isEmpty()) View.GONE else View.VISIBLE
            // Load and set profile image
            val bitmap = loadBitmap(value.apiName)

            // A decoded picture is cropped to the view's outline; otherwise the default user icon
            // is shown.
            if (bitmap != null) {
                binding.profileImageView.apply {
                    setImageBitmap(bitmap)
                    // Clip the image to its outline
                    clipToOutline = true
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            } else {
                binding.profileImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_user
                    )
                )
            }
            binding.root.setOnClickListener { onCardClick(value, binding) }
        }

        /**
         * Looks up a stored profile picture by the given key; an empty key or path, a failed
         * decode or any exception gives null.
         */
        private fun loadBitmap(email: String): Bitmap? {
            try {
                if (email.isNotEmpty()) {
                    val profileImagePath = FileUtils.getProfileImageInfoPath(email)
                    if (profileImagePath.isNotEmpty()) {
                        val imgFile = BitmapFactory.decodeFile(profileImagePath)
                        return imgFile
                    }
                    return null
                }
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e)
            }
            return null
        }

        /**
         * Toggles the user in selectedItems and updates the tick and clear-all at once, without
         * rebinding the list.
         */
        private fun onCardClick(
            value: SearchFilterItem,
            binding: UserMultiPickItemBinding
        ) {
            if (selectedItems.contains(value)) {
                selectedItems.remove(value)
                binding.checkboxImageView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.checkbox_notselected)
                )
            } else {
                selectedItems.add(value)
                binding.checkboxImageView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.checkbox_selected)
                )
            }
            bottomBinding.clearAll.visibility =
                if (selectedItems.isEmpty()) View.GONE else View.VISIBLE
        }

        /**
         * Binds a checkbox row; ticking sets selected on the snapshot item straight away, and Save
         * copies it to the filter.
         */
        private fun bindMultiItem(view: View, value: SearchFilterItem) {
            val binding = MultiPickListItemBinding.bind(view)
            binding.value.text = value.displayName
            // The checked state is set before the listener is attached, so binding a row does not
            // fire onCheckChanged.
            binding.check.isChecked = value.selected
            binding.root.setOnClickListener { onRowClick(binding, it) }
            bottomBinding.clearAll.visibility =
                if (items.any { it.selected }) View.VISIBLE else View.GONE
            binding.check.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckChanged(value, adapter = this, buttonView, isChecked)
            }

        }

        /**
         * A tap anywhere on the row is passed on to the checkbox.
         */
        private fun onRowClick(
            binding: MultiPickListItemBinding,
            it: View?
        ) {
            binding.check.performClick()
        }

        /**
         * Writes the tick into the item and shows clear-all while any item in the sheet is ticked.
         */
        private fun onCheckChanged(
            value: SearchFilterItem,
            adapter: BottomSheetAdapter2,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            value.selected = isChecked
            bottomBinding.clearAll.visibility =
                if (adapter.items.any { it.selected }) View.VISIBLE else View.GONE
        }
    }
}

/**
 * The date picker's answer for the "Specific_Date" entry of a date filter: the picked day becomes
 * the entry's range (midnight to 23:59:59), the filter is applied and the sheet closes. Clearing
 * the date clears the filter.
 */
class DatePickedListener(
    private val dialog: BottomSheetDialog,
    private val searchFilter: SearchFilter,
    private val item: SearchFilterItem,
    private val view: SearchNotificationView,
) : DateTimePickerDialogFragment.DateTimePickerDialogInterface {

    /**
     * The text is parsed with the app date pattern in the English locale; a null parse result
     * leaves the filter unchanged and the sheet open.
     */
    override fun OnDateSelected(selectedDate: String) {
        val date = SimpleDateFormat(DateUtils.getDatePattern(), Locale.ENGLISH).parse(selectedDate) ?: return
        val start = Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // The end is cloned from the start, so it falls on the same day: picking the 5th gives
        // 00:00:00.000 to 23:59:59.000 on the 5th.
        val end = (start.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        // Other entries of the date filter are reset so only Specific_Date stays selected.
        searchFilter.resetSelection()
        searchFilter.searchFilterMultiItems.firstOrNull { it.apiName == item.apiName }?.let {
            it.selected = true
            it.startDate = start.time
            it.endDate = end.time
        }
        searchFilter.isApplied = true
        view.updateFilterState()
        dialog.dismiss()
    }

    /**
     * Clearing resets the whole date filter, and updateFilterState may then apply a default
     * single-item filter.
     */
    override fun OnDateCleared() {
        searchFilter.resetSelection()
        view.updateFilterState()
        dialog.dismiss()
    }

    override fun onDialogDismissed() {}
}

/**
 * Sends what the user types in the user picker to the filter's query callback, 500 ms after the
 * last keystroke, showing the loader until the results come back through updateList.
 */
class UserSearchTextWatcher(
    private val bottomBinding: PicklistBottomSheetBinding,
    private val adapter: SearchNotificationView.BottomSheetAdapter2,
    private val dialog: BottomSheetDialog,
    private val view: SearchNotificationView,
    private val searchFilter: SearchFilter,
) : TextWatcher {
    /**
     * Each watcher has its own handler and pending run, so its debounce never cancels the sheet's
     * first empty query.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Each change cancels the queued query, so only the text that stays still for 500 ms is sent.
     */
    override fun afterTextChanged(s: Editable?) {
        pending?.let { handler.removeCallbacks(it) }
        val query = s?.toString().orEmpty()
        pending = Runnable {
            // Skipped if the sheet was closed during the wait, so a closed sheet never shows the
            // loader or asks for results.
            if (!dialog.isShowing) return@Runnable
            bottomBinding.fieldLoading.visibility = View.VISIBLE
            bottomBinding.fieldList.visibility = View.INVISIBLE
            // The list is emptied before the query so old results do not show while the loader is
            // visible.
            adapter.items.clear()
            searchFilter.original?.queryCallback?.invoke(query)
        }.also { handler.postDelayed(it, 500L) }
    }
}
