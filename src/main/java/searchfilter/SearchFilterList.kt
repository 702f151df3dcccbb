/*
 * Mutable FilterOption list delegating every call to an internal ArrayList.
 */
package searchfilter

class SearchFilterList : MutableList<FilterOption> by ArrayList<FilterOption>()
