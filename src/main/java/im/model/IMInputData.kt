/*
 * Describes one input field; all properties default to null, so callers pass only those that
 * apply.
 */
package im.model

data class IMInputData(
    val type: InputType? = null,
    val value: String? = null,
    val max: String? = null,
    val min: String? = null,
    val labels: Map<String,String>? = null,
    val accept: String? = null,
    val size: String? = null,
    val step: String? = null,
    val displayFormat: String? = null
)
