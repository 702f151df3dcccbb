/*
 * Loads a paged list of community topics for the list type given in the launch bundle, falling
 * back to mostDiscussedTopics, on top of the list behaviour inherited from ArticlesListBinderBase.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class MostPopDisTopicsListBinder(c: Context) : ArticlesListBinderBase(c) {

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchText: String?,
        isLoadMore: Boolean
    ) {
        // A first load reuses rows already held instead of calling the repository; a load-more
        // request skips this cache.
        if (!isLoadMore && !currentListData.isEmpty()) {
            onListSuccess(currentListData)
        } else if (!isLoadMore || isLoadMoreAvailable) {
            // A request runs for a first load with no rows, or for load-more only while
            // isLoadMoreAvailable is true; otherwise neither callback fires. Each request asks for
            // 25 topics starting at fromIdx.
            communityRepository.getMostPopDisTopics(
                null,
                listType ?: "mostDiscussedTopics",
                fromIdx,
                25,
                MostPopDisTopicsResultCallback(this,onListSuccess),
                TopicsLoadErrorCallback(this,onListSuccess,onFail)
            )

        }
    }

    override fun initialize(
        initParams: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(initParams, onSuccess, onFail, listUIHandler, navigationHandler)
        // Each value is set only when the bundle holds that key, so a missing key keeps the
        // current value.
        initParams?.getString("listType")?.apply {
            listType = this
        }
        initParams?.getString("screenTitle")?.apply {
            screenTitle = this
        }
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)

        // Results under addTopicRes are always subscribed, and the community id result only when
        // search is enabled.
        navHandler?.subscribeForResult("addTopicRes")
        if(isSearchEnabled) {
            navHandler?.subscribeForResult(ZDPCommonConstants.COMMUNITY_ID)
        }
    }
}
