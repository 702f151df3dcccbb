package whatsapp.inbox

import android.content.Context
import android.content.Intent
import app.notes.Pref
import app.util.AesUtils
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity
import com.zoho.platform.fsm.contact.detail.ContactDetailActivity
import org.json.JSONArray

/** Small utility helpers for WhatsApp inbox module. */
object WhatsappInboxUtils {

    /**
     * Returns currently logged-in user zuid from stored preferences.
     */
    fun getCurrentUserZuid(): String {
        // The stored zuid is encrypted; a missing value or failed decryption gives an empty
        // string.
        val encryptedUserZuid = Pref.getString("USER_ZUID", "")
        return AesUtils.decryptFromJson(encryptedUserZuid.orEmpty()).orEmpty()
    }

    /**
     * Merges two JSON arrays, keeping a single object per "zuid".
     */
    fun mergeJsonArraysByZuid(existing: JSONArray, incoming: JSONArray): JSONArray {
        // On a duplicate zuid the incoming object wins; keys keep first-seen order, so existing
        // entries stay in place and new zuids follow. Objects with no "zuid" share one key and
        // keep only the last.
        val mergedByZuid = (existing.toJsonObjectList() + incoming.toJsonObjectList())
            .associateBy { it.optString("zuid") }

        return JSONArray(mergedByZuid.values.toList())
    }

    /**
     * Opens the mapped record of a WhatsApp session when available.
     */
    fun openSessionDetail(context: Context, session: WhatsappConversation) {
        // Any other module returns without starting an activity.
        val detailActivity = when (session.mappedModule) {
            "Contacts" -> ContactDetailActivity::class.java
            "Accounts" -> CompanyDetailActivity::class.java
            else -> return
        }

        context.startActivity(
            Intent(context, detailActivity)
                .putExtra("WO_ID", session.mappedRecordId)
                .putExtra("WO_NAME", session.mappedRecordName)
        )
    }
}
