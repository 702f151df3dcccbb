package com.zoho.desk.asap.asap_tickets.databinders

import android.text.TextUtils
import android.util.Patterns
import com.google.gson.JsonObject
import com.zoho.desk.asap.api.response.ASAPAudioCaptcha
import com.zoho.desk.asap.api.response.ASAPImageCaptcha
import com.zoho.desk.asap.api.response.TicketCaptchaInfo
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.asap_tickets.utils.TicketRuleEvaluator
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import java.text.ParseException
import java.text.SimpleDateFormat

class AddEditTicketBinder: ZDPortalEditListBinder() {

    private lateinit var validationUtil: TicketRuleEvaluator
    internal lateinit var ticketUtil: TicketUtil

    internal var currentAccountId: String? = null
    internal lateinit var layoutId: String
    internal var isTicketEdit: Boolean = false

    internal lateinit var deptId: String
    internal lateinit var hiddenFieldsToCheckForPreFill: ArrayList<TicketField>
    private var currentProductId: String? = null

    private var audioCaptcha: ASAPAudioCaptcha? = null
    private var currentCaptchaInfo: TicketCaptchaInfo? = null
    private var imageCaptcha: ASAPImageCaptcha? = null
    private var selectedCaptchaType: Int = 0
    private var shouldShowOldCaptcha: Boolean = false
    internal lateinit var selectedImageCaptchaOption: String
    internal lateinit var patternDataMap: LinkedHashMap<String, ZPlatformContentPatternData>


