/*
 * Re-filters the spinner adapter on every text change; returning false on submit and change leaves
 * SearchView's default handling in place.
 */
package app.gartelor

import androidx.appcompat.widget.SearchView
import app.ui.spinner.SearchableSpinnerAdapter

class SearchQueryListener(adapter: SearchableSpinnerAdapter) : SearchView.OnQueryTextListener {

    private val adapter = adapter

    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        adapter.getFilter().filter(newText)
        return false
    }

}
