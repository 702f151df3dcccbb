/*
 * Shows a filter list in a horizontal RecyclerView, inflated from a binding attached to this
 * layout, through a FilterAdapter. Assigning filters rebuilds the adapter from the current list
 * and listener, while assigning the listener only hands it to the adapter already installed. The
 * init block reads padding from styled attributes and, in the layout editor, shows sample filters.
 */
package searchfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.platform.fsm.R
import app.ui.binding2.SinglePickFilterBinding
import searchfilter.SearchFilterList as FilterOptionList

@StabilityInferred(parameters = 0)
class FilterView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * attachToParent is true, so the inflated views become children of this LinearLayout; it is
     * declared before init so that init and the setters can reach it.
     */
    private val binding: SinglePickFilterBinding =
        SinglePickFilterBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )

    private var adapter: FilterAdapter? = null

    var onFilterSelectedListener: FilterSelectionListener? = null
        set(value) {
            field = value
            // Updates the installed adapter without rebuilding it; with no FilterAdapter
            // installed, the value waits in the field for the next refreshAdapter.
            currentAdapter()?.listener = value
        }

    var filters: FilterOptionList = FilterOptionList()
        set(value) {
            field = value
            // Runs only on reassignment; adding to the same list object skips this setter and
            // needs an explicit refreshAdapter call.
            refreshAdapter()
        }

    init {
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SinglePickFilter,
            0,
            0,
        )
        try {
            // Dimensions come back in pixels and toInt truncates, so 12.7 becomes 12; a missing
            // attribute gives 0.
            val startPadding = array.getDimension(2, 0f).toInt()
            val endPadding = array.getDimension(0, 0f).toInt()
            // Read but not applied; the top padding stays 0
            array.getInt(1, 0)
            binding.recyclerView.setPadding(startPadding, 0, endPadding, 0)
        } finally {
            array.recycle()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(
            context,
            HORIZONTAL,
            false,
        )
        if (isInEditMode) {
            val filterList = FilterOptionList().apply {
                add(FilterOption(displayName = "Filter 1", apiName = "filter_1"))
                add(FilterOption(displayName = "Filter 2", apiName = "filter_2"))
                add(FilterOption(displayName = "Filter 3", apiName = "filter_3"))
                add(FilterOption(displayName = "Filter 4", apiName = "filter_3"))
                add(FilterOption(displayName = "Filter 5", apiName = "filter_3"))
            }
            filters = filterList
            binding.recyclerView.adapter = FilterAdapter(
                filters,
                onFilterSelectedListener,
            )
        }
    }

    private fun currentAdapter(): FilterAdapter? = binding.recyclerView.adapter as? FilterAdapter
    private fun applyAdapter(newAdapter: FilterAdapter) {
        binding.recyclerView.adapter = newAdapter
        adapter = newAdapter
    }

    fun refreshAdapter() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        applyAdapter(FilterAdapter(filters, onFilterSelectedListener))
    }
}
