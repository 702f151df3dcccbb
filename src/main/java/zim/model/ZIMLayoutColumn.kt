/*
 * Models one layout column for kotlinx serialization as a column type plus optional payload
 * fields, each with a default so that keys missing from the input still decode.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized form identifies this type by the serial name given here rather than by this
 * class's own qualified name, for example as a polymorphic type discriminator.
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMLayoutColumn")
data class ZIMLayoutColumn(
    val type: ZimColumnType = ZimColumnType.UNKNOWN,
    val id: String? = null,
    val image: MediaData? = null,
    val submit: ZimSubmitData? = null,
    val html: ZimHtmlData? = null,
    val card: CardData? = null,
    val text: TextData? = null,
    val emoji: ButtonData? = null,
    val button: ButtonData? = null,
    val input: ZIMInputData? = null,
    val audio: MediaData? = null,
    val video: MediaData? = null,
    val document: MediaData? = null,
    val url_button: ButtonData? = null,
    val url: MediaData? = null,
)
