/*
 * Submitted non-null queries become the view model's content and filter the suggestions; returning
 * false on text change leaves typing to SearchView's default handling.
 */
package com.zoho.im.sdk.ui.ai

import androidx.appcompat.widget.SearchView

class RefineSearchQueryListener(private val host: IMUIAIRefineActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null)
            host.viewModel.content = query
        // filterSuggestions still runs when the query is null, while content keeps its earlier
        // value.
        host.viewModel.filterSuggestions(query)
        return true
    }

    override fun onQueryTextChange(query: String?): Boolean {
        return false
    }
}
