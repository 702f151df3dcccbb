/*
 * Models a search filter with its applied flag and its multi-item selections, plus an attached
 * SearchCallbacks reference that snapshot carries over.
 */
package searchfilter

data class SearchFilter constructor(
        val displayName: String,
        val apiName: String,
        var isApplied: Boolean,
        val searchFilterDataType: SearchFilterType,
        var searchFilterMultiItems: MultiItemList = MultiItemList()
    ) {
        /**
         * This is not a constructor parameter, so copy() drops it and equals ignores it.
         */
        var original: SearchCallbacks? = null

        // Secondary constructor to provide a default empty list
        constructor(displayName: String, apiName: String, searchFilterDataType: SearchFilterType) : this(
            displayName,
            apiName,
            false,
            searchFilterDataType,
            MultiItemList()
        )

        /**
         * Clears the applied flag and each item's selection and date range; names and type stay as
         * they are.
         */
        fun resetSelection() {
            isApplied = false
            searchFilterMultiItems.forEach {
                it.selected = false
                it.startDate = null
                it.endDate = null
            }
        }

        // Creates a distinct copy that carries over the attached state
        fun snapshot(): SearchFilter {
            // The item list is replaced by its own copy() result instead of being shared, and
            // original is set by hand because copy() leaves it null.
            return this.copy(searchFilterMultiItems = searchFilterMultiItems.copy()).also {
                it.original = original
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as SearchFilter
            if (displayName != other.displayName) return false
            if (apiName != other.apiName) return false
            if (isApplied != other.isApplied) return false
            if (searchFilterDataType != other.searchFilterDataType) return false
            if (searchFilterMultiItems != other.searchFilterMultiItems) return false
            return true
        }
    }
