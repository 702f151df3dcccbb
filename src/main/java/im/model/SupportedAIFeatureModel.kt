/*
 * Gathers supported summary and reply languages, conversation configs, reply tones, generation
 * styles and a multi-conversation limit.
 */
package im.model

data class SupportedAIFeatureModel(
    val summaryLanguages: List<SupportedAILanguage>,
    val maxMultiConversation: Int,
    val conversationConfig: List<SupportedAIConversation>,
    val replyLanguages: List<SupportedAILanguage>,
    val supportedReplyTone: List<String>,
    val supportedReplyGenerationStyle: List<String>
)
