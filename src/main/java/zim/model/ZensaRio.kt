/*
 * Serializable record of a titled message with optional translations and metadata, encoded under a
 * fixed serial name.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMZensaRio")
data class ZensaRio(
    val id: String,
    val title: String,
    val displayMessage: String?,
    val message: String?,
    val translations: Array<ZIMTranslation>?,
    val tags: String,
    val createdBy: String? = null,
    val type: String,
    val modifiedTime: String,
    val isPrivate: Boolean = false,
    val meta: Array<ZIMMeta>? = null,
    val kind: String = DEFAULT_KIND,
    val primaryLanguage: String
) {

    /**
     * Overridden because the generated data-class toString prints arrays by identity;
     * contentToString lists their elements and prints null for a null array.
     */
    override fun toString(): String {
        return "ZIMZensaRio(id=$id, title=$title, displayMessage=$displayMessage, message=$message, translations=${translations.contentToString()}, tags=$tags, createdBy=$createdBy, type=$type, modifiedTime=$modifiedTime, isPrivate=$isPrivate, meta=${meta.contentToString()}, kind=$kind, primaryLanguage=$primaryLanguage)"
    }

    companion object {
        /**
         * Default for kind, used when the constructor call or decoded input leaves kind out.
         */
        const val DEFAULT_KIND: String = "single.zensaRio"
    }
}
