/*
 * Renders a dashboard KPI card as a table of records with a title icon, a page number and
 * previous/next arrows. On construction it registers skeleton observers over the table and footer
 * views; refresh calls show() on them and notifyLoaded calls hide(). updateDataJson turns a field
 * list and a page of record JSON into a header row and clickable data rows. It then swaps them
 * into the table on the main thread and sets up the arrows from the page info. Tapping a row opens
 * that record's detail screen, and tapping an active arrow passes the adjacent page number to a
 * callback the caller sets.
 */
package com.zoho.platform.fsm.dashboard.detail.customViews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.chip.Chip
import com.google.gson.Gson
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.data.model.offline.source.sub.Info

import app.notes.DataFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.filter.AttachmentUploader
import app.filter.SkeletonFactory
import app.filter.SkeletonUtil

import form.ReadFormView
import customview2.ThemeConstants

import app.imageupload.DetailIntentRouter

import app.ui.binding2.KpiCustomTableBinding

import app.analytics3.ZennonixTracker

import org.json.JSONArray
import org.json.JSONObject

class DashboardKPICustomTableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the card layout becomes this LinearLayout's child at
     * once, and every other member reaches its views through this binding.
     */
    val binding = KpiCustomTableBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Filled only by registerBinding during init. refresh calls show() and notifyLoaded calls
     * hide() on each entry, in registration order.
     */
    private val observers: MutableList<AttachmentUploader> = mutableListOf()

    /**
     * Placeholders are registered before any data arrives, so observers is already filled when
     * refresh or notifyLoaded is first called.
     */
    init {
        showPlaceholders()
        requestLayout()
        invalidate()

        // The label forwards its tap to totalCountValue, so whatever click listener is set on the
        // value also fires from the label. A failure there is logged rather than thrown.
        binding.totalCountLabel.setOnClickListener {
            try {
                binding.totalCountValue.performClick()
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    fun bindKpi(title: String, apiName: String) {
        try {
            binding.title.text = title

            val iconByApiName = mapOf(
                "Requests" to R.drawable.dashboard_kpi_table_request_icon,
                "Estimates" to R.drawable.dashboard_kpi_table_estimate_icon,
                "Work_Orders" to R.drawable.dashboard_kpi_table_wo_icon,
                "Service_Appointments" to R.drawable.dashboard_kpi_table_appointment_icon
            )

            // Any apiName outside the four keys, including a differently cased one, falls back to
            // the work-order icon.
            binding.titleImage.setImageResource(
                iconByApiName[apiName] ?: R.drawable.dashboard_kpi_table_wo_icon
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Both callbacks default to no-ops and receive the page number to load: the current page minus
     * one for the left arrow, plus one for the right.
     */
    var leftArrowSetOnClickListener: (Int) -> Unit = { }
    var rightArrowSetOnClickListener: (Int) -> Unit = { }

    /**
     * Shows the error layout and hides the table and footer. showTableContent sets these same
     * three visibilities the other way, so a later notifyLoaded or refresh undoes this.
     */
    fun showEmpty() {
        try {
            binding.errorLayout.visibility = View.VISIBLE
            binding.tableLayout.visibility = View.GONE
            binding.bottomLayout.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Makes the table visible and calls show() on every observer; notifyLoaded is the matching
     * call that hides them.
     */
    fun refresh(){
        try {
            showTableView()
            for (observer in observers) {
                observer.show()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * A missing "fields", "info" or "data" key throws from the getters at the top and jumps to the
     * catch, which still calls notifyLoaded. Header and row views are built on the caller's
     * dispatcher; only attaching them runs on Dispatchers.Main.
     */
    suspend fun updateDataJson(module: String, fieldsData: JSONObject, tableData: JSONObject) {
        try {
            val fields = fieldsData.getJSONArray("fields")
            val info = tableData.getJSONObject("info")
            val data = tableData.getJSONArray("data")

            val headerRow = TableRow(context)
            val fieldList = ArrayList<JSONObject>()

            // populateHeaders must run first because it fills fieldList, which populateRows reads
            // to decide each row's cells and their order. If it throws partway, rows get cells
            // only for the fields added before the failure.
            runSafely {
                populateHeaders(fields, headerRow, fieldList)
            }

            val tableRows = ArrayList<TableRow>()
            runSafely {
                populateRows(data, tableRows, fieldList, module)
            }

            // renderPage reads page and isMoreRecords from this Info and skips all pagination
            // handling when it is null.
            val parsedInfo = Gson().fromJson(info.toString(), Info::class.java)

            withContext(Dispatchers.Main) {
                runSafely {
                    renderPage(parsedInfo, headerRow, tableRows)
                }
            }

        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            withContext(Dispatchers.Main) {
                notifyLoaded()
            }
        }
    }

    /**
     * Rebuilds the table from scratch on every call. It clears all children and adds a dark
     * divider, the header and another dark divider, then each row followed by a light divider, and
     * finally calls notifyLoaded.
     */
    private fun renderPage(parsedInfo: Info?, headerRow: TableRow, tableRows: ArrayList<TableRow>) {
        if (parsedInfo != null) {
            // The arrows are hidden only for a single-page result. For example, page 1 with
            // isMoreRecords false sets arrowLayout INVISIBLE, which keeps its space. Page 3 with
            // isMoreRecords false shows "3", a disabled right arrow and a left arrow that requests
            // page 2.
            if (!(parsedInfo.page == 1 && !parsedInfo.isMoreRecords)) {

                binding.arrowLayout.visibility = View.VISIBLE
                binding.pageCount.text = parsedInfo.page.toString()

                val rightArrow = binding.rightArrow
                // The listener set below captures this parsedInfo, so each render replaces it. The
                // disabled branch clears it so that a handler from an earlier page cannot still
                // request page + 1.
                rightArrow.isClickable = false

                if (parsedInfo.isMoreRecords) {
                    rightArrow.setImageResource(R.drawable.next_button)
                    rightArrow.isClickable = true
                    rightArrow.setOnClickListener {
                        runSafely {
                            rightArrowSetOnClickListener.invoke(parsedInfo.page + 1)
                        }
                    }
                } else {
                    rightArrow.setImageResource(R.drawable.next_button_disabled)
                    rightArrow.setOnClickListener(null)
                }

                val leftArrow = binding.leftArrow
                leftArrow.isClickable = false

                // The left arrow is active for any page above 1, whatever isMoreRecords says.
                if (parsedInfo.page > 1) {
                    leftArrow.setImageResource(R.drawable.prev_button)
                    leftArrow.isClickable = true
                    leftArrow.setOnClickListener {
                        runSafely {
                            leftArrowSetOnClickListener.invoke(parsedInfo.page - 1)
                        }
                    }
                } else {
                    leftArrow.setImageResource(R.drawable.prev_button_disabled)
                    leftArrow.setOnClickListener(null)
                }

            } else {
                binding.arrowLayout.visibility = View.INVISIBLE
            }
        }

        val tableLayout = binding.tableLayout
        // Hidden while its children are removed and re-added, then made visible again once the new
        // rows are in place.
        tableLayout.visibility = View.GONE
        tableLayout.removeAllViews()

        // createDivider(false) picks divider_dark, used around the header; the default true picks
        // divider_light, used between data rows.
        tableLayout.addView(createDivider(false))
        tableLayout.addView(headerRow)
        tableLayout.addView(createDivider(false))

        for (tableRow in tableRows) {
            tableLayout.addView(tableRow)
            tableLayout.addView(createDivider())
        }

        tableLayout.visibility = View.VISIBLE
        notifyLoaded()
    }

    /**
     * Adds each field object to fieldList in array order, each with a matching single-line header
     * TextView showing its field_label. getString throws if field_label is missing, which ends the
     * loop for the remaining fields.
     */
    private fun populateHeaders(fields: JSONArray, headerRow: TableRow, fieldList: ArrayList<JSONObject>) {
        for (i in 0 until fields.length()) {
            val field = fields.getJSONObject(i)
            fieldList.add(field)

            val tvHeader = TextView(context).apply {
                val padding = SkeletonUtil.dpToPx(12)
                setPadding(padding, padding, padding, padding)
                text = field.getString("field_label")
                width = SkeletonUtil.dpToPx(150)
                maxLines = 1
                setTextColor(ContextCompat.getColor(context, R.color.secondary_text_color))
            }
            headerRow.addView(tvHeader)
        }
    }

    /**
     * Builds one TableRow per record, with one cell per entry in fieldList so that the cells line
     * up under the headers. Rows are collected here but not attached.
     */
    private fun populateRows(data: JSONArray, tableRows: ArrayList<TableRow>, fieldList: ArrayList<JSONObject>, module: String) {
        for (i in 0 until data.length()) {
            val recordData = data.getJSONObject(i)
            val tableRow = TableRow(context)

            for (field in fieldList) {
                val dataType = field.getString("data_type")
                val apiName = field.getString("api_name")
                // Each field must carry data_type and api_name, or getString throws. That
                // exception escapes to runSafely in updateDataJson, so the rows built so far are
                // kept and no further rows are built.
                val cell = createCellView(dataType, field, apiName, module, recordData)
                tableRow.addView(cell)
            }

            tableRow.isClickable = true

            // Resolves the theme's selectableItemBackground so the row shows the standard pressed
            // feedback.
            val outValue = TypedValue()
            tableRow.context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true
            )
            tableRow.setBackgroundResource(outValue.resourceId)

            tableRow.setOnClickListener {
                runSafely {
                    val context = tableRow.context
                    // Read at click time, so a record without an id throws here and the click is
                    // only logged. When buildRouteIntent returns null, no activity is started.
                    val recordId = recordData.getString("id")

                    val newLaunchIntent = DetailIntentRouter.NewLaunchIntent(
                        module = module,
                        id = recordId,
                        subModule = null,
                        subId = null
                    )

                    val intent = DetailIntentRouter.buildRouteIntent(context, newLaunchIntent)
                    if (intent != null) {
                        context?.startActivity(intent)
                    }
                }
            }

            tableRows.add(tableRow)
        }
    }

    /**
     * A non-empty parent_field makes this look up apiName inside that nested object first. Only a
     * non-null string from there returns early; otherwise the data_type switch reads from the
     * record itself. Any uncaught failure yields an empty text cell.
     */
    private fun createCellView(dataType: String, field: JSONObject, apiName: String, module: String, recordData: JSONObject): View {
        return try {
            val parentField = field.optString("parent_field")
            if (parentField.isNotEmpty()) {
                val parentObject = recordData.optJSONObject(parentField)
                if (parentObject != null) {
                    val textValue = DataFormatter.getStringField(parentObject, apiName, null)
                    if (textValue != null) return createTextCell(textValue)
                } else {
                    // This record has no nested object, so only this row reads apiName from the
                    // top level of the record.
                }
            }

            when (dataType) {
                "rating" -> {

                    // A value such as "4" becomes "4.0". If the value is not a number, toFloat
                    // throws inside runSafely and the raw string is kept.
                    var displayValue: String = DataFormatter.getStringField(recordData, apiName, "  ")
                    runSafely {
                        displayValue = displayValue.toFloat().toString()
                    }
                    createTextCell(displayValue)

                }
                "picklist" -> {
                    // Uses the first picklist entry whose actual_value equals this value and shows
                    // it as a chip in that entry's color_code. With no match or no picklist_values
                    // array, a plain text cell is used. A color_code that Color.parseColor rejects
                    // throws from createStatusChip and also ends in the text cell.
                    val status = DataFormatter.getStringField(recordData, apiName, "  ")
                    try {
                        val picklistValues = field.optJSONArray("picklist_values")
                        if (picklistValues != null) {
                            for (i in 0 until picklistValues.length()) {
                                val jsonObject = picklistValues.getJSONObject(i)
                                if (jsonObject.optString("actual_value") == status) {
                                    val statusColor = jsonObject.optString("color_code")
                                    return createStatusChip(status, statusColor)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(e)
                    }
                    createTextCell(status)
                }
                "boolean" -> {
                    // optBoolean yields false when the key is missing or not boolean-like, so such
                    // records show "false".
                    createTextCell(recordData.optBoolean(apiName).toString())
                }
                "businessregistered" -> {
                    createTextCell(recordData.optBoolean(apiName).toString())
                }
                else -> {
                    // Starts from an empty cell and passes it, with the record and field, to
                    // ThemeConstants.FieldRenderer.render, then returns that same cell. If
                    // rendering throws, a new empty cell is returned instead.
                    val textCell = createTextCell("")
                    try {
                        val context = context
                        val intentLauncher = ReadFormView.IntentLauncher { intent ->
                            context.startActivity(intent)
                        }

                        ThemeConstants.FieldRenderer.render(recordData, field, textCell, "  ", false)
                        textCell
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(e)
                        createTextCell("")
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            createTextCell("")
        }
    }


    private fun createDivider(isHeader: Boolean = true): View {
        return View(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SkeletonUtil.dpToPx(1)
            )
            setBackgroundColor(
                if (isHeader) ContextCompat.getColor(context, R.color.divider_light)
                else ContextCompat.getColor(context, R.color.divider_dark)
            )
        }
    }
    /**
     * Used for every non-chip cell, including all fallback and error cases. A null data shows as
     * an empty cell.
     */
    private fun createTextCell(data: String?): TextView {
        val cell = TextView(context)
        cell.setSingleLine(true)
        cell.width = SkeletonUtil.dpToPx(130)
        cell.ellipsize = TextUtils.TruncateAt.END
        val p = SkeletonUtil.dpToPx(12) // 12dp padding
        cell.setPadding(p, p, p, p)
        cell.text = data
        return cell
    }

    /**
     * The chip is wrapped in a padded LinearLayout that becomes the cell. It is made non-clickable
     * and non-focusable, leaving taps to the row's listener.
     */
    private fun createStatusChip(status: String?, statusColor: String?): View {
        val chip = Chip(context)
        chip.text = status
        chip.chipBackgroundColor = ColorStateList.valueOf(Color.parseColor(statusColor))

        chip.isClickable = false
        chip.isFocusable = false
        chip.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)))

        chip.textSize = 12f
        chip.maxWidth = SkeletonUtil.dpToPx(120)


        val container = LinearLayout(context)
        container.addView(chip)
        container.setPadding(SkeletonUtil.dpToPx(8), SkeletonUtil.dpToPx(2), SkeletonUtil.dpToPx(8), SkeletonUtil.dpToPx(2))

        return container
    }

    /**
     * Logs and swallows any Exception, so one failing step, such as a bad row or a click handler,
     * does not stop the surrounding work. Callers cannot tell that the action failed.
     */
    private fun runSafely(action: () -> Unit) {
        try {
            action()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun showTableContent() {
        binding.errorLayout.visibility = View.GONE
        binding.tableLayout.visibility = View.VISIBLE
        binding.bottomLayout.visibility = View.VISIBLE
    }

    private fun showTableView() {
        runSafely {
            showTableContent()
        }
    }

    /**
     * Public so callers can end the loading state directly. It also clears an earlier showEmpty,
     * because showTableContent hides the error layout.
     */
    fun notifyLoaded() {
        runSafely {
            showTableView()
            for (observer in observers) {
                observer.hide()
            }
        }
    }


    /**
     * Builds a vertical stack of three skeleton views for the table and one skeleton each for the
     * count label, count value, page number and both arrows. The whole block runs in one
     * runSafely, so an exception partway stops the remaining registrations.
     */
    private fun showPlaceholders() {
        runSafely {
            val skeletonContainer = LinearLayout(context)

            skeletonContainer.orientation = VERTICAL
            val layoutParams = MarginLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )

            layoutParams.setMargins(SkeletonUtil.dpToPx(8), 0, 0, 0)

            skeletonContainer.layoutParams = layoutParams
            for (i in 0..2) {
                skeletonContainer.addView(
                    SkeletonUtil.createSkeletonView(
                        skeletonContainer.context,
                        200,
                        24
                    )
                )
            }
            registerBinding(binding.tableLayout, skeletonContainer)
            registerBinding(
                binding.totalCountLabel,
                SkeletonUtil.createSkeletonView(context, 50, 24)
            )
            registerBinding(
                binding.totalCountValue,
                SkeletonUtil.createSkeletonView(context, 24, 24)
            )
            registerBinding(binding.pageCount, SkeletonUtil.createSkeletonView(context, 24, 24))
            registerBinding(binding.leftArrow, SkeletonUtil.createSkeletonView(context, 24, 24))
            registerBinding(binding.rightArrow, SkeletonUtil.createSkeletonView(context, 24, 24))
        }

    }

    /**
     * Binds viewToInflate as the skeleton for view through SkeletonFactory and keeps the built
     * observer, so that refresh and notifyLoaded can toggle it.
     */
    private fun registerBinding(view: View, viewToInflate: View) {
        observers.add(
            SkeletonFactory
                .bind(view)
                .load(viewToInflate)
                .build()
        )
    }
}
