package customview2

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.notes.CustomListView
import com.zoho.platform.fsm.data.model.responses.AppointmentList
import com.zoho.platform.fsm.data.model.responses.WorkOrderList
import org.json.JSONArray
import org.json.JSONObject

/**
 * The custom view screen's list-card preview: a sample record of the module drawn as a list card
 * with the fields being chosen.
 */
object ThemeConstants {
    val viewBuilder = ListCardBuilder()

    class ListCardBuilder {
        /** Null when there is no sample appointment to show. */
        fun buildAppointmentView(activity: FragmentActivity, fields: JSONArray?, sample: AppointmentList?, module: String): View? =
            sample?.let { CustomListView(module, null, fields).createCard(activity, it.rawJson) }

        /** Null when there is no sample work order to show. */
        fun buildWorkOrderView(activity: FragmentActivity, fields: JSONArray?, sample: WorkOrderList?, module: String): View? =
            sample?.let { CustomListView(module, null, fields).createCard(activity, it.rawJson) }
    }

    /** The list layouts of work orders and the like: the default card, a custom view's, contacts', assets'. */
    enum class ViewType { DefaultView, CustomView, ContactView, AssetView }

    /** The list layouts of appointments: the duration card, a custom view's, contacts', assets'. */
    enum class ThemeType { DurationView, CustomView, ContactView, AssetView }

    /** Writes one field of a list card: the record's value of the field's api_name as text. */
    object FieldRenderer {
        /**
         * A lookup shows its name, a list its items joined by commas; an empty value shows
         * [emptyText]. Without [multiLine] the text stays on one line, cut at the end.
         */
        @JvmStatic
        fun render(record: JSONObject?, field: JSONObject, target: TextView, emptyText: String, multiLine: Boolean) {
            val text = valueText(record?.opt(field.optString("api_name")))
            target.text = if (text.isBlank() || text == "null") emptyText else text
            if (!multiLine) {
                target.maxLines = 1
                target.ellipsize = TextUtils.TruncateAt.END
            }
        }

        private fun valueText(value: Any?): String = when (value) {
            null, JSONObject.NULL -> ""
            is JSONObject -> value.optString("name", value.optString("display_value"))
            is JSONArray -> (0 until value.length()).map { valueText(value.opt(it)) }.filter { it.isNotBlank() }.joinToString(", ")
            else -> value.toString()
        }
    }
}
