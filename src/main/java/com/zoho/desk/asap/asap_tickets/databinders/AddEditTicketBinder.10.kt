package com.zoho.desk.asap.asap_tickets.databinders

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPAudioCaptcha
import com.zoho.desk.asap.api.response.ASAPImageCaptcha
import com.zoho.desk.asap.api.response.KBArticle
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.AudioCaptchaPlayer
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.HashMap
import java.util.LinkedHashMap

class AddEditTicketBinder : ZDPortalEditListBinder() {

    internal var audioPlayer: AudioCaptchaPlayer? = null
    private lateinit var imageCaptchaHolder: ZPlatformViewData
    private lateinit var audioCaptchaHolder: ZPlatformViewData
    private lateinit var captchaLoaderHolder: ZPlatformViewData
    private lateinit var captchaRefreshView : ZPlatformViewData
    internal var captchaField: TicketField? = null
    private var imageCaptcha : ASAPImageCaptcha? = null
    private var audioCaptcha : ASAPAudioCaptcha? = null
    private var selectedCaptchaType = 0
    internal var currentAccountId: String? = null
    private var currentProductId: String? = null
    private var currentProductName: String? = null
    private var currentTemplateId: String? = null
    private var currentTemplateName: String? = null
    private var fieldClicked: String? = null
    private lateinit var popupListBinderSelectedArticle: KBArticle
    private var tempTemplateId: String? = null
    internal var ticketResFromSearch: Ticket? = null
    lateinit var patternDataMap: LinkedHashMap<String, ZPlatformContentPatternData>


    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        when (requestKey) {
            "openMultiPickList",
            "openLookup",
            "openPickList",
            -> {
                // A template pick is not written to the field here. It waits for confirmation
                // through "templateAlert".
                if (fieldClicked != "template") {
                    bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL)?.let {
                        fieldClicked?.let { fieldKey ->
                            if (fieldKey == "productId") {
                                // For productId the display name is kept as well as the id stored
                                // below.
                                currentProductName = it
                            }
                            changeValueOfTicketProp(
                                fieldKey,
                                it,
                                isDropdown = false,
                                isDependentField = false
                            )
                        }
                    }
                }
                bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)?.let {
                    fieldClicked?.let { fieldKey ->
                        when (fieldKey) {
                            "template" -> {
                                // Kept apart from currentTemplateId until the user confirms the
                                // alert, so a cancel leaves the current template in place.
                                tempTemplateId = it
                                currentTemplateName = bundle?.getString(
                                    ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL
                                )
                                navHandler?.startNavigation(
                                    ZPlatformNavigationData.invoke()
                                        .passOn()
                                        .add()
                                        .setRequestKey("templateAlert")
                                        .setNavigationKey("asapAlertDialogScreen")
                                        .passData(getBundle("templateAlert"))
                                        .build()
                                )
                            }

                            "productId" -> {
                                currentProductId = it
                            }

                            "accountId" -> {
                                currentAccountId = it
                            }
                        }
                    }

                }

