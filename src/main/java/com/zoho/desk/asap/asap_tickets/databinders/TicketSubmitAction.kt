/*
 * Runs after the ticket form is validated and receives a success flag, whether a required field is
 * empty, and the field holder. When the flag is false, it shows the loader and prepares the
 * extra-info map held in a Ref. That means deleting queued attachments and adding upload and
 * secondary-contact ids before handing off to checkForDescriptionExtraClass. Separately from the
 * flag, it warns about empty required fields and scrolls to the holder's field.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.google.gson.JsonObject
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.util.HashMap
import kotlin.jvm.internal.Ref

class TicketSubmitAction(
    private val binder: AddEditTicketBinder,
    private val extraInfoHolder: Ref.ObjectRef<HashMap<String, Any>?>,
    private val gsonHolder: Ref.ObjectRef<JsonObject>,
    private val descriptionExtras: HashMap<String, String>?
) : Function3<Boolean, Boolean, TicketFieldHolder?, Unit> {
    override fun invoke(
        isValidationSuccess: Boolean,
        isRequiredFieldEmpty: Boolean,
        ticketFieldHolder: TicketFieldHolder?
    ) {
        if (!isValidationSuccess) {
            binder.isdataloading = true
            binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            binder.showLoader()
            // A contactId entry is moved to the contactName key, so {contactId: "x"} becomes
            // {contactName: "x"}. The cast requires the value to be a String.
            if (extraInfoHolder.element!!["contactId"] != null) {
                extraInfoHolder.element!!["contactName"] =
                    (extraInfoHolder.element!!["contactId"] as String)
                extraInfoHolder.element!!.remove("contactId")
            }
            // Every id queued in toDelete gets a delete call before the rest of the map is built.
            for (attachmentId in binder.toDelete) {
                binder.deleteAttachments(attachmentId)
            }
            val attachmentIds =
                binder.uploadedAttachment.values.map { attach -> attach.responseId }
            // The uploads key is set only when uploadedAttachment has an entry; otherwise the key
            // is absent.
            if (attachmentIds.isNotEmpty()) {
                extraInfoHolder.element!!["uploads"] = attachmentIds
            }
            val scList: List<String?> = if (binder.chipListBinder.contacts.isNotEmpty()) {
                binder.chipListBinder.contacts.map { it.id }
            } else {
                listOf()
            }
            // secondaryContacts is added only for signed-in users, and then it is added even as an
            // empty list when there are no chips.
            if (binder.prefUtil.isUserSignedIn)
                extraInfoHolder.element!!["secondaryContacts"] = scList
            binder.checkAndPopulateExtraInfoForTNAppTickets(
                gsonHolder.element,
                extraInfoHolder.element!!
            )
            binder.checkForDescriptionExtraClass(
                extraInfoHolder.element!!,
                ModulesListAdapter(binder),
                TicketErrorHandler(binder),
                descriptionExtras
            )
        }
        // This warning and the scroll below run whatever the validation flag is.
        if (isRequiredFieldEmpty) {
            binder.uiHandler?.showToast(
                binder.deskCommonUtil.getString(
                    binder.context,
                    R.string.DeskPortal_Toastmsg_addTicket_validation_failure
                )
            )
        }
        // Scrolls to the position of the holder's field apiName among the patternDataMap keys. A
        // null holder or an unknown name gives -1, and then there is no scroll.
        if (binder.patternDataMap.keys.indexOf(ticketFieldHolder?.ticketField?.apiName) != -1) {
            binder.uiHandler?.scrollToPosition(
                binder.patternDataMap.keys.indexOf(ticketFieldHolder?.ticketField?.apiName),
                true
            )
        }
    }
}
