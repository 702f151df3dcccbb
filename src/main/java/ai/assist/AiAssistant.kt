/*
 * Declares an AI writing assistant that is initialized with an Android context, reports whether it
 * is enabled, and suspends to compose or summarize text, returning each outcome as a Result.
 */
package ai.assist

import android.content.Context
import im.model.AIResponse
import im.model.SupportedAIFeatureModel

interface AiAssistant {

    fun initialize(context: Context)

    /** Fills in the default tone and length options. */
    fun setOptions(map: MutableMap<String, String>) {
        map.put("TONE", "FORMAL")
        map.put("LENGTH", "SHORTER")
    }

    fun isEnabled(): Boolean
    suspend fun compose(text: String?, language: String, emoji: Map<String, String>, tone: String, length: String): Result<AIResponse>

    suspend fun summarize(text: String?): Result<SupportedAIFeatureModel>
}
