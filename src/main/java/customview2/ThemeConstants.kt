package customview2

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.notes.CustomListView
import com.zoho.platform.fsm.data.model.responses.AppointmentList
import com.zoho.platform.fsm.data.model.responses.WorkOrderList
import org.json.JSONArray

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
}
