/*
 * Supplies the home list to the platform: getZPlatformListData chooses between a refresh, a load
 * from the stored home data and a first configuration sync, and bindListItem fills each row's
 * views according to the row's data type. The repository is shared through
 * ZDPHomeDataRepo.instance, so the first binder created sets it and later binders reuse it,
 * including its initialized flag. initialize does no loading of its own.
 */
package com.zoho.desk.asap.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.asap_community.entities.TopicEntity
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.repositorys.AsapSyncCallback
import com.zoho.desk.asap.repositorys.BinderLoadAction
import com.zoho.desk.asap.repositorys.ZDPHomeDataRepo
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * The portal's home (ASAPHomeWithHeaderScreen): the home page's widgets as sections of topics,
 * articles and tickets. The first load syncs the portal's configuration and the widgets' data
 * (AsapSyncCallback); later loads and refreshes build the list from what is stored.
 */
class ASAPHomeWithHeaderBinder(c: Context) : ZDPortalListBinder(c) {

    /**
     * The shared repository is built with the application context rather than c, so the static
     * instance holds no reference to the context this binder was given.
     */
    private val homeRepository: ZDPHomeDataRepo =
        ZDPHomeDataRepo.instance ?: ZDPHomeDataRepo(c.applicationContext).also { ZDPHomeDataRepo.instance = it }

    /** Reports a failed load to a callback that takes the exception. */
    @JvmName("invokeOnFailWithException")
    fun invokeOnFail(onFail: (ZDPortalException) -> Unit, exception: ZDPortalException) = onFail(exception)

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        refresh: Boolean
    ) {
        // A refresh hands both outcomes to HomeListRefreshHandler and returns without calling
        // onListSuccess or onFail here.
        if (refresh) {
            BinderLoadAction(homeRepository, HomeListRefreshHandler(this)).invoke()
            return
        }
        val onFailure: (ZDPortalException) -> Unit = { invokeOnFail(onFail, it) }
        // The success lambda reads currentListData when it runs, not now, so it passes on the list
        // as it stands after the load.
        val onLoaded = HomeListLoadSuccessHandler(this, { onListSuccess(currentListData) }, onFailure)
        // initialized picks the path: when false, the first load goes through
        // checkAndSyncASAPConfig, whose AsapSyncCallback carries both handlers; when true, stored
        // home data is loaded directly.
        if (homeRepository.initialized) {
            homeRepository.loadHomeData(onLoaded, false)
        } else {
            ZohoDeskAPIImpl.getInstance(context).checkAndSyncASAPConfig(
                AsapSyncCallback(homeRepository, onLoaded, HomeListLoadFailureHandler(this, onFailure))
            )
        }
    }

    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val value = data.data
        // Matches on the row's data type: a Pair is a section header whose first element, if a
        // String, is its title; a TopicEntity puts its subject in zpTopicTitle; a KBArticleEntity
        // puts its title in zparticledescription; any other key or type leaves the view untouched.
        items.forEach {
            when (value) {
                is Pair<*, *> -> if (it.key == "zpSectionHeaderTitle") it.setData(value.first as? String)
                is TopicEntity -> if (it.key == "zpTopicTitle") it.setData(value.subject)
                is KBArticleEntity -> if (it.key == "zparticledescription") it.setData(value.title)
            }
        }
        // The same list comes back, with its views filled in place.
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        // The base setup runs before onSuccess is called.
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        onSuccess()
    }
}
