/*
 * Holds a label, a count and three single-bit flag constants.
 */
package app.ui2

class StateHolder {
    var label: String? = null

    var count: Int = 0

    companion object {
        const val FLAG_BIT_0 = 1
        const val FLAG_BIT_1 = 2
        const val FLAG_BIT_2 = 4
    }
}
