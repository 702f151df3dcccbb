/*
 * Builds and runs a modal date picker entirely in code. It has a colored header showing the chosen
 * year and date, a paged month calendar with a hidden year list stacked in the same area, arrow
 * buttons, and Cancel and OK. Every constructor ends in init, which reads orientation and the
 * theme accent, builds the views, wires binders and listeners and applies the locale; many setters
 * touch views created there. The chosen date lives in the date Calendar: day taps, year picks and
 * locale changes replace it, and the header, the day binder and OK all read it. currentMonth
 * tracks the page on screen so the arrows can step months and hide at the edges of the year range.
 */
package ui.datepicker

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.icu.text.DateFormat
import android.icu.text.DisplayContext
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.model.Month
import app.calendar.model.WeekDay
import app.calendar.model.YearMonth
import ui.layout.applyLayoutDirectionToAll
import ui.layout.applyRippleBackground
import ui.layout.createOvalDrawable
import ui.layout.getWeekDaysOrdered
import ui.layout.toPixels
import com.zoho.desk.ui.datetimepicker.R
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

/**
 * Subclasses AlertDialog but supplies its own header, calendar and buttons through setView, rather
 * than the dialog's title and button slots.
 */
class DatePickerDialog : AlertDialog {
    /**
     * Root ConstraintLayout returned by createDatePickerView; passed to setView and given the
     * locale's layout direction in setLocale.
     */
    private lateinit var datePickerDialogView: View
    private lateinit var headerView: ViewGroup
    private lateinit var yearTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var yearSeparator: View
    /**
     * Year list that shares calendarLayout with the calendar; showYearPicker swaps their
     * visibility.
     */
    private lateinit var yearPickerView: RecyclerView
    private lateinit var calendarView: ResourceViewModel
    private lateinit var previous: ImageView
    private lateinit var next: ImageView
    private lateinit var positiveButton: Button
    private lateinit var cancelButton: Button
    /**
     * Created in setupListeners, so any setter that touches it depends on init having run first,
     * which every constructor ensures.
     */
    private lateinit var yearPickerAdapter: ContactsViewModel
    /**
     * Month page now on screen, not the selected month; the scroll listener and onYearSelected
     * update it, and the arrows and updateNavVisibility read it, so it must be assigned before
     * updateNavVisibility first runs.
     */
    private lateinit var currentMonth: YearMonth
    private var weekdayRow: LinearLayout? = null
    /**
     * Day cell currently drawn as selected; kept so selectDay can ask the calendar to redraw the
     * old cell when the selection moves.
     */
    private var selectedDay: ApiResult? = null
    /**
     * Set only by setHeaderBackgroundColor; when null, applyColors falls back to the theme accent
     * held in selectedDrawableColor.
     */
    private var headerColor: Int? = null
    private var navButtonBackground: Int? = null
    private var navButtonTint: Int? = null
    private var todayBackgroundColor: Int? = null
    private var todayTextColor: Int? = null
    private var dayTextColor: Int? = null
    private var yearPickerSelectedColor: Int? = null
    private var dividerColor: Int? = null
    private var daySelectedColor: Int? = null
    private var dayTextSelectedColor: Int? = null
    /**
     * Once set, setHeaderColor stops recoloring the two buttons.
     */
    private var buttonColor: Int? = null
    private var onDateSetListener: OnDateSetListener? = null
    /**
     * Theme colorAccent read in init, or 0 if the theme lacks it; default for the header, buttons,
     * selected-day circle and selected year, replaced by setHeaderColor.
     */
    private var selectedDrawableColor = 0
    private var today: Calendar = Calendar.getInstance()
    /**
     * The chosen date; it starts as the same Calendar object as today, and handlers replace the
     * reference rather than editing it.
     */
    private var date: Calendar = today
    private var minYear = 1900
    private var maxYear = 2100
    /**
     * Year shown in the header; notifyYearChanged moves the year list's highlight to it.
     */
    private var existingYear = 1900
    /**
     * Evaluated once on first use, so a later switch of night mode is not seen by this dialog.
     */
    private val dark: Boolean by lazy {
        (context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
    private val defaultSelectedDayTextColor = Color.WHITE
    private var selectedTextColor = Color.WHITE
    /**
     * White at alpha 127 of 255, about half opacity, used for whichever header text is not active;
     * setHeaderDimTextColor replaces it.
     */
    private var lowAlphaWhite = Color.argb(127, 255, 255, 255)
    private var defaultIconTextColor = Color.rgb(142, 142, 142)
    /**
     * Color for the arrow tints and month titles; starts as black or white by night mode and is
     * replaced by setIconTint.
     */
    private var iconTextColor = resolveDefaultTextColor()
    private var locale: Locale = Locale.getDefault()
    private var numberFormat: NumberFormat = NumberFormat.getNumberInstance(locale)
    /**
     * Overwritten in init before any layout is built; picks the landscape or portrait layout and
     * the day cell size.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT
    /**
     * Recomputed on every read from the current locale, so buildWeekdayRow after setLocale gets
     * the new week order.
     */
    val daysOfWeek: Array<WeekDay>
        get() = getWeekDaysOrdered(locale)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, listener: OnDateSetListener) : super(context) {
        onDateSetListener = listener
        init()
    }

    constructor(context: Context, listener: OnDateSetListener, year: Int, month: Int, dayOfMonth: Int) : super(
        context
    ) {
        onDateSetListener = listener
        val calendar: Calendar = Calendar.getInstance(locale)
        // Kotlin index-set on Calendar calls set(year, month, dayOfMonth), so month follows
        // Calendar numbering with January as 0.
        calendar[year, month] = dayOfMonth
        // Assigned before init so the first calendar page, header and year list start from this
        // date instead of today.
        date = calendar
        init()
    }

    interface OnDateSetListener {
        fun onDateSet(view: DatePickerDialog, year: Int, month: Int, dayOfMonth: Int)
    }

    /**
     * Holder for one day cell; bind assigns day before the cell can be tapped, and the click
     * handler reads it.
     */
    inner class DayViewContainer(view: View) : SendReportViewModel(view) {
        val dayTextView: TextView = view.findViewById(R.id.z_desk_sdk_dt_picker_day_view)
        lateinit var day: ApiResult

        init {
            view.setOnClickListener {
                handleOnClick(it)
            }
        }

        private fun handleOnClick(view: View) {
            selectDay()
        }

        /**
         * Taps on days owned by another month are ignored. Example: with 5 May selected, tapping
         * 12 May sets date to 12 May, asks the calendar to redraw the 5 May cell so it loses its
         * circle, then redraws 12 May so bind draws it as selected.
         */
        fun selectDay() {
            if (day.owner == JsonUtils.THIS_MONTH) {
                updateHeader(day)
                if (!date.isSameDay(day.date)) {
                    date = day.date
                }
                val prevSelectedDay = selectedDay
                // Only day of month and month are compared, so tapping the already selected date
                // skips the extra redraw.
                if (prevSelectedDay != null &&
                    (prevSelectedDay.date.getDayOfMonth() != date.getDayOfMonth() ||
                        prevSelectedDay.date.getMonth() != date.getMonth())
                ) {
                    calendarView.notifyDayChanged(prevSelectedDay)
                }
                selectedDay = day
                calendarView.notifyDayChanged(day)
            }
        }
    }

    /**
     * Holds the title TextView that getMonthHeaderView tags with the month text id, looked up once
     * in create.
     */
    data class MonthHeaderContainer(val parentView: View, val monthName: TextView) : SendReportViewModel(parentView)

    /**
     * Called by the year list with the tapped position and year. It keeps the month and day and
     * moves date into the new year, so 14 Mar 2024 with 1998 picked becomes 14 Mar 1998. It then
     * scrolls the calendar there when a day is selected and switches back to the calendar.
     */
    private fun onYearSelected(centerLayoutManager: LinearLayoutManager, position: Int, newItem: Int) {
        yearTextView.text = formatNumber(newItem)
        existingYear = newItem
        val calendar: Calendar = Calendar.getInstance(locale)
        calendar[newItem, date.getMonth().number] = date.getDayOfMonth()
        date = calendar
        currentMonth = YearMonth(newItem, calendar.getMonth().number)
        updateNavVisibility()
        selectedDay?.let {
            calendarView.notifyDayChanged(it)
            calendarView.scrollToMonth(currentMonth)
        }
        /**
         * Leaves the year list at the tapped row for the next time it is shown.
         */
        centerLayoutManager.scrollToPosition(position)
        showYearPicker(false)
    }

    fun setYearPickerColor(@ColorInt color: Int): DatePickerDialog {
        yearPickerAdapter.setYearTextColor(color)
        return this
    }

    /**
     * Toggles between the year list and the month calendar in the shared area, and swaps which
     * header text is bright: the year while the list shows, the date otherwise.
     */
    fun showYearPicker(isShow: Boolean) {
        val calVisibility = if (isShow) View.GONE else View.VISIBLE
        val yearVisibility = if (isShow) View.VISIBLE else View.GONE
        yearTextView.setTextColor(if (isShow) selectedTextColor else lowAlphaWhite)
        dateTextView.setTextColor(if (isShow) lowAlphaWhite else selectedTextColor)
        if (isShow) {
            // Refreshes the list highlight before it becomes visible, since the header year may
            // have changed while the list was hidden.
            notifyYearChanged()
        }
        yearPickerView.visibility = yearVisibility
        yearSeparator.visibility = yearVisibility
        calendarView.visibility = calVisibility
        // The arrows follow the calendar's visibility, except that updateNavVisibility still makes
        // an arrow at a range boundary invisible.
        updateNavVisibility(calVisibility)
    }

    fun notifyYearChanged() {
        // Adapter positions are offsets from minYear. With minYear 1900, moving from 2020 to 2024
        // rebinds positions 120 and 124, so only those two rows redraw.
        val prevYearIndex = yearPickerAdapter.selectedYear - minYear
        val yearIndex = existingYear - minYear
        yearPickerAdapter.selectedYear = existingYear
        yearPickerAdapter.notifyItemChanged(prevYearIndex)
        yearPickerAdapter.notifyItemChanged(yearIndex)
    }

    /**
     * Chooses sizes and constraints by orientation and hands them to buildLayout, which creates
     * the views; createButtonRow runs first because both constraint blocks use the button row's
     * id.
     */
    fun createDatePickerView(): View {
        val dialogView = ConstraintLayout(context)
        dialogView.id = View.generateViewId()
        dialogView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val yesNoButtons: View = createButtonRow(dialogView)
        // 48dp per day cell; the calendar's width and heights below are multiples of it.
        val dayWidth = 48.toPixels(dialogView.context).toInt()
        // Landscape puts a 168dp header on the start side at full height, the calendar to its end
        // above the buttons, and the buttons at the bottom end. In ConstraintSet, 3, 4, 6 and 7
        // are TOP, BOTTOM, START and END.
        val layoutConfig = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val headerWidth = 168.toPixels(dialogView.context).toInt()
            // The year list gets a bottom margin of one cell, and the calendar is six cells tall,
            // 6 × 48dp = 288dp, matching setMaxRowCount(6).
            CacheClearer(
                headerLayoutParams = ConstraintLayout.LayoutParams(
                    headerWidth, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                ),
                calendarLayoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.MATCH_PARENT
                ),
                yearTextGravity = Gravity.START,
                _yearPickerViewBottomMargin = dayWidth,
                calHeight = dayWidth * 6
            ) { constraints, cal ->
                constraints.connect(headerView.id, 4, ConstraintSet.PARENT_ID, 4)
                constraints.connect(headerView.id, 3, ConstraintSet.PARENT_ID, 3)
                constraints.connect(headerView.id, 6, ConstraintSet.PARENT_ID, 6)
                constraints.connect(cal.id, 6, headerView.id, 7)
                constraints.connect(cal.id, 7, ConstraintSet.PARENT_ID, 7)
                constraints.connect(cal.id, 3, ConstraintSet.PARENT_ID, 3)
                constraints.connect(cal.id, 4, yesNoButtons.id, 3)
                constraints.connect(yesNoButtons.id, 4, ConstraintSet.PARENT_ID, 4)
                constraints.connect(yesNoButtons.id, 7, ConstraintSet.PARENT_ID, 7)
            }
        } else {
            // Portrait puts a full-width header on top and, below it, a 7 × 48dp = 336dp calendar,
            // centered with 14dp side padding. The buttons go below that at the end, and the year
            // list is 8 cells, 384dp, tall.
            val dialogPadding = 14.toPixels(dialogView.context).toInt()
            val calendarLayoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // This 32dp bottom margin is on the calendar container inside the dialog;
            // calMarginBottom adds another 32dp inside it, below the month grid.
            calendarLayoutParams.setMargins(0, 0, 0, 32.toPixels(dialogView.context).toInt())
            val calendarBottomMargin = 32.toPixels(dialogView.context).toInt()
            CacheClearer(
                headerLayoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ),
                calendarLayoutParams = calendarLayoutParams,
                dateTextAlignment = View.TEXT_ALIGNMENT_VIEW_START,
                yearTextAlignment = View.TEXT_ALIGNMENT_VIEW_START,
                calWidth = dayWidth * 7,
                _yearPickerViewHeight = dayWidth * 8,
                calHeight = ViewGroup.LayoutParams.WRAP_CONTENT,
                calMarginStart = dialogPadding,
                calMarginEnd = dialogPadding,
                calMarginBottom = calendarBottomMargin,
                centerCal = true
            ) { constraints, cal ->
                constraints.connect(cal.id, 3, headerView.id, 4)
                constraints.connect(yesNoButtons.id, 3, cal.id, 4)
                constraints.connect(yesNoButtons.id, 7, ConstraintSet.PARENT_ID, 7)
            }
        }
        buildLayout(dialogView, layoutConfig)
        return dialogView
    }

    /**
     * Creates the header with its year and date texts. It then creates a RelativeLayout holding
     * the hidden year list, the calendar, a separator line and two arrow buttons, and stores each
     * in the fields the rest of the class uses.
     */
    fun buildLayout(dialogView: ConstraintLayout, cfg: CacheClearer) {
        // Every direct child of dialogView gets an id, because ConstraintSet.clone requires ids on
        // all children.
        val calId = View.generateViewId()
        val yearPickerViewId = View.generateViewId()
        val dayWidth = 48.toPixels(dialogView.context).toInt()
        val constraints = ConstraintSet()

        headerView = LinearLayout(dialogView.context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
            val padding = 16.toPixels(context).toInt()
            setPadding(padding, padding, padding, padding)
            layoutParams = cfg.createHeaderLayoutParams()
        }.also(dialogView::addView)

        yearTextView = TextView(dialogView.context).apply {
            setTextColor(lowAlphaWhite)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            isClickable = true
            isFocusable = true
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = cfg.yearTextGravity
            }
        }.also(headerView::addView)

        dateTextView = TextView(dialogView.context).apply {
            setTextColor(selectedTextColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            isClickable = true
            isFocusable = true
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textAlignment = cfg.dateTextAlignment
        }.also(headerView::addView)

        // Children of this container are drawn in the order they are added, so the arrows added
        // last sit on top of the calendar's month header.
        val calendarLayout = RelativeLayout(dialogView.context).apply {
            id = calId
            layoutParams = cfg.createCalendarLayoutParams()
        }.also(dialogView::addView)

        yearPickerView = RecyclerView(dialogView.context).apply {
            id = yearPickerViewId
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, cfg._yearPickerViewHeight
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                setMargins(0, 0, 0, cfg._yearPickerViewBottomMargin)
            }
            // With no item animator, the highlight change from notifyItemChanged redraws without a
            // fade.
            itemAnimator = null
            visibility = View.GONE
        }.also(calendarLayout::addView)

        calendarView = ResourceViewModel(dialogView.context, locale).apply {
            setDaySize(BackgroundColorUpdate(dayWidth, dayWidth))
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, cfg.calHeight
            ).apply {
                setMargins(cfg.calMarginStart, cfg.calMarginTop, cfg.calMarginEnd, cfg.calMarginBottom)
                if (cfg.centerCal) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
            }
        }.also(calendarLayout::addView)

        yearSeparator = View(dialogView.context).apply {
            dividerColor?.let { setBackgroundColor(it) }
            visibility = View.GONE
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1.toPixels(context).toInt()
            ).apply {
                // Aligns the bottom of the 1dp line with the bottom edge of the year list, marking
                // where the list ends.
                addRule(RelativeLayout.ALIGN_BOTTOM, yearPickerViewId)
            }
        }.also(calendarLayout::addView)

        previous = ImageView(dialogView.context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                dayWidth, dayWidth
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_START)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                setMargins(0, 4.toPixels(context).toInt(), 0, 0)
                // Sits 32dp in from the start edge and 4dp down; next mirrors this from the end
                // edge.
                marginStart = 32.toPixels(context).toInt()
            }
            isClickable = true
            isFocusable = true
            val padding = 12.toPixels(context).toInt()
            setPadding(padding, padding, padding, padding)
            applyRippleBackground()
            setImageResource(R.drawable.zd_dt_ic_previous)
            imageTintList = ColorStateList.valueOf(iconTextColor)
        }.also(calendarLayout::addView)

        next = ImageView(dialogView.context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                dayWidth, dayWidth
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_END)
                setMargins(0, 4.toPixels(context).toInt(), 0, 0)
                marginEnd = 32.toPixels(context).toInt()
            }
            isClickable = true
            isFocusable = true
            val padding = 12.toPixels(context).toInt()
            setPadding(padding, padding, padding, padding)
            applyRippleBackground()
            setImageResource(R.drawable.zd_dt_ic_next)
            imageTintList = ColorStateList.valueOf(iconTextColor)
        }.also(calendarLayout::addView)

        // Clone only after every child is added, so the set starts from their current params;
        // applyConstraints then adds the orientation-specific connections before applyTo.
        constraints.clone(dialogView)
        cfg.applyConstraints(constraints, calendarLayout)
        constraints.applyTo(dialogView)
    }

    // Hides the arrow that would leave the min/max year range
    fun updateNavVisibility(visibility: Int = View.VISIBLE) {
        // Example: with maxYear 2100, showing Dec 2100 makes next invisible, while Nov 2100 gives
        // it the requested visibility; previous works the same way at January of minYear.
        next.visibility = if (currentMonth.month == Month.DEC && currentMonth.year == maxYear) {
            View.INVISIBLE
        } else {
            visibility
        }
        previous.visibility = if (currentMonth.month == Month.JAN && currentMonth.year == minYear) {
            View.INVISIBLE
        } else {
            visibility
        }
    }

    /**
     * Black on light backgrounds and white in night mode; the fallback for day, year and icon
     * text.
     */
    fun resolveDefaultTextColor(): Int {
        return if (dark) Color.WHITE else Color.BLACK
    }

    /**
     * Formats digits for the current locale without grouping, so years and day numbers show no
     * separators in any locale: 12345 gives "12345", not "12,345" or "12.345".
     */
    fun formatNumber(number: Int): String {
        // Set on every call, because setLocale replaces numberFormat with a fresh instance whose
        // grouping is on again.
        numberFormat.isGroupingUsed = false
        return numberFormat.format(number)
    }

    /**
     * Dark grey window background in night mode and white otherwise; init applies it and
     * setWindowBackgroundColor overrides it.
     */
    fun resolveBackgroundColor(): Int {
        return if (dark) Color.argb(255, 66, 66, 66) else Color.WHITE
    }

    /**
     * Factory for each month page's header: a title row holding the bold month text, with the
     * weekday row below it. weekdayRow keeps only the most recently built row, and buildWeekdayRow
     * refills that one.
     */
    fun getMonthHeaderView(): LinearLayout {
        val pad = 16.toPixels(context).toInt()
        val ll = LinearLayout(context).apply {
            setPadding(0, pad, 0, pad)
            orientation = LinearLayout.VERTICAL
        }

        weekdayRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // A weight sum of 7 with weight 1 per label gives each weekday a seventh of the width,
            // lining up with seven day cells.
            weightSum = 7f
            setPadding(0, pad, 0, 0)
        }

        val title = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }.also(ll::addView)

        ll.addView(weekdayRow)

        weekdayRow?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        buildWeekdayRow()

        TextView(context).apply {
            // setupMonthHeader finds the title by this id.
            id = R.id.z_desk_sdk_dt_picker_month_text_view
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER
            setTextColor(iconTextColor)
        }.also(title::addView).layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 24.toPixels(context).toInt()
        ).apply {
            gravity = Gravity.CENTER
        }

        return ll
    }

    /**
     * Order matters here. orientation is read before createDatePickerView picks a layout, and the
     * accent before createButtonRow colors the buttons. applyColors builds the calendar and year
     * adapter before the binders and setLocale use them, and currentMonth is set before
     * updateNavVisibility reads it.
     */
    fun init() {
        orientation = context.resources.configuration.orientation
        val typedValue = TypedValue()
        val typedArray = context.obtainStyledAttributes(
            typedValue.data,
            intArrayOf(android.R.attr.colorAccent)
        )
        // Falls back to 0 when colorAccent is not in the theme.
        selectedDrawableColor = typedArray.getColor(0, 0)
        datePickerDialogView = createDatePickerView()
        val window = window
        if (window != null) {
            val colorDrawable = ColorDrawable()
            colorDrawable.color = resolveBackgroundColor()
            window.setBackgroundDrawable(colorDrawable)
        }
        applyColors()
        setupDayBinder()
        setupMonthHeader()
        setView(datePickerDialogView)
        val systemLocale: Locale = Locale.getDefault()
        // Returns at once when the default equals the locale field, which was filled from the same
        // default when the object was built.
        setLocale(systemLocale)
        currentMonth = YearMonth(date.getYear(), date.getMonth().number)
        updateNavVisibility()
        // Recycled last; only selectedDrawableColor was read from it.
        typedArray.recycle()
    }

    /**
     * Months run from January of minYear to December of maxYear, as 0 and 11, paged sideways with
     * at most six week rows.
     */
    fun setupCalendarView() {
        val currentMonth = YearMonth(date.getYear(), date.getMonth())
        val startMonth = YearMonth(minYear, 0)
        val endMonth = YearMonth(maxYear, 11)
        calendarView.setInDateStyle(ChatRepository.ALL_MONTHS)
        calendarView.setOutDateStyle(BorderStyleUpdate.END_OF_ROW)
        calendarView.setScrollMode(AppointmentUseCase.PAGED)
        calendarView.setMaxRowCount(6)
        calendarView.setOrientation(RecyclerView.HORIZONTAL)
        // Day cells are 30dp square in landscape and 48dp in portrait; the inner TextView carries
        // the id that DayViewContainer looks up.
        calendarView.setDayView { _ ->
            FrameLayout(calendarView.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        30.toPixels(context).toInt()
                    } else {
                        48.toPixels(context).toInt()
                    },
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        30.toPixels(context).toInt()
                    } else {
                        48.toPixels(context).toInt()
                    },
                    1f
                )
                addView(
                    TextView(calendarView.context).apply {
                        id = R.id.z_desk_sdk_dt_picker_day_view
                        setPadding(
                            6.toPixels(context).toInt(),
                            6.toPixels(context).toInt(),
                            6.toPixels(context).toInt(),
                            6.toPixels(context).toInt()
                        )
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        gravity = Gravity.CENTER
                        layoutParams = FrameLayout.LayoutParams(
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                30.toPixels(context).toInt()
                            } else {
                                48.toPixels(context).toInt()
                            },
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                30.toPixels(context).toInt()
                            } else {
                                48.toPixels(context).toInt()
                            }
                        ).apply {
                            gravity = Gravity.CENTER
                        }
                        textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }
                )
            }
        }

        // Passes the week in the locale's order so the day columns line up with the labels from
        // buildWeekdayRow.
        calendarView.setup(startMonth, endMonth, daysOfWeek.toList())
        calendarView.scrollToMonth(currentMonth)
    }

    /**
     * Besides setting colors it calls setupCalendarView and setupListeners, so init relies on it
     * to build the calendar and the year adapter.
     */
    fun applyColors() {
        val color = headerColor ?: selectedDrawableColor
        headerView.setBackgroundColor(color)
        yearTextView.setTextColor(lowAlphaWhite)
        dateTextView.setTextColor(selectedTextColor)
        dateTextView.setTypeface(null, Typeface.BOLD)
        setupCalendarView()
        setupListeners()
    }

    /**
     * Builds the end-aligned row of borderless Cancel and OK buttons, colored with the accent and
     * labelled with the system ok and cancel strings.
     */
    private fun createButtonRow(dialogView: ViewGroup): View {
        val ll = LinearLayout(dialogView.context)
        ll.id = View.generateViewId()
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        ll.gravity = Gravity.END
        ll.layoutParams = layoutParams
        ll.orientation = LinearLayout.HORIZONTAL
        dialogView.addView(ll)

        // Added before OK, so Cancel comes first in the row.
        cancelButton = Button(dialogView.context).apply {
            this.background = null
            text = context.resources.getString(android.R.string.cancel)
            setTextColor(selectedDrawableColor)
            setOnClickListener(::onCancelClick)
            this.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END
            }
        }.also(ll::addView)
        positiveButton = Button(dialogView.context).apply {
            this.background = null
            text = context.resources.getString(android.R.string.ok)
            setTextColor(selectedDrawableColor)
            setOnClickListener(::onOkClick)
            this.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END
            }
        }.also(ll::addView)
        return ll
    }

    /**
     * Reports the year, the month in the numbering the constructor takes, and the day of date to
     * the listener if one was given, then closes.
     */
    private fun onOkClick(view: View) {
        onDateSetListener?.onDateSet(
            this,
            date.getYear(),
            date.getMonth().number,
            date.getDayOfMonth()
        )
        dismiss()
    }

    private fun onCancelClick(view: View) {
        this.dismiss()
    }

    /**
     * Replaces the accent-derived default used for the header and selected year, and for both
     * buttons unless setButtonColor was called; it does nothing when the color already matches.
     * Day circles pick it up on their next bind unless setSelectedDayColor was used.
     */
    fun setHeaderColor(@ColorInt color: Int): DatePickerDialog {
        if (selectedDrawableColor != color) {
            selectedDrawableColor = color
            headerView.setBackgroundColor(color)
            yearPickerAdapter.setSelectedYearColor(color)
            if (buttonColor == null) {
                positiveButton.setTextColor(color)
                cancelButton.setTextColor(color)
            }
        }
        return this
    }

    /**
     * Overrides the night-mode-based background set in init; does nothing when the dialog has no
     * window.
     */
    fun setWindowBackgroundColor(@ColorInt color: Int): DatePickerDialog {
        val window = window
        if (window != null) {
            val colorDrawable = ColorDrawable()
            colorDrawable.color = color
            window.setBackgroundDrawable(colorDrawable)
        }
        return this
    }

    /**
     * Recorded so that later setHeaderColor calls leave the buttons alone.
     */
    fun setButtonColor(@ColorInt color: Int): DatePickerDialog {
        buttonColor = color
        positiveButton.setTextColor(color)
        cancelButton.setTextColor(color)
        return this
    }

    /**
     * Reads OK and Cancel from a configuration context in the given locale, then writes the
     * earlier locales back, because setLocale here changes the Configuration object obtained from
     * context.resources.
     */
    fun updateButtonLabels(locale: Locale) {
        val config: Configuration = context.resources.configuration
        val currentLocales = config.locales
        val currentLocale = config.locales.get(0)
        config.setLocale(locale)
        val newContext = context.createConfigurationContext(config)
        val positiveLabel: String = newContext.resources.getString(android.R.string.ok)
        val cancelLabel: String = newContext.resources.getString(android.R.string.cancel)
        positiveButton.text = positiveLabel
        cancelButton.text = cancelLabel
        if (currentLocales != null) {
            context.resources.configuration.setLocales(currentLocales)
        } else {
            context.resources.configuration.setLocale(currentLocale)
        }
    }

    /**
     * Replaces the background set up in buildLayout with a plain color.
     */
    fun setNavButtonBackground(@ColorInt color: Int): DatePickerDialog {
        navButtonBackground = color
        previous.setBackgroundColor(color)
        next.setBackgroundColor(color)
        return this
    }

    fun setNavButtonTint(@ColorInt color: Int): DatePickerDialog {
        navButtonTint = color
        previous.imageTintList = ColorStateList.valueOf(color)
        next.imageTintList = ColorStateList.valueOf(color)
        return this
    }

    /**
     * Only stores the color; day cells read it in bind, so cells already on screen keep their old
     * colors until they are rebound, as with the two setters below.
     */
    fun setTodayBackgroundColor(@ColorInt color: Int): DatePickerDialog {
        todayBackgroundColor = color
        return this
    }

    fun setTodayTextColor(@ColorInt color: Int): DatePickerDialog {
        todayTextColor = color
        return this
    }

    fun setDayTextColor(@ColorInt color: Int): DatePickerDialog {
        dayTextColor = color
        return this
    }

    /**
     * Colors each cell by priority. The selected date gets a filled circle in daySelectedColor or
     * the accent. Otherwise today gets a circle, tinted only if setTodayBackgroundColor was used.
     * All other days get plain text. Days belonging to neighbouring months keep their cells but
     * get transparent text, so the grid stays aligned while they look empty.
     */
    fun setupDayBinder() {
        calendarView.setDayBinder(object :
            ItemStyleBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(view)
            override fun bind(container: DayViewContainer, displayDay: ApiResult) {
                container.day = displayDay
                val textView = container.dayTextView
                textView.text = formatNumber(displayDay.date.getDayOfMonth())
                // Binding the selected date records it and refreshes the header, which is how the
                // header shows the initial date on first display.
                if (displayDay.date.isSameDay(date) && displayDay.owner == JsonUtils.THIS_MONTH) {
                    selectedDay = displayDay
                    updateHeader(displayDay)
                }
                if (displayDay.owner == JsonUtils.THIS_MONTH) {
                    if (date.isSameDay(displayDay.date)) {
                        val drawable = createOvalDrawable()
                        drawable.setTint(daySelectedColor ?: selectedDrawableColor)
                        textView.setTextColor(dayTextSelectedColor ?: defaultSelectedDayTextColor)
                        textView.background = drawable
                    } else if (today.isSameDay(displayDay.date)) {
                        val drawable = createOvalDrawable()
                        todayBackgroundColor?.let { drawable.setTint(it) }
                        // Text falls back from the today color to the day color, then to black or
                        // white by night mode.
                        textView.setTextColor(todayTextColor ?: dayTextColor ?: resolveDefaultTextColor())
                        textView.background = drawable
                    } else {
                        textView.setTextColor(dayTextColor ?: resolveDefaultTextColor())
                        textView.background = null
                    }
                } else {
                    textView.background = null
                    textView.setTextColor(Color.TRANSPARENT)
                }
            }
        })
    }

    /**
     * Only stores the year. The calendar range and year list were built in init from the value
     * held then, while updateNavVisibility, notifyYearChanged and onYearClicked read the new
     * value.
     */
    fun setMaxYear(year: Int): DatePickerDialog {
        maxYear = year
        return this
    }

    /**
     * Also stored in headerColor, which applyColors prefers over the accent.
     */
    fun setHeaderBackgroundColor(@ColorInt color: Int): DatePickerDialog {
        headerView.setBackgroundColor(color)
        headerColor = color
        return this
    }

    /**
     * Stored so showYearPicker keeps using it when it swaps which header text is bright.
     */
    fun setHeaderSelectedTextColor(@ColorInt color: Int): DatePickerDialog {
        selectedTextColor = color
        dateTextView.setTextColor(color)
        return this
    }

    /**
     * Either argument may be null to leave that color unchanged.
     */
    fun setTextColors(@ColorInt headerSelectedColor: Int?, @ColorInt headerDimColor: Int?): DatePickerDialog {
        headerSelectedColor?.let { setHeaderSelectedTextColor(it) }
        headerDimColor?.let { setHeaderDimTextColor(it) }
        return this
    }

    /**
     * Paints the year text at once, as it is the dim one while the calendar shows; showYearPicker
     * reads the stored value on later toggles.
     */
    fun setHeaderDimTextColor(@ColorInt color: Int): DatePickerDialog {
        lowAlphaWhite = color
        yearTextView.setTextColor(color)
        return this
    }

    /**
     * Does nothing for the locale already in use. Otherwise it moves the calendar, today, date and
     * digit format to the new locale, then updates directions, button labels, weekday labels and
     * arrow rotation.
     */
    fun setLocale(newLocale: Locale): DatePickerDialog {
        if (newLocale == locale) return this
        locale = newLocale
        if (calendarView.locale != newLocale) {
            calendarView.locale = newLocale
            val currentMonth = YearMonth(date.getYear(), date.getMonth())
            updateNavVisibility()
            calendarView.scrollToMonth(currentMonth)
        }
        // today and date are rebuilt as Calendars for the new locale with the same year, month and
        // day, so locale-dependent fields such as the first day of the week follow it.
        today = Calendar.getInstance(newLocale)
        val c = Calendar.getInstance(newLocale)
        c[date.getYear(), date.getMonth().number] = date.getDayOfMonth()
        date = c
        numberFormat = NumberFormat.getNumberInstance(newLocale)
        // Sets the layout direction on the header, texts, root and calendar so RTL locales mirror
        // them.
        newLocale.applyLayoutDirectionToAll(
            headerView,
            yearTextView,
            dateTextView,
            datePickerDialogView,
            calendarView
        )
        applyLocale(newLocale)
        // In RTL the arrows are turned 180°, so their images point the other way.
        if (TextUtils.getLayoutDirectionFromLocale(newLocale) == View.LAYOUT_DIRECTION_RTL) {
            previous.rotation = 180f
            next.rotation = 180f
        } else {
            previous.rotation = 0f
            next.rotation = 0f
        }
        return this
    }

    /**
     * Each month page gets a header from getMonthHeaderView, and bind writes that month's title
     * into it.
     */
    fun setupMonthHeader() {
        calendarView.setMonthHeaderView { getMonthHeaderView() }
        calendarView.setMonthHeaderBinder(object :
            ItemCornerRadiusUpdate<MonthHeaderContainer> {
            override fun create(view: View): MonthHeaderContainer {
                return MonthHeaderContainer(
                    view,
                    view.findViewById(R.id.z_desk_sdk_dt_picker_month_text_view)
                )
            }

            override fun bind(container: MonthHeaderContainer, month: ChannelQuery) {
                // Whatever case monthName returns, the title ends with only its first letter
                // capitalized by the locale's rules: "JANUARY" becomes "January", then "January
                // 2024" with the year.
                val monthName = monthName(
                    month.monthOfYear,
                    locale
                )
                    .lowercase(locale)
                    .replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(locale)
                        else it.toString()
                    }
                container.monthName.setTextColor(iconTextColor)
                container.monthName.text = "$monthName ${formatNumber(month.year)}"
            }
        })
    }

    /**
     * Also changes iconTextColor, which month titles use on their next bind, unlike
     * setNavButtonTint, which only tints the arrows.
     */
    fun setIconTint(@ColorInt color: Int): DatePickerDialog {
        iconTextColor = color
        previous.imageTintList = ColorStateList.valueOf(color)
        next.imageTintList = ColorStateList.valueOf(color)
        return this
    }

    /**
     * One LinearLayoutManager serves the year list and both year handlers, so the scroll positions
     * set in onYearClicked and onYearSelected land on the visible list.
     */
    fun setupListeners() {
        val centerLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        yearTextView.setOnClickListener { onYearClicked(centerLayoutManager, it) }
        dateTextView.setOnClickListener(::onDateClicked)
        previous.setOnClickListener(::onPreviousClicked)
        next.setOnClickListener(::onNextClicked)
        // Keeps currentMonth on the page shown after swipes and arrow scrolls.
        calendarView.setMonthScrollListener { month ->
            currentMonth = YearMonth(month.year, month.monthValue)
            updateNavVisibility()
        }
        // The adapter covers minYear to maxYear, with the year of date selected.
        yearPickerAdapter = ContactsViewModel(minYear, maxYear, date.getYear())
        yearPickerAdapter.setOnYearSelectedListener { position, newItem ->
            onYearSelected(
                centerLayoutManager,
                position,
                newItem
            )
        }
        yearPickerAdapter.setYearTextColor(resolveDefaultTextColor())
        yearPickerView.adapter = yearPickerAdapter
        yearPickerView.layoutManager = centerLayoutManager
    }

    /**
     * Scrolls so the selected year sits third from the top. Example: with minYear 1900 and year
     * 2024, the index is 124 and row 122 goes to the top. For 1900 or 1901 the offset is negative,
     * so it just scrolls to the year's own row.
     */
    private fun onYearClicked(centerLayoutManager: LinearLayoutManager, view: View) {
        yearPickerAdapter.setSelectedYearColor(yearPickerSelectedColor ?: selectedDrawableColor)
        val yearIndex = date.getYear() - minYear
        val smoothScrollPosition = yearIndex - 2
        if (smoothScrollPosition >= 0) {
            centerLayoutManager.scrollToPositionWithOffset(smoothScrollPosition, 0)
        } else {
            yearPickerView.scrollToPosition(yearIndex)
        }
        showYearPicker(true)
    }

    private fun onDateClicked(view: View) {
        showYearPicker(false)
    }

    /**
     * Steps back one month with wraparound: from January (0) 2024 it targets December (11) 2023.
     */
    private fun onPreviousClicked(view: View) {
        val loc = if (currentMonth.month.number - 1 < 0)
            11 else currentMonth.month.number - 1
        val yr = if (loc == 11) currentMonth.year - 1
        else currentMonth.year
        calendarView.smoothScrollToMonth(YearMonth(yr, loc))
    }

    /**
     * Steps forward one month with wraparound: from December (11) 2024 it targets January (0)
     * 2025.
     */
    private fun onNextClicked(view: View) {
        val loc = if (currentMonth.month.number + 1 >= 12)
            0 else currentMonth.month.number + 1
        val yr = if (loc == 0) currentMonth.year + 1
        else currentMonth.year
        calendarView.smoothScrollToMonth(YearMonth(yr, loc))
    }

    fun setSelectedDayColor(@ColorInt color: Int): DatePickerDialog {
        daySelectedColor = color
        return this
    }

    fun setSelectedDayTextColor(@ColorInt color: Int): DatePickerDialog {
        dayTextSelectedColor = color
        return this
    }

    /**
     * Same as setMaxYear for the lower bound; year list positions are computed as year minus
     * minYear.
     */
    fun setMinYear(year: Int): DatePickerDialog {
        minYear = year
        return this
    }

    /**
     * Updates the two texts that depend on locale outside the calendar itself.
     */
    fun applyLocale(locale: Locale) {
        updateButtonLabels(locale)
        buildWeekdayRow()   // weekday names are formatted with the new Locale
    }

    /**
     * The ICU skeleton EMMMd asks for an abbreviated weekday, an abbreviated month and the day, in
     * the locale's order, e.g. "Wed, Jan 3" in US English; standalone capitalization capitalizes
     * the first letter where the locale calls for it.
     */
    fun updateHeader(day: ApiResult) {
        yearTextView.text = formatNumber(day.date.getYear())
        existingYear = day.date.getYear()
        val dateFormat = DateFormat.getInstanceForSkeleton("EMMMd", locale)
        dateFormat.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE)
        dateTextView.text = dateFormat.format(day.date.time)
    }

    /**
     * Clears and refills the weekday row with one label per day, in daysOfWeek order; adds nothing
     * when no month header has created weekdayRow yet.
     */
    fun buildWeekdayRow() {
        weekdayRow?.removeAllViews()
        daysOfWeek.forEach { day ->
            TextView(context).apply {
                text = weekdayName(day, locale)
                setTextColor(defaultIconTextColor)
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                weekdayRow?.addView(this)
            }.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
        }
    }

    /**
     * Rebuilds the row at once, since the labels take their color only when created.
     */
    fun setWeekdayTextColor(@ColorInt color: Int): DatePickerDialog {
        defaultIconTextColor = color
        buildWeekdayRow()
        return this
    }

    /**
     * Stored so onYearClicked reapplies it over the accent each time the list opens.
     */
    fun setYearPickerSelectedColor(@ColorInt color: Int): DatePickerDialog {
        yearPickerSelectedColor = color
        yearPickerAdapter.setSelectedYearColor(color)
        return this
    }

    /**
     * Colors the line under the year list directly; it is hidden until the list is shown.
     */
    fun setYearSeparatorColor(@ColorInt color: Int): DatePickerDialog {
        yearSeparator.setBackgroundColor(color)
        return this
    }
}
