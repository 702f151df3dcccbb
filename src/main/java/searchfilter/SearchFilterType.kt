package searchfilter

/**
 * How a search filter picks its values: a single switch, one or several items of a list, or users
 * found by a typed query.
 */
enum class SearchFilterType {
    SINGLE_ITEM,
    MULTI_ITEM_SINGLE_SELECT,
    MULTI_ITEM_MULTI_SELECT,
    USER_SEARCH
}
