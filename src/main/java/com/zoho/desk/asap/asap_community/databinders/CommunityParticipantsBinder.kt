/*
 * Lists the participants of one community topic in one of two modes. The preview mode fetches 5
 * users per page and binds only each user's image. The full mode fetches 25 per page and uses the
 * base class binding. Tapping followers in either mode runs the owner's callback, logs an event
 * and opens a screen with the topic id and a participants title. Paging works through the
 * inherited fromIdx and currentListData, which refresh resets before reloading.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

internal class CommunityParticipantsBinder(
     var c: Context, var topicId: String, var isFullList: Boolean = false,
     var onArticleClicked: () -> Unit = {},
     var onParticipantsLoaded: () -> Unit = {}
) : BaseListBinder(c, ZDPCommonConstants.COMMUNITY_ID){

    // This constructor always builds the full list and leaves the click callback as a no-op.
    constructor(c: Context, topicId: String) : this(c, topicId, isFullList = true, onArticleClicked = {})

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        // Full mode skips the custom image binding below.
        if (isFullList)
            return super.bindListItem(data, items)

        (data.data as? ASAPUser)?.apply user@{

            items.find {
                it.key == "zpUserImage"
            }?.apply {
                this.setImageData(
                    deskCommonUtil.getPlaceHolderText(this@user.name),
                    null,
                    this@user.photoURL
                )
            }
        }
        return items
    }



    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when(actionKey) {
            "zpFollowersClicked" -> {
                // The owner's callback runs before the event is logged and before navigation.
                onArticleClicked.invoke()
                triggerAnEvent(ZDPEvents.EventName.COMMUNITY_PARTICIPANTS_CLICK, ZDPEvents.EventScreen.TOPIC_DETAIL)
                // The bundle carries the topic id and the participants title to the screen that is
                // added.
                navHandler?.startNavigation(ZPlatformNavigationData.Builder().add().passData(Bundle().apply {
                    putString("topicId",topicId)
                    putString("screenTitle",deskCommonUtil.getString(context,R.string.DeskPortal_Community_Title_participants))
                }).build())

            }
        }
    }


    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // Success is reported right away, without waiting for any participants to load.
        onSuccess.invoke()
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
    }

    override fun onListLoaded() {
        super.onListLoaded()
        // Runs after the base class has handled the loaded list, so the owner learns that the
        // participants are ready.
        onParticipantsLoaded.invoke()
    }

    override fun triggerDataFetch(
        onSuccess: (List<ASAPUser>, Boolean) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        // The page size depends on the mode: 25 for the full list, 5 for the preview; fromIdx
        // gives the starting position.
        communityRepository.getTopicParticipants(
            topicId, fromIdx, if (isFullList) 25 else 5,
            onSuccess, onFailure
        )
    }

    fun refresh(){
        // Moves back to the first index and empties the held rows, so the UI refresh fetches from
        // the beginning instead of appending.
        fromIdx = 1
        currentListData.clear()
        uiHandler?.refresh()
    }

}
