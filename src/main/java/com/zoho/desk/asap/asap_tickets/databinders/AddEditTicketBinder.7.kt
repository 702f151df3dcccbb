package com.zoho.desk.asap.asap_tickets.databinders

import android.text.TextUtils
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.TicketCaptchaInfo
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.TicketBinderUtil
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldTranslator
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * Binds the add/edit ticket form: field rows, captcha rows, section headers, top navigation and
 * attachment deletion.
 */
class AddEditTicketBinder : ZDPortalEditListBinder() {

    lateinit var deptId : String

    lateinit var tanslationUtil: TicketFieldTranslator


    private var currentCaptchaInfo: TicketCaptchaInfo? = null

    private var oldCaptchaFieldWebViewData: ZPlatformViewData? = null
    private var oldCaptchaFieldInputViewData: ZPlatformViewData? = null
    private var oldCaptchaFieldViewData: ZPlatformViewData? = null
    private var shouldShowOldCaptcha: Boolean = false

    private var submitTicketTitle: String? = null

    private lateinit var multiSelectValuesBridge: HashMap<String, CcChipListBinder>
    private lateinit var multiselectOnValuesChange: (uniqueId: String, updatedValue: List<String>) -> Unit

    private lateinit var descWebViewHandler: ZDPortalWebViewBinder

    lateinit var chipListBinder: ContactChipListBinder



    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {

        // When the row data is not a TicketFieldHolder, both holder and field are null, and every
        // branch below must tolerate that.
        val ticketFieldHolder = data.data as? TicketFieldHolder

        val ticketField = ticketFieldHolder?.ticketField
        val sectionName = (data.data as? TicketFieldHolder)?.sectionName

        // A maxLength of zero or less becomes null, which means no character limit.
        val maxAllowedCharacter = ticketField?.maxLength?.takeIf { it > 0 }

        items.forEach { viewData ->
            if (ticketField?.type == "Captcha") {
                renderCaptcha(viewData,ticketFieldHolder)
            } else if (data.patternKey == "OldCaptcha") {
                when (viewData.key) {
                    "zpcaptcheditfield" -> {
                        oldCaptchaFieldInputViewData = viewData
                    }
                    "OldCaptcha" -> {
                        oldCaptchaFieldViewData = viewData
                        // The old captcha row stays hidden until shouldShowOldCaptcha is set.
                        viewData.isHide = !shouldShowOldCaptcha
                    }
                    "captchaFieldWebView" -> {
                        oldCaptchaFieldWebViewData = viewData
                        // Without a captcha URL the web view keeps whatever it showed before.
                        if (currentCaptchaInfo != null && currentCaptchaInfo?.captchaURL != null) {
                            viewData.setData(value = currentCaptchaInfo?.captchaURL)
                        }
                    }
                    "captchaInstructionLabel" -> {
                        viewData.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captchaText))
                    }
                }
            }

