/*
 * Describes one layout column whose type tag defaults to UNKNOWN and whose payloads are all
 * nullable. Several fields share a payload class (MediaData, IMButtonData), so the field name, not
 * the type, tells them apart.
 */
package im.model

data class IMLayoutColumn(
    val type: ElementType = ElementType.UNKNOWN,
    val id: String? = null,
    val image: MediaData? = null,
    val submit: IMSubmitData? = null,
    val html: IMHtmlData? = null,
    val card: IMCardData? = null,
    val text: IMTextData? = null,
    val emoji: IMButtonData? = null,
    val button: IMButtonData? = null,
    val input: IMInputData? = null,
    val audio: MediaData? = null,
    val video: MediaData? = null,
    val document: MediaData? = null,
    val url_button: IMButtonData? = null,
    val url: MediaData? = null
)
