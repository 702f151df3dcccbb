/*
 * Wraps the remote calls behind a WhatsApp inbox: agent assignment and lookup, paged conversation
 * lists, single conversations, customer linking, channel loading and contact phone search. Most
 * network methods check WhatsappPermissions first, build a Gson or org.json request body, run the
 * Retrofit call synchronously with execute(), and throw IOException when the call, its status or
 * its body is missing or unexpected. Session JSON from both conversation fetches goes through
 * parseSession. Contact search picks its COQL condition with isPhoneNumber and reads the reply
 * with parseContactSearchResponse. No state is kept between calls.
 */
package whatsapp.inbox

import app.notes.ZgidProvider
import app.notes.JsonUtils.getStringOrEmpty
import app.remote.ApiClient
import app.remote.Remote
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import whatsapp.WhatsappPermissions
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class WhatsappInboxRepository {

    companion object {
        /**
         * Page length sent by fetchConversations; the caller supplies start, so it must advance
         * start itself between pages.
         */
        const val PAGE_SIZE = 50
    }

    suspend fun assignAgent(sessionId: String, agentId: String) {
        // Both view and assign rights are required, and a denial throws before any request is
        // made.
        if (!WhatsappPermissions.canView() || !WhatsappPermissions.canAssign()) {
            throw IOException("WhatsApp assignment denied")
        }
        // The request sent is {"message_sessions":[{"participants": agentId}]}, so this call
        // passes a single agent.
        val body = JsonObject().apply {
            addProperty("participants", agentId)
        }
        val request = JsonObject().apply {
            add("message_sessions", JsonArray().apply {
                add(body)
            })
        }
        val response = ApiClient.getBaseService().updateSessionParticipants(
            Remote.getAuthToken(), ZgidProvider.getZgid(), sessionId, request
        )?.execute() ?: throw IOException("No assignment response")
        if (!response.isSuccessful) {
            throw IOException("Assignment request failed: ${response.code()}")
        }
        val responseBody = response.body()
        // A 2xx reply can still report status "error", whose message becomes the exception text. A
        // null body or a missing status counts as success.
        if (responseBody?.get("status")?.asString == "error") {
            throw IOException(responseBody.get("message")?.asString ?: "Agent assignment failed")
        }
    }

    suspend fun fetchAgents(query: String? = null): JSONArray {
        // Unlike the other fetches, a denied view right returns an empty array here instead of
        // throwing.
        if (!WhatsappPermissions.canView()) return JSONArray()

        // A null or blank query sends no filter. Otherwise an OR group of "contains" rules on
        // first_name and last_name is built, so "an" matches either name containing it.
        val search = query?.takeIf { it.isNotBlank() }?.let { pattern ->
            JSONObject()
                .put("group_operator", "or")
                .put("group", JSONArray().apply {
                    listOf("first_name", "last_name").forEach { field ->
                        put(JSONObject()
                            .put("field", field)
                            .put("comparator", "contains")
                            .put("value", pattern))
                    }
                })
                .toString()
        }
        // Asks for page 1 with up to 200 users; a 204 reply means no users and gives an empty
        // array.
        val response = ApiClient.getBaseService().searchActiveConfirmedUsers(
            Remote.getAuthToken(), ZgidProvider.getZgid(), search, 200, 1
        )?.execute() ?: throw IOException("No agent response")

        if (response.code() == 204) return JSONArray()
        if (!response.isSuccessful) {
            throw IOException("Agent request failed: ${response.code()}")
        }
        // Each user object is copied into org.json. Null-valued keys among the four listed are
        // removed so later reads treat them as absent. Users left without a non-blank zuid or
        // full_name are dropped.
        return JSONArray().apply {
            (response.body()?.getAsJsonArray("users") ?: throw IOException("Agent response has no users")).forEach { user ->
                if (user.isJsonObject) {
                    (JSONObject(user.toString()).apply {
                        listOf("zuid", "full_name", "email", "image_link").forEach { key ->
                            if (isNull(key)) remove(key)
                        }
                    }).takeIf {
                        it.getStringOrEmpty("zuid").isNotBlank() &&
                            it.getStringOrEmpty("full_name").isNotBlank()
                    }?.let { put(it) }
                }
            }
        }
    }

    /**
     * This one is not a suspend function and takes the token from the caller. It returns the
     * parsed page paired with the server's hasMore flag.
     */
    fun fetchConversations(
        token: String,
        channelId: String,
        start: Int,
        status: String?,
        actorType: String?,
        participantType: String?,
        search: String?
    ): Pair<List<WhatsappConversation>, Boolean> {
        if (!WhatsappPermissions.canView()) throw IOException("WhatsApp access denied")
        // For users whose access is not public, the actor type is forced to "MINE" and the
        // participant type is dropped, whatever the caller passed.
        val myChatsOnly = WhatsappPermissions.isNotPublic()
        val response = ApiClient.getBaseService().getMessageSessions(
            token,
            ZgidProvider.getZgid(),
            channelId,
            start,
            PAGE_SIZE,
            status,
            if (myChatsOnly) "MINE" else actorType,
            if (myChatsOnly) null else participantType,
            search
        )?.execute() ?: throw IOException("No conversation response")

        if (!response.isSuccessful) {
            throw IOException("Conversation request failed: ${response.code()}")
        }
        val body = response.body() ?: throw IOException("Empty conversation response")
        // Non-object entries and sessions without an id are skipped, while a missing data array is
        // treated as an error.
        val conversations = body.getAsJsonArray("data")
            ?.mapNotNull { element ->
                if (element.isJsonObject) parseSession(JSONObject(element.asJsonObject.toString())) else null
            } ?: throw IOException("Conversation response has no data")
        // A missing or JSON-null hasMore reads as false.
        val hasMore = body.get("hasMore")?.takeUnless { it.isJsonNull }?.asBoolean ?: false
        return conversations to hasMore
    }

    suspend fun fetchConversation(sessionId: String): WhatsappConversation {
        if (!WhatsappPermissions.canView()) throw IOException("WhatsApp access denied")
        val response = ApiClient.getBaseService().getMessageSession(
            Remote.getAuthToken(), ZgidProvider.getZgid(), sessionId
        )?.execute() ?: throw IOException("No conversation response")
        if (!response.isSuccessful) {
            throw IOException("Conversation request failed: ${response.code()}")
        }
        // The whole body is parsed as one session and rejected unless its id equals the requested
        // sessionId.
        return parseSession(JSONObject(
            response.body()?.toString() ?: throw IOException("Empty conversation response")
        ))?.takeIf { it.conversationId == sessionId }
            ?: throw IOException("Invalid conversation response")
    }

    /**
     * No permission check runs here. The org is taken from the caller instead of ZgidProvider.
     */
    suspend fun linkCustomer(
        org: String,
        sessionId: String,
        actorId: String,
        module: String,
        recordId: String
    ) {
        val body = JsonObject().apply {
            add("message_sessions", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("customerId", recordId)
                    // Any module other than "Contacts" is sent as "Company", so "Accounts" becomes
                    // "Company".
                    addProperty("customerType", if (module == "Contacts") "Contact" else "Company")
                    addProperty("actorId", actorId)
                })
            })
        }
        val response = ApiClient.getBaseService().mapSession(Remote.getAuthToken(), org, sessionId, body)?.execute()
            ?: throw IOException("No mapping response")
        // Success needs both a 2xx code and body status "success". A null body fails, and the
        // message carries the HTTP code even when it is 200.
        if (!response.isSuccessful || response.body()?.get("status")?.asString != "success") {
            throw IOException("Conversation mapping failed: ${response.code()}")
        }
    }

    suspend fun loadChannels(): Triple<List<WhatsappChannel>, WhatsappChannel?, String?> {
        if (!WhatsappPermissions.canView()) throw IOException("WhatsApp access denied")

        // One token is fetched and reused for both the channel and the organization requests.
        val token = Remote.getAuthToken()
        val channelsResponse = ApiClient.getBaseService()
            .getMessageChannels(token, ZgidProvider.getZgid())?.execute()
            ?: throw IOException("No channel response")

        if (!channelsResponse.isSuccessful) {
            throw IOException("Channel request failed: ${channelsResponse.code()}")
        }
        val channels = (channelsResponse.body()?.getAsJsonArray("data") ?: throw IOException("Channel response has no data"))
            .mapNotNull { element ->
                if (!element.isJsonObject) return@mapNotNull null
                val item = element.asJsonObject
                // Channels without a non-blank id or name are skipped. A missing or null isSandBox
                // means not sandbox.
                val channelId = item.get("id")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
                val name = item.get("name")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
                if (channelId.isBlank() || name.isBlank()) return@mapNotNull null
                WhatsappChannel(
                    channelId,
                    name,
                    item.get("isSandBox")?.takeUnless { it.isJsonNull }?.asBoolean == true
                )
            }
        // Only the first sandbox channel is kept. The call fails only when there are no channels
        // of either kind.
        val nonSandboxChannels = channels.filterNot { it.isSandbox }
        val sandboxChannel = channels.firstOrNull { it.isSandbox }
        if (nonSandboxChannels.isEmpty() && sandboxChannel == null) {
            throw IOException("No WhatsApp channels")
        }

        val organizationResponse = ApiClient.getBaseService()
            .getImOrg(token, ZgidProvider.getZgid(), "whatsapp")?.execute()
            ?: throw IOException("No WhatsApp organization response")
        if (!organizationResponse.isSuccessful) {
            throw IOException("Organization request failed: ${organizationResponse.code()}")
        }
        // The default channel is null when absent and is not checked against the channel list.
        val defaultChannel = organizationResponse.body()?.get("defaultChannel")
            ?.takeUnless { it.isJsonNull }
            ?.asString
        return Triple(nonSandboxChannels, sandboxChannel, defaultChannel)
    }

    suspend fun searchContactExternalIds(query: String): List<String> {
        if (!WhatsappPermissions.canView()) throw IOException("WhatsApp access denied")
        // Escape backslashes and single quotes for the COQL string literal
        val escapedQuery = query.trim().replace("\\", "\\\\").replace("'", "\\'")
        // isPhoneNumber trims the query, and the escaped query is trimmed as well. "+44 20"
        // contains a space, so it searches by name.
        val condition = if (isPhoneNumber(query)) {
            "(Mobile like '%$escapedQuery%' or Phone like '%$escapedQuery%')"
        } else {
            "Full_Name like '%$escapedQuery%'"
        }
        val request = JSONObject()
            .put("select_query", "select Full_Name,Mobile,Phone from Contacts where $condition")
            .toString()
        // Suspends until the executeCOQLQuery callback hands back the response, which is then
        // parsed here.
        return parseContactSearchResponse(suspendCancellableCoroutine { done -> Remote.executeCOQLQuery(request) { done.resume(it) } })
    }

    @Throws(IOException::class, JSONException::class)
    fun parseContactSearchResponse(response: Response<ResponseBody>?): List<String> {
        if (response == null) throw IOException("No contact search response")
        if (!response.isSuccessful) {
            throw IOException("Contact search failed: ${response.code()}")
        }
        // 204 is a successful code, so it passes the check above and yields no contacts.
        if (response.code() == 204) return emptyList()
        val body = response.body()?.string() ?: throw IOException("Contact search response is empty")
        val contacts = JSONObject(body).optJSONArray("data")
            ?: throw IOException("Contact search response has no data")
        // Mobile and phone numbers of all contacts, without '+' signs and without duplicates
        val externalIds = LinkedHashSet<String>()
        for (index in 0 until contacts.length()) {
            val contact = contacts.optJSONObject(index) ?: continue
            // Only '+' characters are removed, so "+44 20" becomes "44 20" with the space kept.
            // The LinkedHashSet keeps first-seen order across Mobile then Phone.
            listOf(contact.getStringOrEmpty("Mobile"), contact.getStringOrEmpty("Phone"))
                .map { it.replace("+", "") }
                .filter { it.isNotEmpty() }
                .forEach { externalIds.add(it) }
        }
        return externalIds.toList()
    }

    fun parseSession(session: JSONObject): WhatsappConversation? {
        // A missing or blank id makes the session unusable, and null tells callers to skip it.
        val conversationId = session.getStringOrEmpty("id").takeIf { it.isNotBlank() } ?: return null
        val mappedData = session.optJSONObject("mappedData")
        val mappedRecord = mappedData?.optJSONObject("recordData")
        val customerName = mappedRecord?.getStringOrEmpty("name").orEmpty()
        val actor = session.optJSONObject("actor")
        // Mapped record name first, then the actor's names, the session name and finally the actor id
        val participantName = customerName.ifBlank {
            actor?.getStringOrEmpty("fsm_contact_name").orEmpty().ifBlank {
                actor?.getStringOrEmpty("name").orEmpty().ifBlank {
                    session.getStringOrEmpty("session_name")
                }
            }
        }.ifBlank { actor?.getStringOrEmpty("id").orEmpty() }
        // A negative unread count is clamped to 0. The record id falls back to recordData.id, and
        // the external number falls back from phone to extId.
        return WhatsappConversation(
            conversationId,
            participantName,
            session.getStringOrEmpty("subject"),
            session.getStringOrEmpty("lastActiveTime"),
            session.optInt("unreadMessagesCount", 0).coerceAtLeast(0),
            session.getStringOrEmpty("agentId"),
            mappedData?.getStringOrEmpty("module").orEmpty(),
            mappedData?.getStringOrEmpty("recordId").orEmpty()
                .ifBlank { mappedRecord?.getStringOrEmpty("id").orEmpty() },
            customerName,
            actor?.getStringOrEmpty("phone").orEmpty()
                .ifBlank { actor?.getStringOrEmpty("extId").orEmpty() },
            actor?.getStringOrEmpty("id").orEmpty(),
            session.getStringOrEmpty("status")
        )
    }

    /**
     * An optional leading '+' followed by digits only: "+4420" matches, while "+44 20" and an
     * empty string do not.
     */
    fun isPhoneNumber(query: String): Boolean =
        query.trim().matches(Regex("\\+?[0-9]+"))
}
