/*
 * Runs an AI message-refinement flow. startRefining fetches feature data through summarize, fills
 * suggestions with the reply-language display names, and composes a first reply from the given
 * content. Later tone, length or translation choices go through updateActions, which composes
 * again from the current message text. Results reach the UI through Compose state fields. Work
 * runs on the main dispatcher in viewModelScope, and every request path does nothing when the
 * assistant is null.
 */
package ai

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core2.ZohoIMSDK
import im.model.AIResponse
import im.model.SupportedAIFeatureModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AIRefineViewModel: ViewModel() {

    private val uiInterfaces = ZohoIMSDK.instance.imClientInterface

    /**
     * Delegates to the client interface's property, so each read sees its current value.
     */
    val aiRefiner by uiInterfaces::aiAssistant

    val scope = Dispatchers.Main

    var refineData: SupportedAIFeatureModel? = null

    val messageState = mutableStateOf(AIResponse(text = "", language = ""))

    var errorMessage = mutableStateOf("")

    val suggestions = mutableStateOf(listOf<String>())

    val loading = mutableStateOf(false)

    var refining = false

    val success = mutableStateOf(false)

    val error = mutableStateOf(false)

    var content = ""

    var tone = mutableStateOf<String?>(null)

    var length = mutableStateOf<String?>(null)

    var actionsVisible = mutableStateOf(false)

    fun translate(lang: String) {
        updateActions(
            mapOf(
                Pair("TRANSLATE", lang),
            )
        )
    }

    /**
     * Loading is set before the launch and cleared after the reply. The current message text is
     * sent, so each refinement builds on the latest reply rather than the original content.
     */
    fun updateActions(actions: Map<String, String?>) {
        loading.value = true
        viewModelScope.launch(scope) {
            fetchSuggestionReply(messageState.value.text, actions)
            loading.value = false
        }
    }

    suspend fun fetchSuggestionReply(text: String, actions: Map<String, String?>) {
        val service = aiRefiner ?: return

        // Null-valued actions are dropped before the call: {TONE to "formal", LENGTH to null}
        // sends only TONE. On success, tone and length keep their old values when their key is
        // absent.
        service.compose(
            ZohoIMSDK.instance.serviceOrgId,
            text,
            actions.filterValues { it != null }.mapValues { it.value!! },
            "chat",
            messageState.value.language
        ).fold(
            onSuccess = {
                success.value = true
                // The first reply replaces the whole message; later ones only update its text and language
                if (messageState.value.text.isBlank()) {
                    messageState.value = it
                } else {
                    messageState.value = messageState.value.copy(text = it.text, language = it.language)
                }
                tone.value = actions.getOrDefault("TONE", tone.value)
                length.value = actions.getOrDefault("LENGTH", length.value)

            },
            onFailure = {
                error.value = true
                errorMessage.value = it.message.orEmpty()
            }
        )
    }

    fun labelForKey(key: String): String {
        return refineData?.replyLanguages?.find { it.name == key }?.displayName.orEmpty()
    }

    /**
     * Inverse of labelForKey: it maps a display name back to its language name, or returns empty
     * when none matches.
     */
    fun valueForLabel(key: String): String {
        return refineData?.replyLanguages?.find { it.displayName == key }?.name.orEmpty()
    }

    fun startRefining(content: String) {
        val service = aiRefiner ?: return
        loading.value = true
        viewModelScope.launch(scope) {
            // A failed summarize leaves refineData null, so suggestions become empty and language
            // lookups return empty strings.
            refineData = service.summarize(ZohoIMSDK.instance.serviceOrgId).getOrNull()
            suggestions.value = refineData?.replyLanguages?.map { it.displayName }.orEmpty()
            val actions = mutableMapOf<String, String>()
            service.setOptions(actions)
            fetchSuggestionReply(content, actions)
            loading.value = false
        }
    }

    fun reset() {
        content = ""
        refining = false
        // Restores the full suggestion list that filterSuggestions may have narrowed.
        suggestions.value = refineData?.replyLanguages?.map { it.displayName }.orEmpty()
    }

    /**
     * Matching ignores case and keeps any display name containing the query, so "ish" keeps
     * "English". A null query leaves the list unchanged.
     */
    fun filterSuggestions(query: String?) {
        if (query == null) return
        suggestions.value = refineData?.replyLanguages?.filter {
            it.displayName.lowercase().startsWith(query.lowercase())
                .or(it.displayName.lowercase().contains(query.lowercase()))
        }?.map { it.displayName }.orEmpty()
    }
}
