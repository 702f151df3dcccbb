/*
 * Unhides the binder's relatedArticlesView and asks the UI handler to redraw it as a container
 * segment item. Does nothing when that view is null.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class RelatedArticlesShowAction(private val binder: TopicDetailsBinder) : () -> Unit {

    override fun invoke() {
        binder.relatedArticlesView?.run {
            setHide(false)
            binder.uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, this)
        }
    }
}
