/*
 * Serves a detail screen by forwarding each bridge method it overrides to a
 * ZPlatformDetailDataBridge that loadBinder takes from a per-host BinderCache. Callers treat the
 * view model as the bridge while it delegates to detailDataBridge, and whenever that field is null
 * the void calls do nothing and the value calls return null. Its initialise hands the bridge the
 * internal detailHandler and the base navigationHandler. So loadBinder must run before initialise,
 * or initialisation does nothing and neither onSuccess nor onFail is ever invoked. Three
 * PublishSubjects carry view-data lists, focus tuples and segment-view tuples to observers.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import android.os.Bundle
import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData as ZPlatformHeaderItem
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType as ZPlatformStateContainerData
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.util.BinderCache

class DetailViewModel : ZPlatformBaseViewModel(), ZPlatformDetailDataBridge {

    /**
     * A PublishSubject, like the two below, so observers receive only items emitted after they
     * subscribe and earlier items are not replayed.
     */
    val listSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<ArrayList<ZPlatformViewData>>()
    val focusSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Pair<Triple<Int, Int, Boolean>, String>>()
    val viewSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Triple<ZPlatformUIProtoConstants.ZPSegmentType, ZPlatformViewData?, (Int) -> Unit>>()
    /**
     * Stays null until loadBinder finds or builds a binder that is a ZPlatformDetailDataBridge,
     * and every forwarding method below depends on it being set.
     */
    var detailDataBridge: ZPlatformDetailDataBridge? = null
    internal val detailHandler = DetailUiHandler(this@DetailViewModel)

    override fun initialise(bundle: Bundle?, onSuccess: UiStateResetFunction, onFail: UiStateUpdateFunction) {
        initialize(bundle, onSuccess, onFail, detailHandler, navigationHandler)
    }

    // Reuses the binder cached for this host, creating and caching it on first use.
    internal fun loadBinder(binderFactory: BinderCache, host: String, zpScreen: ZPlatformUIProto.ZPScreen, bundle: Bundle?) {
        // Only the first successful load consults the cache, and once the field is set later calls
        // keep the same bridge. For example, loading with host A builds and caches binder A, and a
        // later call with host B still uses A.
        if (detailDataBridge == null) {
            // getOrPut runs prepareBinder only when host has no entry and stores the result under
            // host. The as? cast leaves the field null if the cached binder is another bridge
            // type, so the next call tries again.
            detailDataBridge = binderFactory.cache.getOrPut(host) { binderFactory.prepareBinder(zpScreen, bundle) } as? ZPlatformDetailDataBridge
        }
        // Runs on every call, so when the cast has failed the base class is handed null.
        setDataBridge(detailDataBridge)
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformHeaderItem) -> Unit,
        onFail: (ZPlatformStateContainerData) -> Unit
    ) {
        detailDataBridge?.getZPlatformHeaderData(onHeaderSuccess, onFail)
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformStateContainerData) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        detailDataBridge?.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler)
    }

    override fun onBackPressed(): Pair<Boolean, Pair<String?, Bundle?>?>? {
        // Returns null instead of a Pair while no bridge is loaded.
        return detailDataBridge?.onBackPressed()
    }

    override fun onCheckPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {
        detailDataBridge?.onCheckPermissionsResult(permissionsResult)
    }

    override fun onRequestPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {
        detailDataBridge?.onRequestPermissionsResult(permissionsResult)
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        detailDataBridge?.onResultData(requestKey, bundle)
    }

    override fun passData(): Bundle? {
        return detailDataBridge?.passData()
    }
}
