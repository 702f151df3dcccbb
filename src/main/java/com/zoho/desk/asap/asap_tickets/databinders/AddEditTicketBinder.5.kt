package com.zoho.desk.asap.asap_tickets.databinders

import android.os.Bundle
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zoho.desk.asap.api.ZohoDeskPortalSDK
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.ValidationRule
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketBinderUtil
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.asap_tickets.utils.TicketRuleEvaluator
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

// Binds the ticket add/edit form: pre-filling field values, resolving dependency mappings,
// checking hidden and allowed fields, and evaluating validation rules.
public class AddEditTicketBinder: ZDPortalEditListBinder() {

    private var currentProductId: String ?= null
    internal var isTicketEdit: Boolean = false
    internal var preFillTicketFieldsList: List<PreFillTicketField> ?= null
    private var ticketDetails: Ticket ?= null
    internal lateinit var fieldIdNameMap: LinkedHashMap<String, String>
    internal lateinit var patternDataMap: LinkedHashMap<String, ZPlatformContentPatternData>
    internal lateinit var propertyMap: LinkedHashMap<String, TicketFieldHolder>
    private lateinit var allowedFields: ArrayList<String>
    internal lateinit var ticketUtil: TicketUtil
    private val htmlConversionKeys: HashMap<String, String> = HashMap()
    internal lateinit var currentValidationRules: ArrayList<ValidationRule>
    private var isDeptClosed = false
    private var isLayoutClosed = false
    internal lateinit var deptId: String
    internal lateinit var layoutId: String
    private lateinit var validationUtil: TicketRuleEvaluator
    private lateinit var editTicketFields: ArrayList<String>

    private fun getFieldVal(fieldHolder: TicketFieldHolder?, fieldName: String?): String? {
        var fieldValue: String? = null
        if(fieldHolder?.ticketField?.isCustomField() == true){
            // With no ticket loaded, a custom field has no value.
            fieldValue = if(ticketDetails != null && ticketDetails?.getCustomFields() != null) {
                ticketDetails?.getCustomFields()?.get(fieldHolder.ticketField?.getApiName())
            } else {
                null
            }
        } else {
            if (fieldName == "productId") {
                currentProductId = ticketDetails?.getProductId()
            }
            fieldValue = TicketBinderUtil.getInstance(context)
                .getTicketPropValueFromTicketResponse(fieldName, ticketDetails)
        }
        val dataType = if(fieldHolder != null && fieldHolder.ticketField != null){
            fieldHolder.ticketField?.getType()
        } else {
            null
        }
        if(dataType == "Date") {
            if (fieldValue != null) {
                fieldValue = getContext().run {
                    ticketUtil.formatDateString(fieldValue.toString())
                }
            }
        } else if(dataType == "DateTime") {
            if (fieldValue != null) {
                fieldValue =  getContext().run {
                    ticketUtil.formatDateTimeString(this, fieldValue)
                }
            }
        }
        return fieldValue
    }

    internal fun getPreFillTicketFiledsListForTemplate(jsonObject: JsonObject?, list: ArrayList<PreFillTicketField>): ArrayList<PreFillTicketField>{
        // A null object throws here and is not caught.
        for (key in jsonObject!!.keySet()){
            val keyValue: JsonElement = jsonObject.get(key)
            var fieldValue: Any ?= null
            try {
                // getAsJsonObject throws for primitives and arrays, so the catch serves as the
                // type check. Nested objects are flattened into the same list by the recursive
                // call.
                val keyValueObj = keyValue.getAsJsonObject()
                fieldValue = keyValueObj
                try {
                    getPreFillTicketFiledsListForTemplate(keyValueObj, list)
                }catch (e: Exception){}
            }catch (e: Exception){}
            try {
                // If this call succeeds, its result replaces the object value stored above.
                fieldValue = keyValue.E()
            }catch (e: Exception){}
            // These keys are never pre-filled from a template; the match ignores case.
            if(fieldValue != null && !key.equals("email", true) && !key.equals("contactId", true) && !key.equals("accountId", true) && !key.equals("secondaryContacts", true)){
                list.add(PreFillTicketField(key, fieldValue, true))
            }
        }
        return list
    }

