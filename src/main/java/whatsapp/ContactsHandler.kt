/*
 * Looks up WhatsApp contacts by id through the message-sessions-by-profile call, builds a Contact
 * from the first returned session, and caches each result per id. fetchCategories starts one IO
 * coroutine per id, waits for all of them, and hands the collected map to the caller. Each fresh
 * lookup also writes an avatar JPEG for the contact into the attachment directory. clearCache
 * empties both this cache and the agent photo file cache.
 */
package whatsapp

import android.graphics.Bitmap
import app.analytics3.ZennonixTracker
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import attachment.UiUtils
import ai.assist.CategoryLoader
import com.example.dynamicfields.ErrorResponse
import com.zoho.platform.fsm.application.FSM
import im.model.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap

class ContactsHandler : CategoryLoader {

    /**
     * Keyed by contact id. Only successful lookups are stored, so an id that failed or returned
     * nothing is fetched again on every call.
     */
    private val contactCache = ConcurrentHashMap<String, ContactEntry>()

    override fun fetchCategories(
        list: List<String>,
        serviceOrgId: String,
        onSuccess: (Map<String, Contact>, Int) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        FsmImSdkManager.runBg {
            val contactMap = ConcurrentHashMap<String, Contact>()
            // The lookups run at the same time, so a duplicate id can miss the cache twice and be
            // fetched twice before either result is stored.
            list.map { contactId ->
                async(Dispatchers.IO) {
                    getContactById(contactId)?.let {
                        contactMap[contactId] = it.contact
                    }
                }
            }.awaitAll()
            // IDs whose lookup failed or returned no data are left out of the map, and the count
            // passed is always 0. The answer comes on the main thread, as its callers set views with it.
            withContext(Dispatchers.Main) { onSuccess(contactMap, 0) }
        }
    }

    /**
     * After this, the next lookup for any id goes back to the network and redraws the avatar.
     */
    fun clearCache() {
        contactCache.clear()
        ImAgentPhotoCache.cachedFiles.clear()
    }

    suspend fun getContactById(id: String): ContactEntry? {
        // A cache hit returns at once, with no network call and no avatar write.
        contactCache[id]?.let { return it }

        return try {
            // execute() is a blocking call, which is why fetchCategories runs each lookup on
            // Dispatchers.IO.
            val response = ApiClient.getBaseService()
                .getMessageSessionsByProfile(Remote.getAuthToken(), ZgidProvider.getZgid(), id, 1, 1)
                ?.execute()
                ?.body()

            val dataArray = response?.getAsJsonArray("data")
            // A missing or empty "data" array gives null, and nothing is cached.
            if (dataArray != null && dataArray.size() > 0) {
                val jsonArray = JSONArray(dataArray.toString())
                if (jsonArray.length() > 0) {
                    val jsonObject = jsonArray.getJSONObject(0)
                    val contactName = resolveContactName(jsonObject)
                    // The avatar is drawn from the resolved name, which is an empty string when no
                    // name field is set.
                    saveProfilePhoto(contactName, id)
                    val contact = Contact(id, contactName, "")
                    val entry = ContactEntry(contact, jsonObject)
                    contactCache[id] = entry
                    entry
                } else null
            } else null
        } catch (e: Exception) {
            // Network and JSON errors are logged and turned into null, so callers see them as
            // missing contacts.
            FsmImSdkManager.logError("ContactsHandler", "Error fetching contact: $id", e)
            null
        }
    }

    private fun saveProfilePhoto(name: String, identifier: String?) {
        try {
            val bitmap = WhatsappUiUtils.createAvatarBitmap(FSM.getContext(), name) ?: return
            val file = File(UiUtils.getAttachmentDirectory(), "${identifier ?: ""}.jpg")
            // An existing file for the same id is overwritten.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    // Prefers the mapped record name, then the actor's FSM contact name, then the actor's name.
    private fun resolveContactName(contact: JSONObject): String {
        return try {
            val mappedData = contact.optJSONObject("mappedData")
                ?.optJSONObject("recordData")
                ?.optString("name")
                ?.takeIf { it.isNotEmpty() }
            when {
                !mappedData.isNullOrEmpty() -> mappedData
                else -> {
                    val actor = contact.optJSONObject("actor")
                    // For example, an actor of {"fsm_contact_name":"", "name":"B"} gives "B",
                    // because an empty string falls through to the next choice.
                    actor?.optString("fsm_contact_name")?.takeIf { it.isNotEmpty() }
                        ?: actor?.optString("name")?.takeIf { it.isNotEmpty() }
                        ?: ""
                }
            }
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
            ""
        }
    }

    /**
     * Holds the built Contact together with the whole first session object it came from.
     */
    class ContactEntry(val contact: Contact, val json: JSONObject)
}
