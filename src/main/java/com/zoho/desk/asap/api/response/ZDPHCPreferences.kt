/*
 * Wraps the help-center preferences JSON object and reads one flag or value from it per getter.
 * Each getter falls back to a fixed default when the object or its key is absent. The defaults
 * differ from getter to getter, so a flag can read true or false with no preferences loaded.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ZDPHCPreferences {
    @SerializedName("preferences") @Expose
    private var preferences : JsonObject? = null


    fun isHelpCenterPublic() : Boolean {
        // True when preferences or the key are absent, the same as the KB, forums and tags flags.
        return preferences?.get("isHelpCenterPublic")?.asBoolean ?: true
    }
    fun isSecondaryContactsEnabled() : Boolean {
        return preferences?.get("isSecondaryContactsEnabled")?.asBoolean ?: false
    }
    fun isKBVisible() : Boolean {
        return preferences?.get("isKBVisible")?.asBoolean ?: true
    }
    fun isForumsVisible() : Boolean {
        return preferences?.get("isForumsVisible")?.asBoolean ?: true
    }
    fun isAccountsTicketsEnabled() : Boolean {
        // Reads the key isAccountTicketsVisible, whose name differs from the method's.
        return preferences?.get("isAccountTicketsVisible")?.asBoolean ?: false
    }
    // Visible when no preferences are loaded, hidden when the key is missing
    fun isArticleAuthorInfoVisible() : Boolean {
        return preferences?.let { it.get("isArticleAuthorInfoVisible")?.asBoolean ?: false } ?: true
    }

    fun isArticleTimeVisible() : Boolean {
        // Same two-level default as the author-info flag: true without preferences, false when
        // only this key is missing.
        return preferences?.let { it.get("isArticleUpdatedTimeVisible")?.asBoolean ?: false } ?: true
    }
    fun isTagsVisible() : Boolean {
        return preferences?.get("isTagsVisible")?.asBoolean ?: true
    }

    fun isPayLoadEncryptionEnabled() : Boolean {
        return preferences?.get("isPayloadEncryptionEnabled")?.asBoolean ?: false
    }
    fun getSearchScope() : String {
        // Returns an empty string rather than null when preferences or the key are absent.
        return preferences?.get("searchScope")?.asString ?: ""
    }
    fun showFeedbackFormOnDislike() : String? {
        // Falls back to "HIDE" when no preferences are loaded or the key is missing.
        return preferences?.let { it.get("articleFeedbackFormOnDislike")?.asString } ?: "HIDE"
    }
    fun showSubmitTicketForGuest() : Boolean {
        // Negated: a true submitTicket under guestUserAccessRestriction means guests are
        // restricted, so this returns false. A missing object or key returns true.
        return !(preferences?.let { it.getAsJsonObject("guestUserAccessRestriction")?.get("submitTicket") }?.asBoolean ?: false)
    }
}
