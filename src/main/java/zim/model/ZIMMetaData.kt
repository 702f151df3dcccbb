/*
 * Holds optional source and content details as a serializable data class in which every field
 * defaults to null.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields missing from the input decode as null.
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMMetaData")
data class ZIMMetaData(
    val sourceUrl: String? = null,
    val sourceId: String? = null,
    val ctwaClid: String? = null,
    val sourceType: String? = null,
    val body: String? = null,
    val headLine: String? = null
)
