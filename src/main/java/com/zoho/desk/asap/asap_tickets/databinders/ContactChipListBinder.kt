/*
 * Supplies a chip list of contacts, with an optional trailing text-entry cell.
 * getZPlatformListData turns contacts into one row per contact, keyed by contact id, and appends
 * the editable cell when showEditableCell is set; bindListItem then fills each view by its key.
 * Chips leave through the clearCcChip action and arrive through addContactChip; both set
 * chipChanged and change the UI in place rather than reloading. The editable cell is wired to
 * dataBridge, a ContactListBinder that holds this binder, and lookupContactByEmail fetches a
 * contact by address with ContactAddHandler and ContactLookupFailCallback as its outcome handlers.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalContactsAPI
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.ContactLookupCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class ContactChipListBinder(
    context: Context,
    existingList: ArrayList<ASAPContact>,
    private val showEditableCell: Boolean,
    internal val loadingStateCallback: ((Boolean) -> Unit)?
) : ZDPortalListBinder(context) {

    /**
     * Starts as the very list passed in, so removals and additions also change the caller's list
     * until replaceContacts or updateContacts swap in a fresh one.
     */
    var contacts: ArrayList<ASAPContact>
    /**
     * Remembered from the last binding of the editable cell so refreshEditableCell can re-render
     * just that item; it is null until that cell has been bound.
     */
    private var editableViewData: ZPlatformViewData? = null
    /**
     * Set on every chip add or removal and not reset anywhere in this class, so it records that
     * the chips were edited at least once.
     */
    internal var chipChanged = false
    private val apiRepository: TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(context)

    internal val dataBridge = ContactListBinder(context, this)

    init {
        contacts = existingList
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // A row whose data is not an ASAPContact, such as the editable cell's null data, binds a
        // null name and photo instead of throwing.
        val contact = data.data as? ASAPContact

        for (viewData in items) {
            when (viewData.key) {
                "ccChipHolderImageView" -> {
                    viewData.setImageData(deskCommonUtil.getPlaceHolderText(contact?.name),
                        null, contact?.photoUrl, null)
                }
                "ccChipLabel" -> {
                    viewData.setData(contact?.name, null, null)
                }
                "ccChipClearIcon" -> {
                    viewData.setBasicAccessibilityData(
                        deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_Clear),
                        null
                    )
                    viewData.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, com.zoho.desk.asap.common.R.drawable.zdp_ic_close),
                        null,
                        null
                    )
                }
                "editableCell" -> {
                    editableViewData = viewData
                    viewData.setListDataBridge(dataBridge, null).setData(
                        null, deskCommonUtil.getString(context, R.string.DeskPortal_Options_enterMail), null
                    )
                }
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // Removes the chip from both the backing list and the on-screen list; remove drops the
        // first contact equal to the row's data.
        if (actionKey == "clearCcChip") {
            val contactPatternData = data as ZPlatformContentPatternData
            chipChanged = true
            val contact = contactPatternData.data as? ASAPContact
            contacts.remove(contact)
            uiHandler?.removeData(contactPatternData)
        }
    }

    fun replaceContacts(contactsList: ArrayList<ASAPContact>) {
        // A new list is built instead of clearing the current one, so the previously held list,
        // including the constructor's, is left untouched.
        contacts = ArrayList()
        contacts.addAll(contactsList)
        uiHandler?.refresh()
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchString: String?,
        isLoadMore: Boolean
    ) {
        val list = ArrayList<ZPlatformContentPatternData>()
        for (contact in contacts) {
            list.add(ZPlatformContentPatternData(contact.id, contact, null, null))
        }
        // The editable cell always goes last, after every chip, and addContactChip relies on that
        // position when it picks its insert index.
        if (showEditableCell) {
            list.add(ZPlatformContentPatternData("editableCell", null, "editableCell", null))
        }
        onListSuccess.invoke(list)
    }

    override fun initialize(
        bundle: Bundle?, onSuccess: () -> Unit, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler, navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        onSuccess.invoke()
        this.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

    /** The ticket's secondary contacts changed on another screen: they replace the chips. */
    fun updateContacts(newContacts: List<ASAPContact>) {
        contacts = ArrayList(newContacts)
        uiHandler?.refresh()
    }

    companion object {

        @JvmStatic
        internal fun addContactChip(binder : ContactChipListBinder, data: ZPlatformContentPatternData) {
            binder.loadingStateCallback?.invoke(false)
            binder.chipChanged = true
            binder.contacts.add(data.data as ASAPContact)
            // The index is computed after the add. With two chips and the editable cell shown,
            // size becomes 3 and the new row goes in at 2, just before the editable cell.
            binder.uiHandler?.insertData(data, binder.contacts.size - if (binder.showEditableCell) 1 else 0)
        }

        @JvmStatic
        internal fun refreshEditableCell(binder : ContactChipListBinder) {
            // Does nothing until bindListItem has captured the editable cell's view data.
            binder.editableViewData?.let { binder.uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem, it) }
        }

        @JvmStatic
        internal fun lookupContactByEmail(binder : ContactChipListBinder, email:String) {
            // An address that fails validation only triggers loadingStateCallback with true, and
            // no request is made.
            if(!binder.deskCommonUtil.isValidEmail(email)) {
                binder.loadingStateCallback?.invoke(true)
            }
            // The lookup runs only for a valid address while fewer than 20 chips exist, so with 20
            // contacts a valid address is dropped without any callback.
            if((binder.deskCommonUtil.isValidEmail(email) && binder.contacts.size < 20)) {
                val onSuccess = ContactAddHandler(binder)
                val onFailure = ContactLookupFailCallback(binder, email)
                ZDPortalContactsAPI.getContactByEmail(
                    ContactLookupCallback(
                        onSuccess,
                        onFailure
                    ), email, null
                )
            }
        }
    }


}
