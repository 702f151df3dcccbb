/*
 * Serializable holder for a canned template's optional buttons, footer and header, each null by
 * default so fields missing from the input decode as null.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMCannedTemplateItems")
data class CannedTemplateItems (
    val buttons: Array<CannedButton>? = null,
    val footer: CannedFooter? = null,
    val header: CannedHeader? = null
) {
    /**
     * contentToString prints the array's elements, or null when there is no array, instead of the
     * array's identity.
     */
    override fun toString(): String =
        "ZIMCannedTemplateItems(buttons=" + buttons.contentToString() + ", footer=" + footer + ", header=" + header + ")"
}
