/*
 * Implements ActionHandler so that action 2 opens the FSM contact or company record linked to an
 * IM contact. onResult checks the bundle and hands the contactId to openContactDetailPage through
 * runBg. That method reads mappedData from the stored contact and starts a detail activity. When
 * the link is missing or anything throws, it shows a toast through showContactDetailError instead.
 */
package whatsapp

import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import ai.assist.ActionHandler
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity
import com.zoho.platform.fsm.contact.detail.ContactDetailActivity
import im.model.IMMessage
import app.analytics3.ZennonixTracker

class UtilityHandler : ActionHandler {

    override fun getTitle(message: IMMessage): String? {
        // Method not implemented - returns null
        return null
    }

    override fun fetchDetails(
        message: IMMessage?,
        i: Int,
        onSuccess: (String, String, String) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        // Method not implemented
    }

    override fun onResult(
        i: Int,
        bundle: Bundle
    ) {
        // Action 2 opens the FSM record linked to the contact
        if (2 == i) {
            val contactId = bundle.getString("contactId")
            val serviceOrgId = bundle.getString("serviceOrgId")
            // serviceOrgId is only checked for presence; openContactDetailPage never receives it.
            if (contactId != null && serviceOrgId != null) {
                FsmImSdkManager.runBg {
                    openContactDetailPage(contactId)
                }
            }
        }
    }

    override fun logEvent(tag: String, message: String) {
    }

    suspend fun openContactDetailPage(
        contactId: String,
    ) {
        try {
            val contactRepository = FsmImSdkManager.instance.getStore()
            // An unknown contactId ends silently, with no toast.
            val contact = contactRepository.getContactById(contactId) ?: return

            val mappedData = contact.json.optJSONObject("mappedData")
            val recordData = mappedData?.optJSONObject("recordData")

            // Missing JSON objects become empty strings, so the blank check below treats absent
            // and empty values alike.
            val id = recordData?.optString("id") ?: ""
            val module = mappedData?.optString("module") ?: ""
            if (id.isBlank()
                || module.isBlank()
            ) {
                showContactDetailError(R.string.whatsapp_info_contact_not_linked_fsm_record)
                return
            }

            // Only the exact module "Contacts" opens ContactDetailActivity; any other non-blank
            // module opens CompanyDetailActivity.
            val intent = if (module == "Contacts") {
                Intent(FSM.getAppContext(), ContactDetailActivity::class.java)
            } else {
                Intent(FSM.getAppContext(), CompanyDetailActivity::class.java)
            }
            intent.putExtra("WO_ID", id)
            intent.putExtra("WO_NAME", recordData?.optString("name"))
            // Starting an activity from the application context rather than an Activity requires
            // NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            FSM.getAppContext().startActivity(intent)
        } catch (e: Exception) {
            ZennonixTracker.log(e)
            showContactDetailError(R.string.common_info_error_occurred)
        }
    }

    fun showContactDetailError(
        @StringRes stringRes: Int
    ) {
        // Posted through runUi so that callers such as the runBg block started in onResult can use
        // it.
        FsmImSdkManager.runUi {
            ToastHelper.showToast(FSM.getAppContext(), stringRes)
        }
    }
}
