/*
 * Holds two labels, each with a normal and a selected icon resource.
 */
package app.modules.list

data class FabData(
    val text1: String,
    val text2: String,
    val icon1: Int,
    val icon1Selected: Int,
    val icon2: Int,
    val icon2Selected: Int
)
