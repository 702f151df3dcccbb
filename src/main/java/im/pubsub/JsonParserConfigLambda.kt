package im.pubsub

import kotlinx.serialization.json.JsonBuilder

/**
 * Explicit Json parser configuration lambda; switches on four builder flags.
 */
object JsonParserConfigLambda : (JsonBuilder) -> Unit {
    /**
     * Used by parseMessageEvent; changing a flag changes how every message payload decodes.
     */
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
        builder.coerceInputValues = true
        builder.encodeDefaults = true
    }
}
