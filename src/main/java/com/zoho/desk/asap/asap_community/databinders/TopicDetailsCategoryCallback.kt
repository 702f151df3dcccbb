/*
 * Applies a loaded category's lock state and respond permission to the topic-details binder. It
 * then stores the captured refresh flag and reports the captured topic as a success.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity
import com.zoho.desk.asap.asap_community.entities.TopicEntity

internal class TopicDetailsCategoryCallback(
    private val binder: TopicDetailsBinder,
    private val needRefresh: Boolean,
    private val entity: TopicEntity,
    private val callback: ((Any?) -> Unit)?
) : (CommunityCategoryEntity) -> Unit {

    override fun invoke(categoryEntity: CommunityCategoryEntity) {
        binder.isLocked = categoryEntity.isLocked
        // Null permissions allow responding; otherwise RESPOND must be listed, so an empty list
        // denies it.
        binder.hasPermToRespond = if (categoryEntity.permissions != null) {
            categoryEntity.permissions?.contains("RESPOND") == true
        } else {
            true
        }
        binder.needRefresh = needRefresh
        binder.invokeSuccess(entity, callback)
    }
}
