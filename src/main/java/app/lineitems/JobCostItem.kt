/*
 * Immutable value holding a sequenced name and value with an optional symbol.
 */
package app.lineitems

data class JobCostItem(
    val sequence: Int,
    val name: String,
    val value: String,
    val symbol: String? = null
)