    /**
     * Returns the current time when the string is null or is not in dd-MM-yyyy form. A parsed date
     * lands at local midnight.
     */
    private fun getRawDataForDate(dateString: String?): Calendar {
        val calendar = Calendar.getInstance()
        val sdf: DateFormat = SimpleDateFormat("dd-MM-yyyy")
        try {
            if(dateString != null) {
                calendar.setTimeInMillis(sdf.parse(dateString).time)
            }
        }catch (e: Exception){}
        return  calendar;
    }

    private fun getRawDataForDateTime(dateTimeString: String?): Calendar {
        val calendar = Calendar.getInstance()
        // The pattern follows the device's 12/24-hour setting, so it must match how
        // formatDateTimeString produced the text.
        var sdf: DateFormat? = SimpleDateFormat("dd-MM-yyyy hh:mm a")
        if(android.text.format.DateFormat.is24HourFormat(getContext())){
            sdf = SimpleDateFormat("dd-MM-yyyy HH:mm")
        }
        try {
            // A null or unparsable string falls through to the current time.
            calendar.setTimeInMillis(sdf?.parse(dateTimeString)!!.time)
        }catch (e: Exception){}
        return  calendar
    }

    private fun getValueOfTicketFieldValue(value: Any, isDateTime: Boolean, isDate: Boolean): String {
        // DateTime is checked before Date, so a caller passing both gets the date-time form.
        return StringBuilder("").append(if(isDateTime){
            validationUtil.toIsoDateTime(value.toString())
        } else if(isDate){
            validationUtil.toIsoDate(value.toString())
        } else {
            value.toString()
        }).toString()
    }

    /**
     * The mapping is keyed by the field's selected value. Each mapped dependent field is limited
     * to its listed values, and the first one is selected.
     */
    private fun handleDependencyMapping(fieldHolder: TicketFieldHolder, isRefreshNeeded: Boolean) {
        fieldHolder.ticketField?.let { ticketField ->
            ticketField.getDependancyMappingResponseMap()[fieldHolder.fieldValue]?.let { depFields ->
                val processedDepFields = arrayListOf<String>()
                depFields.keys.forEach {
                    // An id missing from fieldIdNameMap gives an empty name, so no pattern is
                    // found and the field is skipped. It is still marked as processed.
                    val propName: String = fieldIdNameMap[it] ?: ""
                    val depPropPattern = patternDataMap[propName]?.getData() as? TicketFieldHolder
                    depPropPattern?.allowedValues  = depFields[it]
                    if(depPropPattern?.allowedValues != null && !depPropPattern.allowedValues!!.isEmpty()){
                        changeValueOfTicketProp(fieldIdNameMap[it], depPropPattern.allowedValues!!.get(0), false, isRefreshNeeded)
                    }
                    processedDepFields.add(it)
                }
                // Dependent fields that the selected value does not mention are reset, not left
                // with stale choices.
                fieldHolder.dependentFields.forEach {depField ->
                    if(!processedDepFields.contains(depField)) {
                        resetDependentItems(depField, isRefreshNeeded)
                    }
                }
            } ?: run {
                // No mapping for the selected value, so every dependent field is reset.
                fieldHolder.dependentFields.forEach {
                    resetDependentItems(it, isRefreshNeeded)
                }
            }
        }
    }

    private fun intHTMLParse() {
        htmlConversionKeys["\""] = "&quot;"
        htmlConversionKeys["'"] = "&#39;"
        htmlConversionKeys["<"] = "&lt;"
        htmlConversionKeys[">"] = "&gt;"
    }

    internal fun isAllowedField(field: TicketField): Boolean {
        // In edit mode, fields in editTicketFields are kept off the form. Their current ticket
        // value is still recorded in propertyMap.
        return if (isTicketEdit && editTicketFields.contains(field.getApiName())) {
            val fieldValue  = TicketBinderUtil.getInstance(getContext()).getTicketPropValueFromTicketResponse(field.getApiName(), ticketDetails)
            propertyMap[field.getApiName()] = TicketFieldHolder(field, fieldValue, null, false)
            false
        } else {
            // Outside that case, custom fields are always allowed and system fields only when
            // listed.
            field.isCustomField() || allowedFields.contains(field.getApiName())
        }
    }

