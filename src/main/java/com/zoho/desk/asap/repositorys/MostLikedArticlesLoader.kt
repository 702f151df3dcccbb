/*
 * Saves fetched most-liked articles under their widget key and then leaves the dispatcher group;
 * the two Boolean arguments are unused.
 */
package com.zoho.desk.asap.repositorys

import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class MostLikedArticlesLoader(val dispatcherGroup : ASAPDispatcherGroup, val repository: ZDPHomeDataRepo) : (List<*>, Boolean, Boolean) -> Unit {
    override fun invoke(p1: List<*>, p2: Boolean, p3: Boolean) {
        repository.saveWidgetArticles(p1, "MOST_LIKED_ARTICLES")
        dispatcherGroup.leave()
    }
}
