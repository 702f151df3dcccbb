/*
 * Carries the request's fragment, module API name, record id and original JSON body, so the result
 * can be handled later without other state. Errors resolve one message first, then branch in a
 * fixed order: the skills duplicate check, then INVALID_DATA, then a toast, with each branch
 * ending the method. Only the duplicate branch uses the stored body, passing it back for another
 * attempt.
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
 * Callback for create-related-record API calls. Handles success: clear pending state, toast, dismiss dialog.
 * Handles error: DUPLICATE_RECORD for Service_Resource_X_Skills, INVALID_DATA alert, otherwise a toast.
 */
internal class CreateRecordDuplicateCallback(
    private val fragment: RelatedListFragment,
    private val moduleApiName: String,
    private val recordId: String,
    private val jsonObject: JSONObject
) : UseCaseCallback<JSONObject?> {

    override fun onError(zennonixTracker: ZennonixTracker?) {
        // A null tracker or a null message becomes an empty string, so the blank check below
        // covers both.
        var errorMessage = zennonixTracker?.message ?: ""
        if (errorMessage.isBlank()) {
            errorMessage = StringUtils.getStringValue(
                FSM.instance,
                com.zoho.platform.fsm.R.string.common_info_internal_error
            )
        }
        // This runs before any branch, so the form dialog's content is shown again whichever
        // outcome follows.
        findFormDialog(fragment)?.showContent()
        // Both comparisons ignore case. DUPLICATE_RECORD on a Service_Resource_X_Skills request
        // takes the retry, while the same detail from any other module falls through to the
        // INVALID_DATA check.
        if (moduleApiName.equals("Service_Resource_X_Skills", true) &&
            zennonixTracker?.detail != null &&
            zennonixTracker.detail!!.equals("DUPLICATE_RECORD", true)
        ) {
            retryWithDuplicate(
                fragment,
                moduleApiName,
                jsonObject,
                recordId,
                errorMessage,
                getRelatedListViewModel(fragment),
                getRelatedListViewModel(fragment)!!.relatedModule,
                getRelatedListViewModel(fragment)!!.parentRecordId
            )
            return
        }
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

    override fun onSuccess(response: JSONObject?) {
        // Success runs clearPending, then the toast, then the dismiss; ModulesSingleton turns the
        // module API name into the name shown in the toast.
        clearPending(fragment, moduleApiName, recordId)
        Toast.makeText(
            fragment.context,
            StringUtils.getStringValue(
                FSM.instance,
                com.zoho.platform.fsm.R.string.common_info_record_create_success,
                ModulesSingleton.getModuleName(moduleApiName, true)
            ),
            Toast.LENGTH_SHORT
        ).show()
        findFormDialog(fragment)?.dismiss()
    }
}
