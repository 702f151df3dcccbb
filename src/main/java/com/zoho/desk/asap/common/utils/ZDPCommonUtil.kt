/*
 * Shared helper for the portal screens, kept as one instance per process. It turns
 * ZDPortalException error codes into UI states and messages, and fills ZPlatformViewData items for
 * error, powered-by, search-hit and participant rows. It builds the side-menu and language maps
 * from probes that check which module classes are on the classpath and which preference and
 * feature flags are on. It also tracks module switches: saveTheCurrentScreen feeds
 * checkAndMapScreenId, which files each data bridge under the current module. Re-entering a module
 * flags that module's earlier bridges, which callers then check with isAvailableInRemoveList and
 * clear with removeFromRemoveList.
 */
package com.zoho.desk.asap.common.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

import java.util.Locale

/**
 * The constructor is private, so instances come only from getInstance. Every method works on the
 * Context, preference util and DeskCommonUtil captured by that first construction.
 */
class ZDPCommonUtil private constructor(private val context: Context) {

    /**
     * Gets one entry per saveTheCurrentScreen call, duplicates included, even when module tracking
     * is skipped for a back-disabled screen.
     */
    private val listOfScreensPresented: ArrayList<String> = ArrayList()
    var currentSelectedModule : String? = null

    /**
     * Starts at "kb", so a first screen that maps to kb, or to an unknown id that falls back to
     * kb, is not counted as a module switch.
     */
    private var currentModule = "kb"
    /**
     * Maps a module name to every bridge registered while that module was current. Lists may hold
     * null and the same bridge more than once, and entries are never taken out of this map.
     */
    private val moduleAndBinderMap = hashMapOf<String,ArrayList<ZPlatformBaseDataBridge?>>()

    /**
     * Holds bridges whose module was entered again after a switch away. Only
     * isAvailableInRemoveList reads it, and only removeFromRemoveList shrinks it.
     */
    private val listOfBindersNeedToRemove : ArrayList<ZPlatformBaseDataBridge?> = ArrayList() //Empty list

    private val deskCommonUtil: DeskCommonUtil = DeskCommonUtil.getInstance()
    private val prefUtil: ZohoDeskPrefUtil = ZohoDeskPrefUtil.getInstance(context)


    companion object {

        private var instance : ZDPCommonUtil? = null

        // Only the context passed on the first call is kept; the argument of any later call is
        // ignored once the instance exists.
        fun getInstance(c : Context) : ZDPCommonUtil {
            if (instance == null) {
                instance = ZDPCommonUtil(c)
            }
            return instance!!
        }
    }

