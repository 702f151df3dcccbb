package suggestions

/** Receives the suggestions found for a token, per source (bucket). */
interface SuggestionsResultListener {
    fun onSuggestionsResult(result: SuggestionsResult, bucket: String)
}
