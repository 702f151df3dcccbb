package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.response.CommunityTopicTag
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * The topic form's tags field: the topic's tags shown as chips. validate reports through
 * onValidation (message, isValid), which the form shows under the field.
 */
class TagListBinder(
    c: Context,
    var tags: ArrayList<CommunityTopicTag>?,
    private val onValidation: (String, Boolean) -> Unit
) : ZDPortalListBinder(c) {

    /** Whether the topic needs at least one tag. */
    var isRequired = false

    /** Shows the given tags in place of the current ones. */
    fun setTags(list: List<CommunityTopicTag>?) {
        val current = tags ?: ArrayList<CommunityTopicTag>().also { tags = it }
        current.clear()
        list?.let { current.addAll(it) }
        uiHandler?.refresh()
    }

    fun clearTags() = setTags(null)

    /**
     * False when a tag name repeats (letter case aside) or when a tag is required and none is
     * given; with showError the message goes to onValidation, and a valid field clears it.
     */
    fun validate(isRequired: Boolean, showError: Boolean): Boolean {
        val names = tags.orEmpty().mapNotNull { it.name?.trim()?.lowercase() }
        val message = when {
            names.size != names.toSet().size -> deskCommonUtil.getString(context, R.string.DeskPortal_Community_Errormsg_tags_duplicate)
            isRequired && names.isEmpty() -> deskCommonUtil.getString(context, R.string.DeskPortal_Community_AddTopic_tag_placeholder)
            else -> ""
        }
        if (showError || message.isEmpty()) onValidation(message, message.isEmpty())
        return message.isEmpty()
    }

    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        items.find { it.key == "zpTag" }?.setData((data.data as? CommunityTopicTag)?.name)
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: ((ZPlatformUIProtoConstants.ZPUIStateType) -> Unit),
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        onSuccess.invoke()
    }

    override fun getZPlatformListData(
        onListSuccess: ((ArrayList<ZPlatformContentPatternData>) -> Unit),
        onFail: ((ZPlatformUIProtoConstants.ZPUIStateType) -> Unit),
        token: String?,
        isDiff: Boolean
    ) {
        val rows = arrayListOf<ZPlatformContentPatternData>()
        tags?.forEachIndexed { index, tag -> rows.add(ZPlatformContentPatternData(index.toString(), tag)) }
        onListSuccess.invoke(rows)
    }
}
