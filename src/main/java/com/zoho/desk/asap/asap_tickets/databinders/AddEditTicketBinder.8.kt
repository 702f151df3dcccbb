package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.response.ASAPAudioCaptcha
import com.zoho.desk.asap.api.response.ASAPImageCaptcha
import com.zoho.desk.asap.api.response.KBArticle
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.AudioCaptchaPlayer
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldTranslator
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.util.ArrayList
import java.util.LinkedHashMap

class AddEditTicketBinder : ZDPortalEditListBinder(){

    var audioCaptcha: ASAPAudioCaptcha? = null
        private set
    lateinit var audioPlayer: AudioCaptchaPlayer
    private lateinit var audioSpeedController: ZPlatformViewData
    var currentAccountId: String? = null
    private var currentProductId: String? = null
    private var currentSpeedIndex = 0
    private var currentTemplateId: String? = null
    private var fieldClicked: String? = null
    var imageCaptcha: ASAPImageCaptcha? = null
        private set
    var isTicketEdit = false
    private lateinit var popupListBinderSelectedArticle: KBArticle
    private lateinit var c: Context
    private var speeds = ArrayList<Float>()
    var deptId = ""
    var layoutId = ""
    var patternDataMap = LinkedHashMap<String, ZPlatformContentPatternData>()
    var propertyMap = LinkedHashMap<String, TicketFieldHolder>()
    private val unauthenticatedFields = ArrayList<String>()
    private val authenticatedFields = ArrayList<String>()
    private var allowedFields = ArrayList<String>()
    var hiddenFieldsToCheckForPreFill = ArrayList<TicketField>()

