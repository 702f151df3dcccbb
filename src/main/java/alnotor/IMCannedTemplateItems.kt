/*
 * Groups the optional buttons, footer and header of a canned template, and each part defaults to
 * null so any of them may be left out.
 */
package alnotor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.sdk.ui.alnotor.IMCannedTemplateItems")
data class IMCannedTemplateItems(val buttons: Array<CannedButton>? = null,val footer: CannedFooter? = null,val header: IMCannedHeader? = null) : java.io.Serializable {
    /**
     * These getters return the properties unchanged, including null for a missing part.
     */
    val headerValue: IMCannedHeader? get() = header
    val footerValue: CannedFooter? get() = footer
    val buttonsValue: Array<CannedButton>? get() = buttons
}
