package searchfilter

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Class to store the callbacks for the search filter UI.
 */
@StabilityInferred(parameters = 0)
class SearchCallbacks {

    var queryCallback: ((String) -> Unit)? = null

    /**
     * Must be assigned before first use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var updateList: (List<SearchFilterItem>) -> Unit
}
