/*
 * Toggles the visibility of views that are already rendered, matched by uniqueId. A true flag sets
 * each view to GONE and false sets it to VISIBLE. Items missing from itemMap are skipped.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.view.View
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/** Hides or shows the views of the given content pattern items. */
class VisibilityUpdateHandler(private val owner: ContentPatternFragment) : Function1<Pair<List<ZPlatformContentPatternData>, Boolean>, Unit> {
    override fun invoke(it: Pair<List<ZPlatformContentPatternData>, Boolean>) {
        it.first.forEach { result ->
            owner.screenState?.run {
                itemMap[result.uniqueId]?.view?.visibility = if (it.second) View.GONE else View.VISIBLE
            }
        }
    }
}
