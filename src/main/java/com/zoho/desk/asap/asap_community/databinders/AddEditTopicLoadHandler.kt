/*
 * Ends a successful topic load the same way the failure handler does, then stores the received
 * topic on the binder and calls loadExistingTopic with it. The showLoader argument is not used.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.entities.TopicEntity
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class AddEditTopicLoadHandler(private val binder: AddEditTopicBinder) : Function2<TopicEntity, Boolean, Unit> {

    override fun invoke(topic: TopicEntity, showLoader: Boolean) {
        binder.isdataloading = false
        binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        binder.hideLoader()

        binder.topicData = topic

        binder.loadExistingTopic(topic)
    }
}
