/*
 * Serializable enum of session states; each of the eight constants carries a value string equal to
 * its own name.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMSessionStatus")
public enum class ZimSessionStatus(public val value: String) {
    CREATED("CREATED"),
    BLOCKED("BLOCKED"),
    ON_HOLD("ON_HOLD"),
    MISSED("MISSED"),
    OPEN("OPEN"),
    ENDED("ENDED"),
    ON_PROGRESS("ON_PROGRESS"),
    UNKNOWN("UNKNOWN");
}
