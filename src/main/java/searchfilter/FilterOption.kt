/*
 * Holds a filter's display and API names; two options are equal only when both names match, and
 * hashCode is built from those two.
 */
package searchfilter

open class FilterOption(
    open val displayName: String,
    open val apiName: String,
) {
    override fun equals(other: Any?): Boolean {
        return other is FilterOption &&
                displayName == other.displayName &&
                apiName == other.apiName
    }

    override fun hashCode(): Int {
        var result = displayName.hashCode()
        result = 31 * result + apiName.hashCode()
        return result
    }
}
