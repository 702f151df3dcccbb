/*
 * Gson fills this tree from the configuration answer, using the keys named in @SerializedName.
 * Each nested object becomes one of the inner classes, built only when its key is present and
 * otherwise left null.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The portal's app of the configuration call: its modules, department, appearance and keys. */
class ASAPConfigASAPApp {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("departmentId")
    var departmentId: String? = null

    /**
     * Each entry describes one module; this is null when the answer has no modules key, which
     * differs from an empty list.
     */
    @SerializedName("modules")
    var modules: List<ASAPConfigModule>? = null

    @SerializedName("botAppearance")
    var botAppearance: BotAppearance? = null

    @SerializedName("mobilePrivacySettings")
    var mobilePrivacySettings: MobilePrivacySettings? = null

    @SerializedName("defaultWelcomeMessages")
    var defaultWelcomeMessages: WelcomeMessages? = null

    /**
     * Holds the chat keys at app level; each module's TabProperties also carries its own
     * chatAccessKey and chatAppKey.
     */
    @SerializedName("asapMobileChatConfig")
    var asapMobileChatConfig: MobileChatConfig? = null

    class BotAppearance {
        @SerializedName("webAppAppearance")
        var webAppAppearance: WebAppAppearance? = null
    }

    class WebAppAppearance {
        @SerializedName("headerLogoUrl")
        var headerLogoUrl: String? = null

        @SerializedName("wallpaperUrl")
        var wallpaperUrl: String? = null

        /**
         * Stays false when the key is absent, because construction without arguments keeps the
         * default.
         */
        @SerializedName("showZohoTag")
        var showZohoTag: Boolean = false
    }

    class MobilePrivacySettings {
        @SerializedName("clientId")
        var clientId: String? = null

        @SerializedName("clientSecret")
        var clientSecret: String? = null
    }

    class WelcomeMessages {
        @SerializedName("greetingMessage")
        var greetingMessage: String? = null

        @SerializedName("introMessage")
        var introMessage: String? = null
    }

    class MobileChatConfig {
        @SerializedName("chatAccessKey")
        var chatAccessKey: String? = null

        @SerializedName("chatAppKey")
        var chatAppKey: String? = null
    }
}
