/*
 * Lists the supported input kinds, each carrying a value string identical to its constant name.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Enum containing the input types supported by ZIM
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMInputType")
enum class ZIMInputType(val value: String) {
    /**
     * Encoded data uses the constant names, so renaming a constant changes the serialized form.
     */
    TEXT("TEXT"),
    EMAIL("EMAIL"),
    URL("URL"),
    NUMBER("NUMBER"),
    CURRENCY("CURRENCY"),
    SLIDER("SLIDER"),
    DATE("DATE"),
    TIME("TIME"),
    DATETIME("DATETIME"),
    FILE("FILE"),
    LOCATION("LOCATION")
}
