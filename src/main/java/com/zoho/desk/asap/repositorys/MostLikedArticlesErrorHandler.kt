/*
 * Accepts a null exception as well; in either case it deletes the stored most-liked articles and
 * leaves the dispatcher group, so the group is released.
 */
package com.zoho.desk.asap.repositorys

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class MostLikedArticlesErrorHandler(val dispatcherGroup: ASAPDispatcherGroup, val repository: ZDPHomeDataRepo) : (ZDPortalException?) -> Unit {
    override fun invoke(p1: ZDPortalException?) {
        repository.articlesDao.deleteWidgetArticles("MOST_LIKED_ARTICLES")
        dispatcherGroup.leave()
    }
}
