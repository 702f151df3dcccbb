package app.notes

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics3.ZennonixTracker
import org.json.JSONArray
import org.json.JSONObject

/**
 * Renders a module's records as list cards: the record's name, then one line per field of the
 * module's list theme (the custom view's fields saved in LIST_VIEW_THEMES, else the given ones).
 * Each field entry is a JSONObject with "api_name" and "display_name".
 */
class CustomListView @JvmOverloads constructor(
    val moduleName: String,
    themeId: String? = null,
    fields: JSONArray? = null
) {
    constructor(context: Context, moduleName: String) : this(moduleName)

    /** The custom view whose records the list shows (Kotlin callers set it either way). */
    var cvName: String = ""
        @JvmName("assignCvName") set

    fun setCvName(name: String) {
        cvName = name
    }

    /** The fields shown under the name line of each card. */
    var cvFields: JSONArray = fields?.takeIf { it.length() > 0 } ?: selectedFieldArray(moduleName, themeId)

    /** The fixed fields every card shows (the name fields), as field entries. */
    val dataFields: JSONArray
        get() {
            val array = JSONArray()
            val defaults = defaultFieldsFor(moduleName)
            for (key in defaults.keys()) {
                array.put(JSONObject().put("api_name", key).put("display_name", defaults.optString(key)))
            }
            return array
        }

    fun createCard(context: Context, record: JSONObject): View {
        val card = LinearLayout(context)
        card.orientation = LinearLayout.VERTICAL
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        card.setPadding(padding, padding, padding, padding)
        card.tag = DRAWN
        fill(context, record, card)
        return card
    }

    /**
     * Re-binds a recycled card (or the row holding it) to another record. A row that holds views
     * of its own layout (a trip's row) keeps them: they show the record themselves.
     */
    fun bindCard(context: Context, record: JSONObject, view: View) {
        val card = view as? ViewGroup ?: return
        if ((0 until card.childCount).any { card.getChildAt(it).tag != DRAWN }) return
        card.removeAllViews()
        fill(context, record, card)
    }

    private fun fill(context: Context, record: JSONObject, card: ViewGroup) {
        val title = TextView(context)
        title.setTypeface(title.typeface, Typeface.BOLD)
        title.text = recordName(moduleName, record)
        card.addView(title)
        renderFields(context, moduleName, cvFields, record, card)
        for (i in 0 until card.childCount) card.getChildAt(i).tag = DRAWN
    }

    companion object {
        @JvmField
        val INSTANCE: Companion = this

        private const val THEMES_KEY = "LIST_VIEW_THEMES"
        /** The tag of the views that the cards draw, told from a row's own views */
        private const val DRAWN = "CustomListView card"
        private const val CUSTOM_THEMES_KEY = "CUSTOM_THEME_LIST"

        /** The fields that hold a module's record name; the card's title comes from them. */
        @JvmStatic
        fun nameFieldsFor(module: String): List<String> = when (module) {
            "Contacts", "users" -> listOf("Full_Name", "First_Name", "Last_Name")
            "Accounts" -> listOf("Company_Name", "Name")
            else -> listOf("Name")
        }

        /** The module's fixed card fields: api name -> label. */
        @JvmStatic
        fun defaultFieldsFor(module: String): JSONObject {
            val defaults = JSONObject()
            nameFieldsFor(module).forEach { defaults.put(it, it.replace('_', ' ')) }
            return defaults
        }

        @JvmStatic
        fun getDefaultFields(module: String): List<String> = defaultFieldsFor(module).keys().asSequence().toList()

        /** The columns a list fetch must ask for to fill the cards' fixed fields. */
        @JvmStatic
        fun getListColumns(module: String): List<String> = getDefaultFields(module)

        @JvmStatic
        fun getListColumnsCompany(module: String): JSONObject = getSelectedFields(module)

        /** The fields of the module's saved custom list view: api name -> label. */
        @JvmStatic
        fun getSelectedFields(module: String): JSONObject {
            val selected = JSONObject()
            val fields = selectedFieldArray(module, null)
            for (i in 0 until fields.length()) {
                val field = fields.optJSONObject(i) ?: continue
                selected.put(field.optString("api_name"), field.optString("display_name"))
            }
            return selected
        }

        /** The saved field list of a module's list theme (the current one when themeId is null). */
        private fun selectedFieldArray(module: String, themeId: String?): JSONArray {
            try {
                val current = JSONObject(Pref.getString(THEMES_KEY, null) ?: "{}").optJSONObject(module)
                if (current != null && (themeId == null || themeId == current.optString("theme_id"))) {
                    return JSONArray(current.optString("fields", "[]"))
                }
                val themes = JSONObject(Pref.getString(CUSTOM_THEMES_KEY, null) ?: "{}").optJSONArray(module)
                    ?: return JSONArray()
                for (i in 0 until themes.length()) {
                    val theme = themes.optJSONObject(i) ?: continue
                    if (themeId == null || themeId == theme.optString("theme_id")) {
                        val fields = theme.opt("fields")
                        return fields as? JSONArray ?: JSONArray(fields?.toString() ?: "[]")
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
            return JSONArray()
        }

        private fun recordName(module: String, record: JSONObject): String {
            for (key in nameFieldsFor(module) + "name") {
                val value = displayValue(record.opt(key))
                if (!isEmpty(value)) return value
            }
            return ""
        }

        /** The text of a field value: a lookup's name, a list's items joined, or the value itself. */
        private fun displayValue(value: Any?): String = when (value) {
            null, JSONObject.NULL -> ""
            is JSONObject -> value.optString("name", value.optString("display_value"))
            is JSONArray -> (0 until value.length()).map { displayValue(value.opt(it)) }
                .filter { !isEmpty(it) }.joinToString(", ")
            else -> value.toString()
        }

        /**
         * Adds one view per field that holds a value in data, dates and date-times in the user's
         * format: "label: value" on one line, or the label above the value when
         * styleForDetailView. Read-only fields are left out unless showReadOnly.
         */
        @JvmStatic
        @JvmOverloads
        fun renderFields(
            context: Context,
            module: String,
            fields: JSONArray,
            data: JSONObject,
            container: ViewGroup,
            isViewOnly: Boolean = true,
            styleForDetailView: Boolean = false,
            showReadOnly: Boolean = true
        ) {
            for (i in 0 until fields.length()) {
                val field = fields.optJSONObject(i) ?: continue
                if (!showReadOnly && field.optBoolean("read_only")) continue
                val apiName = field.optString("api_name")
                val raw = displayValue(data.opt(apiName))
                val value = when (field.optString("data_type")) {
                    "date" -> DateUtils.convertDateString(raw, DateUtils.getDatePattern(), DateUtils.SERVER_DATE_FORMAT)
                    "datetime" -> DateUtils.formatDateTime(raw)
                    else -> raw
                }
                if (isEmpty(value) || apiName in nameFieldsFor(module)) continue
                val label = field.optString("display_name", field.optString("field_label", apiName))
                if (styleForDetailView) {
                    val labelView = TextView(context)
                    labelView.text = label
                    labelView.alpha = 0.6f
                    container.addView(labelView)
                    val valueView = TextView(context)
                    valueView.text = value
                    container.addView(valueView)
                } else {
                    val line = TextView(context)
                    line.text = "$label: $value"
                    line.maxLines = 1
                    container.addView(line)
                }
            }
        }

        @JvmStatic
        fun addFieldViews(
            context: Context, module: String, fields: JSONArray, data: JSONObject, container: ViewGroup,
            styleForDetailView: Boolean, showReadOnly: Boolean
        ) = renderFields(context, module, fields, data, container, true, styleForDetailView, showReadOnly)

        @JvmStatic
        fun isEmpty(value: String?): Boolean = value == null || value.isBlank() || value == "null"

        @JvmStatic
        fun isEmptyId(id: String?): Boolean = isEmpty(id)

        @JvmStatic
        fun isNullOrEmpty(id: String?): Boolean = isEmpty(id)
    }
}
