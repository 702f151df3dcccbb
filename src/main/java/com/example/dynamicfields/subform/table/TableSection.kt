/*
 * Shows a table-style form section as a card holding a RecyclerView, one row per entry in the
 * section's "rows" object. Each layout row is matched by parent id to a saved row under
 * recordData[sectionName]; the saved values are shown, but label fields always take the layout's
 * values. Tapping a row opens a FieldFormDialog built from a single-section copy of this section.
 * On save, editRow merges the result into recordData in place, replacing or appending by parent
 * id, and then reloads the list. createTableCard must run first, because it sets the binding that
 * loadData and showEmpty use.
 */
package com.example.dynamicfields.subform.table

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.dynamicfields.ErrorResponse
import com.example.dynamicfields.FieldFormDialog
import com.example.dynamicfields.R
import com.example.dynamicfields.databinding.TableSectionLayoutBinding
import com.example.dynamicfields.subform.table.TableAdapter.TableRowItem
import com.example.dynamicfields.utils.ReadUtil
import com.example.dynamicfields.utils.TableLabelUtil
import com.example.localization.utils.StringUtils
import androidx.core.content.ContextCompat
import com.google.android.material.divider.MaterialDividerItemDecoration
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * recordData is changed in place by editRow, so whoever passed it in sees the saved rows without
 * any copy being handed back.
 */
