/*
 * Reacts to dialog load states. Loaded content is rendered, and an empty result goes to the shared
 * empty handler and ends loading. All other states are ignored.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.util.ContentPatternLoaded
import com.zoho.desk.platform.sdk.util.LoadEmpty
import com.zoho.desk.platform.sdk.util.LoadState

class ResultHandler(private val listFragment: DialogScreenFragment) : (LoadState) -> Unit {
    override fun invoke(state: LoadState) {
        when (state) {
            is ContentPatternLoaded -> listFragment.renderDialogContent(state.data)
            is LoadEmpty -> {
                ClassicScreenFragment.handleEmpty(state.data, listFragment)
                listFragment.setLoading(false)
            }

            else -> Unit
        }
    }
}
