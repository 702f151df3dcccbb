package im.pubsub

import kotlinx.serialization.json.JsonBuilder

/**
 * Explicit Json configuration lambda; switches on four builder flags.
 */
object JsonConfigLambda : (JsonBuilder) -> Unit {
    /**
     * Sets the same flags as JsonParserConfigLambda; editing one does not change the other.
     */
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
        builder.coerceInputValues = true
        builder.encodeDefaults = true
    }
}
