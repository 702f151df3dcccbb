/*
 * Holds one media item in which only source is required; action, text and value default to null.
 */
package im.model

@Suppress("UNCHECKED_CAST")
data class MediaData (
    val action: ActionType? =null,
    val text: String? =null,
    val source: String,
    val value: String? =null,
) {
    override  fun toString(): String {
        return "IMMediaData(action=$action, text=$text, source=$source, value=$value)"
    }
}
