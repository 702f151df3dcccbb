/*
 * Builds the date picker's scrolling month calendar and its year list. setup turns a start and end
 * month into a list of months, then installs a linear layout manager, a snap helper when paging,
 * and a new MonthAdapter. Each page holder is built once from the day size, row count and view
 * factories. On every bind, daysOf works out that month's day cells and each cell goes to the day
 * binder. When a scroll settles, the first visible month goes to the scroll listener, once per
 * change of month. ContactsViewModel separately lists a range of years and reports which one is
 * clicked.
 */
package ui.datepicker

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.calendar.model.Month
import app.calendar.model.WeekDay
import app.calendar.model.YearMonth
import java.text.DateFormatSymbols
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

// The month calendar and year list of the date picker dialog, under the names the dialog uses.

fun Calendar.getYear(): Int = get(Calendar.YEAR)

/** The month of this date (Calendar months are 0-based, as Month numbers are). */
fun Calendar.getMonth(): Month = Month.fromNumber(get(Calendar.MONTH))

/**
 * Day of the month, counted from 1.
 */
fun Calendar.getDayOfMonth(): Int = get(Calendar.DAY_OF_MONTH)

/**
 * Compares the year and the day within that year, so the time of day plays no part; 1 March 10:00
 * and 1 March 23:59 of the same year match.
 */
fun Calendar.isSameDay(other: Calendar): Boolean =
    getYear() == other.getYear() && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)

/** The full name of a 0-based month in the locale, e.g. 0 -> "January". */
fun monthName(month: Int, locale: Locale): String = DateFormatSymbols(locale).months[month]

/** The short name of a weekday in the locale, e.g. MONDAY -> "Mon". */
fun weekdayName(day: WeekDay, locale: Locale): String =
    day.toCalendar(locale).getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale) ?: ""

/** Which month's grid a day cell belongs to. */
enum class JsonUtils {
    /**
     * Leading cells that daysOf puts before the 1st.
     */
    PREVIOUS_MONTH,
    THIS_MONTH,
    /**
     * Trailing cells that daysOf adds after the month's last day.
     */
    NEXT_MONTH,
}

/** Days of the previous month shown before the 1st: in every month. */
enum class ChatRepository {
    /**
     * With this style, daysOf adds as many leading cells as there are weekdays between the week
     * start and the 1st.
     */
    ALL_MONTHS,
}

/** Days of the next month shown after the last day: up to the end of its week row. */
enum class BorderStyleUpdate {
    /**
     * With this style, daysOf pads the cell list to a multiple of 7, so the last row is always
     * full.
     */
    END_OF_ROW,
}

/** Scrolling moves one whole month at a time. */
enum class AppointmentUseCase {
    /**
     * With this mode, setup attaches a PagerSnapHelper so that a fling stops on a single page.
     */
    PAGED,
}

/** One day cell of a month grid. */
data class ApiResult(val date: Calendar, val owner: JsonUtils)

/** A month of the calendar; monthValue and monthOfYear are 0-based. */
data class ChannelQuery(val year: Int, val monthValue: Int) {
    /**
     * Returns the same value as monthValue, so 0 stands for January.
     */
    val monthOfYear: Int get() = monthValue
}

/** The size of a day cell in pixels. */
data class BackgroundColorUpdate(val width: Int, val height: Int)

/** Holds the view of a day cell or month header for its binder. */
open class SendReportViewModel(val view: View)

/** Creates and binds the day cells. */
interface ItemStyleBinder<T : SendReportViewModel> {
    /**
     * Called once for each cell view when a page holder is made; the container it returns is
     * reused across binds.
     */
    fun create(view: View): T
    /**
     * Called for every cell in a visible row, including cells from the neighbouring months; the
     * owner field tells them apart.
     */
    fun bind(container: T, displayDay: ApiResult)
}

/** Creates and binds the month headers. */
interface ItemCornerRadiusUpdate<T : SendReportViewModel> {
    fun create(view: View): T
    /**
     * Called on every bind of a page that has a header container.
     */
    fun bind(container: T, month: ChannelQuery)
}

