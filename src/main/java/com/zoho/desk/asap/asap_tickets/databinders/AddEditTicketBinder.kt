/*
 * Drives the add and edit ticket form. getZPlatformEditListData starts parallel requests for
 * fields, templates, accounts, products, layout rules, form sections, validation rules and
 * translations on one dispatcher group, and builds the rows only after all of them have left it.
 * Each row holds a TicketFieldHolder in patternDataMap, keyed by field api name. Every value
 * change goes through changeValueOfTicketProp, which then runs dependency mapping and re-applies
 * the layout rules that show, hide or require fields. On submit, checkAndSend checks each shown
 * field, gathers the request parameters, runs the validation rules, strips tags from the
 * description and calls the update, create, guest or compose API.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.ZohoDeskPortalSDK
import com.zoho.desk.asap.api.response.ASAPAccount
import com.zoho.desk.asap.api.response.ASAPAudioCaptcha
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.ASAPImageCaptcha
import com.zoho.desk.asap.api.response.KBArticle
import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.api.response.LayoutRuleAction
import com.zoho.desk.asap.api.response.LayoutRuleFieldCondition
import com.zoho.desk.asap.api.response.Product
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketCaptchaInfo
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.TicketSection
import com.zoho.desk.asap.api.response.TicketTemplate
import com.zoho.desk.asap.api.response.ValidationRule
import com.zoho.desk.asap.api.response.ValidationRuleAction
import com.zoho.desk.asap.api.response.ValidationRuleCondition
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.DordaToApiCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TemplateDetailsResponseHandler
import com.zoho.desk.asap.asap_tickets.repositorys.TicketComposeCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketCreateCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.repositorys.TicketUpdateCallback
import com.zoho.desk.asap.asap_tickets.repositorys.ValidationRulesCallbackHandler
import com.zoho.desk.asap.asap_tickets.utils.AudioCaptchaPlayer
import com.zoho.desk.asap.asap_tickets.utils.FieldTranslationCallback
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketBinderUtil
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldTranslator
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldTranslatorProvider
import com.zoho.desk.asap.asap_tickets.utils.TicketRuleEvaluator
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.R as zdpR
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.io.File
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

  /**
   * The context c is used while the properties are built: it fetches the repository instance,
   * builds the rule evaluator and, through the base class, the translator and the description web
   * view. All of these exist before initialize runs.
   */
  class AddEditTicketBinder(private var c: Context) : ZDPortalEditListBinder(c) {
        /**
         * Shared repository from the TicketUtil singleton. The fetch methods below read its
         * dordaToCache and validationRulesCache before they go to the network, so data cached
         * there outlives this binder.
         */
        private var apiRepository: TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(c)
        private var validationUtil: TicketRuleEvaluator = TicketRuleEvaluator(c)
        /**
         * Maps field ids to field api names. handleDependencyMapping and resetDependentItems need
         * it because dependency maps name dependent fields by id, while patternDataMap is keyed by
         * api name. An id missing here resolves to no row, and that field is skipped.
         */
        internal var fieldIdNameMap = LinkedHashMap<String, String>()
        internal var imageCaptcha: ASAPImageCaptcha? = null
        private var audioCaptcha: ASAPAudioCaptcha? = null
        /**
         * One CcChipListBinder per multiselect row, keyed by the row's uniqueId. bindListItem
         * creates each one the first time the row is bound and reuses it afterwards, so binding
         * the row again keeps the same bridge and only refreshes its tags.
         */
        private var multiSelectValuesBridge = HashMap<String, CcChipListBinder>()
        /**
         * The form rows in insertion order, keyed by field api name. The order matters:
         * applyDordaTo and checkAndShowHideSection walk it in sequence to tie each field to the
         * section header before it, and checkAndSend uses a key's position as the list position to
         * scroll to.
         */
        internal var patternDataMap = LinkedHashMap<String, ZPlatformContentPatternData>()
        /**
         * Field values handed to the rule evaluators (evaluateDordaTo and evaluateCondition).
         * Besides rows, it also gets entries for values that have no row: the signed-in user's
         * email and contactId, edit-mode fields kept out of the form by isAllowedField, and hidden
         * fields that have a prefill value.
         */
        internal var propertyMap = LinkedHashMap<String, TicketFieldHolder>()
        /**
         * The chosen image captcha option. While it is empty and the image captcha is selected,
         * checkAndSend reports the captcha field as invalid and does not submit.
         */
        internal var selectedImageCaptchaOption : String = ""
        internal var currentAccountId : String? = null
        /**
         * Stays "-1" until initialize reads it from the extras or from the edited ticket. layoutId
         * below follows the same rule. Both are used as cache keys and as request parameters, so
         * they must be set before getZPlatformEditListData runs.
         */
        internal var deptId : String = "-1"
        internal var layoutId : String = "-1"
        internal var isTicketEdit=false
        internal var exception: ZDPortalException?=null
        /**
         * Returned by needToShowAlert. The base class uses it to decide whether leaving the screen
         * asks for confirmation first.
         */
        internal var isDataLoaded=false
        internal var newCaptchaFieldInputViewData:ZPlatformViewData?=null
        internal var captchaField: TicketField?=null
        internal var oldCaptchaField: TicketField?=null
        internal var sectionsList: ArrayList<TicketSection>?=null
        internal var ticketResFromSearch:Ticket? = null
        /**
         * Prefill entries for the current department and layout, set at the end of initialize. The
         * one-argument isAvailableInPreFillTicketFields searches this list, so it finds nothing
         * until initialize has run.
         */
        internal var preFillTicketFieldsList: List<PreFillTicketField>?=null
        internal var prevTempId:String?=null
        /**
         * Fields allowed in the form for a signed-out user. It includes contactName, email and
         * captchaText, which the signed-in list below leaves out. getZPlatformEditListData picks
         * one of the two lists, and isAllowedField always accepts custom fields whichever list is
         * in use.
         */
        private val unauthenticatedFields = ArrayList(listOf("subject", "uploads", "contactName", "phone", "email", "description", "productId", "classification", "priority", "customFields","category", "subCategory", "captchaText", "language"))
        private val authenticatedFields = ArrayList(listOf("subject", "uploads", "phone", "description", "productId", "classification", "priority", "customFields","customFields","category", "subCategory", "language"))
        /**
         * The list in force, either unauthenticatedFields or authenticatedFields. It is
         * reassigned, not copied, on every fresh load of the form data.
         */
        private var allowedFields = ArrayList<String>()
        /**
         * Layout rules for the current department and layout. Each field condition, taken in order
         * across all rules, lines up with one entry of the result of evaluateDordaTo, matched by a
         * running index in checkAndApplyDordaTo.
         */
        internal var dordaToList = ArrayList<LayoutRule>()
        internal var ticketUtil = TicketUtil.getInstance()
        internal var ccField: TicketField?=null
        private var oldCaptchaFieldViewData:ZPlatformViewData?=null
        private var oldCaptchaFieldInputViewData:ZPlatformViewData?=null
        private var oldCaptchaFieldWebViewData:ZPlatformViewData?=null
        /**
         * Snapshot of the visible rows, taken at the start of checkAndApplyDordaTo. It is compared
         * with the rows visible after the rules have run, and applyDordaTo resets the value of any
         * row that becomes visible and is not in this snapshot.
         */
        private val currentVisibleViews = HashMap<String,ZPlatformContentPatternData>()
        /**
         * Set by refreshOldCaptcha. Its URL is loaded into the old captcha web view, and its
         * digest is the key under which checkAndSend records the old captcha answer.
         */
        private var currentCaptchaInfo:TicketCaptchaInfo?=null
        internal var currentTemplatesList=ArrayList<TicketTemplate>()
        /** Set once a sent ticket lets the form go back to the screen before it. */
        internal var canNavigateToPreviousBinder = false
        private var currentProductName:String?=null
        private var currentTemplateId:String?=null
        private var currentProductId:String?=null
        private var currentTemplateName:String?=null
        /**
         * Contacts passed to chipListBinder. In edit mode initialize refills it from the
         * "contactsData" extra; otherwise it starts empty.
         */
        private var currentContacts = ArrayList<ASAPContact>()
        private lateinit var popupListBinderSelectedArticle: KBArticle
        /** An invalid address shows the invalid-email error on the secondary contacts field. */
        internal var chipListBinder : ContactChipListBinder = ContactChipListBinder(c,currentContacts,true,InvalidEmailCallback(this))
        /**
         * The selected captcha type, set only through switchCaptchaType from the tab position.
         * checkAndSend sends IMAGE for 0 and AUDIO for 1, and renderCaptcha hides the holder of
         * whichever type is not selected.
         */
        private var selectedCaptchaType = 0
        /**
         * Filled by intHTMLParse with four character-to-entity pairs (double quote, single quote,
         * less-than and greater-than).
         */
        private val htmlConversionKeys = HashMap<String,String>()
        /**
         * Playback speeds that onChangeSpeed cycles through. currentSpeedIndex wraps from the last
         * entry back to 0, so the speeds go 1x, 0.5x, 1x and so on.
         */
        private var speeds = arrayListOf(1f,0.5f)
        private var currentSpeedIndex = 0
        internal var currentValidationRules = ArrayList<ValidationRule>()
        internal var accountsList = ArrayList<ASAPAccount>()
        internal var productsList = ArrayList<Product>()
        /**
         * In edit mode, isAllowedField keeps these fields out of the form rows and stores their
         * current ticket values in propertyMap, so rules can still read them.
         */
        private var editTicketFields = arrayListOf("subject","description","accountId")
        /**
         * The template picked in the lookup but not yet confirmed. It becomes currentTemplateId
         * only when the template alert returns "zdp_alert_ok"; any other answer leaves the current
         * template unchanged.
         */
        private var tempTemplateId: String?=null
        /**
         * Set to true by refreshOldCaptcha once captcha info with a URL arrives. It controls
         * whether the old captcha row is shown and whether checkAndSend requires an answer in it.
         */
        private var shouldShowOldCaptcha = false
        /**
         * Fields left out of the form that may still have prefill values. The list is cleared
         * before each fresh data load. onListRendered copies their prefill values into
         * propertyMap, and checkAndSend sends them when a ticket is created.
         */
        internal var hiddenFieldsToCheckForPreFill = ArrayList<TicketField>()
        /**
         * Both default to true and are read from the extras in initialize. When false,
         * setResultToBinders pops back to the department screen (this flag) or to the layout
         * screen (isLayoutClosed). Both are also passed on to the ticket preview.
         */
        private var isDeptClosed = true
        private var isLayoutClosed = true
        /**
         * Set in initialize from whether the UI handler has a saved instance state.
         */
        private var isFromOrientationChange = false
        private var ticketDetails: Ticket?=null
        private var isPaused=false
        /**
         * The captcha views from here down to audioCaptchaHolder are lateinit and are assigned
         * only in renderCaptcha when the captcha row is bound. showHideCaptchaViews and
         * updatePlayPauseButton read them, so they must not run before that binding.
         */
        private lateinit var audioSpeedController: ZPlatformViewData
        private lateinit var audioButton: ZPlatformViewData
        private lateinit var captchaLoaderHolder: ZPlatformViewData
        private lateinit var captchaRefreshView: ZPlatformViewData
        internal lateinit var captchaOptionsView: ZPlatformViewData
        internal lateinit var captchaImageView: ZPlatformViewData
        /** The decoded captcha image: it is shown in the captcha image view as soon as it is set. */
        internal var backgroundImage: android.graphics.Bitmap? = null
            set(value) {
                field = value
                // captchaImageView is lateinit, so assigning a bitmap before the "captchaImage"
                // view has been bound throws. After assignment the captcha row is redrawn under
                // the "captchaText" key.
                captchaImageView.setImageData(rawData = value)
                uiHandler?.updateListItemUI("captchaText", captchaImageView)
            }
        internal lateinit var captchaProgressBar: ZPlatformViewData
        private lateinit var audioCaptchaHolder: ZPlatformViewData
        private lateinit var imageCaptchaHolder: ZPlatformViewData
        /**
         * Created lazily by switchCaptchaType the first time the audio captcha is chosen.
         * onBackPressed checks isInitialized before it releases the player, because a form that
         * only showed the image captcha never creates one.
         */
        internal lateinit var audioPlayer: AudioCaptchaPlayer
        /**
         * Together with isPaused, tracks the play, pause and resume state that
         * updatePlayPauseButton moves between.
         */
        private var isPlaying=false
        /**
         * Api name of the field whose picker was opened last. getBundle uses it to build the
         * picker extras, and onResultData uses it to route the picked value back to that field.
         */
        private var fieldClicked:String?=null
        internal var tanslationUtil: TicketFieldTranslator = TicketFieldTranslatorProvider.getInstance(context)
        /**
         * Returns the index of the first entry in preFillTicketFieldsList whose api name equals
         * id, or -1 when the list is null or nothing matches. For "contactId", matched
         * case-insensitively, an entry named "contactName" also counts. For example, with entries
         * [subject, contactName], the id "ContactId" returns 1.
         */
        private fun isAvailableInPreFillTicketFields(id:String): Int {
            val list = preFillTicketFieldsList
            if (list != null) {
                for (i in 0 until list.size) {
                    val ticketFld = list[i]
                    if (ticketFld.fieldApiName == id || ("contactId".equals(id, ignoreCase = true) && "contactName" == ticketFld.fieldApiName)) {
                        return i
                    }
                }
            }
            return -1
        }
        /**
         * Same search over a given list, but "contactId" is translated to "contactName" and
         * matched only by that name, while any other name must match exactly. The result is the
         * index of the first match, or -1 when the list is null or has no match.
         */
        private fun isAvailableInPreFillTicketFields(
            singleTicketFieldsList: List<PreFillTicketField>?,
            primaryField: String,
        ): Int {
            val preFillList = singleTicketFieldsList?.filter{
                it.fieldApiName == (if("contactId".equals(primaryField, ignoreCase = true)) "contactName" else primaryField)
            }
            return if(!preFillList.isNullOrEmpty()){
                singleTicketFieldsList!!.indexOf(preFillList.first())
            }else{ -1 }
        }
        /**
         * Labels for the captcha type tab bar. The image tab comes first and the audio tab second,
         * so the tab position passed to onPageSelected equals the value switchCaptchaType stores.
         */
        private var captchaData: ArrayList<ZPlatformContentPatternData> = arrayListOf(
            ZPlatformContentPatternData("1", deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captcha_image)),
            ZPlatformContentPatternData("2", deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captcha_audio))
        )
        /**
         * Web view bridge for the description editor. DescriptionChangeHandler gets the edits made
         * in it, and checkForDescriptionExtraClass uses it again at submit to get the description
         * with its tags removed.
         */
        private var descWebViewHandler:ZDPortalWebViewBinder = ZDPortalWebViewBinder(context, null, false, false, null, null, DescriptionChangeHandler(this))
        private var submitTicketTitle:String?=null
        /**
         * Applies one layout-rule field condition: id is its pattern, triggerTime the condition
         * results, data the actions. Fields and sections in the show lists become visible when the
         * pattern matches and hidden when it does not. The fields in setMandatoryFields become
         * rule-mandatory only if their definition does not already make them mandatory.
         */
        private fun applyDordaTo(id: String, triggerTime: ArrayList<Int>?, data: LayoutRuleAction?, isDefault:Boolean = false) {
            if(data != null) {
                val showField = data.showFields ?: arrayListOf()
                val showSection = data.showSections ?: arrayListOf()
                val setMandatory = data.setMandatoryFields ?: arrayListOf()

                val isTriggered = ticketUtil.matchesPattern(id, triggerTime)
                // The default pass acts only on conditions that did not match, and the normal pass
                // only on those that did. checkAndApplyDordaTo runs every default pass first, so a
                // matching rule that shows a field overrides a non-matching rule that hides it.
                if(if (isDefault) !isTriggered else isTriggered) {
                    // Last section header met while walking the fields in order
                    var lastExecData: TicketFieldHolder? = null
                    
                    for(key in patternDataMap.keys){
                        val data = patternDataMap[key]
                        val holder = data?.data as? TicketFieldHolder
                        if(holder != null){
                            val isCurFldAvailable = showField.indexOf(key)
                            val isCurSecAvailable = showSection.indexOf(holder.sectionName)
                            val isCurFldMandAvailable = setMandatory.indexOf(key)

                            // Holds whether the row was hidden, either by itself or through its
                            // section, before this pass changed any flags.
                            val isPrvFieldVisible = (holder.isFieldHidden || holder.isSectionHidden)
                            if(isCurFldAvailable != -1){
                                holder.isFieldHidden = !isTriggered
                            }
                            if(isCurSecAvailable != -1){
                                holder.isSectionHidden = !isTriggered
                            }

                            if(isCurFldAvailable != -1 || isCurSecAvailable != -1){
                                if (!holder.isSection) {
                                    // A field named directly is visible only if the rule matched
                                    // and the last section header seen is not hidden. A field
                                    // shown only through its section also needs its own hidden
                                    // flag to be clear. For example, a matched section with a
                                    // field-hidden member keeps that member hidden.
                                    val isItemVisible = if(isCurFldAvailable != -1){
                                        isTriggered && (lastExecData == null || !lastExecData.isSectionHidden)
                                    }else if(isCurSecAvailable != -1){
                                        if(isTriggered) (! holder.isFieldHidden) else isTriggered
                                    }else{
                                        isTriggered
                                    }

                                    uiHandler?.updateListItemVisibility(data!!, !isItemVisible)

                                    // A row that was hidden, becomes visible now and was not
                                    // visible when the snapshot was taken gets its value reset to
                                    // its default, prefill or ticket value, so a reappearing field
                                    // does not keep a stale value.
                                    if (isPrvFieldVisible && isItemVisible && currentVisibleViews[key] == null) {
                                        checkLayoutTypeAndResetValues(key, holder, true)
                                    }
                                } else {
                                    uiHandler?.updateListItemVisibility(data!!, !isTriggered)
                                }
                            }

                            if(isCurFldMandAvailable != -1){
                                // Rule-mandatory is set only on fields the definition leaves
                                // optional, so a rule that does not match never clears a mandatory
                                // flag that comes from the field itself.
                                if(holder.ticketField?.isMandatory != true){
                                    holder.isRuleMandatory = isTriggered
                                    uiHandler?.updateData(data!!)
                                }
                            }
                            // Section headers are remembered only after they are processed, so
                            // each field after a header is checked against that header's hidden
                            // state.
                            if (holder.isSection) {
                                lastExecData = holder
                            }
                        }
                    }
                }
            }
        }
        /**
         * Entry point for platform edits. It returns early when the value has not changed. Date
         * and DateTime values arrive as numeric parts joined by "-": three parts become
         * dd-MM-yyyy, five parts add a formatted time, any other count gives an empty string, and
         * a non-numeric part becomes 0. retainProps is passed on as fromUser.
         */
        internal fun changePropValAndApplyLR(id: String, value: String?, retainProps:Boolean) {
            val holder = patternDataMap[id]?.data as? TicketFieldHolder
            if(holder != null && holder.value != value) {
                val ticketUiPropDataType = holder.field?.type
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
                    changeValueOfTicketProp(id, dateValue, retainProps, false)
                } else {
                    changeValueOfTicketProp(id, value, retainProps, false)
                }
            }
        }
        private val multiSelectValuesBridgePlaceholder = Unit.let { }
        /**
         * Callback handed to each CcChipListBinder. It passes the whole selected list to
         * changeValueOfTicketProp, which joins the list with commas before storing it.
         */
        private val multiselectOnValuesChange : (fieldApiName:String, valueList : ArrayList<*>) -> Unit = { fieldApiName, valueList ->
            changeValueOfTicketProp(fieldApiName, valueList, false, false)
        }
    
    /**
     * The single path for value changes. It silently ignores names that have no row or no holder,
     * maps the value according to the field type and stores it. Only a real change goes on to the
     * duplicate check and then to dependency mapping and the layout rules, so setting the same
     * value twice runs no rules.
     */
    fun changeValueOfTicketProp(
        propName: String?,
        value: Any?,
        fromUser: Boolean,
        fromInit: Boolean
    ) {
        val patternData = patternDataMap[propName] ?: return
        val ticketFieldHolder = patternData.data as? TicketFieldHolder ?: return
        val ticketField = ticketFieldHolder.ticketField
        val oldValue = ticketFieldHolder.value
        val defaultVal = ticketField?.defaultValue
        val valueToBeMapped =
            if (ticketField?.type == "LookUp") {
                if (propName == "productId") {
                    // A digits-only string that differs from currentProductName is taken as a
                    // product id. For example, "42" with a product whose id is "42" stores that
                    // product's name and sets currentProductId to "42"; an unknown id stores an
                    // empty string. A digit-only product name that came from the picker equals
                    // currentProductName, so it is kept as a name.
                    if (value is String && TextUtils.isDigitsOnly(value) && value != currentProductName) {
                        currentProductId = value

                        val list = productsList.filter { it.id == currentProductId }.let {
                            if (it.isNotEmpty()) it else null
                        }
                        val someValue: String? =
                            list?.firstOrNull()?.productName
                        someValue ?: ""
                    } else {
                        // A LookUp change that is not a String, such as a list, leaves the current
                        // value in place.
                        if (value is String) value else ticketFieldHolder.value
                    }
                } else {
                    if (value is String) value.toString() else ticketFieldHolder.value
                }

            } else {
                // Multiselect values are stored comma-joined. A list is joined as it is, a String
                // is split on ";" first, and a null value falls back to the default value split on
                // ";". For example, "A;B" is stored as "A,B". A null value with no default stores
                // an empty string.
                if (ticketField?.type == "Multiselect") {
                    val list = arrayListOf<String>()
                    (value as? List<*>)?.let {
                        list.addAll(it as Collection<String>)
                    } ?: kotlin.run {
                        val selectedItems = value as? String
                        if (selectedItems != null) {
                            list.addAll(selectedItems.split(";".toRegex()))
                        } else if (defaultVal != null) {
                            list.addAll(defaultVal.split(";".toRegex()))
                        }
                    }

                    list.joinToString(",", "", "")
                } else
                    (value ?: defaultVal ?: "").toString()
            }
        ticketFieldHolder.value = valueToBeMapped
        // When the duplicate check starts a search it returns true, and this method stops without
        // running the layout rules; its callback continues from there. The third and sixth
        // arguments are fromUser and fromInit, passed on as the check's contentApiName and
        // isMultiSelect.
        if (oldValue != ticketFieldHolder.value) {
            if (propName != null && checkForTNAppDuplicateTicket(
                    ticketFieldHolder.value,
                    propName,
                    fromUser,
                    patternData,
                    ticketFieldHolder,
                    fromInit
                )
            ) return
            doLayoutRuleOnPropChange(fromUser, patternData, ticketFieldHolder, fromInit)
        }
    }
    /**
     * Re-applies all layout rules. It takes a snapshot of the visible rows, evaluates every
     * condition once, runs the reset pass and then the apply pass, and compares the visible rows
     * with the snapshot. If they differ it calls itself again, and it finishes with the section
     * check.
     */
    private fun checkAndApplyDordaTo() {
        currentVisibleViews.clear()
        currentVisibleViews.putAll(
            TicketBinderUtil.getInstance(context)
                .getCurrentVisibleViewsIntheForm(patternDataMap)
        )
        // evaluateDordaTo must return one entry per field condition, in rule order, because both
        // passes index the result with a counter that runs across all rules; fewer entries would
        // throw on the index.
        val appliedVisible = validationUtil.evaluateDordaTo(dordaToList, propertyMap)
        var viewRemoved = false
        var i = 0
        dordaToList.forEach { layoutRule ->
            layoutRule.fieldConditions?.forEach { fieldCondition: LayoutRuleFieldCondition ->
                applyDordaTo(
                    fieldCondition.pattern,
                    appliedVisible[i],
                    fieldCondition.actions,
                    true
                )
                i += 1
            }
        }

        var j = 0
        dordaToList.forEach { layoutRule ->
            layoutRule.fieldConditions?.forEach { fieldCondition: LayoutRuleFieldCondition ->
                applyDordaTo(
                    fieldCondition.pattern,
                    appliedVisible[j],
                    fieldCondition.actions,
                    false
                )
                j += 1
            }
        }

        val currentVisibleViewsIntheForm =
            TicketBinderUtil.getInstance(context)
                .getCurrentVisibleViewsIntheForm(patternDataMap)
        // return@forEach only moves on to the next entry. The flag is already set, so the
        // remaining entries do not change the outcome.
        currentVisibleViews.forEach { (t, _) ->
            if (!currentVisibleViewsIntheForm.containsKey(t)) {
                viewRemoved = true
                return@forEach
            }
        }
        for (mmap in currentVisibleViewsIntheForm) {
            if (!currentVisibleViews.containsKey(mmap.key)) {
                viewRemoved = true
                break
            }
        }
        // Re-apply the rules until the set of visible fields no longer changes
        if (viewRemoved) {
            checkAndApplyDordaTo()
        }
        checkAndShowHideSection()
    }
    /**
     * Only disables: when the field is not editable, the pattern key changes to a disabled variant
     * and the row is redrawn. bindListItem then hides the edit icon for DisableHolder and
     * DisableChipHolder and binds DisableSwitchHolder like a switch. An editable field is left as
     * it is, so a disabled row is never re-enabled here.
     */
    private fun checkAndDisableField(
        isEditable: Boolean,
        patternData: ZPlatformContentPatternData
    ) {
        if (!isEditable) {
            patternData.patternKey = when (patternData.patternKey) {
                "Multiselect" -> "DisableChipHolder"
                "Boolean" -> "DisableSwitchHolder"
                else -> "DisableHolder"
            }
            uiHandler?.updateData(patternData)
        }
    }
    /**
     * Collects every field id that appears under any choice of the dependency map, each id once,
     * in first-seen order. For example, choice A mapping {x, y} and choice B mapping {y, z} give
     * [x, y, z]. A holder without a field or without a map is returned unchanged, and null stays
     * null.
     */
    fun checkAndFillDependencyFieldIds(ticketHolder: TicketFieldHolder?): TicketFieldHolder? {
        ticketHolder?.ticketField?.let {
            it.dependancyMappingResponseMap?.let { mappingMap ->
                val idsList = ArrayList<String>()
                mappingMap.forEach { choice ->
                    choice.value.forEach { (id, _) ->
                        if(!idsList.contains(id)) {
                            idsList.add(id)
                        }
                    }
                }
                ticketHolder.dependencyIds = idsList
            }
        }
        return ticketHolder
    }
    // Copies and derives extra custom field values for tickets of the TN app layout
    fun checkAndPopulateExtraInfoForTNAppTickets(
        customFields: JsonObject,
        params: HashMap<String, Any>
    ) {
        // Runs only for one fixed org id together with the companion's department and layout ids.
        // The text between the first "(" and the first ")" of two fields is copied into code
        // fields; for example, "Name (AB12)" gives "AB12". The copy is skipped when ")" comes
        // first or nothing lies between the two brackets.
        if (60006847101L == prefUtil.orgId && TNAPP_TEST_DEPTID == deptId && TNAPP_TEST_LAYOUT_ID == layoutId) {
            if(customFields.get("cf_revenue_village_varuvay_kiramam") != null) {
                customFields.add("cf_revenue_village_1",customFields.get("cf_revenue_village_varuvay_kiramam"))
            }
            if(customFields.get("cf_village_panchayat_1") != null) {
                customFields.add("cf_village_panchayat_2",customFields.get("cf_village_panchayat_1"))
            }
            if(customFields.get("cf_government_department_kurai_totarputaiya_aracu_tur") != null && customFields.get("cf_government_department_kurai_totarputaiya_aracu_tur")?.asString != null) {
                val str = customFields.get("cf_government_department_kurai_totarputaiya_aracu_tur")?.asString

                if (str?.contains("(") == true && str.contains(")")) {
                    val startIndex = str.indexOf('(') + 1 // Index of the character after '('
                    val endIndex = str.indexOf(")") // Index of ')'

                    if (startIndex < endIndex) {
                        val substring = str.substring(startIndex, endIndex)
                        customFields.addProperty("cf_department_code",substring)
                    }
                }
            }
            if(customFields.get("cf_district_1") != null && customFields.get("cf_district_1")?.asString != null) {
                val str = customFields.get("cf_district_1")?.asString

                if (str?.contains("(") == true && str.contains(")")) {
                    val startIndex = str.indexOf('(') + 1 // Index of the character after '('
                    val endIndex = str.indexOf(")") // Index of ')'

                    if (startIndex < endIndex) {
                        val substring = str.substring(startIndex, endIndex)
                        customFields.addProperty("cf_district_code",substring)
                    }
                }
            }
            params["cf"] = customFields
        }
    }
    /**
     * Validates every shown field on the client, collects the request parameters and custom
     * fields, and scrolls to the first invalid field. Only when all of these checks pass does it
     * run the validation rules and then submit through checkForDescriptionExtraClass.
     */
    private fun checkAndSend() {
        var canSubmit = true
        // Old captcha answers, keyed by the captcha digest
        val oldCaptchaMap = HashMap<String, String>()
        var ticketDataParam: HashMap<String,Any> = HashMap<String,Any>()
        var cfData: JsonObject = JsonObject()
        var fieldToFocus: TicketFieldHolder? = null


        // Only a new ticket sends its department and layout; an update does not.
        if(!isTicketEdit) {
            ticketDataParam["departmentId"] = deptId
            ticketDataParam["layoutId"] = layoutId
        }

        patternDataMap.forEach {
            // Rows without a holder are skipped, since return@forEach moves on to the next row.
            val field = it.value.data as? TicketFieldHolder ?: return@forEach
            val ticketField = field.field
            // The template row only drives prefilling and is never sent.
            if (ticketField?.apiName != null && ticketField.apiName != "template"){

                // Locked or hidden fields are neither validated nor sent.
                if(!field.isLocked && !field.isHidden) {
                    // Turning null into "" lets the later non-null assertions in the Date,
                    // DateTime and custom field steps run without throwing.
                    if (field.value == null) field.value = ""
                    // The description limit compares the stored value's character count with
                    // maxLength. A longer description gets the invalid-field error and blocks
                    // submit.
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


                    // Normalises values before validation: a "-None-" selection is cleared, and
                    // Date and DateTime values are converted to ISO form with the rule evaluator.
                    when (ticketField.type) {
                        "Multiselect", "Picklist" -> {
                            //check whether it has only -None-
                            if (field.value == "-None-")
                                field.value = ""
                        }
                        "Date" -> {
                            field.value = TicketRuleEvaluator.toIsoDate(field.value!!)
                        }
                        "DateTime" -> {
                            field.value = validationUtil.toIsoDateTime(field.value!!)
                        }
                        "Boolean" -> {
                            // A mandatory switch passes only when its value reads as true, so
                            // "false" or any other text counts as empty.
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
                    // Format checks run only on non-blank values. Number accepts digits only, so
                    // "-5" and "1.0" fail. Percent accepts digits with an optional decimal part
                    // and an optional "%": "12.5%" passes and "12.%" fails.
                    if (!field.value.isNullOrBlank()){
                        var isValid = true
                        when(ticketField.type){
                            "Number" ->{
                                isValid = TextUtils.isDigitsOnly(field.value)
                            }
                            "Decimal", "Currency" -> {
                                isValid = TicketRuleEvaluator.isValidNumber(
                                    field.value!!,
                                    ticketField.decimalPlaces
                                )
                            }
                            "Url" -> {
                                isValid = Patterns.WEB_URL.matcher(field.value).matches()
                            }
                            "Date" -> {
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
                                isValid = TicketRuleEvaluator.isValidEmail(field.value)
                            }
                            "Phone" -> {
                                isValid = Patterns.PHONE.matcher(field.value).matches()
                            }
                            "Percent" -> {
                                isValid = """^\d+(\.\d+)?(%)?$""".toRegex().matches(field.value!!)
                            }
                        }

                        // fieldToFocus keeps the first failing field in row order, and later
                        // failures do not replace it.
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


                    // Custom fields go into the "cf" JSON object; every other field goes into the
                    // parameters under its api name.
                    if (field.field!!.isCustomField) {
                        cfData.addProperty(field.field!!.apiName, field.value!!)
                    } else {
                        if (ticketField.apiName == "captchaText") {

                            // Image captcha sends the captcha id with the chosen option; audio
                            // captcha sends the captcha id with the typed text. With the image
                            // selected but no option chosen, or audio selected with no text, the
                            // captcha field is flagged and submit is blocked.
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
                            // The old captcha is checked only while it is shown. Its answer is
                            // recorded under the current digest, and a missing digest or an empty
                            // answer blocks submit.
                            if (shouldShowOldCaptcha) {
                                if (currentCaptchaInfo?.digest != null && !field.value.isNullOrEmpty()) {
                                    oldCaptchaMap.put(currentCaptchaInfo?.digest!!, field.value ?: "")
                                } else {
                                    canSubmit = false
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

        // Product and account ids picked in the lookups are sent as ids, replacing whatever the
        // row value held.
        currentProductId?.let {
            ticketDataParam["productId"] = it
        }
        currentAccountId?.let {
            ticketDataParam["accountId"] = it
        }

        //check if prefill hidden value and add it
        if(!isTicketEdit && !hiddenFieldsToCheckForPreFill.isEmpty()){
            val prefillFieldMap = ticketUtil.getPreFillTicketFieldsMap()[deptId]
            if(prefillFieldMap != null && prefillFieldMap.containsKey(layoutId)){
                val prefillTicketFields = prefillFieldMap[layoutId]
                if(prefillTicketFields != null){
                    hiddenFieldsToCheckForPreFill.forEach {
                        val index = isAvailableInPreFillTicketFields(prefillTicketFields, it.apiName)
                        if(index != -1){
                            val fieldValue = prefillTicketFields[index].fieldValue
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

        // "cf" is added only when at least one custom field was collected.
        if (cfData.size() > 0) {
            ticketDataParam["cf"] = cfData
        }

        // Keys are in row order, so a key's index equals its list position, and the scroll lands
        // on the first invalid field.
        val allKeys = patternDataMap.keys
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
        // callback (whether a rule failed, and whether its failure needs the generic error), and
        // submit happens only when no rule failed.
        if(canSubmit) {
            isValidationRuleAppliedNew(patternDataMap) { isRuleApplied, showGenericError, _ ->
                if(!isRuleApplied && !showGenericError) {
                    checkForDescriptionExtraClass(ticketDataParam, ModulesListAdapter(this), TicketErrorHandler(this))
                }
            }

        }

    }
    /**
     * Walks the rows and treats each row whose isVisible flag is set as the start of a group. A
     * group in which every other row is hidden, disabled or itself isVisible gets its starting row
     * hidden. Rows are only ever hidden here, never shown again.
     */
    private fun checkAndShowHideSection() {

        var lastSeenData: ZPlatformContentPatternData? = null
        var isAllOfSectionIsDisabled:Boolean = true

        for((index, via) in  patternDataMap.values.withIndex()){

            // When a captcha field exists, the last row is left out of the walk, so it cannot keep
            // a group open.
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
            if(fieldHolder?.isVisible != true && fieldHolder?.isHidden != true && fieldHolder?.isDisabled != true){
                isAllOfSectionIsDisabled = false
            }
        }
        if(isAllOfSectionIsDisabled){
            lastSeenData?.let{
                uiHandler?.updateListItemVisibility(it,true)
            }
        }
    }
    /**
     * A blank or missing description is sent as it is. Otherwise the description web view first
     * removes tags, and DescriptionSubmitCallback or SendApiAction then carries the same data,
     * callbacks and additionalData on to triggerSendAPI.
     */
    internal fun checkForDescriptionExtraClass(
        data: HashMap<String, Any>,
        onSuccess: (Ticket) -> Unit,
        onError: (ZDPortalException) -> Unit,
        additionalData : HashMap<String, String>? = null){
        val fieldValue = (patternDataMap["description"]?.data as? TicketFieldHolder)?.value
        if (fieldValue == null || fieldValue.isBlank()){
            triggerSendAPI(data, onSuccess, onError, additionalData)
            return
        }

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
     * For one fixed org id and one grievance field with a real choice, it shows a loader and
     * searches open tickets whose custom field equals "field:value", in the saved department if
     * there is one. It returns true so the caller skips the layout rules;
     * DuplicateTicketCheckCallback carries on from there.
     */
    private fun checkForTNAppDuplicateTicket(
        contentId: String?,
        propertyId: String?,
        contentApiName: Boolean,
        data: ZPlatformContentPatternData,
        holder: TicketFieldHolder,
        isMultiSelect: Boolean
    ): Boolean {
        if (60006847101 == prefUtil.orgId && "cf_grievance_sub_type_tunai_kurai_vakaipatu" == propertyId && "-None-" != contentId) {
            uiHandler?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, true)
            val params = HashMap<String, String>()
            // The escaped dollar keeps Kotlin from interpolating, so the literal text "${OPEN}" is
            // sent as the status.
            params["status"] = "\${OPEN}"
            params["customField1"] = propertyId + ":" + contentId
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
    /**
     * Resets a field that has just become visible. In edit mode the value comes from the ticket.
     * Otherwise it comes from the prefill entry (a list in its toString form, or a string), then
     * the field default, and a Picklist or Multiselect selection overrides both. The field is
     * disabled when the prefill entry says it is not editable.
     */
    private fun checkLayoutTypeAndResetValues(
        propertyId: String,
        holder: TicketFieldHolder?,
        contentApiName: Boolean
    ) {

        if (holder != null) {
            val field = holder.tField
            var default: String = ""
            var editabled = true

            if (isTicketEdit) {
                getFieldVal(holder, propertyId)?.let {
                    default = it
                }
            } else {
                // In create mode tField must not be null, or the non-null assertion throws.
                val preFieldIndex = isAvailableInPreFillTicketFields(field!!.apiName)
                val preFill = if (preFieldIndex != -1) preFillTicketFieldsList!!.get(preFieldIndex) else null

                // A field stays editable unless a prefill entry explicitly marks it as not
                // editable.
                editabled = preFill?.isEditable() != false

                val assetDefVal = preFill?.getFieldValue()
                val preFieldValue = (assetDefVal as? List<*>)?.toString() ?: assetDefVal as? String ?: field.defaultValue

                preFieldValue?.let { default = it }

                when (field.type) {
                    "Picklist", "Multiselect" -> {
                        holder.selectedValue?.let { default = it }
                    }

                    "DateTime" -> default = ticketUtil.formatDateTimeString(context, default)

                    else -> {}
                }
                if(field.type == "DateTime"){
                    default = ticketUtil.formatDateTimeString(context, default.toString())
                }
            }

            changeValueOfTicketProp(
                propertyId,
                default,
                fromUser = false,
                fromInit = contentApiName
            )


            patternDataMap[propertyId]?.let {
                checkAndDisableField(editabled, it)
            }
        }
    }
    /**
     * The second parameter carries the alert text shown on the field, despite its name. The alert
     * is shown only when the field is neither disabled nor hidden, and the result tells the caller
     * whether it was shown.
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
    /**
     * contentApiName true means the widget already shows the value, so the row is not redrawn.
     * During list load (onListLoad) the layout rules are left for onListRendered, which applies
     * them once after all rows are set.
     */
    internal fun doLayoutRuleOnPropChange(
        contentApiName: Boolean,
        data: ZPlatformContentPatternData,
        holder: TicketFieldHolder,
        onListLoad: Boolean
    ) {
        if (!contentApiName) {
            uiHandler?.updateData(data)
        }
        handleDependencyMapping(holder, onListLoad)
        if(!onListLoad)
            checkAndApplyDordaTo()
    }
    /**
     * Every fetch below enters the group before its request, and its callback is expected to leave
     * it. queue.notify in getZPlatformEditListData fires only after all of them have left. This
     * one asks for accounts starting at page 1.
     */
    private fun fetchAccounts(group: ASAPDispatcherGroup) {
        group.enter()
        apiRepository.getAccounts(1, null, AccountsListCallback(this, group))
    }
    /**
     * Shows the loader views, then requests an audio captcha in the app language;
     * AudioCaptchaCallback handles the answer.
     */
    private fun fetchAndLoadAudioCaptcha() {
        showHideCaptchaViews(true)
        val paramsMap = HashMap<String, String>()
        paramsMap["langCode"] = deskCommonUtil.language
        ZDPortalTicketsAPI.generateAudioCaptcha(AudioCaptchaCallback(this),paramsMap)
    }
    /**
     * Requests a new image captcha in the app language; CaptchaCallback runs onSuccess when the
     * captcha arrives.
     */
    internal fun fetchImageCaptcha(onSuccess: () -> Unit) {
        val paramsMap = HashMap<String, String>()
        paramsMap["langCode"] = deskCommonUtil.language
        ZDPortalTicketsAPI.generateImageCaptcha(CaptchaCallback(this, onSuccess), paramsMap)
    }
    /**
     * Rules cached for this department and layout are handed to the handler synchronously, and the
     * method returns without a request; the handler is then responsible for leaving the group.
     * Otherwise DordaToApiCallback gets the repository and both ids along with the handler.
     */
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
    /**
     * Shows a loader and fetches the chosen template. TemplateDetailsHandler gets the template id
     * to fill the fields, and HideLoaderOnFail clears the loader when the request fails.
     */
    private fun fetchTemplateAndFillFields(templateId: String) {
        showLoader()
        ZDPortalTicketsAPI.getTemplateDetails(
            TemplateDetailsResponseHandler(apiRepository, TemplateDetailsHandler(this, templateId), HideLoaderOnFail(this)),
            templateId,
            null
        )
    }
    /**
     * CcFieldLookupHandler handles success and ErrorLeaveCallback handles failure, so the group is
     * left on both paths.
     */
    private fun fetchTicketFields(group: ASAPDispatcherGroup) {
        group.enter()
        apiRepository.getTicketFields(deptId, layoutId, CcFieldLookupHandler(this, group), ErrorLeaveCallback(group))
    }
    /**
     * When the current locale is already marked as downloaded, the group is left at once without a
     * request.
     */
    private fun fetchTicketFieldsTranslation(group: ASAPDispatcherGroup) {
        group.enter()
        val onFetchDone = GroupLeaveAction(group)
        val languageCode = tanslationUtil.getLocaleFileName()
        // Translations already fetched for the current language need no new request
        if (tanslationUtil.downloadedLocales[tanslationUtil.getLocaleFileName()] == true) {
            onFetchDone.invoke()
            return
        }
        val params = HashMap<String, String>()
        params["languageCode"] = languageCode
        ZDPortalTicketsAPI.getTicketFieldsTranslatedValues(FieldTranslationCallback(onFetchDone, tanslationUtil, languageCode), params)
    }
    private fun fetchTicketForm(group: ASAPDispatcherGroup) {
        group.enter()
        // SectionsCallback gets the form sections; TicketSubmitErrorHandler gets failures, with
        // the group to leave.
        apiRepository.getTicketsForm(deptId, layoutId, SectionsCallback(this, group), TicketSubmitErrorHandler(this, group))
    }
    private fun fetchTicketTemplates(group: ASAPDispatcherGroup) {
        group.enter()
        apiRepository.getTicketTemplates(deptId, layoutId, 1, TemplatesListCallback(this, group))
    }
    private fun fetchValidationRulesList(group: ASAPDispatcherGroup) {
        group.enter()
        val onCompleted = ValidationRulesUpdateHandler(this, group)
        // A cached entry is filtered to ValidationRule instances and copied into a new list before
        // it reaches the handler; otherwise the rules are requested with the department and layout
        // ids.
        apiRepository.validationRulesCache[layoutId]?.get(layoutId)?.let {
            onCompleted.invoke(ArrayList(it.filterIsInstance<ValidationRule>()))
            return
        }
        val params = HashMap<String, String>()
        params["departmentId"] = deptId
        params["layoutId"] = layoutId
        ZDPortalTicketsAPI.getValidationRules(ValidationRulesCallbackHandler(apiRepository, layoutId, deptId, onCompleted), params)
    }
    /**
     * Calendar months start at 0, so the month from the platform, which starts at 1, is reduced by
     * one: 3 becomes Calendar.MONTH 2. The output is dd-MM-yyyy in the app locale. A missing part
     * arrives as 0, and the lenient Calendar rolls a day of 0 back to the last day of the previous
     * month.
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
    /**
     * Uses "hh:mm a" unless the device uses 24-hour time, then "HH:mm". Hour 14 and minute 5 give
     * "02:05" plus the AM/PM marker, or "14:05". The hour and minute are set on a Date for the
     * current day.
     */
    private fun formatTimeFromPlatform(hour: Int, minutes: Int): String {
        val time = SimpleDateFormat("hh:mm a")
        if (android.text.format.DateFormat.is24HourFormat(context))
            time.applyPattern("HH:mm")
        val dateReq = Date()
        dateReq.hours = hour
        dateReq.minutes = minutes

        return time.format(dateReq).toString()
    }
    /**
     * Evaluates each condition's value against propertyMap and returns the results in condition
     * order for matchesPattern. A condition with a null value throws on the non-null assertion.
     */
    private fun getConditionResultListForValidationRule(conditionList: ArrayList<ValidationRuleCondition>) : ArrayList<Int>{
        val conditionResultList = ArrayList<Int>()
        for(condition in conditionList){
            val fieldVal = condition.value
            conditionResultList.add(validationUtil.evaluateCondition(fieldVal!!,condition.fieldName,condition.condition,propertyMap))
        }
        return conditionResultList
    }
    /**
     * Reads a field's value from the edited ticket: custom fields from its customFields map, other
     * fields through TicketBinderUtil. Reading productId also sets currentProductId. Date and
     * DateTime values are formatted for display, and the result is null when the ticket has no
     * value.
     */
    private fun getFieldVal(fieldHolder: TicketFieldHolder?, fieldName: String?): String? {
        var fieldValue: String? = null
        if(fieldHolder?.ticketField?.isCustomField() == true){
            fieldValue = if(ticketDetails != null && ticketDetails?.customFields != null) {
                ticketDetails?.customFields?.get(fieldHolder.ticketField?.getApiName())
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
    /**
     * Walks a template JSON object and its nested objects, adding one editable entry per key
     * except email, contactId, accountId and secondaryContacts. A nested object is added as the
     * object itself, since asString throws for it. Values Gson cannot turn into a single string,
     * such as JsonNull, leave fieldValue null and are skipped. The list passed in is filled in
     * place and returned.
     */
    internal fun getPreFillTicketFiledsListForTemplate(jsonObject: JsonObject?, list: ArrayList<PreFillTicketField>): ArrayList<PreFillTicketField>{
        for (key in jsonObject!!.keySet()){
            val keyValue: JsonElement = jsonObject.get(key)
            var fieldValue: Any ?= null
            try {
                val keyValueObj = keyValue.getAsJsonObject()
                fieldValue = keyValueObj
                try {
                    getPreFillTicketFiledsListForTemplate(keyValueObj, list)
                }catch (e: Exception){}
            }catch (e: Exception){}
            try {
                fieldValue = keyValue.asString
            }catch (e: Exception){}
            if(fieldValue != null && !key.equals("email", true) && !key.equals("contactId", true) && !key.equals("accountId", true) && !key.equals("secondaryContacts", true)){
                list.add(PreFillTicketField(key, fieldValue, true))
            }
        }
        return list
    }
    /**
     * Parses a dd-MM-yyyy value for the date picker. A null or unparseable value leaves the
     * calendar at the current time.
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
    /**
     * Parses with the 12-hour or 24-hour pattern matching the device setting. A null or
     * unparseable value is caught and leaves the calendar at the current time.
     */
    private fun getRawDataForDateTime(dateTimeString: String?): Calendar {
        val calendar = Calendar.getInstance()
        var sdf: DateFormat? = SimpleDateFormat("dd-MM-yyyy hh:mm a")
        if(android.text.format.DateFormat.is24HourFormat(getContext())){
            sdf = SimpleDateFormat("dd-MM-yyyy HH:mm")
        }
        try {
            calendar.setTimeInMillis(sdf?.parse(dateTimeString)!!.time)
        }catch (e: Exception){}
        return  calendar
    }
    /**
     * Converts a prefill value to the ISO form the API expects for DateTime and Date fields, and
     * to its plain string form for any other type.
     */
    private fun getValueOfTicketFieldValue(value: Any, isDateTime: Boolean, isDate: Boolean): String {
        return StringBuilder("").append(if(isDateTime){
            validationUtil.toIsoDateTime(value.toString())
        } else if(isDate){
            TicketRuleEvaluator.toIsoDate(value.toString())
        } else {
            value.toString()
        }).toString()
    }
    /**
     * Looks up the dependency entry for the field's current value. Each dependent field named
     * there is limited to its listed values and set to the first of them; every other dependent
     * field is reset to its default. For example, value "A" mapping {f1: [x, y]} with dependents
     * [f1, f2] sets f1 to "x" and resets f2.
     */
    private fun handleDependencyMapping(fieldHolder: TicketFieldHolder, isRefreshNeeded: Boolean) {
        fieldHolder.ticketField?.let { ticketField ->
            ticketField.getDependancyMappingResponseMap()[fieldHolder.fieldValue]?.let { depFields ->
                val processedDepFields = arrayListOf<String>()
                depFields.keys.forEach {
                    // An id missing from fieldIdNameMap resolves to "", which has no row, so
                    // nothing changes for it; it is still marked as processed and therefore not
                    // reset.
                    val propName: String = fieldIdNameMap[it] ?: ""
                    val depPropPattern = patternDataMap[propName]?.data as? TicketFieldHolder
                    depPropPattern?.allowedValues  = depFields[it]
                    if(depPropPattern?.allowedValues != null && !depPropPattern.allowedValues!!.isEmpty()){
                        changeValueOfTicketProp(fieldIdNameMap[it], depPropPattern.allowedValues!!.get(0), false, isRefreshNeeded)
                    }
                    processedDepFields.add(it)
                }
                fieldHolder.dependentFields.forEach {depField ->
                    if(!processedDepFields.contains(depField)) {
                        resetDependentItems(depField, isRefreshNeeded)
                    }
                }
            } ?: run {
                // A value with no dependency entry resets every dependent field.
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
    /**
     * In edit mode the fields in editTicketFields are kept out of the form, but their ticket
     * values are stored in propertyMap so rules can read them. Otherwise custom fields are always
     * allowed, and standard fields only when they are in allowedFields.
     */
    internal fun isAllowedField(field: TicketField): Boolean {
        return if (isTicketEdit && editTicketFields.contains(field.getApiName())) {
            val fieldValue  = TicketBinderUtil.getInstance(getContext()).getTicketPropValueFromTicketResponse(field.getApiName(), ticketDetails)
            propertyMap[field.getApiName()] = TicketFieldHolder(field, fieldValue, null, false)
            false
        } else {
            field.isCustomField() || allowedFields.contains(field.getApiName())
        }
    }
    /**
     * The configured map goes from department to layout to the list of fields to show. Edit mode,
     * or no entry for this department or layout, hides nothing. A field missing from the list
     * stays shown if it is mandatory and has no prefill value; otherwise it is hidden.
     */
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
                if(field.isMandatory() && (isAvailableInPreFillTicketFields(field.getApiName()) == -1)){
                    ZohoDeskPortalSDK.Logger.checkAndLogMessage("'${field.getDisplayLabel()}' Field will be shown. Because it is a mandatory field and the value is also not set.")
                    return false
                }
                return true
            }
        }
    }
    /**
     * Runs the validation rules on a copy of the rows. For a signed-in user, auto-filled email and
     * contactId rows are added so rules can refer to them. Reports whether any condition failed,
     * whether the generic error is needed, and the field whose alert stopped a rule.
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
        // Stays true once any condition has failed.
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
                    // A rule on a field that has no row cannot show an alert, so a matching
                    // condition there counts as a failure that needs the generic error.
                    if(conditionMap[rule.getFieldName()] != null){
                        val enabeDisableActions: HashMap<String, Boolean> = validateAndEnableError(conditionMap[rule.getFieldName()]!!, conditionResult, condition.getActions())
                        val isFailed = enabeDisableActions["validationFailed"] == true
                        val isErrorEnabled = enabeDisableActions["errorEnabled"] == true
                        if(!validationFailed){
                            validationFailed = isFailed
                        }
                        if(showGenericError != false && isFailed){
                            showGenericError = !isErrorEnabled
                        }
                        // The first shown alert stops the remaining conditions of this rule only;
                        // later rules are still evaluated.
                        if(isErrorEnabled) {
                            dependantField = conditionMap[rule.getFieldName()]?.data as? TicketFieldHolder
                            break
                        }
                    }else{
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

        onResult.invoke(validationFailed, showGenericError == true, dependantField)


    }
    /**
     * Opens the ticket preview screen with the new ticket's id, number and channel, plus the two
     * finish flags that setResultToBinders also reads. Nothing happens when there is no navigation
     * handler.
     */
    internal fun navigateToTicketDetails(ticket: Ticket) {
        val navHandler = getNavHandler()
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
    /**
     * Edit mode: overwrites every row with its value from the edited ticket, through the normal
     * change path so dependencies and rules run.
     */
    private fun preFillTheExistingTicketValues() {
        patternDataMap.values.forEach{
            val holder: TicketFieldHolder? = it.data as? TicketFieldHolder
            holder?.ticketField?.getApiName()
                ?.let {apiName ->
                    val fieldValue = getFieldVal(holder, apiName)
                    changeValueOfTicketProp(apiName, fieldValue, false, false)
                }
        }
    }
    /**
     * With isNeedToReplaceExistingFields false, only rows named in ticketFields change. With true,
     * every row changes: to its new value, else to its client prefill value, else to null, which
     * changeValueOfTicketProp turns into the default. Auto-filled rows, rows with prefill disabled
     * and the template row are never touched.
     */
    internal fun  preFillValues(ticketFields: List<PreFillTicketField>, isNeedToReplaceExistingFields: Boolean){
        patternDataMap.values.forEach {
            val holder: TicketFieldHolder? = it.data as? TicketFieldHolder
            holder?.ticketField?.getApiName()
                ?.let {apiName ->
                    val replaceApiFieldIndex = isAvailableInPreFillTicketFields(ticketFields, apiName)
                    val existingFieldIndex = if(isNeedToReplaceExistingFields) isAvailableInPreFillTicketFields(apiName) else -1
                    if ((isNeedToReplaceExistingFields || replaceApiFieldIndex != -1) && holder?.isAutoFilled != true && holder?.isPreFillDisabled != true && apiName != "template") {
                        var fieldValue: Any? = null
                        var editable = true
                        // The editable flag comes only from the new list. For any other source it
                        // stays true, and checkAndDisableField then leaves an already disabled row
                        // disabled.
                        if(replaceApiFieldIndex != -1){
                            fieldValue = ticketFields[replaceApiFieldIndex].getFieldValue()
                            editable = ticketFields[replaceApiFieldIndex].isEditable()
                        }else if(existingFieldIndex != -1){
                            fieldValue = preFillTicketFieldsList?.get(existingFieldIndex)?.getFieldValue()
                        }
                        val dataType = holder?.ticketField?.getType()
                        if(dataType == "Date") {
                            // A Date value is reformatted only when it comes from the new list
                            // during a full replace; in any other case it is passed on as it is.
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
                        changeValueOfTicketProp(apiName, fieldValue, false, false)
                        checkAndDisableField(editable, it)
                    }
                }

        }
    }
	/**
	 * Applies the client prefill list without replacing the rows it does not name.
	 */
	private fun preFillValuesFromClient() {
		preFillTicketFieldsList?.let {
			preFillValues(it, false)
		}
	}
	/**
	 * Does nothing for a form without a captcha field. The image captcha shows the loader and
	 * refetches, with CaptchaRefreshAction as the follow-up. The audio captcha resets the player,
	 * deletes its temporary file, resets the play icon and fetches a new clip.
	 */
	fun refreshCaptcha() {
		if (captchaField != null) {
			// Type 0 is the image captcha, any other type the audio captcha
			if (selectedCaptchaType == 0) {
				showHideCaptchaViews(true)
				fetchImageCaptcha(CaptchaRefreshAction(this))
			} else {
				audioPlayer.mediaPlayer?.reset()
				audioPlayer.tempAudioFile?.delete()
				audioPlayer.tempAudioFile = null
				audioPlayer.isPrepared = false
				updatePlayPauseButton(true)
				fetchAndLoadAudioCaptcha()
			}
		}
	}
	/**
	 * Stores the captcha info. Only when it has a URL and an old captcha row exists does it show
	 * that row, load the URL into its web view and clear the old answer.
	 */
	fun refreshOldCaptcha(captchaData: TicketCaptchaInfo?) {
		currentCaptchaInfo = captchaData
		if (currentCaptchaInfo != null && currentCaptchaInfo?.captchaURL != null && oldCaptchaField != null) {
			shouldShowOldCaptcha = true
			oldCaptchaFieldWebViewData?.let {
				it.setData(null, null, currentCaptchaInfo?.captchaURL)
				uiHandler?.updateListItemUI("oldCaptchaText", it)
			}
			oldCaptchaFieldInputViewData?.let {
				it.setData("")
				uiHandler?.updateListItemUI("oldCaptchaText", it)
			}
			oldCaptchaFieldViewData?.let {
				it.setHide(!shouldShowOldCaptcha)
				uiHandler?.updateListItemUI("oldCaptchaText", it)
			}
		}
	}
	/**
	 * Keeps references to the captcha views as they are bound, so later methods can update them,
	 * and sets their starting content. Each holder is hidden unless its captcha type is the
	 * selected one.
	 */
	private fun renderCaptcha(it: ZPlatformViewData, holder: TicketFieldHolder) {
		when (it.key) {
			"audioCaptchaHolder" -> {
				audioCaptchaHolder = it
				it.setHide(selectedCaptchaType == 0)
			}
			"audioCaptchaPlay" -> {
				audioButton = it
				it.setImageData(
					null,
					deskCommonUtil.getDrawable(context, zdpR.drawable.zdp_ic_play),
					null,
					null)
			}
			"captchaImage" -> {
				captchaImageView = it
				decodeBase64andSetToImageView()
			}
			"imageCaptchaOptionList" -> {
				captchaOptionsView = it
				it.setListDataBridge(
					CaptchaOptionListBridge(
						imageCaptcha, ImageCaptchaOptionSelected(this, holder)
					),
				)
			}
			"audioCaptchaInputLabel" ->
				it.setData(
					deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captcha_audio_inputview_desc),
				)
			"captchaGuidance" -> {
				it.setData(
					deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captcha_audio_guidance))
			}
			"zpeditfieldAudioCaptchaInput" -> newCaptchaFieldInputViewData = it
			"imageCaptchaHolder" -> {
				imageCaptchaHolder = it
				it.setHide(selectedCaptchaType == 1)
			}
			"captchaRefreshIcon" -> {
				captchaRefreshView = it
				it.setImageData(
					null,
					deskCommonUtil.getDrawable(context, zdpR.drawable.ic_tts_retry),
					null,
					null
				)
			}
			"captchaTypeTabBar" -> {
				it.setListDataBridge(null, captchaData)
			}
			"audioSpeedController" -> {
				audioSpeedController = it
				it.setData("${speeds[currentSpeedIndex]}x")
			}
			"loaderHolder" -> {
				captchaLoaderHolder = it
			}
			"captchaProgressBar" -> {
				captchaProgressBar = it
			}
			"imageCaptchaDescription" -> it.setData(
				deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captcha_image_description),
			)
		}

	}
	/**
	 * Clears the dependent field's selection, then sets its value back to the field default
	 * through the normal change path.
	 */
	private fun resetDependentItems(fieldId: String, isEdit: Boolean) {
		val contentPatternData = patternDataMap[fieldIdNameMap[fieldId]]
		val ticketFieldHolder = (contentPatternData?.data) as? TicketFieldHolder
		ticketFieldHolder?.ticketField?.let {
			ticketFieldHolder.selectedValue = null
			changeValueOfTicketProp(fieldIdNameMap[fieldId], it.defaultValue, false, isEdit)
		}
	}
	/**
	 * Always tells the tickets widget and the caller to refresh. With isNavigate set, it pops to
	 * the department screen if that flow was not finished, otherwise to the layout screen if that
	 * one was not, and otherwise closes the whole form.
	 */
	fun setResultToBinders(isNavigate: Boolean = false) {
		val bundle = Bundle()
		bundle.putBoolean("needRefresh", true)
		navHandler?.setResult("ticketsWidgetRefresh", bundle)
		navHandler?.setResult("addTicketRes", bundle)
		if(isNavigate){
			if (!isDeptClosed) {
				navHandler?.startNavigation(
					ZPlatformNavigationData.Builder().popUpTo("ticketDepartmentScreen").build()
				)
			} else if (!isLayoutClosed) {
				navHandler?.startNavigation(
					ZPlatformNavigationData.Builder().popUpTo("ticketLayoutScreen").build()
				)
			} else {
				// The whole form closes, so the side menu's selection goes back to the screen beneath.
				navHandler?.setResult("regKeySideMenu", Bundle().apply { putBoolean("resumeFromBackStack", true) })
				setResultAndFinishForm(Bundle())
			}
		}
	}
	/**
	 * Edit mode updates the ticket. Otherwise a signed-in user creates a ticket, a signed-out form
	 * with a captcha adds a guest ticket, and any other form composes one. Only the compose call
	 * receives attachMap.
	 */
	fun triggerSendAPI(seMap: HashMap<String, Any>, onSuccess: (Ticket) -> Unit, onFailure: (ZDPortalException) -> Unit, attachMap: HashMap<String, String>? = null) {
		if (isTicketEdit) {
			ZDPortalTicketsAPI.updateTicket(TicketUpdateCallback(onFailure, onSuccess), ticketDetails?.id, seMap, null)
		} else {
			val isUserSignedIn = prefUtil.isUserSignedIn()
			val isGuest = captchaField != null
			val composeCallback = TicketComposeCallback(onSuccess, onFailure)
			if (isUserSignedIn) {
				ZDPortalTicketsAPI.createTicket(TicketCreateCallback(onSuccess, onFailure), seMap, null)
			} else if (isGuest) {
				ZDPortalTicketsAPI.addGuestTicket(composeCallback, seMap, null)
			} else {
				ZDPortalTicketsAPI.composeTickets(composeCallback, seMap, attachMap)
			}
		}
	}
	/**
	 * Moves between the player states; the icon always shows the next action. Finished resets both
	 * flags and shows play. Playing pauses and shows play. Otherwise playback starts or resumes
	 * and shows pause, and only the first start adds the completion listener.
	 */
	private fun updatePlayPauseButton(isFinished: Boolean = false) {
		val icon = if (isFinished) {
			isPlaying = false
			isPaused = false
			zdpR.drawable.zdp_ic_play
		} else if (isPlaying) {
			audioPlayer.isPlaying = true
			audioPlayer.mediaPlayer?.pause()
			isPlaying = false
			isPaused = true
			zdpR.drawable.zdp_ic_play
		} else {
			if (isPaused) {
				audioPlayer.startPlayback()
				isPlaying = true
				isPaused = false
			} else {
				audioPlayer.startPlayback()
				isPlaying = true
				val completionListener = MediaPlayer.OnCompletionListener {
					updatePlayPauseButton(isFinished = true)
				}
				audioPlayer.mediaPlayer?.setOnCompletionListener(completionListener)
			}
			zdpR.drawable.zdp_ic_pause
		}

		uiHandler?.updateListItemUI(
			"captchaText", audioButton.setImageData(
				null,
				deskCommonUtil.getDrawable(context, icon),
				null,
				null
			)
		)
	}
	/**
	 * A rule without an action never fails. Otherwise the field's error is cleared first, the
	 * failure is reported, and on failure the rule's alert is shown if the field is visible and
	 * enabled. A row without a field is reported as not failed.
	 */
	private fun validateAndEnableError(
		validationItem: ZPlatformContentPatternData?,
		validity: Boolean,
		rule: ValidationRuleAction?
	): HashMap<String, Boolean> {
		val result = hashMapOf<String, Boolean>()
		if (rule == null) {
			result["validationFailed"] = false
			return result
		}
		val ticketFieldHolder = validationItem?.data as? TicketFieldHolder
		ticketFieldHolder?.ticketField?.let { field ->
			field.apiName?.let {
				enableDisableError(it, null, true)
			}
			result["validationFailed"] = validity
			if (validity) {
				result["errorEnabled"] = checkVisibilityAndEnableError(ticketFieldHolder, rule.alert)
			}
		} ?: run {
			result["validationFailed"] = false
		}
		return result
	}
    /**
     * Binds one row's views. Captcha and old captcha views are captured first, then every view
     * goes through TicketBinderUtil. Error views are registered under the field's api name so
     * enableDisableError can find them, and the edit field is bound according to the row's pattern
     * key.
     */
    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {

        val ticketFieldHolder = data.data as? TicketFieldHolder

        val ticketField = ticketFieldHolder?.ticketField
        val sectionName = (data.data as? TicketFieldHolder)?.sectionName

        // A maxLength of 0 or less becomes null, so no character limit is passed to the view.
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
                        viewData.isHide = !shouldShowOldCaptcha
                    }
                    "captchaFieldWebView" -> {
                        oldCaptchaFieldWebViewData = viewData
                        if (currentCaptchaInfo != null && currentCaptchaInfo?.captchaURL != null) {
                            viewData.setData(rawData = currentCaptchaInfo?.captchaURL)
                        }
                    }
                    "captchaInstructionLabel" -> {
                        viewData.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captchaText))
                    }
                }
            }

            TicketBinderUtil.getInstance(context).renderTicketField(viewData, ticketFieldHolder)
            when (viewData.key) {
                "warningHolder" -> ticketField?.let {
                    errorViewHolderMap[it.apiName] = viewData
                }
                "zpwarning" -> ticketField?.let {
                    errorViewMap[it.apiName] = viewData
                }
                "zpsection" -> {
                    // The two default section names are mapped to translation keys; any other
                    // section is looked up under its own name. The raw name is shown when no
                    // translation exists.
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
                    // Disabled text and chip rows hide the edit icon; a disabled switch keeps it.
                    viewData.isHide = data.patternKey == "DisableHolder" || data.patternKey == "DisableChipHolder"
                }
                "ccLabel" -> viewData.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_ccs))
                "zpmandatorylabel" -> {
                    viewData.setBasicAccessibilityData(deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_Mandatory))
                    // The mandatory marker is hidden only for a field that is neither mandatory
                    // nor read-only.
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
                            // The switch is on when the stored value reads as true; otherwise it
                            // follows the field's default. For example, a stored "false" with a
                            // default of "true" still shows the switch on.
                            if (originalValue != null && originalValue.toBoolean()) {
                                defaultValue = true
                            } else if (ticketField != null) {
                                defaultValue = ticketField?.defaultValue?.toBoolean() == true
                            }
                            viewData.setData(rawData = defaultValue)
                        }
                        "Textarea" -> viewData.setData(ticketFieldHolder?.value, rawData = false)
                        "Date" -> viewData.setData(ticketFieldHolder?.value, rawData = getRawDataForDate(ticketFieldHolder?.value))
                        "DateTime" -> viewData.setData(ticketFieldHolder?.value, rawData = getRawDataForDateTime(ticketFieldHolder?.value))
                        "Multiselect", "DisableChipHolder" -> {
                            if (multiSelectValuesBridge[data.uniqueId] == null) {
                                multiSelectValuesBridge[data.uniqueId] = CcChipListBinder(context, data.uniqueId, null, multiselectOnValuesChange)
                            }
                            viewData.setListDataBridge(multiSelectValuesBridge[data.uniqueId])

                            // The stored value is comma-joined, as changeValueOfTicketProp writes
                            // it, so it is split on "," back into tags; an empty value gives no
                            // tags.
                            multiSelectValuesBridge[data.uniqueId]?.updateTags(
                                if (TextUtils.isEmpty(ticketFieldHolder?.value)) { arrayListOf() } else { ticketFieldHolder?.value?.split(",") }
                            )
                        }
                        "Picklist" -> {
                            // A nested picklist gets its label from the translator. A flat
                            // picklist looks up the stored translation for the current locale and
                            // shows the raw value when there is none.
                            if (ticketField?.isNested == true) {
                                viewData.setData(tanslationUtil.getPickListValueLabel(ticketField?.apiName, ticketFieldHolder?.value))
                            } else {
                                val picklistVal = ticketFieldHolder?.value
                                tanslationUtil.database.pickListFieldTranslationDao().getTicketFieldTranslationValue(ticketField?.apiName, picklistVal, tanslationUtil.getLocaleFileName())?.translatedValue?.let {
                                    viewData.setData(it)
                                } ?: viewData.setData(picklistVal)
                            }
                        }
                        else -> viewData.setData(ticketFieldHolder?.value)
                    }

                    if (ticketField?.apiName == "secondaryContacts") viewData.setListDataBridge(chipListBinder)

                    // The subject field gets related-article search only when the knowledge base
                    // is available.
                    if (ticketField?.apiName == "subject" && zdpCommonUtil.isKBAvailable()) {
                        viewData.setListDataBridge(RelatedArticlesSearchBinder(context, deptId))
                    }

                    if (ticketField?.apiName.equals("description", true)) {
                        viewData.setWebViewDataBridge(descWebViewHandler)
                        descWebViewHandler.updateContent(ticketFieldHolder?.value ?: "")
                    }
                }
            }
        }

        return items
    }
    /**
     * Each view of a nested item shows the string form of the item's data.
     */
    override fun bindNestedListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        for (viewData in items) {
            viewData.setData("${data.data}")
        }
        return items
    }
    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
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
        // Runs loadImageCaptcha on the IO dispatcher in a new coroutine scope.
        CoroutineScope(Dispatchers.IO).launch {
            loadImageCaptcha(this@AddEditTicketBinder)
        }
    }
    override fun deleteFromServer(callback: ZDPortalCallback.AttachmentDeleteCallback, id: String?, params: HashMap<String, String>?) {
        // After the base class has handled the call, the attachment is deleted on the server.
        super.deleteFromServer(callback, id, params)
        ZDPortalTicketsAPI.deleteAttachment(callback, id, params)
    }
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
                // Cycles through the speeds: from the last entry it wraps back to index 0.
                if (currentSpeedIndex == speeds.size - 1) {
                    currentSpeedIndex = 0
                } else {
                    currentSpeedIndex++
                }
                audioPlayer.setPlaybackSpeed(speeds[currentSpeedIndex])
                uiHandler?.updateListItemUI(
                    "captchaText",
                    audioSpeedController.setData(speeds[currentSpeedIndex].toString() + "x")
                )
            }
            "onPlay" -> {
                // Toggles playback. The completion listener resets the button to play when the
                // clip ends.
                updatePlayPauseButton()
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
                // The label tap is resolved through patternDataMap by the row's uniqueId. It flips
                // the switch: a stored "true" becomes "false", and any other value becomes "true".
                contentData = patternDataMap[data?.uniqueId]
                fieldValueHolder = contentData?.data as? TicketFieldHolder
                if (fieldValueHolder != null) {
                    changeValueOfTicketProp(
                        data?.uniqueId,
                        if (fieldValueHolder.fieldValue?.toBoolean() == true) "false" else "true",
                        false,
                        false
                    )
                }
            }
            "submitTicket" -> {
                checkAndSend()
            }
            "openPickList", "openLookup", "openMultiPickList" -> {
                // Remembers the field so its result can be routed back. Nested picklists open
                // their own screen; other pickers navigate using only the request key and the
                // picker bundle.
                val field = fieldValueHolder?.field
                fieldClicked = field?.apiName
                if (field != null) {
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
        // fieldClicked selects the field, so it must already be set by doPerform before a picker
        // bundle is built.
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
                // Allowed values narrowed by a dependency on the holder take precedence over the
                // field's full list.
                if(fieldValueHolder != null && fieldValueHolder.allowedValues != null){
                    allowedValues = fieldValueHolder.allowedValues
                }

                // Each allowed value maps to itself, in order. With no allowed values the map
                // starts empty.
                val allowedValuesMap = LinkedHashMap<String, String>(allowedValues?.associateWith { it })
                // The shared translator is created and stored the first time it is needed.
                var translator = TicketFieldTranslator.instance
                if (translator == null) {
                    translator = TicketFieldTranslator(context)
                    TicketFieldTranslator.instance = translator
                }
                // Prefer the stored translation of the field label when there is one.
                var displayLabel = ticketField?.displayLabel
                translator.database.fieldTranslationDao()
                    .getTicketFieldTranslationValue(ticketField?.apiName, translator.getLocaleFileName())
                    ?.translatedLabel?.let {
                        displayLabel = it
                    }
                val fieldValuesArrayList = zdpCommonUtil.getBundleForPickList(allowedValuesMap,
                    displayLabel ?: screenTitle, fieldValueHolder?.selectedValue)
                fieldValuesArrayList.putString("reqKey", actionKey)
                fieldValuesArrayList.putString("fieldType", ticketField?.type)
                fieldValuesArrayList.putBoolean("isNested", ticketField?.isNested ?: false)
                fieldValuesArrayList.putString("fieldApiName", ticketField?.apiName)
                // The id extras are added for any lookup, and for the account and template fields
                // even when they open as picklists. The productId case is reached only through
                // openLookup.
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
                // The picker branch returns here, so "currentAction" is added only to bundles from
                // the other branches.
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
                    val attachments = ArrayList(uploadedAttachment.values)
                    putParcelableArrayList("existingAttachments", attachments)
                }
                bundle
            }

            "zpRelatedArticleClicked" -> {
                // popupListBinderSelectedArticle is lateinit and is set only by a
                // "navigateToKBArticle" result that carries a selected article; building this
                // bundle before that throws.
                bundle.apply {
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
        // Rows that are already built are returned as they are, without new requests.
        if(patternDataMap.isNotEmpty()){
            onSuccess(ArrayList(patternDataMap.values))
            return
        }
        allowedFields = unauthenticatedFields
        // A signed-in user gets the shorter field list, and email and contactId are filled from
        // the user profile into propertyMap for the rules.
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
        val ticketsRepository = TicketUtil.getInstance().getAPIRepoInstance(context)
        val language = DeskCommonUtil.getInstance().language
        // Cached data depends on the language, so it is dropped when the language changes.
        if (language != ticketsRepository.cacheLanguage) {
            ticketsRepository.localizedCache.clear()
            ticketsRepository.localizedListCache.clear()
            ticketsRepository.cacheLanguage = language
        }
        fetchTicketFields(queue)
        // Templates and accounts are fetched only when a ticket is created.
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
        hiddenFieldsToCheckForPreFill.clear()
        // Once every fetch has left the group, CaptchaCheckAction runs, wrapping
        // TicketFormFieldsBuilder, which reports the rows or the failure through onSuccess and
        // onFail.
        queue.notify(CaptchaCheckAction(this,TicketFormFieldsBuilder(this,onSuccess,onFail)))
    }
    override fun initialize(extras: Bundle?, onSuccess: () -> Unit, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, editListUIHandler: ZPlatformOnEditListUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        super.initialize(extras, onSuccess, onFail, editListUIHandler, navigationHandler)

        // Sets the attachment size limit to 40000000.
        fileSizeAllowed = 40000000L

        isFromOrientationChange = this.uiHandler?.getSavedInstanceState() != null
        intHTMLParse()
        extras?.getString("departmentId")?.let { deptId = it }
        extras?.getString("layoutId")?.let { layoutId = it }
        extras?.getString("submitTicketTitle")?.let { submitTicketTitle = it }
        // A "ticketDetails" extra switches the form to edit mode. Department and layout come from
        // the ticket, contacts from "contactsData", and attaching is turned off.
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
        // Both flags default to true when the extras do not carry them.
        isDeptClosed = extras?.getBoolean("isDeptFinished", true) ?: isDeptClosed
        isLayoutClosed = extras?.getBoolean("isLayoutFinished", true) ?: isLayoutClosed
        // Subscribes to "navigateToKBArticle" results, which onResultData handles for the subject
        // field.
        navHandler?.subscribeForResult("navigateToKBArticle")
        screenTitle = if (!isTicketEdit) deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Dashboard_addticket_title) else "#"+ticketDetails?.ticketNumber
        this.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        this.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        this.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        // Runs last, because the prefill lookup is keyed by the department and layout set above.
        preFillTicketFieldsList = ticketUtil.getPreFillTicketFieldsMap()[deptId]?.get(layoutId)
    }
    override fun needToShowAlert(): Boolean {
        return isDataLoaded
    }
    override fun onBackKeyPressed() {
        // Logs the cancel event for the ticket editor; onBackPressed does the cleanup.
        triggerAnEvent(ZDPEvents.EventName.TICKETS_SUBMIT_TICKET_CANCEL, ZDPEvents.EventScreen.TICKET_EDITOR)
    }
    // Releases the captcha audio, once one was loaded, and removes its temporary file before
    // leaving the screen.
    override fun onBackPressed(): Pair<Boolean, Pair<String?, Bundle?>?>? {
        if (::audioPlayer.isInitialized) audioPlayer.apply {
            mediaPlayer?.release()
            tempAudioFile?.delete()
            mediaPlayer = null
            isPrepared = false
        }
        return super.onBackPressed()
    }
    /**
     * A switch change is stored as "true" or "false". retainProps is true, so the switch row is
     * not redrawn.
     */
    override fun onCheckedChange(recordId: String, fieldName: String, value: Boolean) {
        super.onCheckedChange(recordId, fieldName, value)
        changePropValAndApplyLR(recordId, value.toString(), true)
    }
    /**
     * On losing focus, an empty mandatory field gets the empty-field error, and a non-empty Email
     * field with an invalid address gets the invalid-email error. Every other case, including
     * gaining focus, clears the field's error.
     */
    override fun onFocusChange(recordId: String, fieldName: String, isFocus: Boolean) {
        super.onFocusChange(recordId, fieldName, isFocus)
        val fieldHolder = patternDataMap[recordId]?.data as? TicketFieldHolder
        fieldHolder?.field?.let {
            var message = ""
            var isValid = true
            if (!isFocus && it.isMandatory && TextUtils.isEmpty(fieldHolder.value)) {
                message = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_custom_filed_empty, it.displayLabel)
                isValid = false
            }else if(!isFocus && "email".equals(it.type, true) && !TextUtils.isEmpty(fieldHolder.value)){
                if(!TicketRuleEvaluator.isValidEmail(fieldHolder.value)){
                    message = deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Errormsg_invalid_email)
                    isValid = false
                }
            }
            enableDisableError(it.apiName, message, isValid)
        }
    }
    override fun onListRendered() {
        super.onListRendered()
        // After a restore only the layout rules are re-applied; values, dependencies and prefills
        // are not run again.
        if (uiHandler?.getSavedInstanceState() != null) {
            checkAndApplyDordaTo()
            return
        }
        // Prefill values of hidden fields are copied into propertyMap so the rules can see them,
        // converted to ISO form for dates.
        if (hiddenFieldsToCheckForPreFill.isNotEmpty()) {
            preFillTicketFieldsList?.let { preFillFields ->
                hiddenFieldsToCheckForPreFill.forEach {
                    val index = isAvailableInPreFillTicketFields(it.apiName)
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
        // Dependencies of every Picklist and Multiselect are resolved before the rules run, so
        // dependent rows start with their allowed values.
        patternDataMap.keys.forEach {
            val holder = patternDataMap[it]?.data as? TicketFieldHolder
            if(holder?.field?.type == "Picklist" || holder?.field?.type== "Multiselect"){
                handleDependencyMapping((patternDataMap[it]?.data as? TicketFieldHolder)!!, false)
            }
        }
        // The rules are applied once, then values are prefilled from the edited ticket or from the
        // client prefill list; each prefill goes through the normal change path.
        checkAndApplyDordaTo()
        if (isTicketEdit) {
            preFillTheExistingTicketValues()
        } else {
            preFillValuesFromClient()
        }
    }
    override fun onPageSelected(recordId: String, fieldName: String, position: Int) {
        super.onPageSelected(recordId, fieldName, position)
        // The tab position is used directly as the captcha type.
        switchCaptchaType(position)
    }
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        when (requestKey) {
            "openMultiPickList",
            "openLookup",
            "openPickList",
            -> {
                // A template pick is not applied here, because it waits for the template alert. A
                // product name is remembered so that changeValueOfTicketProp keeps it as a name
                // even if it is all digits.
                if (fieldClicked != "template") {
                    bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL)?.let {
                        fieldClicked?.let { fieldKey ->
                            if (fieldKey == "productId") {
                                currentProductName = it
                            }
                            changeValueOfTicketProp(
                                fieldKey,
                                it,
                                fromUser = false,
                                fromInit = false
                            )
                        }
                    }
                }
                bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)?.let {
                    fieldClicked?.let { fieldKey ->
                        when (fieldKey) {
                            "template" -> {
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
                                // Product and account ids are stored for checkAndSend, which sends
                                // them in place of the row values.
                                currentProductId = it
                            }

                            "accountId" -> {
                                currentAccountId = it
                            }
                        }
                    }

                }

                // Multiselect pickers return the whole selected list, which is stored
                // comma-joined.
                bundle?.getStringArrayList("selectedValues")?.let { list ->
                    fieldClicked?.let { fieldKey ->
                        changeValueOfTicketProp(
                            fieldKey,
                            list,
                            fromUser = false,
                            fromInit = false
                        )
                    }
                }
            }

            "duplicateTicketFound" -> {
                if (bundle != null) {
                    val res = bundle.getString("alertRes")
                    if (res == "zdp_alert_ok") {
                        val ticketRes = ticketResFromSearch
                        if (ticketRes != null) {
                            CoroutineScope(Dispatchers.Main).launch(
                                block = { DelayedTicketDetailsNavigation(this@AddEditTicketBinder, ticketRes)() },
                            )
                        } else {
                            CoroutineScope(Dispatchers.Main).launch { delayedBackNavigation() }
                        }
                        // Prevents falling through to DelayedBackNavigationAction after a navigation is
                        // already launched.
                        return
                    }
                }
                // Any answer other than "zdp_alert_ok", or a result without a bundle, navigates
                // back.
                CoroutineScope(Dispatchers.Main).launch { DelayedBackNavigationAction(this@AddEditTicketBinder)() }
            }

            "navigateToKBArticle" -> {
                val map = patternDataMap
                val patternData = map["subject"]
                var ticketFieldHolder = patternData?.data as? TicketFieldHolder
                val ticketField = ticketFieldHolder?.ticketField
                // The subject error is cleared first, then shown again only when the returned text
                // is blank and the subject is mandatory.
                enableDisableError("subject","",true)
                enableDisableError(
                    "subject", deskCommonUtil.getString(
                        context, R.string.DeskPortal_Errormsg_custom_filed_empty,ticketField?.displayLabel
                    ), !(bundle?.getString("changedTxt").isNullOrBlank() && ticketField?.isMandatory == true)
                )
                // A text result updates the subject without redrawing the row; a result without
                // text carries the selected article, which getBundle needs for
                // "zpRelatedArticleClicked".
                val changedTxt = bundle?.getString("changedTxt")
                if (changedTxt != null) {
                    changePropValAndApplyLR("subject", changedTxt, retainProps = true)
                } else {
                    popupListBinderSelectedArticle = Gson().fromJson<KBArticle>(bundle?.getString("selectedArticle"),object : TypeToken<KBArticle>() {}.type)
                }
            }

            "templateAlert"->{
                bundle?:return
                val res = bundle.getString("alertRes")
                // Only "zdp_alert_ok" commits the pending template, fetches it to fill the fields,
                // and shows its name in the template row.
                if(res == "zdp_alert_ok"){
                    tempTemplateId?.let {
                        currentTemplateId = it
                        fetchTemplateAndFillFields(it)
                    }
                    fieldClicked?.let {
                        changeValueOfTicketProp(
                            it,
                            currentTemplateName,
                            fromUser = false,
                            fromInit = false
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
        // isDateTime is true for fields that are not Date or DateTime. Those rows keep the typed
        // text without a redraw, while date rows are redrawn to show the formatted value.
        val isDateTime = type != "Date" && type!= "DateTime"
        changePropValAndApplyLR(recordId, changedTxt, isDateTime)
    }
    override fun retryAction() {
        super.retryAction()
        // After the base class retries, the list is refreshed.
        uiHandler?.refresh()
    }
    fun setAudioCaptcha(audioCaptcha: ASAPAudioCaptcha?){
        this.audioCaptcha = audioCaptcha
    }
    fun setImageCaptcha(imageCaptcha: ASAPImageCaptcha?){
        this.imageCaptcha = imageCaptcha
    }
    /**
     * Does nothing without a captcha field. Otherwise each holder is updated only when its hidden
     * state changes. While loading, both captcha holders and the refresh icon are hidden and the
     * loader is shown. Otherwise the holder of the selected type is shown, the loader hidden and
     * the refresh icon shown. For example, showLoader false with type 0 shows only the image
     * holder and the refresh icon.
     */
    fun showHideCaptchaViews(showLoader: Boolean = false) {
        if(captchaField == null){
            return
        }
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
    fun switchCaptchaType(newType: Int){
        selectedCaptchaType = newType
        // The first switch to audio creates the player and fetches a clip, which shows the loader.
        // Later switches, in either direction, only toggle the holders.
        if(newType == 1 && !::audioPlayer.isInitialized){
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
        // Attachments are uploaded through the tickets API with the given callback, file and
        // headers.
        ZDPortalTicketsAPI.uploadAttachment(callback,file,headers)
    }
    companion object {
        /**
         * Department and layout ids that checkAndPopulateExtraInfoForTNAppTickets compares against
         * before it derives the extra custom fields.
         */
        const val TNAPP_TEST_DEPTID = "35665000000010772"
        const val TNAPP_TEST_LAYOUT_ID =  "35665000000011350"
    }
}
