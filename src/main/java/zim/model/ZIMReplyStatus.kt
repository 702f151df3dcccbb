/*
 * Serializable set of reply outcomes, each carrying a string equal to its own constant name.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMReplyStatus")
enum class ZIMReplyStatus(val value: String) {
    ACCEPTED("ACCEPTED"),
    SESSION_ENDED("SESSION_ENDED"),
    SESSION_BLOCKED("SESSION_BLOCKED"),
    SESSION_EXPIRED("SESSION_EXPIRED"),
    NOT_AN_ASSIGNEE("NOT_AN_ASSIGNEE"),
    UNASSIGNED("UNASSIGNED"),
    CHANNEL_INACTIVE("CHANNEL_INACTIVE"),
    CHANNEL_DELETED("CHANNEL_DELETED"),
    CHANNEL_REVOKED("CHANNEL_REVOKED"),
    CREDIT_EXHAUSTED("CREDIT_EXHAUSTED"),
    SANDBOX_LIMIT_REACHED("SANDBOX_LIMIT_REACHED"),
    ENDUSER_OFFLINE("ENDUSER_OFFLINE"),
    /**
     * UNKNOWN is an ordinary constant, and nothing here maps unrecognised strings to it.
     */
    UNKNOWN("UNKNOWN");

    val value3: String
        get() = this.value

    companion object
}
