package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPAccount
import com.zoho.desk.asap.api.response.ASAPAudioCaptcha
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.ASAPImageCaptcha
import com.zoho.desk.asap.api.response.KBArticle
import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.api.response.LayoutRuleAction
import com.zoho.desk.asap.api.response.Product
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketCaptchaInfo
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.TicketSection
import com.zoho.desk.asap.api.response.TicketTemplate
import com.zoho.desk.asap.api.response.ValidationRule
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.utils.AudioCaptchaPlayer
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldTranslator
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldTranslatorProvider
import com.zoho.desk.asap.asap_tickets.utils.TicketRuleEvaluator
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

  class AddEditTicketBinder(private var c: Context) : ZDPortalEditListBinder(c) {

        private var apiRepository: TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(c)
        private var validationUtil: TicketRuleEvaluator = TicketRuleEvaluator(c)
        /**
         * Insertion order is kept in fieldIdNameMap, patternDataMap and propertyMap, so the fields
         * are walked in layout order.
         */
        internal var fieldIdNameMap = LinkedHashMap<String, String>()
        private var imageCaptcha: ASAPImageCaptcha? = null
        private var audioCaptcha: ASAPAudioCaptcha? = null
        private var multiSelectValuesBridge = HashMap<String, CcChipListBinder>()
        internal var patternDataMap = LinkedHashMap<String, ZPlatformContentPatternData>()
        internal var propertyMap = LinkedHashMap<String, TicketFieldHolder>()

        internal var selectedImageCaptchaOption : String = ""
        internal var currentAccountId : String? = null
        internal var deptId : String = "-1"
        internal var layoutId : String = "-1"
        internal var isTicketEdit=false
        internal var exception: ZDPortalException?=null
        internal var isDataLoaded=false
        internal var newCaptchaFieldInputViewData:ZPlatformViewData?=null
        internal var captchaField: TicketField?=null
        internal var oldCaptchaField: TicketField?=null
        internal var sectionsList: ArrayList<TicketSection>?=null
        internal var ticketResFromSearch:Ticket? = null
        internal var preFillTicketFieldsList: List<PreFillTicketField>?=null
        internal var prevTempId:String?=null

        /**
         * Unlike the authenticated list, this one includes contactName, email and captchaText.
         */
        private val unauthenticatedFields = ArrayList(listOf("subject", "uploads", "contactName", "phone", "email", "description", "productId", "classification", "priority", "customFields","category", "subCategory", "captchaText", "language"))
        private val authenticatedFields = ArrayList(listOf("subject", "uploads", "phone", "description", "productId", "classification", "priority", "customFields","customFields","category", "subCategory", "language"))
        private var allowedFields = ArrayList<String>()
        internal var dordaToList = ArrayList<LayoutRule>()
        internal var ticketUtil = TicketUtil.getInstance()
        internal var ccField: TicketField?=null
        private var oldCaptchaFieldViewData:ZPlatformViewData?=null
        private var oldCaptchaFieldInputViewData:ZPlatformViewData?=null
        private var oldCaptchaFieldWebViewData:ZPlatformViewData?=null
        private val currentVisibleViews = HashMap<String,ZPlatformContentPatternData>()
        private var currentCaptchaInfo:TicketCaptchaInfo?=null
        internal var currentTemplatesList=ArrayList<TicketTemplate>()
        private var currentProductName:String?=null
        private var currentTemplateId:String?=null
        private var currentProductId:String?=null
        private var currentTemplateName:String?=null
        private var currentContacts = ArrayList<ASAPContact>()
        private lateinit var popupListBinderSelectedArticle: KBArticle
        /**
         * An invalid address forces a redraw of the binder view and a fresh check of the template
         * picklist.
         */
        internal var chipListBinder : ContactChipListBinder = ContactChipListBinder(c,currentContacts,true,object : ContactChipListBinder.InvalidEmailCallback {
          override fun onInvalidEmailAddress() {
              layoutManager?.invalidateBinderView()
              checkAndUpdateTemplatePicklistData()
          }

      })
        private var selectedCaptchaType = 0
        private val htmlConversionKeys = HashMap<String,String>()
        /**
         * Playback starts at index 0, which is normal speed, and the other choice is half speed.
         */
        private var speeds = arrayListOf(1f,0.5f)
        private var currentSpeedIndex = 0
        internal var currentValidationRules = ArrayList<ValidationRule>()
        internal var accountsList = ArrayList<ASAPAccount>()
        internal var productsList = ArrayList<Product>()
        /**
         * In edit mode only these fields are considered.
         */
        private var editTicketFields = arrayListOf("subject","description","accountId")
        private var tempTemplateId: String?=null
        private var shouldShowOldCaptcha = false
        internal var hiddenFieldsToCheckForPreFill = ArrayList<TicketField>()
        private var isDeptClosed = true
        private var isLayoutClosed = true
        private var isFromOrientationChange = false
        private var ticketDetails: Ticket?=null
        private var isPaused=false
        private lateinit var audioSpeedController: ZPlatformViewData
        private lateinit var audioButton: ZPlatformViewData
        private lateinit var captchaLoaderHolder: ZPlatformViewData
        private lateinit var captchaRefreshView: ZPlatformViewData
        internal lateinit var captchaOptionsView: ZPlatformViewData
        internal lateinit var captchaImageView: ZPlatformViewData
        internal lateinit var captchaProgressBar: ZPlatformViewData
        private lateinit var audioCaptchaHolder: ZPlatformViewData
        private lateinit var imageCaptchaHolder: ZPlatformViewData
        internal lateinit var audioPlayer: AudioCaptchaPlayer
        private var isPlaying=false
        private var fieldClicked:String?=null
        internal var tanslationUtil: TicketFieldTranslator = TicketFieldTranslatorProvider.getInstance(context)

        private fun isAvailableInPreFillTicketFields(id:String): Int {
            val list = preFillTicketFieldsList
            if (list != null) {
                for (i in 0 until list.size) {
                    val ticketFld = list[i]
                    // A contactId lookup matches the prefill entry named contactName. The first
                    // match wins, and -1 means no entry.
                    if (ticketFld.fieldApiName == id || ("contactId".equals(id, ignoreCase = true) && "contactName" == ticketFld.fieldApiName)) {
                        return i
                    }
                }
            }
            return -1
        }

        private fun isAvailableInPreFillTicketFields(
            singleTicketFieldsList: List<PreFillTicketField>?,
            primaryField: String,
        ): Int {
            // Same contactId to contactName mapping as the overload above. Filter keeps list
            // order, so the first filtered entry is the earliest match.
            val preFillList = singleTicketFieldsList?.filter{
                it.fieldApiName == (if("contactId".equals(primaryField, ignoreCase = true)) "contactName" else primaryField)
            }
            return if(!preFillList.isNullOrEmpty()){
                singleTicketFieldsList!!.indexOf(preFillList.first())
            }else{ -1 }
        }

        /**
         * Option id "1" selects the image captcha and "2" selects the audio captcha.
         */
        private var captchaData: ArrayList<ZPlatformContentPatternData> = arrayListOf(
            ZPlatformContentPatternData("1", deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captcha_image)),
            ZPlatformContentPatternData("2", deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captcha_audio))
        )
        private var descWebViewHandler:ZDPortalWebViewBinder = ZDPortalWebViewBinder(context, null, false, false, null, null, DescriptionWebViewListener(this), null)
        private var submitTicketTitle:String?=null

        private fun applyDordaTo(id: String, triggerTime: ArrayList<Int>?, data: LayoutRuleAction?, isDefault:Boolean = false) {
            if(data != null) {
                val showField = data.showFields ?: arrayListOf()
                val showSection = data.showSections ?: arrayListOf()
                val setMandatory = data.setMandatoryFields ?: arrayListOf()

                val isTriggered = ticketUtil.isTriggerMatched(id, triggerTime)
                // Default actions run only when the trigger did not match, and other actions only
                // when it did. On the default path isTriggered is false, so listed fields and
                // sections end up hidden.
                if(if (isDefault) !isTriggered else isTriggered) {
                    // Last section header met while walking the fields in order
                    var lastExecData: TicketFieldHolder? = null
                    
                    // The walk depends on patternDataMap keeping insertion order, so each field
                    // comes after the section header it belongs to.
                    for(key in patternDataMap.keys){
                        val data = patternDataMap[key]
                        val holder = data?.data as? TicketFieldHolder
                        if(holder != null){
                            val isCurFldAvailable = showField.indexOf(key)
                            val isCurSecAvailable = showSection.indexOf(holder.sectionName)
                            val isCurFldMandAvailable = setMandatory.indexOf(key)

                            // This is true when the holder was hidden, by field or by section,
                            // before this rule changed it.
                            val isPrvFieldVisible = (holder.isFieldHidden || holder.isSectionHidden)
                            if(isCurFldAvailable != -1){
                                holder.isFieldHidden = !isTriggered
                            }
                            if(isCurSecAvailable != -1){
                                holder.isSectionHidden = !isTriggered
                            }

                            if(isCurFldAvailable != -1 || isCurSecAvailable != -1){
                                if (!holder.isSection) {
                                    val isItemVisible = if(isCurFldAvailable != -1){
                                        // A field named directly shows only if the rule matched
                                        // and the closest preceding section header is not hidden.
                                        isTriggered && (lastExecData == null || !lastExecData.isSectionHidden)
                                    }else if(isCurSecAvailable != -1){
                                        // A field shown through its section stays hidden if the
                                        // field itself is still hidden.
                                        if(isTriggered) (! holder.isFieldHidden) else isTriggered
                                    }else{
                                        isTriggered
                                    }

                                    uiHandler?.updateListItemVisibility(data!!, !isItemVisible)

                                    // Values are reset only when the field goes from hidden to
                                    // visible and is not already tracked in currentVisibleViews.
                                    if (isPrvFieldVisible && isItemVisible && currentVisibleViews[key] == null) {
                                        checkLayoutTypeAndResetValues(key, holder, true)
                                    }
                                } else {
                                    // Section headers follow the trigger directly, with no check
                                    // of any enclosing state.
                                    uiHandler?.updateListItemVisibility(data!!, !isTriggered)
                                }
                            }

                            if(isCurFldMandAvailable != -1){
                                // Fields that are mandatory by definition are never changed here.
                                // Only rule-based mandatoriness is toggled.
                                if(holder.ticketField?.isMandatory != true){
                                    holder.isRuleMandatory = isTriggered
                                    uiHandler?.updateData(data!!)
                                }
                            }
                            // This is updated after the header itself is handled, so it applies to
                            // the fields that follow it.
                            if (holder.isSection) {
                                lastExecData = holder
                            }
                        }
                    }
                }
            }
        }

        internal fun changePropValAndApplyLR(id: String, value: String?, retainProps:Boolean) {
            val holder = patternDataMap[id]?.data as? TicketFieldHolder
            // When the value is unchanged, nothing is stored and no rules are reapplied.
            if(holder != null && holder.getValue() != value) {
                val ticketUiPropDataType = holder.getField()?.type
                if (ticketUiPropDataType== "Date" || ticketUiPropDataType == "DateTime") {
                    // Platform values come as year-month-day or year-month-day-hour-minute
                    val formattedDT: List<Int?>? =
                        value?.split("-")
                            ?.map { it.toIntOrNull() }
                    val dateValue = formattedDT?.let {
                        when (it.size) {
                            3 -> formatDateFromPlatform(
                                it[0] ?: 0,
                                it[1] ?: 0,
                                it[2] ?: 0
                            )

                            5 -> {
                                formatDateFromPlatform(
                                    it[0] ?: 0,
                                    it[1] ?: 0,
                                    it[2] ?: 0
                                ) + " " + formatTimeFromPlatform(
                                    it[3] ?: 0, it[4] ?: 0
                                )
                            }

                            else -> ""
                        }
                    } ?: ""
                    // Date fields always pass through the formatted string, never the raw platform
                    // value.
                    changeValueOfTicketProp(id, dateValue, retainProps, false)
                } else {
                    changeValueOfTicketProp(id, value, retainProps, false)
                }
            }
        }

        private val multiSelectValuesBridgePlaceholder = Unit.let { }
        /**
         * Multi-select changes pass the whole value list and never keep the old props.
         */
        private val multiselectOnValuesChange : (fieldApiName:String, valueList : List<String>) -> Unit = { fieldApiName, valueList ->
            changeValueOfTicketProp(fieldApiName, valueList, false, false)
        }
    }
