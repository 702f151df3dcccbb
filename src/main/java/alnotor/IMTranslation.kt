/*
 * Holds one language's message and optional template items, serializable by kotlinx and Java
 * serialization.
 */
package alnotor

import kotlinx.serialization.Serializable

@Serializable
data class IMTranslation(
    val language: String,
    val message: String,
    val templateItems: IMCannedTemplateItems? = null
) : java.io.Serializable {
    val templateItemsOrNull: IMCannedTemplateItems? get() = templateItems
}