            // Generic rendering runs for every view, before the key-specific handling can override
            // it.
            TicketBinderUtil.getInstance(context).renderTicketField(viewData, ticketFieldHolder)
            when (viewData.key) {
                "warningHolder" -> ticketField?.let {
                    // Keyed by apiName so validation can find a field's warning views. A repeated
                    // apiName replaces the earlier entry.
                    errorViewHolderMap[it.apiName] = viewData
                }
                "zpwarning" -> ticketField?.let {
                    errorViewMap[it.apiName] = viewData
                }
                "zpsection" -> {
                    // Only these two section names map to different label keys. Any other name is
                    // used as its own key, and the raw name is shown when no translation exists.
                    val sectionLabelKey = when (sectionName) {
                        "Case Information" -> "ticketInformation"
                        "Additional Information" -> "additionalInformation"
                        else -> sectionName
                    }
                    val sectionTitle = tanslationUtil.getResourceLabel(sectionLabelKey)
                    viewData.setData(sectionTitle ?: sectionName)
                }
                "zpediticon" -> {
                    viewData.setBasicAccessibilityData(accessibilityStatus = ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    ticketField?.type?.let {
                        when (it) {
                            "Date" -> viewData.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_date_field))
                            "DateTime" -> viewData.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_date_field))
                            "LookUp", "Multiselect", "Picklist" -> viewData.setImageData(null, deskCommonUtil.getDrawable(context, com.zoho.desk.asap.common.R.drawable.zdp_ic_down_arrow))
                        }
                    }
                    // Disabled holders get no edit icon.
                    viewData.isHide = data.patternKey == "DisableHolder" || data.patternKey == "DisableChipHolder"
                }
                "ccLabel" -> viewData.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_ccs))
                "zpmandatorylabel" -> {
                    viewData.setBasicAccessibilityData(deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_Mandatory))
                    // The marker is hidden only for a known field that is neither mandatory nor
                    // read-only. It stays visible when the field or holder is null, or when the
                    // field is read-only.
                    viewData.isHide = ticketField != null && !ticketField.isMandatory && ticketFieldHolder != null && !ticketFieldHolder.readOnly
                    viewData.setData(deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Label_madatory))
                }
                "zpeditfield" -> {
                    viewData.maxCharacter = maxAllowedCharacter
                    when (data.patternKey) {
                        "Boolean", "DisableSwitchHolder" -> {
                            // The switch is on when either the value or the field's default value is true
                            val originalValue = ticketFieldHolder?.value
                            var defaultValue = false
                            // toBoolean is true only for "true" in any case, so "yes" or "1"
                            // counts as false here.
                            if (originalValue != null && originalValue.toBoolean()) {
                                defaultValue = true
                            } else if (ticketField != null) {
                                defaultValue = ticketField?.defaultValue?.toBoolean() == true
                            }
                            viewData.setData(value = defaultValue)
                        }
                        "Textarea" -> viewData.setData(ticketFieldHolder?.value, value = false)
                        "Date" -> viewData.setData(ticketFieldHolder?.value, value = getRawDataForDate(ticketFieldHolder?.value))
                        "DateTime" -> viewData.setData(ticketFieldHolder?.value, value = getRawDataForDateTime(ticketFieldHolder?.value))
                        "Multiselect", "DisableChipHolder" -> {
                            // One chip binder per row uniqueId, reused on rebind so the row keeps
                            // its chip state.
                            if (multiSelectValuesBridge[data.uniqueId] == null) {
                                multiSelectValuesBridge[data.uniqueId] = CcChipListBinder(context, data.uniqueId, null, multiselectOnValuesChange)
                            }
                            viewData.setListDataBridge(multiSelectValuesBridge[data.uniqueId])

                            // A null or empty value gives no tags. Otherwise the value is split on
                            // commas with no trimming, so "a, b" gives "a" and " b".
                            multiSelectValuesBridge[data.uniqueId]?.updateTags(
                                if (TextUtils.isEmpty(ticketFieldHolder?.value)) { arrayListOf() } else { ticketFieldHolder?.value?.split(",") }
                            )
                        }
                        "Picklist" -> {
                            // Nested picklists are translated by the translator. Other picklists
                            // are looked up by apiName, value and locale file, falling back to the
                            // raw value.
                            if (ticketField?.isNested == true) {
                                viewData.setData(tanslationUtil.getPickListValueLabel(ticketField?.apiName, ticketFieldHolder?.value))
                            } else {
                                val picklistVal = ticketFieldHolder?.value
                                tanslationUtil.database.ticketFieldTranslationDao().getTicketFieldTranslationValue(ticketField?.apiName, picklistVal, tanslationUtil.getLocaleFileName())?.translatedValue?.let {
                                    viewData.setData(it)
                                } ?: viewData.setData(picklistVal)
                            }
                        }
                        else -> viewData.setData(ticketFieldHolder?.value)
                    }

                    if (ticketField?.apiName == "secondaryContacts") viewData.setListDataBridge(chipListBinder)

                    if (ticketField?.apiName == "subject" && zdpCommonUtil.isKBAvailable) {
                        // A new search binder is created on every bind of the subject field.
                        viewData.setListDataBridge(RelatedArticlesSearchBinder(context, deptId))
                    }

                    // Matched ignoring case. A null value loads empty content.
                    if (ticketField?.apiName.equals("description", true)) {
                        viewData.setWebViewDataBridge(descWebViewHandler)
                        descWebViewHandler.updateContent(ticketFieldHolder?.value ?: "")
                    }
                }
            }
        }

        return items
    }

    override fun bindNestedListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        for (viewData in items) {
            // String template, so a null item shows the text "null".
            viewData.setData("${data.data}")
        }
        return items
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        // Super binds first, so the keys handled below override it.
        super.bindTopNavigation(items)
        for (viewData in items) {
            when (viewData.key) {
                "zpscreentitle" -> viewData.setData(submitTicketTitle ?: screenTitle)
                "zpsend" -> {
                    viewData.setBasicAccessibilityData(deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_SubmitTicket))
                    viewData.setData(deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Options_send))
                }
                "zpattachment" -> {
                    viewData.setBasicAccessibilityData(deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_Attachments))
                    viewData.setImageData(null, deskCommonUtil.getDrawable(context, com.zoho.desk.asap.common.R.drawable.zdp_ic_action_attach))
                }
            }
        }
        return items
    }

    fun decodeBase64andSetToImageView() {
        // Runs the captcha image task on the IO dispatcher in a scope created for this call only.
        CoroutineScope(Dispatchers.IO).launch {
            LoadImageCaptchaTask().execute(this@AddEditTicketBinder)
        }
    }

    override fun deleteFromServer(callback: ZDPortalCallback.AttachmentDeleteCallback, id: String?, params: HashMap<String, String>?) {
        // Super runs first, then the ticket attachment API performs the delete.
        super.deleteFromServer(callback, id, params)
        ZDPortalTicketsAPI.deleteAttachment(callback, id, params)
    }

}