    /**
     * Maps screen codes to screens: 1 is article detail, 2 topic detail, 3 topic comments, 4 and 5
     * ticket conversation, and 6 ticket properties. Null or any other code falls back to article
     * detail. The event name is download when isDownload is true and preview otherwise. For
     * example, (true, 4, true) sends ATTACHMENT_DOWNLOAD with screen ATTACHMENT_PREVIEW.
     */
    fun triggerAttachmentEvent(isDownload : Boolean, screenCode : Int?, isPreview : Boolean = false) {
        val eventScreen : ZDPEvents.EventScreen
        val eventName : ZDPEvents.EventName
        when (screenCode) {
            1 -> {
                eventScreen = ZDPEvents.EventScreen.ARTICLE_DETAIL
                eventName = if(!isDownload) {
                    ZDPEvents.EventName.ATTACHMENT_PREVIEW
                } else {
                    ZDPEvents.EventName.ATTACHMENT_DOWNLOAD
                }
            }
            2 -> {
                eventScreen = ZDPEvents.EventScreen.TOPIC_DETAIL
                eventName = if(!isDownload) {
                    ZDPEvents.EventName.ATTACHMENT_PREVIEW
                } else {
                    ZDPEvents.EventName.ATTACHMENT_DOWNLOAD
                }
            }
            3 -> {
                eventScreen = ZDPEvents.EventScreen.TOPIC_COMMENTS
                eventName = if(!isDownload) {
                    ZDPEvents.EventName.ATTACHMENT_PREVIEW
                } else {
                    ZDPEvents.EventName.ATTACHMENT_DOWNLOAD
                }
            }

            6 -> {
                eventScreen = ZDPEvents.EventScreen.TICKET_PROPERTIES
                eventName = if(!isDownload) {
                    ZDPEvents.EventName.ATTACHMENT_PREVIEW
                } else {
                    ZDPEvents.EventName.ATTACHMENT_DOWNLOAD
                }
            }
            4, 5 -> {
                eventScreen = ZDPEvents.EventScreen.TICKET_CONVERSATION
                eventName = if(!isDownload) {
                    ZDPEvents.EventName.ATTACHMENT_PREVIEW
                } else {
                    ZDPEvents.EventName.ATTACHMENT_DOWNLOAD
                }
            }
            else -> {
                eventName = if (!isDownload) {
                    ZDPEvents.EventName.ATTACHMENT_PREVIEW
                } else {
                    ZDPEvents.EventName.ATTACHMENT_DOWNLOAD
                }
                eventScreen = ZDPEvents.EventScreen.ARTICLE_DETAIL
            }
        }
        // isPreview replaces only the screen, never the event name chosen above.
        deskCommonUtil.checkAndTriggerEvent(
            eventName, if(isPreview) ZDPEvents.EventScreen.ATTACHMENT_PREVIEW else eventScreen, null, null
        )
    }

    
    /**
     * Unknown screen ids are treated as "kb". Example: the kb list is [A] and tickets is current;
     * saving kbArticleListScreen with bridge C switches to kb, copies A into the remove list and
     * makes kb [A, C]. C itself is not flagged until kb is re-entered after another switch.
     */
    private fun checkAndMapScreenId(screenId : String,zdpBaseDataBridge: ZPlatformBaseDataBridge?){
        val tempModule =  when (screenId) {
            "ticketListScreen", "ticketFilterScreen", "ticketPropertyEditorScreen", "ticketPropertyListScreen", "ticketDashboardScreen", "ticketConversationListScreen", "ticketDetailScreen" -> "tickets"
            "communityCategoryListScreen", "communityCategoryListParentScreen", "communityTopicCollapseListScreen", "communityTopicDetailScreen", "communityTopicCommentListScreen", "communitySubCategoryCollapseListScreen", "communityTopicChildListScreen", "communityTagsTopicListScreen", "communityDetailScreen" -> "community"
            "kbCategoryListScreen", "kbSubCategoryListScreen", "kbArticleListScreen", "kbArticleDetailScreen", "kbArticleCommentListScreen", "kbArticleFeedbackScreen" -> "kb"
            "ticketLayoutScreen", "ticketDepartmentScreen" -> "submitTicket"
            else -> "kb"
        }

        // On a module switch, binders already stored for the new module are marked for removal
        if(currentModule != tempModule){
            currentModule = tempModule
            moduleAndBinderMap[tempModule]?.let {
                listOfBindersNeedToRemove.addAll(it)
            }
        }

        // A null bridge is appended like any other.
        if (moduleAndBinderMap[currentModule] != null) {
            moduleAndBinderMap[currentModule]?.add(zdpBaseDataBridge)
        } else {
            // runCatching drops any exception thrown while creating the list, so the bridge may go
            // unrecorded.
            runCatching {
                moduleAndBinderMap[currentModule] = ArrayList()
                moduleAndBinderMap[currentModule]?.add(zdpBaseDataBridge)
            }
        }
    }
    

