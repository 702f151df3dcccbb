/*
 * Describes one input field as a serializable value; every property defaults to null, so absent
 * keys decode as null.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serialized class name, independent of this package.
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMInputData")
data class ZIMInputData(
    val type: ZIMInputType? = null,
    val value: String? = null,
    val max: String? = null,
    val min: String? = null,
    val labels: Map<String, String>? = null,
    val accept: String? = null,
    val size: String? = null,
    val step: String? = null,
    val displayFormat: String? = null
)
