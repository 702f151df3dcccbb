/*
 * Holds the help-center app configuration that Gson fills from JSON, and answers feature questions
 * from it. Per-module answers depend on populateModules, which sorts asapAppDetails.modules by
 * name into private fields the first time they are needed. The enable checks and the display-name
 * getters call it before reading those fields. A module counts as enabled only when its clients
 * include "android" and its status is true, and several bot, chat and org ids stay null unless
 * that check passes. Nested lookups fall back to null, false or an empty string when any link is
 * missing.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ASAPConfiguration {

    /**
     * Public properties in this class keep private setters, so callers can only read them while
     * Gson writes the fields by reflection.
     */
    @SerializedName("clientAuthDomain")
    @Expose
    var clientAuthDomain: String? = null
        private set

    @SerializedName("communityRootCategoryIds")
    @Expose
    var communityRootCategoryIds: ArrayList<String>? = null
        private set

    @SerializedName("businessHours")
    @Expose
    var businessHoursPref: BusinessHoursPreference? = null
        private set

    @SerializedName("primaryLocale")
    @Expose
    var primaryLocale: String? = null
        private set

    /**
     * Nested app details are the source of logos, welcome messages, client credentials, the
     * department and the raw module list that populateModules sorts.
     */
    @SerializedName("asapApp")
    @Expose
    private var asapAppDetails: ASAPConfigASAPApp? = null

    @SerializedName("deskDomain")
    @Expose
    private var deskDomain: String? = null

    @SerializedName("staticPath")
    @Expose
    var staticPath: String? = null
        private set

    /**
     * Mapped from the JSON key staticVersion, not from a key matching the property name.
     */
    @SerializedName("staticVersion")
    @Expose
    var kbArticleCSSVersion: String? = null
        private set

    @SerializedName("helpCenterURL")
    @Expose
    var helpcenterURL: String? = null
        private set

    @SerializedName("helpCenterId")
    @Expose
    private var hcId: String? = null

    @SerializedName("kbRootCategoryIds")
    @Expose
    var rootKBCategoryIds: ArrayList<String>? = null
        private set

    /**
     * Stays false when the JSON omits the key, and is read through isPushNotifAllowed.
     */
    @SerializedName("pushNotificationConfiguration")
    @Expose
    private var pushNotificationConfiguration: Boolean = false

    @SerializedName("portalId")
    @Expose
    var portalId: String? = null
        private set

    @SerializedName("gcDomain")
    @Expose
    private var gcDomain: String? = null

    @SerializedName("imDomain")
    @Expose
    private var imDomain: String? = null

    @SerializedName("locales")
    @Expose
    var locales: List<ASAPLocale>? = null
        private set

    @SerializedName("appSecretId")
    @Expose
    var appSecretId: String? = null
        private set

    /**
     * These module fields carry no Gson annotations and are set only by populateModules, from
     * asapAppDetails.modules.
     */
    private var kbModuleObj: ASAPConfigModule? = null
    private var communityModuleObj: ASAPConfigModule? = null
    private var ticketsModuleObj: ASAPConfigModule? = null
    private var answerBotModule: ASAPConfigModule? = null
    private var sIQModule: ASAPConfigModule? = null
    private var gcModuleObj: ASAPConfigModule? = null
    private var zbmModule: ASAPConfigModule? = null

    /**
     * Read-only views of private Gson fields; hcId arrives under the JSON key helpCenterId.
     */
    val helpCenterId: String?
        get() = hcId

    val gCDomain: String?
        get() = gcDomain

    val iMDomain: String?
        get() = imDomain

    /**
     * Unlike answerBotBotId, this returns the display name whether or not the module is enabled
     * for Android.
     */
    val answerBotDisplayName: String?
        get() {
            populateModules()
            answerBotModule?.let { module ->
                return module.displayName
            }
            return null
        }

    /**
     * Returns null if the app details, the bot appearance or the web app appearance is missing.
     */
    fun getHeaderLogoURL(): String? {
        asapAppDetails?.botAppearance?.let {
            it.webAppAppearance?.let {
                return it.headerLogoUrl
            }
        }
        return null
    }

    fun getWallpaperURL(): String?{
        asapAppDetails?.botAppearance?.let {
            it.webAppAppearance?.let {
                return it.wallpaperUrl
            }
        }
        return null
    }

    /**
     * Null unless the AnswerBot module passes checkForStatus; that check also populates the
     * modules first.
     */
    val answerBotBotId: String?
        get() {
            if (isAnswerBotEnabledForAndroid()) {
                answerBotModule?.let { module ->
                    module.tabProperties?.let { properties ->
                        return properties.botId
                    }
                }
            }
            return null
        }

    val appId: String?
        get() {
            asapAppDetails?.let {
                return it.id
            }
            return null

    }

    /**
     * The client id and the secret below both come from mobilePrivacySettings, and each is null
     * when that object or the app details are absent.
     */
    val clientId: String?
        get() {
            asapAppDetails?.let {
                it.mobilePrivacySettings?.let {
                    return it.clientId
                }
            }
            return null
    }

    val clientSecretId: String?
        get() {
            asapAppDetails?.let {
                it.mobilePrivacySettings?.let {
                    return it.clientSecret
                }
            }
            return null
        }

    val communityDisplayName: String?
        get() {
            populateModules()
            communityModuleObj?.let { module ->
                return module.displayName
            }
            return null
        }

    /**
     * Never null: a missing departmentId or a value of "-1" yields "", so "-1" returns "" while
     * "42" returns "42".
     */
    val departmentId: String
        get() {
            asapAppDetails?.let { it ->
                it.departmentId?.let { id ->
                    val deptId = if (id == "-1") null else id
                    deptId?.let { departmentId ->
                        return departmentId
                    }
                }
            }
            return ""
        }

    /**
     * Adds a trailing slash only to a non-empty domain, so "abc" becomes "abc/", while null or ""
     * is returned unchanged.
     */
    fun getDeskDomain(): String? {
        if (!deskDomain.isNullOrEmpty()) {
            return deskDomain + "/"
        }
        return deskDomain
    }


    val gCDisplayName: String?
        get() {
            populateModules()
            gcModuleObj?.let { module ->
                return module.displayName
            }
            return null
        }

    /**
     * The org id here and the widget id below are both gated on the GC module being enabled for
     * Android, and are null otherwise.
     */
    val gCOrgId: String?
        get() {
            if (isGCEnabledForAndroid()) {
                gcModuleObj?.let { gcModuleObj ->
                    gcModuleObj.tabProperties?.let { tabProperties ->
                        return tabProperties.orgId
                    }
                }
            }
            return null
        }

    val gCWidgetId: String?
        get() {
            if (isGCEnabledForAndroid()) {
                gcModuleObj?.let { gcModuleObj ->
                    gcModuleObj.tabProperties?.let { tabProperties ->
                        return tabProperties.widgetId
                    }
                }
            }
            return null
        }

    /**
     * Greeting and intro text come from defaultWelcomeMessages and are not gated on any module.
     */
    val greetingMessage: String?
        get() {
            asapAppDetails?.let { asapAppDetails ->
                asapAppDetails.defaultWelcomeMessages?.let { messages ->
                    return messages.greetingMessage
                }
            }
            return null
        }

    val introMessage: String?
        get() {
            asapAppDetails?.let { asapAppDetails ->
                asapAppDetails.defaultWelcomeMessages?.let { messages ->
                    return messages.introMessage
                }
            }
            return null
    }

    val kBDisplayName: String?
        get() {
            populateModules()
            kbModuleObj?.let { module ->
                return module.displayName
            }
            return null
        }

    /**
     * Prefers the SalesIQ module's own key when it is non-empty; if it is null or empty, this
     * falls back to asapMobileChatConfig. For example, a module key "" with a config key "k"
     * returns "k". The result is null when SalesIQ is not enabled or neither source exists.
     */
    val sIQChatAccessKey: String?
        get() {
            if (isSIQEnabledForAndroid()) {
                if (!sIQModule?.tabProperties?.chatAccessKey.isNullOrEmpty()) {
                    sIQModule?.let { module ->
                        module.tabProperties?.let { tabProperties ->
                            return tabProperties.chatAccessKey
                        }
                    }
                } else {
                    // The fallback value is returned as it is, even if it is itself null or empty.
                    asapAppDetails?.let { asapAppDetails ->
                        asapAppDetails.asapMobileChatConfig?.let { chatConfig ->
                            return chatConfig.chatAccessKey
                        }
                    }
                }
            }
            return null
        }

    /**
     * Uses the same source order as sIQChatAccessKey: the module's key if it is non-empty,
     * otherwise the mobile chat config's app key.
     */
    val sIQChatAppKey: String?
        get() {
            if (isSIQEnabledForAndroid()) {
                if (!sIQModule?.tabProperties?.chatAppKey.isNullOrEmpty()) {
                    sIQModule?.let { module ->
                        module.tabProperties?.let { tabProperties ->
                            return tabProperties.chatAppKey
                        }
                    }
                } else {
                    asapAppDetails?.let { asapAppDetails ->
                        asapAppDetails.asapMobileChatConfig?.let { chatConfig ->
                            return chatConfig.chatAppKey
                        }
                    }
                }
            }
            return null
        }

    val sIQDisplayName: String?
        get() {
            populateModules()
            sIQModule?.let { module ->
                return module.displayName
            }
            return null
        }

    val ticketsDisplayName: String?
        get() {
            populateModules()
            ticketsModuleObj?.let { module ->
                return module.displayName
            }
            return null
        }


    /**
     * Returns the bot id only when the ZBM module is enabled for Android, while zBMDisplayName
     * below skips that check.
     */
    val zBMBotId: String?
        get() {
            if (isZBMEnabledForAndroid()) {
                zbmModule?.let { zbmModule ->
                    zbmModule.tabProperties?.let { tabProperties ->
                        return tabProperties.botId
                    }
                }
            }
            return null
        }

    val zBMDisplayName: String?
        get() {
            populateModules()
            zbmModule?.let { module ->
                return module.displayName
            }
            return null
        }

    /**
     * True only when the module exists, has a clients list containing "android" and has status
     * true. For example, clients ["web"] with status true gives false, and so does ["android"]
     * with status false.
     */
    private fun checkForStatus(configModule: ASAPConfigModule?): Boolean {
        configModule?.let {
            it.clients?.let { clientsList ->
                if (clientsList.contains("android") && it.status) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Reads answerBotModule without calling populateModules, so it returns false until another
     * call, such as isAnswerBotEnabledForAndroid, has sorted the modules; it does not check
     * whether the module is enabled.
     */
    fun isAgentTransferFromZIA(): Boolean {
        answerBotModule?.let {
            it.tabProperties?.let {
                return it.isAgentTransfer
            }

        }
        return false
    }

    /**
     * Works like the method above for the GC module: it needs an earlier populateModules call and
     * does not check whether the module is enabled.
     */
    fun isAgentTransferFromGC(): Boolean {
        gcModuleObj?.let {
            it.tabProperties?.let {
                return it.isAgentTransfer
            }
        }
        return false
    }

    /**
     * Each isXEnabledForAndroid method populates the modules first, then applies checkForStatus to
     * its own module.
     */
    fun isAnswerBotEnabledForAndroid(): Boolean {
        populateModules()
        return checkForStatus(answerBotModule)
    }

    fun isCommunityEnabledForAndroid(): Boolean {
        populateModules()
        return checkForStatus(communityModuleObj)
    }

    fun isGCEnabledForAndroid(): Boolean {
        populateModules()
        return checkForStatus(gcModuleObj)
    }

    fun isKBEnabledForAndroid(): Boolean {
        populateModules()
        return checkForStatus(kbModuleObj)
    }

    fun isPushNotifAllowed(): Boolean {
        return pushNotificationConfiguration
    }

    fun isSIQEnabledForAndroid(): Boolean {
        populateModules()
        return checkForStatus(sIQModule)
    }

    fun isTicketsEnabledForAndroid(): Boolean {
        populateModules()
        return checkForStatus(ticketsModuleObj)
    }

    fun isZBMEnabledForAndroid(): Boolean {
        populateModules()
        return checkForStatus(zbmModule)
    }

    /**
     * False when the app details, the bot appearance or the web app appearance is missing.
     */
    fun showZohoTag():Boolean{
        asapAppDetails?.let {
            it.botAppearance?.let {
                it.webAppAppearance?.let {
                    return it.showZohoTag
                }
            }
        }
        return false
    }


    // Sorts the app's modules into their fields once, by module name
    private fun populateModules() {
        val asapModules = asapAppDetails?.modules

        // The loop runs only while all six listed fields are still null, so once any module
        // matches, later calls skip it. If modules is null, nothing is set and the next call tries
        // again.
        if (kbModuleObj == null && communityModuleObj == null && ticketsModuleObj == null && sIQModule == null && answerBotModule == null && zbmModule == null) {
            // Names other than the seven below are ignored, and when two modules share a name the
            // later one in the list wins.
            asapModules?.forEach { module ->

                when (module.name) {
                    "Knowledge Base" -> {
                        kbModuleObj = module
                    }
                    "Community" -> {
                        communityModuleObj = module
                    }
                    "Ticket" -> {
                        ticketsModuleObj = module
                    }
                    "SalesIQ" -> {
                        sIQModule = module
                    }
                    "AnswerBot" -> {
                        answerBotModule = module
                    }
                    "GC" -> {
                        gcModuleObj = module
                    }
                    "ZBM" -> {
                        zbmModule = module
                    }
                }
            }
        }
    }

}
