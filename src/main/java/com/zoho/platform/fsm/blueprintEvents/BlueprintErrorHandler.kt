package com.zoho.platform.fsm.blueprintEvents

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.R

/**
 * Handles the error of a blueprint transition started outside [BlueprintTransitionHandler]: a
 * before-criteria block shows its sheet, with Proceed running [onProceed] where the server allows
 * it; any other error shows the status update error.
 */
object BlueprintErrorHandler {

    @JvmStatic
    fun handleError(activity: FragmentActivity, module: String, error: ZennonixTracker?, onProceed: Runnable?) {
        val details = BeforeCriteriaProceed.extractProceedInfo(error)?.detailsObject
            ?: BeforeCriteriaProceed.parseJson(error?.message)?.takeIf { BeforeCriteriaProceed.isBeforeCriteriaBlocked(error) }
                ?.let { it.optJSONObject("details") ?: it }
        val dialog = details?.let { BlueprintTransitionHandler.createBeforeCriteriaDialog(activity, module, it, onProceed) }
        if (dialog != null) {
            dialog.show()
        } else {
            Toast.makeText(activity, R.string.blueprint_info_status_updating_error, Toast.LENGTH_SHORT).show()
        }
    }
}
