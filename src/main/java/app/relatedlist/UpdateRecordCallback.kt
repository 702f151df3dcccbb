/*
 * Handles the result of an update request for a related record. Errors resolve one message and
 * show the form dialog's content again. The message is then shown either as an alert under the
 * alert heading for INVALID_DATA or as a short toast. Success runs clearPending for this module
 * and record id, resets pageCount to 1 on the user view model, shows an updated toast naming the
 * module and dismisses the form dialog.
 */
package app.relatedlist

import android.widget.Toast
import app.analytics3.ZennonixTracker
import app.notes.DialogUtil
import app.strings.ModulesSingleton
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.UseCase.UseCaseCallback
import org.json.JSONObject

/**
 * Callback for update-related-record API calls. Handles success: clear pending state, notify the list, toast, close dialog.
 * Handles error: INVALID_DATA alert, otherwise a toast with the error message.
 */
internal class UpdateRecordCallback(
    private val fragment: RelatedListFragment,
    private val moduleApiName: String,
    private val recordId: String
) : UseCaseCallback<JSONObject?> {

    override fun onError(zennonixTracker: ZennonixTracker?) {
        // A null tracker, a null message and blank text all end up as the internal-error string.
        var errorMessage = zennonixTracker?.message ?: ""
        if (errorMessage.isBlank()) {
            errorMessage = StringUtils.getStringValue(
                FSM.instance,
                com.zoho.platform.fsm.R.string.common_info_internal_error
            )
        }
        findFormDialog(fragment)?.showContent()
        if (zennonixTracker?.detail != null &&
            zennonixTracker.detail!!.equals("INVALID_DATA", true)
        ) {
            DialogUtil.showInfoDialog(
                fragment.requireActivity(),
                StringUtils.getStringValue(
                    FSM.instance,
                    com.zoho.platform.fsm.R.string.common_text_alert_head
                ),
                errorMessage,
                null
            )
            return
        }
        Toast.makeText(fragment.context, errorMessage, Toast.LENGTH_SHORT).show()
    }

    override fun onSuccess(jsonObject: JSONObject?) {
        clearPending(fragment, moduleApiName, recordId)
        // If the view model or pageCount is null, the reset is skipped without error and the rest
        // still runs.
        getUserViewModel(fragment)?.pageCount?.setValue(1)
        Toast.makeText(
            fragment.context,
            StringUtils.getStringValue(
                FSM.instance,
                com.zoho.platform.fsm.R.string.common_info_record_update_success,
                ModulesSingleton.getModuleName(moduleApiName, true)
            ),
            Toast.LENGTH_SHORT
        ).show()
        findFormDialog(fragment)?.dismiss()
    }
}
