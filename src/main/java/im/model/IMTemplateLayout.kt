/*
 * Holds an optional layout; omitting it leaves the value null.
 */
package im.model

data class IMTemplateLayout(
    val layout: IMLayout? = null,
)