                // A multi-pick result arrives as a list and replaces the field value with that
                // list.
                bundle?.getStringArrayList("selectedValues")?.let { list ->
                    fieldClicked?.let { fieldKey ->
                        changeValueOfTicketProp(
                            fieldKey,
                            list,
                            isDropdown = false,
                            isDependentField = false
                        )
                    }
                }
            }

            "duplicateTicketFound" -> {
                // An ok answer either opens the found ticket or, if none was kept, goes back. Any
                // other answer or a missing bundle takes the second back navigation.
                if (bundle != null) {
                    val res = bundle.getString("alertRes")
                    if (res == "zdp_alert_ok") {
                        val ticketRes = ticketResFromSearch
                        if (ticketRes != null) {
                            CoroutineScope(Dispatchers.Main).launch(
                                block = DelayedTicketDetailsNavigation(this, ticketRes),
                            )
                        } else {
                            CoroutineScope(Dispatchers.Main).launch(block = DelayedBackNavigation(this))
                        }
                        // Prevents falling through to DelayedBackNavigation2 after a navigation is
                        // already launched.
                        return
                    }
                }
                CoroutineScope(Dispatchers.Main).launch(block = DelayedBackNavigation2(this))
            }

            "navigateToKBArticle" -> {
                val map = patternDataMap
                val patternData = map["subject"]
                var ticketFieldHolder = patternData?.data as? TicketFieldHolder
                val ticketField = ticketFieldHolder?.ticketField
                // Clears any earlier subject error before it is evaluated again.
                enableDisableError("subject","",true)
                // The third argument is false only when the text is blank and the subject field is
                // mandatory.
                enableDisableError(
                    "subject", deskCommonUtil.getString(
                        context, R.string.DeskPortal_Errormsg_custom_filed_empty,ticketField?.displayLabel
                    ), !(bundle?.getString("changedTxt").isNullOrBlank() && ticketField?.isMandatory == true)
                )
                val changedTxt = bundle?.getString("changedTxt")
                // A null changedTxt means the result carries a picked article instead of typed
                // text.
                if (changedTxt != null) {
                    changePropValAndApplyLR("subject", changedTxt, isDateTime = true)
                } else {
                    popupListBinderSelectedArticle = Gson().fromJson<KBArticle>(bundle?.getString("selectedArticle"),object : TypeToken<KBArticle>() {}.type)
                }
            }

            "templateAlert"->{
                // A result without a bundle is ignored.
                bundle?:return
                val res = bundle.getString("alertRes")
                if(res == "zdp_alert_ok"){
                    // Only on ok does the pending template become current and fill the form. The
                    // field then shows the template name saved at pick time.
                    tempTemplateId?.let {
                        currentTemplateId = it
                        fetchTemplateAndFillFields(it)
                    }
                    fieldClicked?.let {
                        changeValueOfTicketProp(
                            it,
                            currentTemplateName,
                            isDropdown = false,
                            isDependentField = false
                        )
                    }
                }
            }
        }
    }

    override fun onTextChange(recordId: String, fieldName: String, changedTxt: String?) {
        super.onTextChange(recordId, fieldName, changedTxt)
        val patternData = patternDataMap[recordId]
        var ticketFieldHolder = patternData?.data as? TicketFieldHolder
        val ticketField = ticketFieldHolder?.ticketField
        var type = ticketField?.type
        // True for every type other than Date and DateTime, including when the field or its type
        // is not found.
        val isDateTime = type != "Date" && type!= "DateTime"
        changePropValAndApplyLR(recordId, changedTxt, isDateTime)
    }

    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }

    fun setAudioCaptcha(audioCaptcha: ASAPAudioCaptcha?){
        this.audioCaptcha = audioCaptcha
    }
    fun setImageCaptcha(imageCaptcha: ASAPImageCaptcha?){
        this.imageCaptcha = imageCaptcha
    }

    /**
     * Hides or shows the captcha rows. Each flag computed below is the new isHide value, and it is
     * set to null when it already matches so an unchanged row is not redrawn. The holders are
     * lateinit, so they must be assigned whenever captchaField is set; reading an unassigned one
     * throws.
     */
    fun showHideCaptchaViews(showLoader: Boolean = false) {
        if(captchaField == null){
            return
        }
        // The image row is hidden while loading or when the selected type is not 0.
        var toShowHolder: Boolean? = showLoader || selectedCaptchaType != 0
        if(toShowHolder == imageCaptchaHolder.isHide){
            toShowHolder = null
        }
        toShowHolder?.let {
            uiHandler?.let { viewHandler ->
                imageCaptchaHolder.isHide = it
                viewHandler.updateListItemUI("captchaText", imageCaptchaHolder)
            }
        }

        // The audio row is the mirror case: hidden while loading or when the type is 0.
        toShowHolder = showLoader || selectedCaptchaType == 0
        if(toShowHolder == audioCaptchaHolder.isHide){
            toShowHolder = null
        }
        toShowHolder?.let {
            uiHandler?.let { viewHandler ->
                audioCaptchaHolder.isHide = it
                viewHandler.updateListItemUI("captchaText", audioCaptchaHolder)
            }
        }

        // The refresh view always takes the opposite state of the loader, and both change only
        // when the loader state changes.
        toShowHolder = !showLoader
        if(toShowHolder == captchaLoaderHolder.isHide){
            toShowHolder = null
        }

        toShowHolder?.let {
            uiHandler?.let { viewHandler ->
                captchaLoaderHolder.isHide = it
                viewHandler.updateListItemUI("captchaText", captchaLoaderHolder)
            }
            uiHandler?.let { viewHandler ->
                captchaRefreshView.isHide = !it
                viewHandler.updateListItemUI("captchaText", captchaRefreshView)
            }
        }
    }

    /**
     * Only the first switch to type 1 creates the player and fetches the audio captcha. Later
     * switches just update visibility, so the audio captcha is not fetched again.
     */
    fun switchCaptchaType(newType: Int){
        selectedCaptchaType = newType
        if(newType == 1 && audioPlayer == null){
            audioPlayer = AudioCaptchaPlayer()
            fetchAndLoadAudioCaptcha()
        }else{
            showHideCaptchaViews()
        }
    }

    override fun uploadToServer(
        callback: ZDPortalCallback.UploadAttachmentCallback,
        file: File?,
        headers: HashMap<String, String>?
    ) {
        ZDPortalTicketsAPI.uploadAttachment(callback,file,headers)
    }
}
