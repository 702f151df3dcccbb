/*
 * Holds a latitude and longitude pair, both kept as strings.
 */
package im.model

@Suppress("UNCHECKED_CAST")
data class IMLocation (
    val latitude: String,
    val longitude: String,
) {
    override fun toString(): String = "IMLocation(latitude=$latitude, longitude=$longitude)"
}