    internal fun isHiddenField(field: TicketField): Boolean {
        val hiddenFieldMap = ticketUtil.getDeptLayoutFields().get(deptId) as HashMap<*, *>?
        if(isTicketEdit || hiddenFieldMap == null || !hiddenFieldMap.containsKey(layoutId)){
            return false
        }else{
            // The layout's list holds the fields to show; any other field is hidden.
            val shownFields = hiddenFieldMap[layoutId]!! as List<*>
            if(shownFields.contains(field.getApiName())){
                return false
            }else{
                // A mandatory field with no pre-fill value stays visible so the user can supply
                // it.
                if(field.isMandatory() && (isAvailableInPreFillTicketFields(field.getApiName()) == -1)){
                    ZohoDeskPortalSDK.Logger.checkAndLogMessage("'${field.getDisplayLabel()}' Field will be shown. Because it is a mandatory field and the value is also not set.")
                    return false
                }
                return true
            }
        }
    }

    /**
     * Works on a copy so the email and contactId entries added for a signed-in user never reach
     * the caller's map.
     */
    private fun isValidationRuleAppliedNew(patternDataMap: HashMap<String, ZPlatformContentPatternData>, onResult: (Boolean, Boolean, TicketFieldHolder?) -> Unit) {
        val conditionMap = HashMap<String, ZPlatformContentPatternData>()
        conditionMap.putAll(patternDataMap)
        if(getPrefUtil().isUserSignedIn()) {
            val emailField = TicketField()
            emailField.setApiName("email")
            emailField.setType("Email")
            val emailHolder = TicketFieldHolder(emailField, getPrefUtil().getCurrentUserEmailID(), null, false)
            emailHolder.isAutoFilled = true
            conditionMap["email"] = ZPlatformContentPatternData("email", emailHolder, "Email")

            val contactField = TicketField()
            contactField.setApiName("contactId")
            contactField.setType("LookUp")
            val contactHolder = TicketFieldHolder(contactField, getPrefUtil().getCurrentUserName(), null, false)
            contactHolder.isAutoFilled = true
            conditionMap["contactId"] = ZPlatformContentPatternData("contactId", contactHolder, "LookUp")

        }
        var validationFailed: Boolean = false
        // Stays false once a failed validation has shown an error on its field.
        var showGenericError: Boolean? = null
        var dependantField: TicketFieldHolder ?= null
        for(rule in currentValidationRules){
            rule.getFieldConditions()?.let { fieldConditions ->
                for (condition in fieldConditions) {
                    val conditionResultList = if (condition.getConditions() != null) {
                        getConditionResultListForValidationRule(condition.getConditions()!!)
                    } else {
                        arrayListOf<Int>()
                    }
                    val conditionResult: Boolean = ticketUtil.matchesPattern(condition.getPattern(), conditionResultList)
                    if(conditionMap[rule.getFieldName()] != null){
                        val enabeDisableActions: HashMap<String, Boolean> = validateAndEnableError(conditionMap[rule.getFieldName()]!!, conditionResult, condition.getActions())
                        val isFailed = enabeDisableActions["validationFailed"] == true
                        val isErrorEnabled = enabeDisableActions["errorEnabled"] == true
                        if(!validationFailed){
                            validationFailed = isFailed
                        }
                        // Null means no failure yet. The first failing condition makes this true
                        // only if it showed no field error, and a later field error turns it false
                        // for good.
                        if(showGenericError != false && isFailed){
                            showGenericError = !isErrorEnabled
                        }
                        if(isErrorEnabled) {
                            dependantField = conditionMap[rule.getFieldName()]?.getData() as? TicketFieldHolder
                            // Stops the remaining conditions of this rule only; the outer loop
                            // still checks the next rules.
                            break
                        }
                    }else{
                        // The rule's field is not on the form, so there is nowhere to show an
                        // error. A matching condition counts as a failure and asks for the generic
                        // error.
                        if(!validationFailed){
                            validationFailed = conditionResult
                        }
                        if(showGenericError != false && conditionResult){
                            showGenericError = true
                        }
                    }
                }
            }
        }

        // Collapses the tri-state: null, meaning nothing failed, is reported as false.
        onResult.invoke(validationFailed, showGenericError == true, dependantField)


    }

