/*
 * Renders a dashboard KPI card from a JSON run result and a component configuration. `bindInput`
 * and `bindByVisualization` choose between standard and simple binding from the visualization
 * type. The standard path asks `buildStandardFormatData` for the percentage change between the
 * `$case_0` and `$case_1` aggregates, and it falls back to `bindSimpleValue` when that returns
 * null. The shared `customerDashboardStyle` flag makes every bind and refresh end in `resetViews`,
 * which hides the info icon and the comparison row. Skeleton entries are registered once at
 * construction, refreshed by `refresh` and dismissed by `dismissTooltips`, and exceptions are
 * reported to `ZennonixTracker` rather than thrown.
 */
package com.zoho.platform.fsm.dashboard.detail.customViews

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.analytics3.ZennonixTracker
import app.filter.AttachmentUploader
import app.filter.SkeletonFactory
import app.filter.SkeletonUtil
import app.ui.binding2.KpiCardBinding
import com.google.gson.Gson
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.data.model.offline.source.DetailDashboard
import com.zoho.platform.fsm.utils.customViews.extended.BounceImageView
import dashboard.detail.DetailDashboardFragment
import org.json.JSONObject
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat

class DashboardKPICardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's children become children of this card. It
     * is declared before `init`, so it already exists when `setupTooltips` runs there.
     */
    val binding: KpiCardBinding = KpiCardBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Null means no info icon is shown. `setInfoTooltip` turns blank text into null, and
     * `resetViews` clears it.
     */
    private var infoTooltip: String? = null
    /**
     * Filled once by `setupTooltips` during construction and then iterated by `refresh` and
     * `dismissTooltips`.
     */
    private val tooltips = mutableListOf<AttachmentUploader>()

    private var customerDashboardStyle: Boolean = false

    /**
     * Enabling hides the extra views at once. Disabling restores nothing until the next bind call
     * repopulates them.
     */
    fun setCustomerDashboardStyle(customerDashboardStyle: Boolean) {
        this.customerDashboardStyle = customerDashboardStyle
        if (customerDashboardStyle) resetViews()
    }

    /**
     * Keyed by module name. `getModuleIcon` falls back to the appointment icon for any name not
     * listed here.
     */
    private val moduleIcons = mapOf(
        "Service_Appointments" to R.drawable.dashboard_kpi_appointment_icon,
        "Work_Orders" to R.drawable.dashboard_kpi_wo_icon,
        "Requests" to R.drawable.dashboard_kpi_request_icon,
        "Trips" to R.drawable.dashboard_kpi_trip_icon
    )

    /**
     * Runs after the property initializers above, so `binding` and `tooltips` are ready.
     */
    init {
        setupTooltips()
    }

    /**
     * Bundles the two arguments `bindInput` forwards to `bindByVisualization`.
     */
    data class Input(
        val runValue: JSONObject,
        val component: DetailDashboard.AnalyticClass.Component
    )

    companion object {

        /**
         * Returns null if the first chunk, its dataMap, its row groupings, the objective or
         * `objective.x` is missing, or if anything throws. `bindStandardFormat` treats that null
         * as a cue to fall back to simple binding.
         */
        fun buildStandardFormatData(
            view: DashboardKPICardView,
            runValue: JSONObject,
            component: DetailDashboard.AnalyticClass.Component
        ): KpiDataStandardFormatReturn? {
            return try {
                // Deserialize runValue directly to our ComponentData class
                val componentData = Gson().fromJson(runValue.toString(), DetailDashboard.RunClass.ComponentData::class.java)

                val chunk = componentData.componentChunks?.firstOrNull() ?: return null

                val dataMap = chunk.dataMap ?: return null

                // Get row groupings from chunk
                val rowGroupings = componentData.componentChunks?.firstOrNull()?.rowGroupings ?: return null
                val groupings = rowGroupings.groupings ?: return null

                // Find the groupings for each case
                val case0Grouping = groupings.find { it.value == "\$case_0" }
                // Each case is found by its grouping value, and that grouping's key indexes
                // dataMap. A missing case counts as 0.0 in the maths and is shown as "0".
                val case1Grouping = groupings.find { it.value == "\$case_1" }

                val case0Key = case0Grouping?.key
                val case1Key = case1Grouping?.key

                // Get values for percentage calculation
                val case0ValueNumber = case0Key?.let { dataMap.get(it)?.aggregates?.firstOrNull()?.value?.toDouble() } ?: 0.0
                // The numbers for the maths come from the first aggregate's raw value, while the
                // display strings come separately from `formatAggregate`, which prefers the label.
                val case1ValueNumber = case1Key?.let { dataMap.get(it)?.aggregates?.firstOrNull()?.value?.toDouble() } ?: 0.0

                // Get formatted strings for display
                val case0Value = case0Key?.let { view.formatAggregate(dataMap.get(it)) } ?: "0"
                val case1Value = case1Key?.let { view.formatAggregate(dataMap.get(it)) } ?: "0"

                val objective = component.componentProps?.objective ?: return null

                val xValue = objective.x ?: return null

                var percentageChange = when {
                    case1ValueNumber == 0.0 && case0ValueNumber == 0.0 -> 0.0
                    case1ValueNumber == 0.0 -> 100.0
                    else -> {
                        val change = ((case0ValueNumber - case1ValueNumber) / case1ValueNumber) * 100
                        String.format(
                            java.util.Locale.ENGLISH,
                            "%.2f",
                            if (change.isNaN()) 0.0 else change
                        ).toDouble()
                    }
                }

                // Zero counts as positive. When the objective's x is "increase" a rise is the good
                // trend, and any other x value inverts that. For example, -10 with a
                // non-"increase" objective yields `isPositiveTrend` = true.
                var positive = percentageChange >= 0
                val isIncrease = xValue == "increase"
                var shouldBePositive = positive

                if (isIncrease) {
                    shouldBePositive = positive
                } else {
                    shouldBePositive = !positive
                }

                val isPositiveTrend = shouldBePositive

                // Only the magnitude is kept, so -12.5 becomes 12.5. The card's colour and arrow
                // then come from `isPositiveTrend` alone.
                if (!positive) {
                    percentageChange = -percentageChange
                }

                // Labels come from the first bucket's values matched by name and may be null.
                val case0Label = component.buckets?.firstOrNull()?.bucketValues?.find { it.name == "\$case_0" }?.criteria?.value
                val case1Label = component.buckets?.firstOrNull()?.bucketValues?.find { it.name == "\$case_1" }?.criteria?.value

                KpiDataStandardFormatReturn(
                    percentageChange,
                    isPositiveTrend,
                    case0Label,
                    case0Value,
                    case1Label,
                    case1Value
                )

            } catch (e: Exception) {
                ZennonixTracker.trackException(e)
                null
            }
        }

        fun addTooltip(view: DashboardKPICardView, viewToSet: View, anchor: View) {
            // Builds one entry from `viewToSet` anchored to `anchor` and appends it to that card's
            // list.
            view.tooltips.add(SkeletonFactory.forView(viewToSet).anchoredTo(anchor).build())
        }

        /**
         * Shows the stored info text as a single disabled item in a popup anchored on the icon.
         */
        private fun showInfoTooltip(bounceImageView: BounceImageView, view: DashboardKPICardView, anchor: View) {
            try {
                val popup = PopupMenu(bounceImageView.context, bounceImageView)
                val menuItem = popup.menu.add(view.infoTooltip)
                menuItem.isEnabled = false
                popup.gravity = Gravity.START
                popup.show()
            } catch (e: Exception) {
                ZennonixTracker.trackException(e)
            }
        }
    }

    private fun setInfoTooltip(tooltip: String?) {
        // Visibility, clickability, content description and click listener all follow this
        // normalized value. The listener is removed when the text is empty so an old handler
        // cannot fire.
        infoTooltip = if (tooltip.isNullOrBlank()) null else tooltip

        val container = binding.infoIcon
        val isEmpty = infoTooltip.isNullOrBlank()
        container.visibility = if (isEmpty) GONE else VISIBLE
        container.isClickable = !isEmpty

        if (!isEmpty) {
            container.contentDescription = infoTooltip
            container.setOnClickListener { view ->
                showInfoTooltip(container, this, view)
            }
        } else {
            container.setOnClickListener(null)
        }
    }

    /**
     * `isPositive` is the objective-adjusted trend, not the sign of the change: green with an up
     * arrow, red with a down arrow.
     */
    private fun setPercentageColor(isPositive: Boolean) {
        try {
            val colorHex = if (isPositive) "#4AC17F" else "#EF7070"
            val iconRes = if (isPositive) R.drawable.dashboard_up_icon else R.drawable.dashboard_down_icon

            binding.percentageIcon.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
            binding.percentageContainer.setCardBackgroundColor(Color.parseColor(colorHex))
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Prefers a non-blank label over the raw value. For example, label "1.2K" is shown instead of
     * value 1200. A null entry, no aggregate, or a blank label with a null value all give "0".
     */
    fun formatAggregate(entry: DetailDashboard.RunClass.DataMapEntry?): String? {
        if (entry == null) return "0"
        val aggregate = entry.aggregates?.firstOrNull() ?: return "0"
        return aggregate.label?.takeIf { it.isNotBlank() } ?: aggregate.value?.toString() ?: "0"
    }

    /**
     * Leaves `belowRow` and the percentage container unchanged.
     */
    fun resetViews() {
        binding.infoIcon.visibility = GONE
        binding.case1Label.visibility = GONE
        binding.case1Value.visibility = GONE
        infoTooltip = null
    }

    fun getModuleIcon(moduleName: String): Drawable? {
        val iconRes = moduleIcons[moduleName] ?: R.drawable.dashboard_kpi_appointment_icon
        return ContextCompat.getDrawable(context, iconRes)
    }

    /**
     * The title is `fallbackValue` if given, otherwise the first bucket value's criteria. That
     * first bucket value's name also selects which case is shown.
     */
    fun bindSimpleValue(
        runValue: JSONObject,
        component: DetailDashboard.AnalyticClass.Component,
        fallbackValue: String?
    ) {
        try {
            // Deserialize runValue directly to our ComponentData class
            val componentData = Gson().fromJson(runValue.toString(), DetailDashboard.RunClass.ComponentData::class.java)

            // Get dataMap from chunk
            val chunk = componentData.componentChunks?.firstOrNull()
            val dataMap = chunk?.dataMap

            // Get row groupings from chunk
            val rowGroupings = chunk?.rowGroupings
            val groupings = rowGroupings?.groupings ?: emptyList()

            // Find the appropriate case based on configuration
            val selectedCase = component.buckets?.firstOrNull()?.bucketValues?.firstOrNull()
            val caseLabel = fallbackValue ?: selectedCase?.criteria?.value

            val formattedTitle = DetailDashboardFragment.getPlaceholderValue(caseLabel)
            var formattedCaseValue = "0"

            val selectedCaseName = selectedCase?.name

            // Three cases: with no data the count is "0"; with groupings and a case name the
            // matching key is used; otherwise the first dataMap value is used.
            if (dataMap.isNullOrEmpty()) {
                // No data available - use default "0"
                formattedCaseValue = "0"
            } else if (groupings.isNotEmpty() && selectedCaseName != null) {
                // Data available with groupings - find specific case by name
                val selectedGrouping = groupings.find { it.value == selectedCaseName }
                val key = selectedGrouping?.key
                // An unmatched case name or a missing entry both end as "0".
                formattedCaseValue = key?.let { formatAggregate(dataMap.get(it)) ?: "0" } ?: "0"
            } else {
                // Data available without groupings - use first value
                val firstEntry = dataMap.values.firstOrNull()
                // "First" follows the map's iteration order.
                formattedCaseValue = firstEntry?.let { formatAggregate(it) } ?: "0"
            }

            binding.count.text = formattedCaseValue
            // Simple mode never shows the percentage pill.
            binding.percentageContainer.visibility = GONE
            binding.percentageIcon.visibility = GONE

            if (customerDashboardStyle) {
                resetViews()
            } else {
                binding.case1Label.text = formattedTitle
                binding.case1Value.visibility = GONE
                binding.case1Label.visibility = if (formattedTitle.isNotEmpty()) VISIBLE else GONE
                binding.belowRow.visibility = if (formattedTitle.isNotEmpty()) VISIBLE else GONE

                // The title also becomes the info-icon text, so an empty title hides the icon.
                setInfoTooltip(formattedTitle)
                binding.infoIcon.bringToFront()
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    fun bindStandardFormat(
        runValue: JSONObject,
        component: DetailDashboard.AnalyticClass.Component,
        fallbackValue: String?
    ) {
        // The fallback call sits outside the try below, but `bindSimpleValue` catches its own
        // exceptions.
        val values = buildStandardFormatData(this, runValue, component)
            ?: return bindSimpleValue(runValue, component, fallbackValue)

        try {
            val percentageResult = values.percentageValue
            val isPositive = values.isPositive
            val basecount = values.case0Label
            val baseValue = values.case0Value
            val compCount = values.case1Label
            val compValue = values.case1Value

            // `Double.toString` formatting, so 25 shows as "25.0".
            binding.percentageValue.text = percentageResult.toString()
            // The arrow is hidden when the value truncates to 0, so 0.75 keeps the pill but drops
            // the arrow.
            if ((percentageResult?.toInt() ?: 0) != 0) {
                binding.percentageIcon.visibility = VISIBLE
            } else {
                binding.percentageIcon.visibility = GONE

            }
            setPercentageColor(isPositive)

            binding.count.text = baseValue

            binding.percentageContainer.visibility = VISIBLE

            if (customerDashboardStyle) {
                resetViews()
            } else {
                // The info text uses case0's label, or `fallbackValue` when that label is null.
                setInfoTooltip(DetailDashboardFragment.getPlaceholderValue(basecount ?: fallbackValue))

                // The comparison row reads as "<case1 label> : <case1 value>".
                binding.case1Label.text = "${DetailDashboardFragment.getPlaceholderValue(compCount)} : "
                binding.case1Value.text = compValue
                binding.case1Label.visibility = VISIBLE
                binding.case1Value.visibility = VISIBLE
                binding.belowRow.visibility = VISIBLE
                binding.infoIcon.bringToFront()
            }

            invalidate()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Updates each skeleton entry, then reapplies the style flag. Outside customer style, the icon
     * shows only while info text is stored.
     */
    fun refresh() {
        try {
            tooltips.forEach { it.update() }
            if (customerDashboardStyle) {
                resetViews()
            } else {
                binding.infoIcon.visibility = if (!infoTooltip.isNullOrBlank()) VISIBLE else GONE
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * An exception stops the remaining registrations, and it is only reported.
     */
    private fun setupTooltips() {
        try {
            addTooltip(this, binding.count, SkeletonUtil.createSkeletonView(context, 50, 24))
            addTooltip(this, binding.percentageContainer, SkeletonUtil.createSkeletonView(context, 50, 24))
            addTooltip(this, binding.case1Label, SkeletonUtil.createSkeletonView(context, 50, 24))
            addTooltip(this, binding.case1Value, SkeletonUtil.createSkeletonView(context, 24, 24))
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * An unknown module gets the appointment icon from `getModuleIcon`.
     */
    fun bindTitle(title: String, module: String) {
        try {
            binding.title.text = title
            binding.kpiCardIcon.setImageDrawable(getModuleIcon(module))

        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    fun setZeroCount() {
        binding.count.text = "0"
    }

    fun dismissTooltips() {
        try {
            tooltips.forEach { it.dismiss() }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Failures are reported, not thrown, and the card keeps whatever it showed before.
     */
    fun bindInput(input: Input) {
        try {
            bindByVisualization(input.runValue, input.component)
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Only the exact type "standard" takes the percentage path. A null type or any other value
     * binds the simple single figure.
     */
    fun bindByVisualization(
        runValue: JSONObject,
        component: DetailDashboard.AnalyticClass.Component,
        fallbackValue: String? = null
    ) {
        try {
            val visualizationType =
                component.componentProps?.visualizationProps?.type

            when (visualizationType) {
                "standard" -> {
                    bindStandardFormat(runValue, component, fallbackValue)
                }

                else -> {
                    bindSimpleValue(runValue, component, fallbackValue)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }
}