    /**
     * The callback receives the state computed by getErrorState; inBackground does not change the
     * result.
     */
    fun invokeOnFail(onFail: (error: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, it: ZDPortalException?,inBackground : Boolean?) {
        onFail.invoke(getErrorState(it))
    }

    /**
     * Error code 101 gives networkError and 104 gives noData. A null exception or any other code
     * gives dataError.
     */
    fun getErrorState(it: ZDPortalException?): ZPlatformUIProtoConstants.ZPUIStateType {
        when {
            it != null && it.errorCode == 101 -> {
                return ZPlatformUIProtoConstants.ZPUIStateType.networkError
            }
            it != null && it.errorCode == 104 -> {
                return ZPlatformUIProtoConstants.ZPUIStateType.noData
            }
            else -> return ZPlatformUIProtoConstants.ZPUIStateType.dataError
        }
    }

    /**
     * Picks one of three caller-supplied resource ids by the state from getErrorState; for
     * example, error code 104 returns noDataMsg.
     */
    fun getErrorMessage(it: ZDPortalException?, DataErrorMsg: Int, errorCodeNeededError: Int, noDataMsg : Int):Int {
        val errorState = getErrorState(it)
        return when (errorState) {
            ZPlatformUIProtoConstants.ZPUIStateType.networkError -> errorCodeNeededError
            ZPlatformUIProtoConstants.ZPUIStateType.noData -> noDataMsg
            else -> DataErrorMsg
        }
    }

    /**
     * Returns a message only for code 101; null and every other code yield null.
     */
    fun checkForNetworkErrorMessage(it: ZDPortalException?): String? {
        if (it != null && it.errorCode == 101) {
            return deskCommonUtil.getString(context,R.string.DeskPortal_errormsg_no_network_connection_toast)
        }
        return null
    }

    /**
     * Every screen is recorded, but a back-disabled screen skips checkAndMapScreenId, so it never
     * causes a module switch or registers its bridge.
     */
    fun saveTheCurrentScreen(screenId: String,zdpBaseDataBridge: ZPlatformBaseDataBridge?,isBackDisabled : Boolean) {
        listOfScreensPresented.add(screenId)
        if (!isBackDisabled) {
            checkAndMapScreenId(screenId,zdpBaseDataBridge)
        }
     }

    /**
     * Reads the label of the given context's own package rather than the stored context. If the
     * lookup throws NameNotFoundException, the label falls back to the dashboard title string.
     */
    fun getAppLabel(context : Context): String? {
        var applicationInfo : ApplicationInfo? = null
        try {
            applicationInfo = context.packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return when {
            applicationInfo != null -> {
                context.packageManager.getApplicationLabel(applicationInfo).toString()

            }
            else -> {
                deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_title_menu)
            }
        }
    }

    /**
     * The receiving screen reads back the keys "pickListData", "screenTitle" and the selected-id
     * constant; a null map or id is stored as null.
     */
    fun getBundleForPickList(map: LinkedHashMap<String, String>?, screenTitle: String, selectedDataId: String?): Bundle {
        val bundle  = Bundle()
        bundle.putSerializable("pickListData", map)
        bundle.putString("screenTitle", screenTitle)
        bundle.putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID, selectedDataId)
        return bundle
    }

    /**
     * A network error (code 101) wins over errorMsg, and -1 means there is no message. For
     * example, code 104 with errorMsg -1 returns null, and code 104 with a valid id returns that
     * string.
     */
    fun checkAndGetErrorMsg(error: ZDPortalException?, errorMsg: Int): String?{
        return when {
            error != null && error.errorCode == 101 -> deskCommonUtil.getString(context,R.string.DeskPortal_errormsg_no_network_connection_toast)
            errorMsg != -1 -> deskCommonUtil.getString(context,errorMsg)
            else -> null
        }
    }

    /**
     * Drops null arguments and keeps the remaining ones in call order.
     */
    fun updateViews(vararg views: ZPlatformViewData?): ArrayList<ZPlatformViewData> {
        val list = ArrayList<ZPlatformViewData>()
        views.forEach { view ->
            view?.let {
                list.add(view)
            }
        }
        return list
    }