    private fun checkAndSend() {
        var canSubmit = true
        // Old captcha answers, keyed by the captcha digest
        val oldCaptchaMap = HashMap<String, String>()
        var ticketDataParam: HashMap<String,Any> = HashMap<String,Any>()
        var cfData: JsonObject = JsonObject()
        var fieldToFocus: TicketFieldHolder? = null


        // Department and layout are sent only when creating; an edit sends just the changed
        // fields.
        if(!isTicketEdit) {
            ticketDataParam["departmentId"] = deptId
            ticketDataParam["layoutId"] = layoutId
        }

        // Every field is checked, not just the first bad one, so all errors show at once. The map
        // keeps insertion order, so fieldToFocus ends up as the first failing field on screen.
        patternDataMap.forEach {
            // Entries whose data is not a TicketFieldHolder are skipped.
            val field = it.value.data as? TicketFieldHolder ?: return@forEach
            val ticketField = field.field
            if (ticketField?.apiName != null && ticketField.apiName != "template"){

                // Locked and hidden fields are neither checked nor sent here. Hidden ones may
                // still be sent from the prefill map further down.
                if(!field.isLocked && !field.isHidden) {
                    // From here on value is never null, which the later !! calls rely on. An empty
                    // optional field is still sent as "".
                    if (field.value == null) field.value = ""
                    // A too-long description is flagged but still goes through the checks below,
                    // so it can collect more errors.
                    if( ticketField.apiName == "description" && field.value != null && field.value!!.length  > ticketField.maxLength){
                        if(fieldToFocus == null) fieldToFocus = field
                        enableDisableError(
                            ticketField.apiName,
                            deskCommonUtil.getString(
                                context,
                                R.string.DeskPortal_Errormsg_field_invalid,
                                ticketField.displayLabel
                            ),
                            false
                        )
                        canSubmit = false
                    }


                    when (ticketField.type) {
                        "Multiselect", "Picklist" -> {
                            //check whether it has only -None-
                            if (field.value == "-None-")
                                field.value = ""
                        }
                        "Date" -> {
                            // The conversion runs before the format checks below, so those checks
                            // see the converted value.
                            field.value = validationUtil.toIsoDate(field.value!!)
                        }
                        "DateTime" -> {
                            field.value = validationUtil.toIsoDateTime(field.value!!)
                        }
                        "Boolean" -> {
                            // A mandatory Boolean must be "true" (any case). "false" is not blank,
                            // so the general mandatory check would let it pass.
                            if (ticketField.isMandatory && (field.value == null || field.value.toBoolean() == false)) {
                                enableDisableError(
                                    ticketField.apiName,
                                    deskCommonUtil.getString(
                                        context,
                                        R.string.DeskPortal_Errormsg_custom_filed_empty,
                                        ticketField.displayLabel
                                    ),
                                    false
                                )
                                if(fieldToFocus == null) fieldToFocus = field
                                canSubmit = false
                            }
                        }
                    }

                    //check mandatory fields
                    if (ticketField.isMandatory || field.isForced) {
                        if (field.value.isNullOrBlank()) {
                            // Captcha fields get their own error in the captcha branch, so they
                            // are left out here.
                            if (ticketField.apiName != "captchaText" && ticketField.apiName != "oldCaptchaText") {
                                enableDisableError(
                                    ticketField.apiName,
                                    deskCommonUtil.getString(
                                        context,
                                        R.string.DeskPortal_Errormsg_custom_filed_empty,
                                        ticketField.displayLabel
                                    ),
                                    false
                                )
                                if (fieldToFocus == null) fieldToFocus = field
                                canSubmit = false
                            }
                        }
                    }
                    if (!field.value.isNullOrBlank()){
                        var isValid = true
                        when(ticketField.type){
                            "Number" ->{
                                // Plain digits only: "-5" and "1.5" fail.
                                isValid = TextUtils.isDigitsOnly(field.value)
                            }
                            "Decimal", "Currency" -> {
                                isValid = validationUtil.isValidNumber(
                                    field.value!!,
                                    ticketField.decimalPlaces
                                )
                            }
                            "Url" -> {
                                isValid = Patterns.WEB_URL.matcher(field.value).matches()
                            }
                            "Date" -> {
                                // SimpleDateFormat is lenient by default and parse(String) may
                                // stop before the end of the text. This only rejects values it
                                // cannot parse from the start.
                                isValid = try{
                                    val sdf = SimpleDateFormat("dd-MM-yyyy")
                                    sdf.parse(field.value)
                                    true
                                }catch (e: ParseException) {
                                    false
                                }
                            }
                            "DateTime" -> {
                                isValid = try{
                                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                    sdf.parse(field.value)
                                    true
                                }catch (e: ParseException) {
                                    false
                                }
                            }
                            "Email" ->{
                                isValid = validationUtil.isValidEmail(field.value)
                            }
                            "Phone" -> {
                                isValid = Patterns.PHONE.matcher(field.value).matches()
                            }
                            "Percent" -> {
                                // An optional fraction and trailing % are allowed: "12", "12.5%"
                                // pass, ".5" and "12." fail.
                                isValid = """^\d+(\.\d+)?(%)?$""".toRegex().matches(field.value!!)
                            }
                        }

                        if(!isValid){
                            if(fieldToFocus == null) fieldToFocus = field
                            enableDisableError(
                                ticketField.apiName,
                                deskCommonUtil.getString(
                                    context,
                                    R.string.DeskPortal_Errormsg_field_invalid,
                                    ticketField.displayLabel
                                ),
                                false
                            )
                            canSubmit = false
                        }

                    }


                    // Custom fields are collected under "cf", not at the top level of the request.
                    if (field.field!!.isCustomField) {
                        cfData.addProperty(field.field!!.apiName, field.value!!)
                    } else {
                        if (ticketField.apiName == "captchaText") {

                            // Type 0 (image) sends the chosen option, not the typed text. Type 1
                            // (audio) sends what was typed. Anything else is an error, even when
                            // the field is not mandatory.
                            if (selectedCaptchaType == 0 && selectedImageCaptchaOption.length > 0) {
                                ticketDataParam["did"] = imageCaptcha?.data?.id ?: ""
                                ticketDataParam["option"] = selectedImageCaptchaOption
                                ticketDataParam["captchaType"] = "IMAGE"
                            } else if (selectedCaptchaType == 1 && !field.value.isNullOrEmpty()) {
                                ticketDataParam["did"] = audioCaptcha?.data?.id ?: ""
                                ticketDataParam["option"] = field.value!!
                                ticketDataParam["captchaType"] = "AUDIO"
                            } else {
                                if(fieldToFocus == null) fieldToFocus = field
                                enableDisableError(
                                    ticketField.apiName,
                                    deskCommonUtil.getString(
                                        context,
                                        R.string.DeskPortal_Errormsg_field_invalid,
                                        deskCommonUtil.getString(
                                            context,
                                            R.string.DeskPortal_Ticket_Field_captcha_fieldName
                                        )
                                    ),
                                    false
                                )
                                canSubmit = false
                            }
                        } else if (ticketField.apiName == "oldCaptchaText") {
                            // The old captcha answer is only read when the old captcha is shown.
                            // It is stored by the current captcha digest.
                            if (shouldShowOldCaptcha) {
                                if (currentCaptchaInfo?.digest != null && !field.value.isNullOrEmpty()) {
                                    oldCaptchaMap.put(currentCaptchaInfo?.digest!!, field.value ?: "")
                                } else {
                                    enableDisableError(
                                        ticketField.apiName,
                                        deskCommonUtil.getString(
                                            context,
                                            R.string.DeskPortal_Errormsg_field_invalid,
                                            deskCommonUtil.getString(
                                                context,
                                                R.string.DeskPortal_Ticket_Field_captcha_fieldName
                                            )
                                        ),
                                        false
                                    )
                                }
                            }


                        } else
                            ticketDataParam[field.field!!.apiName] = field.value!!
                    }
                }
            }
        }

        // Product and account are added for both create and edit whenever they are set.
        currentProductId?.let {
            ticketDataParam["productId"] = it
        }
        currentAccountId?.let {
            ticketDataParam["accountId"] = it
        }

        //check if prefill hidden value and add it
        if(!isTicketEdit && !hiddenFieldsToCheckForPreFill.isEmpty()){
            val prefillFieldMap = ticketUtil.layoutPreFillMap[deptId]
            if(prefillFieldMap != null && prefillFieldMap.containsKey(layoutId)){
                val prefillTicketFields = prefillFieldMap[layoutId]
                if(prefillTicketFields != null){
                    hiddenFieldsToCheckForPreFill.forEach {
                        val index = isAvailableInPreFillTicketFields(prefillTicketFields, it.apiName)
                        if(index != -1){
                            val fieldValue = prefillTicketFields[index].fieldValue
                            // Date and DateTime prefill values are converted according to the
                            // field type before sending.
                            val valEntered = getValueOfTicketFieldValue(fieldValue, "DateTime".equals(it.type, true), "Date".equals(it.type, true))

                            if (it.isCustomField) {
                                cfData.addProperty(it.apiName, valEntered)
                            } else {
                                ticketDataParam[it.apiName] = valEntered
                            }
                        }
                    }
                }
            }
        }

        // "cf" is left out entirely when no custom field was collected.
        if (cfData.size() > 0) {
            ticketDataParam["cf"] = cfData
        }

        val allKeys = patternDataMap.keys
        // This assumes the map keys are field apiNames. With no failing field, indexOf(null) gives
        // -1 and no scroll happens.
        val index = allKeys.indexOf(
            fieldToFocus?.field?.apiName
        )
        if (index != -1) {
            uiHandler?.scrollToPosition(
                allKeys.indexOf(
                    fieldToFocus?.field?.apiName
                ), true
            )
        }


        // Local checks must all pass before the validation rules run. The rules answer through a
        // callback, and submit happens only when no rule was applied and the result is valid.
        if(canSubmit) {
            isValidationRuleAppliedNew(patternDataMap) { isRuleApplied, isValid, _ ->
                if(!isRuleApplied && isValid) {
                    binderHandler.onSubmit(ticketDataParam)
                }
            }

        }

    }

}