    /**
     * To perform action on ZDPEditList(onSuccess, onFailure) data
     *
     * @param actionKey the actionKey mentioned in editlist pattern data
     * @param data the pattern which we performed the action implement.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        var contentData = data as? ZPlatformContentPatternData
        var fieldValueHolder: TicketFieldHolder? = contentData?.data as? TicketFieldHolder
        when (actionKey) {
            "onChangeSpeed" -> {
                // Cycles through the speeds and wraps to the first after the last; with three
                // speeds the index goes 0, 1, 2, 0.
                if (currentSpeedIndex == speeds.size - 1) {
                    currentSpeedIndex = 0
                } else {
                    currentSpeedIndex++
                }
                audioPlayer.setPlaybackSpeed(speeds[currentSpeedIndex])
                // The speed is shown on the captcha row as the value plus "x", such as "1.5x".
                uiHandler?.updateListItemUI(
                    "captchaText",
                    audioSpeedController.setData(speeds[currentSpeedIndex].toString() + "x")
                )
            }
            "onPlay" -> {
                updatePlayPauseButton()
                // The listener is set on every play, so the button is reset with true whenever
                // playback finishes.
                audioPlayer.setListener(object : AudioCaptchaPlayer.PlayerCallListener {
                    override fun onCompletion() {
                        updatePlayPauseButton(true)
                    }
                })
            }
            "onRefreshClicked" -> {
                refreshCaptcha()
            }
            "onCheckBoxLabel" -> {
                // The holder is looked up again in patternDataMap by uniqueId, not taken from the
                // passed pattern data.
                contentData = patternDataMap[data?.uniqueId]
                fieldValueHolder = contentData?.data as? TicketFieldHolder
                if (fieldValueHolder != null) {
                    // Toggles the value: only "true" becomes "false", while any other value,
                    // including null or empty, becomes "true".
                    changeValueOfTicketProp(
                        data?.uniqueId,
                        if (fieldValueHolder.getFieldValue()?.toBoolean() == true) "false" else "true",
                        false,
                        false
                    )
                }
            }
            "submitTicket" -> {
                checkAndSend()
            }
            "openPickList", "openLookup", "openMultiPickList" -> {
                val field = fieldValueHolder?.getField()
                // getBundle receives only the action key, so the clicked field's api name is kept
                // here for it to find the field.
                fieldClicked = field?.apiName
                if (field != null) {
                    // Nested fields open a separate pick-list screen, and the others navigate by
                    // request key alone.
                    if (field.isNested) {
                        navHandler?.startNavigation(ZPlatformNavigationData().setNavigationKey("ticketNestedPickListScreen")
                            .setRequestKey(actionKey).add().passData(getBundle(actionKey))
                            .build())
                    } else {
                        navHandler?.startNavigation(ZPlatformNavigationData().setRequestKey(actionKey).add()
                            .passData(getBundle(actionKey)).build())
                    }
                }
            }
        }
    }

    /**
     * To get bundle for mentioned key
     *
     * @param actionKey the actionKey mentioned in editlist pattern data
     *
     * @return return the Bundle
     */
    override fun getBundle(actionKey: String): Bundle {
        // Depends on fieldClicked set in doPerform; if no field was clicked, the field strings in
        // the bundle are null.
        val patternData = patternDataMap[fieldClicked]
        val fieldValueHolder = patternData?.data as? TicketFieldHolder
        val ticketField = fieldValueHolder?.ticketField

        val bundle = super.getBundle(actionKey).apply {
            putString("fieldApiName", ticketField?.apiName)
            putString("reqKey", actionKey)
            putString("fieldLabel", ticketField?.displayLabel)
        }
        val data = when (actionKey) {
            "openPickList", "openLookup", "openMultiPickList" -> {
                var allowedValues: Iterable<String>? = null
                ticketField?.allowedValues?.let {
                    allowedValues = it
                }
                // Values held on the holder take precedence over the field's own allowed values.
                if(fieldValueHolder != null && fieldValueHolder.allowedValues != null){
                    allowedValues = fieldValueHolder.allowedValues
                }

                // Each value maps to itself, and the LinkedHashMap keeps the original order.
                val allowedValuesMap = LinkedHashMap<String, String>(allowedValues?.associateWith { it })
                // The translator is created once and shared through its static instance.
                var translator = TicketFieldTranslator.instance
                if (translator == null) {
                    translator = TicketFieldTranslator(context)
                    TicketFieldTranslator.instance = translator
                }
                // Prefer the stored translation of the field label when there is one.
                var displayLabel = ticketField?.displayLabel
                translator.database.ticketFieldTranslationDao()
                    .getTicketFieldTranslationValue(ticketField?.apiName, translator.getLocale())
                    ?.translatedLabel?.let {
                        displayLabel = it
                    }
                val fieldValuesArrayList = zdpCommonUtil.getBundleForPickList(allowedValuesMap,
                    displayLabel ?: screenTitle, fieldValueHolder?.selectedValue)
                fieldValuesArrayList.putString("reqKey", actionKey)
                fieldValuesArrayList.putString("fieldType", ticketField?.type)
                fieldValuesArrayList.putBoolean("isNested", ticketField?.isNested ?: false)
                fieldValuesArrayList.putString("fieldApiName", ticketField?.apiName)
                // Lookup details are added for openLookup and for the accountId and template
                // fields. The productId branch runs only when the action is openLookup, because
                // the outer condition does not name productId.
                if (actionKey == "openLookup" || fieldClicked == "accountId" || fieldClicked == "template") {
                    when(fieldClicked){
                        "accountId" ->{
                            fieldValuesArrayList.putString("selectedId",currentAccountId)
                        }
                        "template" ->{
                            fieldValuesArrayList.putString("selectedId",currentTemplateId)
                        }
                        "productId" ->{
                            fieldValuesArrayList.putString("selectedId",currentProductId)
                        }
                    }

                    fieldValuesArrayList.putBoolean("isLookup",true)
                    fieldValuesArrayList.putString("deptId", deptId)
                    fieldValuesArrayList.putString("layoutId", layoutId)
                }
                // Returns early, so pick-list bundles never get the "currentAction" entry added
                // below.
                return fieldValuesArrayList
            }

            "templateAlert" -> {
                bundle.apply {
                    putString("alertMsg", deskCommonUtil.getString(context,com.zoho.desk.asap.common.R.string.DeskPortal_Label_template_alert_msg))
                }
                bundle
            }

            "zpUploadAttachment" -> {
                bundle.apply {
                    // The map's values are copied into an ArrayList because putParcelableArrayList
                    // takes an ArrayList.
                    val attachments = ArrayList(uploadedAttachment.values)
                    putParcelableArrayList("existingAttachments", attachments)
                }
                bundle
            }

            "zpRelatedArticleClicked" -> {
                bundle.apply {
                    // popupListBinderSelectedArticle must be set before this action. If it is not,
                    // the lateinit access throws.
                    putString("articleId", popupListBinderSelectedArticle.id)
                    putString("categoryName", screenTitle)
                }
            }

            "duplicateTicketFound" -> {
                bundle.apply {
                    putString("alertMsg", deskCommonUtil.getString(context, R.string.DeskPortal_Label_tn_app_nav_to_ticket_title))
                    putString("alertTitle", deskCommonUtil.getString(context, R.string.DeskPortal_Label_tn_app_nav_to_ticket))
                    putString("alertPositiveButton", deskCommonUtil.getString(context, R.string.DeskPortal_Label_tn_app_nav_to_ticket_btn))
                }
                bundle
            }

            else -> {
                bundle
            }
        }
        // Every bundle except the pick-list one ends up here and records the action that produced
        // it.
        data.putString("currentAction", actionKey)
        return data
    }

