package searchfilter

import androidx.compose.runtime.internal.StabilityInferred
import java.util.Date

/**
 * Represents a single filter item in the search filter list.
 * @property displayName The name to be displayed in the UI.
 * @property apiName The API name for the filter.
 * @property email Optional email of the item.
 * @property selected Indicates if the filter item is selected.
 * @property startDate Optional start date.
 * @property endDate Optional end date.
 * @property lowerBound Optional lower bound.
 * @property upperBound Optional upper bound.
 */
@StabilityInferred(parameters = 0)
data class SearchFilterItem(
    var displayName: String,
    val apiName: String,
    var email: String?,
) {

    constructor(
        displayName: String,
        apiName: String,
    ) : this(displayName, apiName, null)

    /**
     * Range form: email stays null, both bounds are set, and selection and dates keep their
     * defaults.
     */
    constructor(
        displayName: String,
        apiName: String,
        lowerBound: Int,
        upperBound: Int,
    ) : this(displayName, apiName, null) {
        setRange(lowerBound, upperBound)
    }

    /**
     * Properties declared in the body are not constructor parameters, so the generated component
     * functions don't include them.
     */
    var selected: Boolean = false

    var startDate: Date? = null

    var endDate: Date? = null

    var lowerBound: Int? = null

    var upperBound: Int? = null

    fun setRange(lower: Int, upper: Int) {
        lowerBound = lower
        upperBound = upper
    }

    // Copy that also carries the selection, dates and bounds
    fun copy(): SearchFilterItem {
        // Body properties are set on the new item one by one. Date objects are shared with the
        // original, not cloned.
        val copy = SearchFilterItem(
            displayName = this.displayName,
            apiName = this.apiName,
            email = this.email,
        )
        copy.startDate = this.startDate
        copy.endDate = this.endDate
        copy.lowerBound = this.lowerBound
        copy.upperBound = this.upperBound
        copy.selected = this.selected
        return copy
    }

    /**
     * Equality covers display name, API name, selection and dates. Email and bounds are ignored,
     * so items that differ only in range are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SearchFilterItem

        if (displayName != other.displayName) return false
        if (apiName != other.apiName) return false
        if (selected != other.selected) return false

        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false

        return true
    }

    /**
     * Hashes the same fields equals compares, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = displayName.hashCode()
        result = 31 * result + apiName.hashCode()
        result = 31 * result + selected.hashCode()
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchFilterMultiItem(displayName=$displayName, apiName=$apiName, email=$email)"
    }
}