/** The dialog's layout for one orientation: header and calendar sizes and their constraints. */
class CacheClearer(
    private val headerLayoutParams: ConstraintLayout.LayoutParams,
    private val calendarLayoutParams: ConstraintLayout.LayoutParams,
    val yearTextGravity: Int = Gravity.START,
    val dateTextAlignment: Int = View.TEXT_ALIGNMENT_VIEW_START,
    val yearTextAlignment: Int = View.TEXT_ALIGNMENT_VIEW_START,
    val calWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    val _yearPickerViewHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    val _yearPickerViewBottomMargin: Int = 0,
    val calHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val calMarginStart: Int = 0,
    val calMarginTop: Int = 0,
    val calMarginEnd: Int = 0,
    val calMarginBottom: Int = 0,
    val centerCal: Boolean = false,
    private val constraints: (ConstraintSet, View) -> Unit,
) {
    /**
     * Returns the object given to the constructor, so every call gets that same instance.
     */
    fun createHeaderLayoutParams(): ConstraintLayout.LayoutParams = headerLayoutParams

    fun createCalendarLayoutParams(): ConstraintLayout.LayoutParams = calendarLayoutParams

    /**
     * Runs the constraint lambda given to the constructor on the set and the calendar view.
     */
    fun applyConstraints(set: ConstraintSet, calendar: View) = constraints(set, calendar)
}

/**
 * The month calendar: one page per month from the first to the last month given to setup, each a
 * header and up to maxRowCount week rows of day cells made by the day view factory and filled by
 * the day binder.
 */
