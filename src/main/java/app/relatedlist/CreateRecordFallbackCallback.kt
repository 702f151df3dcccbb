package app.relatedlist

import android.widget.Toast
import app.analytics3.ZennonixTracker
import app.strings.ModulesSingleton
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.UseCase.UseCaseCallback
import org.json.JSONObject

/**
 * Callback for creating a record from the duplicate skill alert.
 * Handles success: clear pending state, toast, dismiss dialog.
 * Handles error: show toast with the error message, or a generic one when it is blank.
 */
internal class CreateRecordFallbackCallback(
    private val fragment: RelatedListFragment,
    private val moduleApiName: String,
    private val recordId: String
) : UseCaseCallback<JSONObject?> {

    /**
     * Restores the form and toasts the server message, or the internal-error text when that
     * message is null or blank. This path has no INVALID_DATA alert and no duplicate retry.
     */
    override fun onError(zennonixTracker: ZennonixTracker?) {
        findFormDialog(this@CreateRecordFallbackCallback.fragment)?.showContent()
        val ctx = this@CreateRecordFallbackCallback.fragment.context
        Toast.makeText(
            ctx,
            zennonixTracker?.message?.takeIf { it.isBlank().not() }
                ?: StringUtils.getStringValue(
                    FSM.instance,
                    R.string.common_info_internal_error
                ),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Success order matches the other create callbacks: clear pending state, toast with the module
     * display name, dismiss the dialog.
     */
    override fun onSuccess(jsonObject: JSONObject?) {
        clearPending(this@CreateRecordFallbackCallback.fragment, moduleApiName, recordId)
        Toast.makeText(
            this@CreateRecordFallbackCallback.fragment.context,
            StringUtils.getStringValue(
                FSM.instance,
                R.string.common_info_record_create_success,
                ModulesSingleton.getModuleName(moduleApiName, true)
            ),
            Toast.LENGTH_SHORT
        ).show()
        findFormDialog(this@CreateRecordFallbackCallback.fragment)?.dismiss()
    }
}