class TableSection(
    private val activity: Activity,
    private val sectionName: String,
    private val displayName: String,
    private val section: JSONObject,
    private var recordData: JSONObject
) {
    /**
     * Only createTableCard assigns this, so loadData, showEmpty and editRow need that call to have
     * happened first.
     */
    private lateinit var binding: TableSectionLayoutBinding
    /**
     * A section without "fields" yields an empty array, so no label values get copied from the
     * layout.
     */
    private val fields: JSONArray = section.optJSONArray("fields") ?: JSONArray()
    /**
     * This cast runs while the object is built, so constructing with a plain Activity throws
     * ClassCastException.
     */
    private val fragmentActivity: FragmentActivity = activity as FragmentActivity
    /**
     * The adapter is built on first access; its click callback ignores the second argument and
     * opens the editor for the tapped row.
     */
    private val adapter: TableAdapter by lazy {
        TableAdapter({ item, _ -> openEditDialog(item) }, fields, activity)
    }

    /**
     * Builds the card, fills it and returns it; any exception is logged and gives null instead of
     * a partial card.
     */
    fun createTableCard(): ConstraintLayout? {
        return try {
            val layout = LayoutInflater.from(activity)
                .inflate(R.layout.table_section_layout, null, false) as ConstraintLayout
            binding = TableSectionLayoutBinding.bind(layout)

            val title = binding.tableTitle
            // Required sections get a red asterisk in front of the label through HTML, with flag 0
            // as the legacy parsing mode; otherwise the plain name is shown.
            title.text = if (section.optBoolean("required", false))
            Html.fromHtml("<font color=red>*</font>  $displayName", 0)
            else
                displayName

            val rv = binding.tableContainer
            rv.layoutManager = LinearLayoutManager(activity)
            rv.adapter = adapter

            val divider = MaterialDividerItemDecoration(activity, RecyclerView.VERTICAL).also {
                it.setDividerThickness(rv.resources.getDimensionPixelSize(R.dimen.divider_height))
                it.setDividerColor(ContextCompat.getColor(activity, R.color.divider_medium))
            }

            rv.addItemDecoration(divider)
            // The row count changes on every reload, so the list is not treated as fixed in size.
            rv.setHasFixedSize(false)
            // Loading comes last, after the binding and adapter are in place, since it submits to
            // the adapter and toggles binding views.
            loadData()
            layout
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
            null
        }
    }

    /**
     * Rebuilds every adapter item from the layout rows and the current recordData; it is also
     * called again after each edit.
     */
    private fun loadData() {
        try {
            val rowsLayout = section.optJSONObject("rows")
            if (rowsLayout == null) {
                showEmpty(true)
                return
            }

            // Saved rows are indexed by parent id; if two share an id, the later one wins, and
            // rows whose id is empty or the text "null" are never matched.
            val liveById = HashMap<String, JSONObject>()
            val liveRows = recordData.optJSONArray(sectionName)
            if (liveRows != null) {
                for (i in 0 until liveRows.length()) {
                    val row = liveRows.optJSONObject(i) ?: continue
                    val pid = TableRowIdentity.getParentId(row)
                    if (pid.isNotEmpty() && !pid.equals("null", ignoreCase = true)) {
                        liveById[pid] = row
                    }
                }
            }

            val items = mutableListOf<TableRowItem>()
            // Example: keys "b" and "a" both with Sequence 1 and "c" without one give the order a,
            // b, c, because a missing Sequence counts as Int.MAX_VALUE.
            for (key in sortedLayoutRowKeys(rowsLayout)) {
                val layoutRow = rowsLayout.optJSONObject(key) ?: continue
                val parentId = layoutRow.optString("id", "")
                // Layout rows without a usable id are dropped, so they are neither shown nor
                // editable.
                if (parentId.isEmpty() || parentId.equals("null", ignoreCase = true)) continue

                val live = liveById[parentId]
                val displayRow: JSONObject
                if (live == null) {
                    // The JSON round trip gives a separate object, so changes to displayRow never
                    // reach the layout row.
                    displayRow = JSONObject(layoutRow.toString())
                } else {
                    displayRow = JSONObject(live.toString())
                    // Label values always come from the layout row
                    for (i in 0 until fields.length()) {
                        val field = fields.optJSONObject(i) ?: continue
                        if (!ReadUtil.resolveFieldDataType(field).equals("label", ignoreCase = true)) continue
                        val api = ReadUtil.resolveFieldApiName(field)
                        if (layoutRow.has(api)) {
                            displayRow.put(api, layoutRow.opt(api))
                        }
                    }
                }

                // live stays null for rows not yet saved; editRow relies on item.id to find or
                // create the saved entry.
                items.add(TableRowItem(parentId, layoutRow, live, displayRow))
            }

            adapter.submitList(items)
            // When no layout row survives the filters, the "no records" text replaces the list.
            showEmpty(items.isEmpty())
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
            // Any parsing failure hides the list and shows the empty message instead.
            showEmpty(true)
        }
    }

    private fun showEmpty(isEmpty: Boolean) {
        binding.tableContainer.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.tableNoContentText.visibility = if (isEmpty) View.VISIBLE else View.GONE
        if (isEmpty) {
            binding.tableNoContentText.text = StringUtils.getStringValue(activity.applicationContext, R.string.common_info_no_records)
        }
    }

    /**
     * Writes one edited row back into recordData. For example, with item.id "P1", a saved row
     * whose parent id is "P1" at index 2 is overwritten at index 2; with no match the row is
     * appended.
     */
    fun editRow(item: TableRowItem, updatedJson: JSONObject) {
        try {
            var rows = recordData.optJSONArray(sectionName)
            if (rows == null) {
                rows = JSONArray()
                recordData.put(sectionName, rows)
            }

            // Merging starts from the displayed row, so labels and fields the dialog did not
            // return keep their shown values, while returned keys override them.
            val displayMerged = JSONObject(item.displayRow.toString())
            val keys = updatedJson.keys()
            while (keys.hasNext()) {
                val k = keys.next()
                displayMerged.put(k, updatedJson.get(k))
            }
            // The row's parent id is set from the item's layout id, so this row matches the same
            // layout row on the next load.
            displayMerged.put("Parent_Id", item.id)
            TableRowIdentity.prepareForSave(displayMerged)

            // Replace the saved row with the same parent id, or append a new one
            var targetIndex = -1
            for (i in 0 until rows.length()) {
                val existing = rows.optJSONObject(i) ?: continue
                val pid = TableRowIdentity.getParentId(existing)
                // Saved rows with an empty or "null" id are never chosen as the target.
                if (pid.isNotEmpty() && !pid.equals("null", ignoreCase = true) && pid == item.id) {
                    targetIndex = i
                    break
                }
            }
            if (targetIndex >= 0) rows.put(targetIndex, displayMerged) else rows.put(displayMerged)
            recordData.put(sectionName, rows)
            // After the reload the edited row becomes a live row, and its item carries the merged
            // values.
            loadData()
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }

    /**
     * Reflects the items from the most recent submit, which is zero if the card was never built or
     * had no rows.
     */
    fun getItemCount(): Int = adapter.itemCount

    /**
     * The form is built from the row's current display values, so the dialog opens with what the
     * user sees.
     */
    fun openEditDialog(item: TableRowItem) {
        try {
            val editPattern = buildRowEditPattern(section, item.displayRow)
            val sectionTitle = section.optString("fsm_section_label")
            // The variable is declared before show so the save callback can dismiss the dialog
            // through it once show has returned it.
            var dialog: FieldFormDialog? = null
            dialog = FieldFormDialog.show(
                fragmentActivity, editPattern, sectionTitle, item.displayRow,true) { result ->
                editRow(item, result.recordData)
                dialog?.dismiss()
            }
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }

    companion object {
        @JvmStatic
        fun createTableCard(
            activity: Activity,
            recordData: JSONObject,
            section: JSONObject
        ): ConstraintLayout? {
            // Missing keys default to an empty name and label, so saved rows are then looked up
            // under the "" key of recordData.
            val sectionName = section.optString("fsm_section_name", "")
            val displayName = section.optString("fsm_section_label", "")
            return TableSection(activity, sectionName, displayName, section, recordData).createTableCard()
        }

        @JvmStatic
        fun buildMergedTableRows(section: JSONObject, records: JSONObject): JSONArray {
            val merged = JSONArray()
            try {
                val sectionName = section.optString("fsm_section_name", "")
                val fields = section.optJSONArray("fields") ?: JSONArray()
                val layoutRows = section.optJSONObject("rows") ?: return merged
                val liveById = HashMap<String, JSONObject>()
                val liveRows = records.optJSONArray(sectionName)
                if (liveRows != null) {
                    for (i in 0 until liveRows.length()) {
                        val row = liveRows.optJSONObject(i) ?: continue
                        val pid = TableRowIdentity.getParentId(row)
                        if (pid.isNotEmpty() && !pid.equals("null", ignoreCase = true)) {
                            liveById[pid] = row
                        }
                    }
                }
                for (key in sortedLayoutRowKeys(layoutRows)) {
                    val layoutRow = layoutRows.optJSONObject(key) ?: continue
                    val parentId = layoutRow.optString("id", "")
                    if (parentId.isEmpty() || parentId.equals("null", ignoreCase = true)) continue
                    val live = liveById[parentId]
                    if (live == null) {
                        // Rows never saved are returned as copies of their layout rows.
                        merged.put(JSONObject(layoutRow.toString()))
                        continue
                    }
                    val row = JSONObject(live.toString())
                    for (i in 0 until fields.length()) {
                        val field = fields.optJSONObject(i) ?: continue
                        if (!ReadUtil.resolveFieldDataType(field).equals("label", ignoreCase = true)) continue
                        val api = ReadUtil.resolveFieldApiName(field)
                        if (layoutRow.has(api)) {
                            row.put(api, layoutRow.opt(api))
                        }
                    }
                    merged.put(row)
                }
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e)
            }
            return merged
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildRowEditPattern(
            section: JSONObject,
            row: JSONObject
        ): JSONObject {
            // Works on a deep copy, so the caller's section keeps its table type and fields.
            val tableSection = JSONObject(section.toString())
            // The type is forced to "simple", so the dialog renders one plain form for one row.
            tableSection.put("fsm_section_type", "simple")

            val templateFields = tableSection.optJSONArray("fields") ?: JSONArray()
            // The copy's field list is replaced by what TableLabelUtil.prepareFields returns for
            // this row's values.
            tableSection.put("fields", TableLabelUtil.prepareFields(templateFields, row))

            // Returns {"layout":{"sections":[copy]}}, one section wrapped in the layout shape
            // FieldFormDialog receives.
            return JSONObject().put("layout", JSONObject().put("sections", JSONArray().put(tableSection)))
        }

        @JvmStatic
        fun isTableSection(section: JSONObject): Boolean {
            // A section counts as a table if subformType is "table" in any letter case, or failing
            // that, if it has a "rows" object.
            if (section.optString("subformType", "").equals("table", ignoreCase = true)) return true
            return section.optJSONObject("rows") != null
        }

        // Orders row keys by their "Sequence" value, then by key
        private fun sortedLayoutRowKeys(rowsLayout: JSONObject): List<String> =
            rowsLayout.keys().asSequence().toList().sortedWith(
                compareBy({ rowsLayout.optJSONObject(it)?.optInt("Sequence", Int.MAX_VALUE) ?: Int.MAX_VALUE }, { it })
            )
    }
}
