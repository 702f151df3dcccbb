package com.zoho.desk.asap.asap_tickets.databinders

import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.AudioCaptchaPlayer
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.asap_tickets.utils.TicketRuleEvaluator
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class AddEditTicketBinder: ZDPortalEditListBinder() {

    private var isFromOrientationChange = false
    private var isDeptClosed = false
    private var isLayoutClosed = false
    private var isDataLoaded = false

    private var deptId : String = ""
    private var layoutId : String = ""
    private var submitTicketTitle : String? = null
    private var ticketDetails : Ticket? = null
    private var isTicketEdit = false
    private var preFillTicketFieldsList:  List<PreFillTicketField>? = null
    private var hiddenFieldsToCheckForPreFill : ArrayList<TicketField> = ArrayList()
    private lateinit var validationUtil : TicketRuleEvaluator
    private var currentContacts : ArrayList<ASAPContact> = ArrayList()
    private var audioPlayer: AudioCaptchaPlayer? = null
    private var patternDataMap : LinkedHashMap<String, ZPlatformContentPatternData> = LinkedHashMap()
    private var propertyMap : LinkedHashMap<String, TicketFieldHolder> = LinkedHashMap()
    private lateinit var ticketUtil : TicketUtil

    override fun initialize(extras: Bundle?, onSuccess: () -> Unit, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, editListUIHandler: ZPlatformOnEditListUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        super.initialize(extras, onSuccess, onFail, editListUIHandler, navigationHandler)

        fileSizeAllowed = 40000000L

        // A non-null saved state means the screen is being recreated, not opened fresh.
        isFromOrientationChange = this.uiHandler?.savedInstanceState != null
        intHTMLParse()
        extras?.getString("departmentId")?.let { deptId = it }
        extras?.getString("layoutId")?.let { layoutId = it }
        extras?.getString("submitTicketTitle")?.let { submitTicketTitle = it }
        // An existing ticket switches the screen to edit mode, and its own department and layout
        // ids replace any ids passed separately.
        extras?.getString("ticketDetails")?.let {
            ticketDetails = gson.fromJson(it, Ticket::class.java)
            deptId = ""+ticketDetails?.departmentId
            layoutId = ""+ticketDetails?.layoutId
            currentContacts.clear()
            extras.getString("contactsData")?.let { contactsData ->
                currentContacts.addAll(gson.fromJson(contactsData, object : TypeToken<ArrayList<ASAPContact>>() {}.type) as Collection<ASAPContact>)
            }
            hasAttachPerm = false
            isTicketEdit = true
        }
        // getBoolean falls back to true when the key is missing, so the ?: only applies when
        // extras is null, which keeps the current false value.
        isDeptClosed = extras?.getBoolean("isDeptFinished", true) ?: isDeptClosed
        isLayoutClosed = extras?.getBoolean("isLayoutFinished", true) ?: isLayoutClosed
        navHandler?.subscribeForResult("navigateToKBArticle")
        screenTitle = if (!isTicketEdit) deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Dashboard_addticket_title) else "#"+ticketDetails?.ticketNumber
        this.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        this.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        this.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        // This runs after the edit branch so the lookup, keyed by department and then by layout,
        // uses the final ids; with no match the list stays null.
        preFillTicketFieldsList = ticketUtil.getPreFillTicketFieldsMap()[deptId]?.get(layoutId)
    }

    override fun needToShowAlert(): Boolean {
        // The alert is requested only once data has loaded.
        return isDataLoaded
    }

    override fun onBackKeyPressed() {
        triggerAnEvent(ZDPEvents.EventName.TICKETS_SUBMIT_TICKET_CANCEL, ZDPEvents.EventScreen.TICKET_EDITOR)
    }

    // Releases the captcha audio and removes its temporary file before leaving the screen.
    override fun onBackPressed(): Pair<Boolean, Pair<String?, Bundle?>?>? {
        audioPlayer?.apply {
            mediaPlayer?.release()
            tempAudioFile?.delete()
            // The player is cleared after release so a released player is never reused, and
            // isPrepared is reset so it must be prepared again.
            mediaPlayer = null
            isPrepared = false
        }
        return super.onBackPressed()
    }

    override fun onCheckedChange(recordId: String, fieldName: String, value: Boolean) {
        super.onCheckedChange(recordId, fieldName, value)
        // The checkbox state goes through as the text "true" or "false".
        changePropValAndApplyLR(recordId, value.toString(), true)
    }

    override fun onFocusChange(recordId: String, fieldName: String, isFocus: Boolean) {
        super.onFocusChange(recordId, fieldName, isFocus)
        val fieldHolder = patternDataMap[recordId]?.data as? TicketFieldHolder
        fieldHolder?.field?.let {
            var message = ""
            var isValid = true
            // Validation happens only when focus leaves the field. The mandatory check comes
            // first, and the email format is checked only for a non-empty value.
            if (!isFocus && it.isMandatory && TextUtils.isEmpty(fieldHolder.value)) {
                message = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_custom_filed_empty, it.displayLabel)
                isValid = false
            }else if(!isFocus && "email".equals(it.type, true) && !TextUtils.isEmpty(fieldHolder.value)){
                if(!validationUtil.isValidEmail(fieldHolder.value)){
                    message = deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Errormsg_invalid_email)
                    isValid = false
                }
            }
            // When message is empty and isValid is true, this clears any error shown earlier.
            enableDisableError(it.apiName, message, isValid)
        }
    }

    override fun onListRendered() {
        super.onListRendered()
        // On recreation only the layout rules are reapplied, so restored field values are not
        // overwritten by prefill or dependency mapping.
        if (uiHandler?.savedInstanceState != null) {
            checkAndApplyDordaTo()
            return
        }
        // Hidden fields are not rendered, so prefill values for them are written straight into
        // propertyMap.
        if (hiddenFieldsToCheckForPreFill.isNotEmpty()) {
            preFillTicketFieldsList?.let { preFillFields ->
                hiddenFieldsToCheckForPreFill.forEach {
                    val index = isAvailableInPreFillTicketFields(it.apiName)
                    // A result of -1 means the field has no prefill entry.
                    if (index != -1) {
                        val fieldValue = preFillFields[index].fieldValue
                        var value =
                            getValueOfTicketFieldValue(
                                fieldValue,
                                "DateTime".equals(it.type, true),
                                "Date".equals(it.type, true)
                            )
                        propertyMap[it.apiName] = TicketFieldHolder(it, value, null, false)
                    }
                }
            }
        }
        // Dependency mapping runs for every picklist and multiselect before the layout rules and
        // value prefill below use the narrowed options.
        patternDataMap.keys.forEach {
            val holder = patternDataMap[it]?.data as? TicketFieldHolder
            if(holder?.field?.type == "Picklist" || holder?.field?.type== "Multiselect"){
                // The holder cannot be null here, because the type comparison above only matches a
                // non-null holder.
                handleDependencyMapping((patternDataMap[it]?.data as? TicketFieldHolder)!!, false)
            }
        }
        checkAndApplyDordaTo()
        // Edit mode fills in the ticket's saved values; a new ticket takes the client-supplied
        // prefill values instead.
        if (isTicketEdit) {
            preFillTheExistingTicketValues()
        } else {
            preFillValuesFromClient()
        }
    }

    override fun onPageSelected(recordId: String, fieldName: String, position: Int) {
        super.onPageSelected(recordId, fieldName, position)
        switchCaptchaType(position)
    }
}