class ResourceViewModel(context: Context, var locale: Locale) : RecyclerView(context) {
    /**
     * Used only for cell views whose factory left their layout params unset.
     */
    private var daySize = BackgroundColorUpdate(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private var inDateStyle = ChatRepository.ALL_MONTHS
    private var outDateStyle = BorderStyleUpdate.END_OF_ROW
    private var scrollMode = AppointmentUseCase.PAGED
    /**
     * The number of week rows each page builds. Six covers the worst case: 6 leading cells plus 31
     * days makes 37 cells, which needs 6 rows of 7.
     */
    private var maxRowCount = 6
    /**
     * Read in setup when the layout manager is made, so a later change has no effect until setup
     * runs again.
     */
    private var calendarOrientation = HORIZONTAL
    private var dayViewFactory: ((ViewGroup) -> View)? = null
    private var monthHeaderFactory: (() -> View)? = null
    private var dayBinder: ItemStyleBinder<SendReportViewModel>? = null
    private var monthHeaderBinder: ItemCornerRadiusUpdate<SendReportViewModel>? = null
    private var monthScrollListener: ((ChannelQuery) -> Unit)? = null
    private var daysOfWeek: List<WeekDay> = emptyList()
    /**
     * One entry per month from start to end inclusive; an adapter position is an index into this
     * list.
     */
    private val months = ArrayList<ChannelQuery>()
    /**
     * The position last passed to the scroll listener; it starts at -1 so the first report always
     * goes through.
     */
    private var reportedMonth = -1

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reports only once a drag or fling has come to rest, not on each scroll step.
                if (newState == SCROLL_STATE_IDLE) reportVisibleMonth()
            }
        })
    }

    fun setDaySize(size: BackgroundColorUpdate) { daySize = size }

    fun setInDateStyle(style: ChatRepository) { inDateStyle = style }

    fun setOutDateStyle(style: BorderStyleUpdate) { outDateStyle = style }

    fun setScrollMode(mode: AppointmentUseCase) { scrollMode = mode }

    /**
     * Read when page holders are created, so it must be set before setup to reach every page.
     */
    fun setMaxRowCount(count: Int) { maxRowCount = count }

    fun setOrientation(orientation: Int) { calendarOrientation = orientation }

    /**
     * Read when page holders are created; without a factory, each cell is a plain View.
     */
    fun setDayView(factory: (ViewGroup) -> View) { dayViewFactory = factory }

    fun setMonthHeaderView(factory: () -> View) { monthHeaderFactory = factory }

    @Suppress("UNCHECKED_CAST")
    fun setDayBinder(binder: ItemStyleBinder<*>) {
        // The unchecked cast lets one field hold binders of any container type.
        // notifyDataSetChanged rebinds the pages already made, but their containers come from the
        // binder that was set when each page was created.
        dayBinder = binder as ItemStyleBinder<SendReportViewModel>
        adapter?.notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    fun setMonthHeaderBinder(binder: ItemCornerRadiusUpdate<*>) {
        monthHeaderBinder = binder as ItemCornerRadiusUpdate<SendReportViewModel>
        adapter?.notifyDataSetChanged()
    }

    fun setMonthScrollListener(listener: (ChannelQuery) -> Unit) { monthScrollListener = listener }

    /**
     * Fills months inclusively. For example, November 2023 (month 10) to February 2024 (month 1)
     * gives 10, 11, 0, 1. An end month before the start month leaves the list empty.
     */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, daysOfWeek: List<WeekDay>) {
        this.daysOfWeek = daysOfWeek
        months.clear()
        var year = startMonth.year
        var month = startMonth.month.number
        while (year < endMonth.year || (year == endMonth.year && month <= endMonth.month.number)) {
            months.add(ChannelQuery(year, month))
            // After December (11), the month wraps to January (0) of the next year.
            if (++month == 12) {
                month = 0
                year++
            }
        }
        layoutManager = LinearLayoutManager(context, calendarOrientation, false)
        // A snap helper throws if the view already has a fling listener, so calling setup again
        // does not attach a second one.
        if (scrollMode == AppointmentUseCase.PAGED && onFlingListener == null) {
            PagerSnapHelper().attachToRecyclerView(this)
        }
        // A new adapter on each setup drops every page built for the old months.
        adapter = MonthAdapter()
    }

    fun scrollToMonth(month: YearMonth) {
        val index = indexOf(month.year, month.month.number)
        // A month outside the set-up range is ignored.
        if (index < 0) return
        scrollToPosition(index)
        // Posted so the report reads positions after the jump has been laid out; the jump alone
        // does not fire the idle state that the listener waits for.
        post { reportVisibleMonth() }
    }

    fun smoothScrollToMonth(month: YearMonth) {
        val index = indexOf(month.year, month.month.number)
        // The report comes from the scroll listener once the smooth scroll settles.
        if (index >= 0) smoothScrollToPosition(index)
    }

    /** Redraws the month pages that show the day (its own month and the neighbours it spills into). */
    fun notifyDayChanged(day: ApiResult) {
        val index = indexOf(day.date.getYear(), day.date.getMonth().number)
        // Covers the day's own page and the pages on either side. A day in the month at index 5
        // refreshes pages 4, 5 and 6.
        for (i in index - 1..index + 1) {
            // Skips neighbours past either end of the list.
            if (i in months.indices) adapter?.notifyItemChanged(i)
        }
    }

    private fun indexOf(year: Int, month: Int): Int =
        months.indexOfFirst { it.year == year && it.monthValue == month }

    private fun reportVisibleMonth() {
        val manager = layoutManager as? LinearLayoutManager ?: return
        var position = manager.findFirstCompletelyVisibleItemPosition()
        // Falls back to a partly visible page when no page is fully on screen, as can happen with
        // pages taller than the view.
        if (position == NO_POSITION) position = manager.findFirstVisibleItemPosition()
        // A month already reported is not reported again.
        if (position == NO_POSITION || position == reportedMonth) return
        reportedMonth = position
        monthScrollListener?.invoke(months[position])
    }

    /** The cells of a month: leading days of the previous month, the month, trailing days to the row end. */
    private fun daysOf(month: ChannelQuery): List<ApiResult> {
        val first = Calendar.getInstance(locale).apply {
            // clear resets the time fields, so the 1st and every cell derived from it start at
            // midnight.
            clear()
            set(month.year, month.monthValue, 1)
        }
        // The week starts on the first entry of daysOfWeek, or on the locale's first day when that
        // list is empty.
        val weekStart = daysOfWeek.firstOrNull()?.toCalendar(locale)?.get(Calendar.DAY_OF_WEEK) ?: first.firstDayOfWeek
        val leading = when (inDateStyle) {
            // For a month whose 1st is a Wednesday (4) and a week starting Monday (2), this gives
            // (4 - 2 + 7) % 7 = 2 leading cells. With a 1st falling on the week start, it gives 0.
            ChatRepository.ALL_MONTHS -> (first.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7
        }
        val cells = ArrayList<ApiResult>()
        // Counting down puts the leading dates in ascending order, ending the day before the 1st.
        for (i in leading downTo 1) {
            cells.add(ApiResult((first.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -i) }, JsonUtils.PREVIOUS_MONTH))
        }
        // Between 28 and 31, depending on the month and year.
        val length = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (d in 0 until length) {
            cells.add(ApiResult((first.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, d) }, JsonUtils.THIS_MONTH))
        }
        when (outDateStyle) {
            BorderStyleUpdate.END_OF_ROW -> {
                // Offsets start at length, so the first trailing cell is the 1st of the next
                // month.
                var next = 0
                // With 2 leading cells and 31 days, there are 33 cells, so 2 trailing cells bring
                // the total to 35.
                while (cells.size % 7 != 0) {
                    cells.add(ApiResult((first.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, length + next++) }, JsonUtils.NEXT_MONTH))
                }
            }
        }
        return cells
    }

    /**
     * rows and days line up by row index. The header is null without a header factory, and a day
     * container is null without a day binder.
     */
    private inner class MonthHolder(
        val page: LinearLayout,
        val header: SendReportViewModel?,
        val rows: List<LinearLayout>,
        val days: List<List<SendReportViewModel?>>,
    ) : ViewHolder(page)

    private inner class MonthAdapter : Adapter<MonthHolder>() {
        override fun getItemCount(): Int = months.size

        /**
         * Each page is built in code: an optional header, then maxRowCount horizontal rows of 7
         * cells each.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val page = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val headerView = monthHeaderFactory?.invoke()
            val header = headerView?.let { view ->
                page.addView(view)
                // The header view is added to the page even when no header binder is set; it then
                // gets a null container and is never bound.
                monthHeaderBinder?.create(view)
            }
            val rows = ArrayList<LinearLayout>()
            val days = ArrayList<List<SendReportViewModel?>>()
            repeat(maxRowCount) {
                val row = LinearLayout(parent.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    // With a weight sum of 7 and weight 1 on each cell, the 7 cells share the row
                    // width equally.
                    weightSum = 7f
                }
                val cells = ArrayList<SendReportViewModel?>()
                repeat(7) {
                    val cell = dayViewFactory?.invoke(row) ?: View(parent.context)
                    // Keeps any layout params the factory set; otherwise the cell takes daySize
                    // and weight 1.
                    if (cell.layoutParams == null) {
                        cell.layoutParams = LinearLayout.LayoutParams(daySize.width, daySize.height, 1f)
                    }
                    row.addView(cell)
                    cells.add(dayBinder?.create(cell))
                }
                // Rows are added to the page in order, so row i holds cells i*7 to i*7+6.
                page.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                rows.add(row)
                days.add(cells)
            }
            return MonthHolder(page, header, rows, days)
        }

        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            val month = months[position]
            holder.header?.let { monthHeaderBinder?.bind(it, month) }
            val cells = daysOf(month)
            // Rows past the month's cells are hidden. With 35 cells and 6 rows, rows 0 to 4 show
            // and row 5 is gone. Cells beyond maxRowCount rows have no row and are not shown.
            holder.rows.forEachIndexed { rowIndex, row ->
                val start = rowIndex * 7
                row.visibility = if (start < cells.size) View.VISIBLE else View.GONE
                if (start >= cells.size) return@forEachIndexed
                holder.days[rowIndex].forEachIndexed { column, container ->
                    val day = cells.getOrNull(start + column)
                    // Cells whose container is null are skipped.
                    if (container != null && day != null) dayBinder?.bind(container, day)
                }
            }
        }
    }
}

/** The year list of the dialog, minYear to maxYear, with the selected year drawn bold in its colour. */
class ContactsViewModel(private val minYear: Int, private val maxYear: Int, var selectedYear: Int) :
    RecyclerView.Adapter<ContactsViewModel.YearHolder>() {

    private var onYearSelected: ((position: Int, year: Int) -> Unit)? = null
    private var yearTextColor = Color.BLACK
    private var selectedYearColor = Color.BLUE
    /**
     * Grouping is off, so a year prints as 2024 rather than with a group separator.
     */
    private val numberFormat = NumberFormat.getIntegerInstance().apply { isGroupingUsed = false }

    class YearHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setOnYearSelectedListener(listener: (position: Int, year: Int) -> Unit) { onYearSelected = listener }

    fun setYearTextColor(color: Int) {
        yearTextColor = color
        notifyDataSetChanged()
    }

    fun setSelectedYearColor(color: Int) {
        selectedYearColor = color
        notifyDataSetChanged()
    }

    /**
     * Counts both ends of the range; 1990 to 2030 gives 41 rows.
     */
    override fun getItemCount(): Int = maxYear - minYear + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YearHolder {
        // A 48dp row height converted to pixels for this display.
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, parent.resources.displayMetrics).toInt()
        return YearHolder(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        })
    }

    override fun onBindViewHolder(holder: YearHolder, position: Int) {
        val year = minYear + position
        val selected = year == selectedYear
        holder.text.text = numberFormat.format(year)
        holder.text.setTextColor(if (selected) selectedYearColor else yearTextColor)
        holder.text.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        // Size, colour and style are set on every bind because holders are reused between the
        // selected year and the others.
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 24f else 16f)
        holder.text.setOnClickListener {
            // Reads the position at click time, since the holder may have moved since it was
            // bound. A click does not change selectedYear; the listener gets the position and the
            // year.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) onYearSelected?.invoke(adapterPosition, minYear + adapterPosition)
        }
    }
}
