package suggestions

/** Shows or hides the mention suggestion list of a note editor. */
interface SuggestionsVisibilityManager {
    fun displaySuggestions(visible: Boolean)

    fun isDisplayingSuggestions(): Boolean
}
