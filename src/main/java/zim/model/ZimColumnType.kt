/*
 * Serializable column kinds, each encoded by its constant name; UNKNOWN is an ordinary constant
 * with no annotation that maps other names to it.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMColumnType")
enum class ZimColumnType {
    HTML,
    INPUT,
    IMAGE,
    SUBMIT,
    BUTTON,
    EMOJI,
    URL_BUTTON,
    CARD,
    TEXT,
    AUDIO,
    VIDEO,
    DOCUMENT,
    URL,
    UNKNOWN
}