    /**
     * Insertion order is the menu order. Each key maps to (drawable id, title), and each entry
     * appears only when its module probe or flags allow it. Add-topic also needs community to be
     * available, a signed-in user and the add-topic flag. Live chat needs the preference flag,
     * open business hours and the feature flag.
     */
    fun getMapForSideMenu(): LinkedHashMap<String, Pair<Int, String>> {
        val map = LinkedHashMap<String, Pair<Int, String>>()
        if (isKBAvailable()) {
            map[ZDPCommonConstants.KB_ID] = Pair(R.drawable.zdp_ic_home_menu_kb, prefUtil.getKbDisplayName())
        }
        if (isCommunityAvailable()) {
            map[ZDPCommonConstants.COMMUNITY_ID] = Pair(R.drawable.zdp_ic_home_menu_community, prefUtil.getCommunityDisplayName())
        }
        if (isAddTicketAvailable()) {
            map[ZDPCommonConstants.SUBMIT_TICKET_ID] = Pair(R.drawable.zdp_ic_home_menu_add_ticket, deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_addticket_title))
        }
        if (isCommunityAvailable()) {
            if (prefUtil.isUserSignedIn() && deskCommonUtil.isAddTopicEnabled()) {
                map[ZDPCommonConstants.ADD_TOPIC_ID] = Pair(R.drawable.zdp_ic_home_menu_add_topic, deskCommonUtil.getString(context, R.string.DeskPortal_Community_addTopic_title))
            }
        }
        if (isMyTicketsAvailable()) {
            map[ZDPCommonConstants.TICKETS_ID] = Pair(R.drawable.zdp_ic_home_menu_tickets, prefUtil.getTicketsDisplayName())
        }
        if (prefUtil.isLiveChatInitiated && isChatAllowedByBusinessHours(context) && deskCommonUtil.isLiveChatEnabled()) {
            map[ZDPCommonConstants.LIVE_CHAT_ID] = Pair(R.drawable.zdp_ic_home_menu_chat, prefUtil.getSiqDisplayName())
        }
        if (isGCAvailable()) {
            map[ZDPCommonConstants.GC_ID] = Pair(R.drawable.zdp_ic_home_menu_gc, prefUtil.getGcDisplayName())
        }
        if (isAnswerBotAvailable()) {
            map["answerBot"] = Pair(R.drawable.zdp_ic_home_menu_answer_bot, prefUtil.getAnswerBotDisplayName())
        }
        if (isZBMAvailable()) {
            map["zbm"] = Pair(R.drawable.zdp_ic_home_menu_bm, prefUtil.getZbmDisplayName())
        }
        return map
    }


    /**
     * Maps locale code to display name and is empty when no locales are stored. A repeated code
     * keeps its first position but takes the later name.
     */
    fun getMapForLangMenu(): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        prefUtil.getLocales()?.forEach{
            val  key = it.locale
            val value = it.name
            map[key] = value
        }
        return map
    }


    /**
     * Returns an empty string when no locales are stored or none matches.
     */
    fun getLanguageFromLocale(locale : String) : String {
        return prefUtil.getLocales()?.find { it.locale == locale }?.name ?: ""
    }

    /**
     * With no stored locales the !! throws, and the catch returns the input unchanged. With
     * locales but no match, the name comes from java.util.Locale in its own language; for example,
     * "fr" yields "français".
     */
    fun getDisplayLanguage(language : String) : String ? {
        return try {
            prefUtil.getLocales()!!.find { it.locale == language }?.name ?: Locale (language).getDisplayLanguage (Locale (language));
        } catch (e : Exception) {
            language
        }
    }

    /**
     * Does nothing when no chat interface is registered.
     */
    fun checkAndStartChat (activity : Activity) {
        deskCommonUtil.getChatInterface()?.startChat(activity)
    }

    /**
     * Starts from the data-error defaults and overrides them per state. Network error uses fixed
     * no-internet texts, the network image for the current theme and a reload button. No-data uses
     * the caller's header, description and image but keeps retryId. The default imageId is chosen
     * by theme at call time. Returns the same list after changing it.
     */
    fun bindErrorData(uiStateType: ZPlatformUIProtoConstants.ZPUIStateType, items: ArrayList<ZPlatformViewData>, errorTextId: Int, serverErrorDescRes: String,noDataErrorHeader: String, retryId: Int = -1, imageId: Int = if(deskCommonUtil.isDarkTheme()) R.drawable.zdp_ic_server_error_night else R.drawable.zdp_ic_server_error, noDataErrorDesc: String = "", noDataImageId: Int) : ArrayList<ZPlatformViewData>? {
        var errorText =deskCommonUtil.getString(context,errorTextId)
        var errorContent = serverErrorDescRes
        var errorImage = imageId
        var retryBtnContent = retryId
        // In the no-data branch the header and description are used exactly as passed. In the
        // data-error case the header comes from errorTextId and the content from
        // serverErrorDescRes.
        when (uiStateType) {
            ZPlatformUIProtoConstants.ZPUIStateType.networkError -> {
                errorText = deskCommonUtil.getString(context,R.string.DeskPortal_Error_message_noInternet)
                errorContent = deskCommonUtil.getString(context,R.string.DeskPortal_errormsg_no_network_connection_desc)
                errorImage = if(deskCommonUtil.isDarkTheme()) R.drawable.zdp_ic_network_error_night else R.drawable.zdp_ic_network_error
                retryBtnContent = R.string.DeskPortal_Error_message_reload
            }
            ZPlatformUIProtoConstants.ZPUIStateType.noData -> {
                errorImage = noDataImageId
                errorText = noDataErrorHeader
                errorContent = noDataErrorDesc
            }
            else -> {}
        }
        items.forEach {
            when (it.key) {
                "zpnodataimage", "zpDataErrorImage", "zpNetworkErrorImage" -> {
                    it.setBasicAccessibilityData(null, null, ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    it.setImageData(null, deskCommonUtil.getDrawable(context,errorImage), null, null)
                }
                "zpnodata", "zpDataErrorLabel", "zpNetworkErrorLabel"  -> {
                    it.setData(errorText)
                }
                "zpNetworkErrorContent", "zpnodatacontent", "zpDataErrorContent"  -> {
                    // Hiding first means a view with empty content ends up hidden even if an
                    // earlier bind had shown it.
                    it.setHide(true)
                    if (errorContent != "") {
                        it.setData(deskCommonUtil.getString(context,errorContent))
                        it.setHide(false)
                    }
                }
                "zpRetryButton" -> {
                    // A retry id of -1, the default, keeps the button hidden.
                    it.setHide(true)
                    if (retryBtnContent != -1) {
                        it.setData(deskCommonUtil.getString(context,retryBtnContent))
                        it.setHide(false)
                    }
                }
            }
        }
        return items
    }

    /**
     * loadClass checks whether the KB module is packaged; if it is absent, the exception is caught
     * and the result is false. Otherwise the result is true only when the help center is public or
     * the user is signed in, and KB is visible, allowed on Android and enabled.
     */
    fun isKBAvailable() : Boolean {
        try {
            ZDPCommonUtil::class.java.classLoader.loadClass("com.zoho.desk.asap.kb.ZDPortalKB")
            if ((prefUtil.isHelpCenterPublic() || prefUtil.isUserSignedIn()) && prefUtil.isKBVisisble()  &&  prefUtil.isKBAvailForAndroid() && deskCommonUtil.isKBEnabled()) {
                return true
            }

        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * Same pattern as isKBAvailable, using the community module class and the forum visibility,
     * Android availability and community flags.
     */
    fun isCommunityAvailable() : Boolean {
        try {
            ZDPCommonUtil::class.java.classLoader.loadClass("com.zoho.desk.asap.asap_community.ZDPortalCommunity")
            if ((prefUtil.isHelpCenterPublic()|| prefUtil.isUserSignedIn()) && prefUtil.isForumVisible() && prefUtil.isCommunityAvailForAndroid() && deskCommonUtil.isCommunityEnabled()) {
                return true
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * Guests pass only when the submit-ticket-for-guest preference is on; signed-in users need
     * only the submit-ticket flag.
     */
    fun isAddTicketAvailable() : Boolean {
        try {
            ZDPCommonUtil::class.java.classLoader.loadClass("com.zoho.desk.asap.asap_tickets.ZDPortalSubmitTicket")
            if ((prefUtil.showSubmitTicketForGuest() || prefUtil.isUserSignedIn()) && deskCommonUtil.isSubmitTicketEnabled()) {
                return true
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * Always needs a signed-in user, unlike submitting a ticket.
     */
    fun isMyTicketsAvailable() : Boolean {
        try {
            ZDPCommonUtil::class.java.classLoader.loadClass("com.zoho.desk.asap.asap_tickets.ZDPortalTickets")
            if ((prefUtil.isUserSignedIn() ) && prefUtil.isTicketsAvailForAndroid() && deskCommonUtil.isTicketsEnabled()) {
                return true
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

     fun isChatAvailable(): Boolean = deskCommonUtil.getChatInterface() != null

     /**
      * Returns false when no chat interface is registered, and otherwise returns the interface's
      * business-hours answer for the given context.
      */
     fun isChatAllowedByBusinessHours(context: Context?) : Boolean {
        if (deskCommonUtil.getChatInterface() != null) {
            if (deskCommonUtil.getChatInterface()!!.isChatAllowedInBusinessHours(context)) return true
        }
        return false
    }

    /**
     * Answer bot, ZBM and GC all probe the same chat-kit class and differ only in the pair of
     * flags they check.
     */
    fun isAnswerBotAvailable() : Boolean {
        try {
            ZDPCommonUtil::class.java.classLoader.loadClass("com.zoho.desk.asap.chatkit.ZohoDeskPortalChatKit")
            if (prefUtil.isAnswerBotEnabled() && deskCommonUtil.isAnswerBotEnabled()) {
                return true
            }
        } catch (e: Exception) {
            return false

        }
        return false
    }

    fun isZBMAvailable() : Boolean {
        try {
            ZDPCommonUtil::class.java.classLoader.loadClass("com.zoho.desk.asap.chatkit.ZohoDeskPortalChatKit")
            if (prefUtil.isZBMEnabled() && deskCommonUtil.isZBMEnabled()) {
                return true
            }
        } catch (e: Exception) {
            return false

        }
        return false

    }

    /**
     * GC pairs the GC preference with the chat-bot flag rather than a GC-named flag.
     */
    fun isGCAvailable() : Boolean {
            try {
                ZDPCommonUtil::class.java.classLoader.loadClass("com.zoho.desk.asap.chatkit.ZohoDeskPortalChatKit")
                if (prefUtil.isGCEnabled() && deskCommonUtil.isChatBotEnabled()) {
                    return true
                }
            } catch (e: Exception) {
                return false

            }
            return false
        }

    /**
     * Uses equals on the bridge, so null matches a stored null entry.
     */
    fun isAvailableInRemoveList(zdpBaseDataBridge: ZPlatformBaseDataBridge?): Boolean = listOfBindersNeedToRemove.contains(zdpBaseDataBridge)

    /**
     * Removes only the first matching entry; a bridge flagged twice stays flagged after one call.
     */
    fun removeFromRemoveList(zdpBaseDataBridge: ZPlatformBaseDataBridge?) {
        listOfBindersNeedToRemove.remove(zdpBaseDataBridge)
    }

    /**
     * The holder is hidden when either the footer flag or the Zoho tag preference is off. The icon
     * and both labels are filled in every case, and the same list is returned.
     */
    fun bindPoweredBy(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {

        items.forEach {
            when (it.key) {
                "zpPoweredByHolder" -> {
                    it.setHide(!deskCommonUtil.isPoweredByFooterEnabled() || !prefUtil.showZohoTag())
                }
                "zpPoweredByIcon" -> {
                    it.setBasicAccessibilityData(null, null, ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    it.setImageData(null, deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_powered_by_desk), null, null)
                }
                "zpPoweredBy" -> {
                    it.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Label_powered_by))
                }
                "zpASAP" -> {
                    it.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Label_asap))
                }
            }
        }
        return items
    }

    /**
     * Highlights only the first case-insensitive match in the accent colour. Example: query "wifi"
     * in "Reset WiFi router" finds index 6 and colours characters 6 to 10. A null or blank query,
     * or null itemData, sets the raw itemData instead.
     */
    fun bindSearchResult(item: ZPlatformViewData, query: String?, itemData: CharSequence?) {
        query?.takeIf { it.isNotBlank() && itemData != null }?.let { validQuery ->
            val spanText = SpannableString(itemData)
            val indexOfQuery = itemData!!.indexOf(validQuery, ignoreCase = true)
            if (indexOfQuery != -1) {
                spanText.setSpan(ForegroundColorSpan(DeskCommonUtil.getInstance().getCurrentThemeBuilder().colorAccent), indexOfQuery, indexOfQuery + validQuery.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            item.setData(spanText)
        } ?: item.setData(itemData)
    }

    /**
     * A null user leaves the name null and passes a null name and photo URL to the image; the
     * bordered top icon is hidden in every case.
     */
    fun bindParticipantsListItem(asapUser: ASAPUser?, items: ArrayList<ZPlatformViewData>) {
        items.forEach {
            when (it.key) {
                "participantName" -> {
                    it.setData(asapUser?.name)
                }
                "zpUserImage" -> {
                    it.setImageData(deskCommonUtil.getPlaceHolderText(asapUser?.name),null,asapUser?.photoURL,null)
                }
                "zpTopIconWithBorder" -> {
                    it.setHide(true)
                }
            }
        }
     }

}