    /**
     *The function is used to get data for Ticket Add/Edit Screen
     */
    override fun getZPlatformEditListData(
        onSuccess: (dataList: ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // Once the form is built, the existing pattern data is returned again without fetching
        // anything.
        if(patternDataMap.isNotEmpty()){
            onSuccess(ArrayList(patternDataMap.values))
            return
        }
        // Signed-out users get the unauthenticated field list. Signing in switches the list and
        // seeds email and contactId from the stored user.
        allowedFields = unauthenticatedFields
        if(prefUtil.isUserSignedIn){
            allowedFields = authenticatedFields
            val emailProp = TicketField().apply {
                apiName = "email"
                id = "email"
                type = "Email"
            }
            val emailValue = TicketFieldHolder(emailProp, prefUtil.currentUserEmailID,null,false)
            val contactProp = TicketField().apply {
                apiName = "contactId"
                id = "contactId"
                type = "LookUp"
            }
            val contactValue = TicketFieldHolder(contactProp, prefUtil.currentUserName,null,false)
            propertyMap["email"] = emailValue
            propertyMap["contactId"] = contactValue
        }
        val queue = ASAPDispatcherGroup()
        val ticketsRepository = TicketUtil.getInstance().ticketsRepository
        val language = DeskCommonUtil.getInstance().language
        // Cached data depends on the language, so it is dropped when the language changes.
        if (language != ticketsRepository.cacheLanguage) {
            ticketsRepository.localizedCache.clear()
            ticketsRepository.localizedListCache.clear()
            ticketsRepository.cacheLanguage = language
        }
        fetchTicketFields(queue)
        // Templates and accounts are fetched only when adding a ticket, not when editing one.
        if(!isTicketEdit){
            fetchTicketTemplates(queue)
        }
        if(!isTicketEdit){
            fetchAccounts(queue)
        }
        fetchProducts(queue)
        fetchDordaToList(queue)
        fetchTicketForm(queue)
        fetchValidationRulesList(queue)
        fetchTicketFieldsTranslation(queue)
        // Cleared before the form is built so that entries from an earlier load are not checked
        // again.
        hiddenFieldsToCheckForPreFill.clear()
        // The captcha check and form building are passed to the queue only after every fetch has
        // been registered on it.
        queue.notify(CaptchaCheckAction(this,TicketFormFieldsBuilder(this,onSuccess,onFail)))
    }
}
