/*
 * On a related-article click in topic details, logs the community article click event, then calls
 * togglePlayAndPause with the binder's UI handler.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.common.utils.ZDPEvents

internal class RelatedArticleClickAction(private val binder: TopicDetailsBinder) : Function0<Unit> {

    override fun invoke() {
        binder.triggerAnEvent(ZDPEvents.EventName.COMMUNITY_ARTICLE_CLICK, ZDPEvents.EventScreen.TOPIC_DETAIL, ZDPEvents.EventSource.RELATED_ARTICLES)
        binder.togglePlayAndPause(uiHandler = binder.uiHandler)
    }
}
