/*
 * Serializable record of an actor, a session action that defaults to UN_IDENTIFIED when omitted,
 * and an array of targets.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMInformation")
public data class ZimInformation(
    val actor: Actor,
    val action: SessionAction = SessionAction.UN_IDENTIFIED,
    val targets: Array<ZIMTarget>
) {
    /**
     * contentToString prints the array's elements instead of its identity hash.
     */
    override fun toString(): String {
        return "ZIMInformation(actor=$actor, action=$action, targets=${targets.contentToString()})"
    }
}
