package com.zoho.desk.asap.asap_tickets.databinders

import android.text.TextUtils
import android.text.format.DateFormat
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.ValidationRuleCondition
import com.zoho.desk.asap.asap_tickets.repositorys.DordaToApiCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TemplateDetailsResponseHandler
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.repositorys.ValidationRulesCallbackHandler
import com.zoho.desk.asap.asap_tickets.utils.FieldTranslationCallback
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldTranslator
import com.zoho.desk.asap.asap_tickets.utils.TicketRuleEvaluator
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AddEditTicketBinder : ZDPortalEditListBinder() {
    private lateinit var descWebViewHandler: ZDPortalWebViewBinder
    lateinit var layoutId: String
    lateinit var deptId: String
    private lateinit var apiRepository: TicketRepository
    var isTicketEdit: Boolean = false
    private lateinit var validationUtil: TicketRuleEvaluator
    lateinit var ticketUtil: TicketUtil
    lateinit var tanslationUtil: TicketFieldTranslator
    var preFillTicketFieldsList: List<PreFillTicketField>? = null
    lateinit var propertyMap : LinkedHashMap<String, TicketFieldHolder>
    lateinit var patternDataMap : LinkedHashMap<String, ZPlatformContentPatternData>
    var oldCaptchaField: TicketField? = null
    var captchaField: TicketField? = null

    /**
     * Entries whose holder reports isVisible act as group heads, taken in patternDataMap insertion
     * order. When no entry after a head counted as enabled, that head is passed to
     * updateListItemVisibility(..., true) once the next head is reached.
     */
    private fun checkAndShowHideSection() {

        var lastSeenData: ZPlatformContentPatternData? = null
        var isAllOfSectionIsDisabled:Boolean = true

        for((index, via) in  patternDataMap.values.withIndex()){

            // With a captcha field present, the last map entry is left out of the scan. With 5
            // entries, index 4 is skipped.
            if((captchaField != null || oldCaptchaField != null) && index == patternDataMap.values.toTypedArray().size - 1){
                break
            }

            val fieldHolder = via.data as? TicketFieldHolder

            if (fieldHolder?.isVisible  == true) {
                if (lastSeenData != via) {
                    if (isAllOfSectionIsDisabled){
                        lastSeenData?.let{
                            uiHandler?.updateListItemVisibility(it,true)
                        }
                    }
                    isAllOfSectionIsDisabled = true
                    lastSeenData = via
                }
            }
            // An entry whose data is not a TicketFieldHolder passes all three checks, so it also
            // marks the current group as not all disabled.
            if(fieldHolder?.isVisible != true && fieldHolder?.isHidden != true && fieldHolder?.isDisabled != true){
                isAllOfSectionIsDisabled = false
            }
        }
        // The final group has no later head to close it, so it is checked here after the loop.
        if(isAllOfSectionIsDisabled){
            lastSeenData?.let{
                uiHandler?.updateListItemVisibility(it,true)
            }
        }
    }

    internal fun checkForDescriptionExtraClass(
        data: HashMap<String, Any>,
        onSuccess: (Ticket) -> Unit,
        onError: (ZDPortalException) -> Unit,
        additionalData : HashMap<String, String>? = null){
        val fieldValue = (patternDataMap["description"]?.data as? String)
        // A missing or blank description skips tag removal and goes straight to the send call.
        if (fieldValue == null || fieldValue.isBlank()){
            triggerSendAPI(data, onSuccess, onError, additionalData)
            return
        }

        // Tag removal completes through callbacks. Both callbacks carry the same request data and
        // handlers.
        descWebViewHandler.getContentAfterTagRemoval(DescriptionSubmitCallback(
            this,
            data,
            onSuccess,
            onError,
            additionalData), SendApiAction(
            this,
            data,
            onSuccess,
            onError,
            additionalData))

    }
    /**
     * Returns true only when a duplicate-ticket search was started. Its result arrives in
     * DuplicateTicketCheckCallback, which receives the field context to continue the change.
     */
    private fun checkForTNAppDuplicateTicket(
        contentId: String?,
        propertyId: String?,
        contentApiName: Boolean,
        data: ZPlatformContentPatternData?,
        holder: TicketFieldHolder?,
        isMultiSelect: Boolean
    ): Boolean {
        if (60006847101 == prefUtil.orgId && "cf_grievance_sub_type_tunai_kurai_vakaipatu" == propertyId && "-None-" != contentId) {
            // The loading state is shown before the search starts.
            uiHandler?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, true)
            val params = HashMap<String, String>()
            // The dollar sign is escaped, so the value sent is the literal text ${OPEN}, not a
            // Kotlin string template.
            params["status"] = "\${OPEN}"
            // Sent as "propertyId:contentId", e.g. "cf_a:b".
            params["customField1"] = propertyId + ":" + contentId
            // departmentId is added only when it is non-empty.
            if (!TextUtils.isEmpty(prefUtil.departmentId))
                params["departmentId"] = prefUtil.departmentId
            ZDPortalTicketsAPI.searchTickets(
                DuplicateTicketCheckCallback(
                    this,
                    contentApiName,
                    data,
                    holder,
                    isMultiSelect
                ), params
            )
            return true
        }
        return false
    }

    private fun checkLayoutTypeAndResetValues(
        propertyId: String,
        holder: TicketFieldHolder?,
        contentApiName: Boolean
    ) {

        if (holder != null) {
            val field = holder.tField
            var default: String = ""
            var editabled = true

            // On edit, the field's current value is restored. On create, the value comes from
            // prefill, the field default or the selection.
            if (isTicketEdit) {
                getFieldVal(holder, propertyId)?.let {
                    default = it
                }
            } else {
                // tField must be non-null here. An index of -1 means the field has no prefill
                // entry.
                val preFieldIndex = isAvailableInPreFillTicketFields(field!!.apiName)
                val preFill = if (preFieldIndex != -1) preFillTicketFieldsList!!.get(preFieldIndex) else null

                // The field stays editable unless a prefill entry explicitly says it is not. With
                // no entry, it is editable.
                editabled = preFill?.isEditable() != false

                val assetDefVal = preFill?.getFieldValue()
                // A List prefill becomes its toString() form, e.g. "[a, b]". A value that is
                // neither a List nor a String falls back to the field's default value.
                val preFieldValue = (assetDefVal as? List<*>)?.toString() ?: assetDefVal as? String ?: field.defaultValue

                preFieldValue?.let { default = it }

                when (field.type) {
                    "Picklist", "Multiselect" -> {
                        // For Picklist and Multiselect, an existing selection overrides the
                        // prefill or default value.
                        holder.selectedValue?.let { default = it }
                    }

                    "DateTime" -> default = ticketUtil.parseServerDateTime(context, default)

                    else -> {}
                }
                if(field.type == "DateTime"){
                    default = ticketUtil.parseServerDateTime(context, default.toString())
                }
            }

            // The reset value is not written into the submit values.
            changeValueOfTicketProp(
                propertyId,
                default,
                updateTicketSubmitValues = false,
                isLayoutRuleCheck = contentApiName
            )


            // The editable state is applied after the value is set.
            patternDataMap[propertyId]?.let {
                checkAndDisableField(editabled, it)
            }
        }
    }

    /**
     * Returns true only after clearing the error for a field that is neither disabled nor hidden.
     */
    private fun checkVisibilityAndEnableError(holder: TicketFieldHolder?,propertyId: String): Boolean {
        if (holder != null) {
            val holderField = holder.tField
            if (holderField != null && !holder.isDisabled && !holder.isHidden) {
                enableDisableError(holderField.apiName, propertyId, false)
                return true
            }
        }
        return false
    }

    internal fun doLayoutRuleOnPropChange(
        contentApiName: Boolean,
        data: ZPlatformContentPatternData,
        holder: TicketFieldHolder?,
        onListLoad: Boolean
    ) {
        // The row is redrawn here only when contentApiName is false.
        if (!contentApiName) {
            uiHandler?.updateData(data)
        }
        handleDependencyMapping(holder, onListLoad)
        // Layout rules are not run during the initial list load.
        if(!onListLoad)
            checkAndApplyDordaTo()
    }

    private fun fetchAccounts(group: ASAPDispatcherGroup) {
        // Each fetch enters the group here. The handler given the group must leave it exactly once
        // for the group to complete.
        group.enter()
        apiRepository.getAccounts(1, null, AccountsListCallback(this, group))
    }

    private fun fetchAndLoadAudioCaptcha() {
        showHideCaptchaViews(true)
        val paramsMap = HashMap<String, String>()
        paramsMap["langCode"] = deskCommonUtil.language
        ZDPortalTicketsAPI.generateAudioCaptcha(AudioCaptchaCallback(this),paramsMap)
    }

    internal fun fetchImageCaptcha(onSuccess: () -> Unit) {
        val paramsMap = HashMap<String, String>()
        paramsMap["langCode"] = deskCommonUtil.language
        ZDPortalTicketsAPI.generateImageCaptcha(CaptchaCallback(this, onSuccess), paramsMap)
    }

    private fun fetchDordaToList(group: ASAPDispatcherGroup) {
        group.enter()
        val onCompleted = DordaToUpdateHandler(this, group)
        // Rules already fetched for this department and layout come from the repository cache
        apiRepository.dordaToCache[deptId]?.get(layoutId)?.let {
            onCompleted.invoke(it)
            return
        }
        val params = HashMap<String, String>()
        params["departmentId"] = deptId
        params["layoutId"] = layoutId
        ZDPortalTicketsAPI.getDordaTo(DordaToApiCallback(apiRepository, layoutId, deptId, onCompleted), params)
    }

    private fun fetchProducts(group: ASAPDispatcherGroup) {
        group.enter()
        apiRepository.getProducts(
            deptId,
            null,
            1,
            ProductsSuccessCallback(this, group),
            GroupLeaveOnError(group)
        )
    }

    private fun fetchTemplateAndFillFields(templateId: String) {
        showLoader()
        ZDPortalTicketsAPI.getTemplateDetails(
            TemplateDetailsResponseHandler(apiRepository, TemplateDetailsHandler(this, templateId), HideLoaderOnFail(this)),
            templateId,
            null
        )
    }

    private fun fetchTicketFields(group: ASAPDispatcherGroup) {
        group.enter()
        apiRepository.getCcFields(deptId, layoutId, CcFieldLookupHandler(this, group), ErrorLeaveCallback(group))
    }

    private fun fetchTicketFieldsTranslation(group: ASAPDispatcherGroup) {
        group.enter()
        val onFetchDone = GroupLeaveAction(group)
        val languageCode = tanslationUtil.getLanguageCode()
        // Translations already fetched for the current language need no new request
        if (tanslationUtil.fetchedLanguages[tanslationUtil.getLanguageCode()] == true) {
            onFetchDone.invoke()
            return
        }
        val params = HashMap<String, String>()
        params["languageCode"] = languageCode
        ZDPortalTicketsAPI.getTicketFieldsTranslatedValues(FieldTranslationCallback(onFetchDone, tanslationUtil, languageCode), params)
    }

    private fun fetchTicketForm(group: ASAPDispatcherGroup) {
        group.enter()
        apiRepository.getTicketsForm(deptId, layoutId, SectionsCallback(this, group), TicketSubmitErrorHandler(this, group))
    }

    private fun fetchTicketTemplates(group: ASAPDispatcherGroup) {
        group.enter()
        apiRepository.getTicketTemplates(deptId, layoutId, 1, TemplatesListCallback(this, group))
    }

    private fun fetchValidationRulesList(group: ASAPDispatcherGroup) {
        group.enter()
        val onCompleted = ValidationRulesUpdateHandler(this, group)
        apiRepository.validationRulesCache[layoutId]?.get(layoutId)?.let {
            onCompleted.invoke(it)
            return
        }
        val params = HashMap<String, String>()
        params["departmentId"] = deptId
        params["layoutId"] = layoutId
        ZDPortalTicketsAPI.getValidationRules(ValidationRulesCallbackHandler(apiRepository, layoutId, deptId, onCompleted), params)
    }

    /**
     * month is 1-based, while Calendar.MONTH is 0-based, so 1 maps to January. The output uses the
     * dd-MM-yyyy pattern.
     */
    private fun formatDateFromPlatform(year: Int, month: Int, date: Int): String {
        val dateRequestFormat = SimpleDateFormat("dd-MM-yyyy", deskCommonUtil.locale)
        val dateRespTimeCal = Calendar.getInstance()
        dateRespTimeCal.set(Calendar.YEAR, year)
        dateRespTimeCal.set(Calendar.MONTH, month - 1)
        dateRespTimeCal.set(Calendar.DAY_OF_MONTH, date)
        val formatedDate = dateRequestFormat.format(dateRespTimeCal.time)
        return formatedDate.toString()
    }

    private fun formatTimeFromPlatform(hour: Int, minutes: Int): String {
        // Uses the 12-hour "hh:mm a" pattern unless the device is set to 24-hour time. For
        // example, 14 and 5 give "02:05 PM" or "14:05".
        val time = SimpleDateFormat("hh:mm a")
        if (DateFormat.is24HourFormat(context))
            time.applyPattern("HH:mm")
        // Only the hour and minute are set. The date part comes from the current time and is not
        // part of the output.
        val dateReq = Date()
        dateReq.hours = hour
        dateReq.minutes = minutes

        return time.format(dateReq).toString()
    }

    /**
     * Returns one result per condition, in the same order. Each condition's value must be
     * non-null.
     */
    private fun getConditionResultListForValidationRule(conditionList: ArrayList<ValidationRuleCondition>) : ArrayList<Int>{
        val conditionResultList = ArrayList<Int>()
        for(condition in conditionList){
            val fieldVal = condition.value
            conditionResultList.add(validationUtil.evaluateCondition(fieldVal!!,condition.fieldName,condition.condition,propertyMap))
        }
        return conditionResultList
    }
}
