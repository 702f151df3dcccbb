/*
 * Takes a loaded page and caches it on the articles binder. It moves the start index when hasMore
 * is false, then appends the page to the shared list held in listRef.
 */
package com.zoho.desk.asap.asap_community.databinders

import kotlin.jvm.internal.Ref

internal class TopicsPageLoadedHandler(
    private val state: ArticlesListBinder,
    private val listRef: Ref.ObjectRef<Any?>,
    private val callback: (List<Any>) -> Unit
) : Function3<List<Any>, Boolean, Boolean, Unit> {

    override fun invoke(topics: List<Any>, initialLoad: Boolean, hasMore: Boolean) {
        state.cachedArticles = topics

        // For example, fromIdx 1 becomes 26. The initialLoad argument is not used.
        if(!hasMore) {
            // Move the start index on by one page
            state.fromIdx = state.fromIdx + 25
        }

        // listRef.element must hold an ArrayList, or this cast throws.
        state.appendArticles(topics, listRef.element as ArrayList<Any>, callback)
    }
}
