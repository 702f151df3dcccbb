/*
 * Shows the conflict details bottom dialog for a JSON details object from any FragmentActivity.
 */
package app.crew

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.conflict.ConflictSABottomDialog
import org.json.JSONObject

object OverlapDialogLauncher {
    @JvmStatic
    fun showOverlapDetails(
        activity: FragmentActivity,
        details: JSONObject,
        launchView: View? = null,
    ) {
        // Without a launchView, the activity's root content view is passed instead.
        val view: View = launchView ?: activity.findViewById(android.R.id.content)
        ConflictSABottomDialog.showDetailsDialog(
            activity,
            details,
            view,
        )
    }
}