    internal fun navigateToTicketDetails(ticket: Ticket) {
        val navHandler = getNavHandler()
        // Without a navigation handler this does nothing.
        if(navHandler != null){
            navHandler.startNavigation(ZPlatformNavigationData.Builder().add().passOn().passData(
                Bundle().also {
                    it.putBoolean("isPreview", true)
                    it.putString("ticketId", ticket.getId())
                    it.putString("ticketNumber", ticket.getTicketNumber())
                    it.putString("ticketChannel", ticket.getChannel())
                    it.putBoolean("isDeptFinished", isDeptClosed)
                    it.putBoolean("isLayoutFinished", isLayoutClosed)
                }
            ).setNavigationKey("ticketDetailPreviewScreen").build())
        }
    }

    private fun preFillTheExistingTicketValues() {
        patternDataMap.values.forEach{
            val holder: TicketFieldHolder? = it.getData() as? TicketFieldHolder
            holder?.ticketField?.getApiName()
                ?.let {apiName ->
                    val fieldValue = getFieldVal(holder, apiName)
                    // Passes false for refresh so dependency handling does not redraw the form for
                    // every field during the bulk fill.
                    changeValueOfTicketProp(apiName, fieldValue, false, false)
                }
        }
    }

    internal fun  preFillValues(ticketFields: List<PreFillTicketField>, isNeedToReplaceExistingFields: Boolean){
        patternDataMap.values.forEach {
            val holder: TicketFieldHolder? = it.getData() as? TicketFieldHolder
            holder?.ticketField?.getApiName()
                ?.let {apiName ->
                    val replaceApiFieldIndex = isAvailableInPreFillTicketFields(ticketFields, apiName)
                    val existingFieldIndex = if(isNeedToReplaceExistingFields) isAvailableInPreFillTicketFields(apiName) else -1
                    // Auto-filled fields, fields with pre-fill disabled and the template field are
                    // never overwritten.
                    if ((isNeedToReplaceExistingFields || replaceApiFieldIndex != -1) && holder?.isAutoFilled != true && holder?.isPreFillDisabled != true && apiName != "template") {
                        var fieldValue: Any? = null
                        var editable = true
                        // Values from the incoming list win. When replacing, the stored list is
                        // the fallback, and editable stays true for its values.
                        if(replaceApiFieldIndex != -1){
                            fieldValue = ticketFields[replaceApiFieldIndex].getFieldValue()
                            editable = ticketFields[replaceApiFieldIndex].isEditable()
                        }else if(existingFieldIndex != -1){
                            fieldValue = preFillTicketFieldsList?.get(existingFieldIndex)?.getFieldValue()
                        }
                        val dataType = holder?.ticketField?.getType()
                        if(dataType == "Date") {
                            // Date text is reformatted only when a replacing call supplies it in
                            // the incoming list.
                            if(fieldValue is String && fieldValue != null && replaceApiFieldIndex != -1 && isNeedToReplaceExistingFields) {
                                fieldValue = getContext().run {
                                    ticketUtil.formatDateString(fieldValue.toString())
                                }
                            }
                        } else if(dataType == "DateTime"){
                            if(fieldValue is String) {
                                fieldValue = getContext().run {
                                    ticketUtil.formatDateTimeString(this, fieldValue)
                                }
                            }
                        }
                        // With replacement on and the name in neither list, null is written and
                        // the field is cleared.
                        changeValueOfTicketProp(apiName, fieldValue, false, false)
                        checkAndDisableField(editable, it)
                    }
                }

        }
    }


}
