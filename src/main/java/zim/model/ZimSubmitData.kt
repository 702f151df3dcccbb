/*
 * Serializable holder for an optional array of id strings, null by default.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMSubmitData")
public data class ZimSubmitData(
    val ids: Array<String>? = null
) {
    /**
     * A null ids prints as null; otherwise contentToString lists each id.
     */
    override fun toString(): String {
        return "ZIMSubmitData(ids=${ids?.contentToString()})"
    }
}
