/*
 * Abstract ViewModel that holds a screen's UI signals and forwards the platform bridge interfaces
 * it implements to a data bridge supplied at runtime. setDataBridge stores that bridge and derives
 * the optional action, utility and input-action bridges from it by safe casts. Each bridge
 * override delegates to one of them and falls back to null, or false, when it is absent, and
 * onCleared drops all four. Segment visibility and data enter through setSegmentVisible and
 * postSegmentData, which route them into per-segment LiveData and RxJava PublishSubjects for the
 * screen to observe, while navigationHandler posts onto the navigation and result events declared
 * here.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Vibrator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge
import com.zoho.desk.platform.binder.core.ZPlatformInitialiseDataBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.sdk.util.LoadState
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import io.reactivex.rxjava3.subjects.PublishSubject

abstract class ZPlatformBaseViewModel: ViewModel(), ZPlatformBaseDataBridge, ZPlatformInitialiseDataBridge, ZPlatformActionBridge, ZPlatformUtilityBridge, ZPlatformInputActionBridge {

    /**
     * Set only by setDataBridge and nulled by onCleared; until a bridge is set, every call
     * forwarded through it is dropped.
     */
    private var baseDataBridge: ZPlatformBaseDataBridge? = null
    /** The screen's data bridge, as the classic screen fragment reads it. */
    internal val dataBridge: ZPlatformBaseDataBridge? get() = baseDataBridge
    /** The result keys the screen listens for, kept so that a recreated view registers them again. */
    val callbacks = ArrayList<String>()
    /**
     * Derived from baseDataBridge by safe cast, so it is null whenever the data bridge does not
     * also implement ZPlatformActionBridge, and doPerform then does nothing.
     */
    private var actionBridge: ZPlatformActionBridge? = null
    /**
     * Null unless the data bridge implements ZPlatformUtilityBridge; the nested list, image,
     * suggestion, view pager and cache calls all go through it.
     */
    private var utilityBridge: ZPlatformUtilityBridge? = null
    /**
     * Null unless the data bridge implements ZPlatformInputActionBridge, in which case it receives
     * the checked, focus, page, text and web content events.
     */
    private var inputActionBridge: ZPlatformInputActionBridge? = null
    internal var savedInstanceState: Bundle? = null
    internal var restoredInstanceState: Bundle? = null
    internal var uiStateCallback: ((Int?) -> Vibrator?)? = null

    /**
     * Segment visibility LiveData - controls whether each UI segment is visible
     */
    val topNavigationBarVisible = MutableLiveData<Boolean>()
    val searchVisible = MutableLiveData<Boolean>()
    val bottomNavigationBarVisible = MutableLiveData<Boolean>()
    val listItemVisible = MutableLiveData<Boolean>()
    val listHeaderVisible = MutableLiveData<Boolean>()
    val containerVisible = MutableLiveData<Boolean>()
    val collapsingHeaderVisible = MutableLiveData<Boolean>()
    val floatingHeaderVisible = MutableLiveData<Boolean>()
    val keyboardAccessoryViewVisible = MutableLiveData<Boolean>()

    /**
     * This class never posts to these untyped events; their Any type lets a sender attach any
     * payload, which the observer must cast.
     */
    val lastEvent = MutableLiveData<Any>()
    val refreshEvent = MutableLiveData<Any>()

    val loadEvent = MutableLiveData<Any>()
    /**
     * Segment data subjects and live data - these carry the data for each segment
     */
    val topNavigationBarDataSubject = PublishSubject.create<List<ZPlatformViewData>>()
    val searchDataSubject = PublishSubject.create<List<ZPlatformViewData>>()
    val bottomNavigationBarDataSubject = PublishSubject.create<List<ZPlatformViewData>>()
    val listDataSubject = PublishSubject.create<List<ZPlatformViewData>>()
    val collapsingHeaderDataSubject = PublishSubject.create<List<ZPlatformViewData>>()
    val floatingHeaderDataSubject = PublishSubject.create<List<ZPlatformViewData>>()
    /**
     * Unlike the segment subjects above, this is LiveData, so an observer that subscribes late
     * still gets the last list, whereas a PublishSubject delivers only to subscribers present when
     * onNext runs.
     */
    val keyboardAccessoryDataLiveData = MutableLiveData<List<ZPlatformViewData>>()


    val dualFlagSubject = PublishSubject.create<Pair<Boolean, Boolean>>()
    val stringSubject = PublishSubject.create<String>()
    /**
     * Pairs a LiveData object with a function taking its value
     */
    val liveDataSubject =
        PublishSubject.create<Pair<LiveData<*>, (Any?) -> Unit>>()


    val pendingDataEvent = MutableLiveData<Any>()

    /**
     * Subject for publishing result data
     */
    val resultDataSubject = PublishSubject.create<LoadState>()

    /**
     * As LiveData, dialog and toast events keep their latest value and hand it to each new
     * observer.
     */
    val dialogEvent = MutableLiveData<Any>()

    val toastEvent = MutableLiveData<Any>()

    /**
     * Event for handling back button presses
     */
    val backPressedEvent = MutableLiveData<Boolean>()

    /**
     * Event carrying the navigation data to start
     */
    val navigationEvent = MutableLiveData<ZPlatformNavigationData>()


    /**
     * Subject for subscribing to results from a specific request key
     */
    val subscribeResultKey = PublishSubject.create<String>()

    /**
     * Events for publishing results
     * Contain a request key and result data bundle
     */
    val resultEvent = PublishSubject.create<Pair<String, Bundle>>()
    /**
     * Posted by navigationHandler.setParentResult; being a PublishSubject, a result emitted while
     * nothing is subscribed is lost rather than queued.
     */
    val parentResultEvent = PublishSubject.create<Pair<String,Bundle>>()
    /**
     * Event for setting a result and finishing the current component
     * Contains a request key and result data bundle
     */
    val resultAndFinishEvent = MutableLiveData<Pair<String, Bundle>>()

    val finishEvent = MutableLiveData<Any>()

    val reloadEvent = MutableLiveData<Any>()
    val fragmentRestartEvent = MutableLiveData<Boolean>()

    private val pendingNotifications = ArrayList<Any>()

    /**
     * Navigation handler for component navigation operations
     */
    val navigationHandler = ZPlatformNavigationHandlerImpl(this)

    /**
     * Holds the current UI state type
     */
    val uiStateLiveData = MutableLiveData<ZPlatformUIProtoConstants.ZPUIStateType>()

    /**
     * Posts true through postValue, which hands the value to the main thread later, so the flag is
     * not yet set when this returns. Types without a case are ignored, and nothing in this class
     * posts false, so a flag once set stays true. For example, listItem sets listItemVisible,
     * though postSegmentData has no listItem case.
     */
    fun setSegmentVisible(segmentType: ZPlatformUIProtoConstants.ZPSegmentType) {
        when (segmentType) {
            ZPlatformUIProtoConstants.ZPSegmentType.container -> {
                containerVisible.postValue(true)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.listItem -> {
                listItemVisible.postValue(true)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.listHeader -> {
                listHeaderVisible.postValue(true)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar -> {
                topNavigationBarVisible.postValue(true)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.search -> {
                searchVisible.postValue(true)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar -> {
                bottomNavigationBarVisible.postValue(true)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader -> {
                collapsingHeaderVisible.postValue(true)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader -> {
                floatingHeaderVisible.postValue(true)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.keyboardAccessoryView -> {
                keyboardAccessoryViewVisible.postValue(true)
            }
            else -> {}
        }
    }

    /**
     * Each handled type except keyboardAccessoryView is emitted through onNext, reaching current
     * subscribers synchronously; keyboardAccessoryView goes through postValue. Any other type,
     * listItem included, falls to the else branch and is dropped.
     */
    fun postSegmentData(segmentType: ZPlatformUIProtoConstants.ZPSegmentType, viewDataList: List<ZPlatformViewData>) {
        when (segmentType) {
            // List headers and containers share the list subject
            ZPlatformUIProtoConstants.ZPSegmentType.listHeader, ZPlatformUIProtoConstants.ZPSegmentType.container -> {
                listDataSubject.onNext(viewDataList)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar -> {
                topNavigationBarDataSubject.onNext(viewDataList)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.search -> {
                searchDataSubject.onNext(viewDataList)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar -> {
                bottomNavigationBarDataSubject.onNext(viewDataList)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader -> {
                collapsingHeaderDataSubject.onNext(viewDataList)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader -> {
                floatingHeaderDataSubject.onNext(viewDataList)
            }
            ZPlatformUIProtoConstants.ZPSegmentType.keyboardAccessoryView -> {
                // postValue keeps only the latest value until the main thread dispatches it, so
                // two lists posted in quick succession can reach observers as just the second.
                keyboardAccessoryDataLiveData.postValue(viewDataList)
            }
            else -> {}
        }
    }

    /**
     * Implemented by each subclass; it receives the restored state bundle, possibly null, and two
     * functions that post a UI state type, or UNRECOGNIZED to reset, to a view model's
     * uiStateLiveData.
     */
    abstract fun initialise(
        restoredInstanceState:Bundle?,
        uiStateResetFunction: UiStateResetFunction,
        uiStateUpdateFunction: UiStateUpdateFunction);

    /**
     * The optional bridges are taken from the data bridge when it implements them
     */
    fun setDataBridge(dataBridge: ZPlatformBaseDataBridge?) {
        // Safe casts yield null for any interface the bridge lacks; e.g. a bridge that adds only
        // ZPlatformActionBridge makes doPerform reach it while utilityBridge and inputActionBridge
        // stay null. Passing null clears all four.
        this.baseDataBridge = dataBridge
        this.actionBridge = (baseDataBridge as? ZPlatformActionBridge)
        this.utilityBridge = (baseDataBridge as? ZPlatformUtilityBridge)
        this.inputActionBridge = (baseDataBridge as? ZPlatformInputActionBridge)

    }

    /**
     * Dropping the bridges releases the view model's hold on them, since it can outlive the
     * screen; any call forwarded after this is ignored.
     */
    override fun onCleared() {
        baseDataBridge = null
        actionBridge = null
        utilityBridge = null
        inputActionBridge = null
        super.onCleared()
    }

    override fun bindBottomNavigation(items: ArrayList<ZPlatformViewData>) = baseDataBridge?.bindBottomNavigation(items)

    override fun bindDataError(
        uiStateType: ZPlatformUIProtoConstants.ZPUIStateType,
        items: ArrayList<ZPlatformViewData>
    ) = baseDataBridge?.bindDataError(uiStateType, items)

    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ) = baseDataBridge?.bindItems(data, items)

    /**
     * Goes to utilityBridge, not baseDataBridge, so nested list items bind only when the data
     * bridge also implements ZPlatformUtilityBridge.
     */
    override fun bindNestedListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ) = utilityBridge?.bindNestedListItem(data, items)

    override fun bindSearch(items: ArrayList<ZPlatformViewData>) = baseDataBridge?.bindSearch(items)

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>) = baseDataBridge?.bindTopNavigation(items)

    /**
     * The trailing run {} discards the delegate's result and the null from a missing bridge, so
     * the override returns Unit in every case.
     */
    override fun doPerform(
        actionKey: String,
        data: ZPlatformPatternData?
    ) = actionBridge?.doPerform(actionKey, data).run {}

    /**
     * Without a utility bridge onCompletion is never invoked, so a caller waiting on it gets no
     * callback.
     */
    override fun downloadImage(photoUrl: String, onCompletion: (Drawable?, String) -> Unit) = utilityBridge?.downloadImage(photoUrl, onCompletion).run {}

    /**
     * Returns null when no utility bridge is set; the view pager lookup below behaves the same.
     */
    override fun getZPlatformSuggestionData(query: CharSequence?) = utilityBridge?.getZPlatformSuggestionData(query)

    override fun getZPlatformViewPagerData(recordId: String, fieldName: String) = utilityBridge?.getZPlatformViewPagerData(recordId, fieldName)

    override fun isItemCacheNeeded() = utilityBridge?.isItemCacheNeeded() ?: false

    /**
     * This and the input events below it are dropped unless the data bridge implements
     * ZPlatformInputActionBridge.
     */
    override fun onCheckedChange(recordId: String, fieldName: String, flag: Boolean) = inputActionBridge?.onCheckedChange(recordId, fieldName, flag).run {}

    override fun onFocusChange(recordId: String, fieldName: String, flag: Boolean) = inputActionBridge?.onFocusChange(recordId, fieldName, flag).run {}

    override fun onPageSelected(recordId: String, fieldName: String, pageNo: Int) = inputActionBridge?.onPageSelected(recordId, fieldName, pageNo).run {}

    override fun onTextChange(
        recordId: String,
        fieldName: String,
        value: String?
    ) = inputActionBridge?.onTextChange(recordId, fieldName, value).run {}

    override fun onTextSubmit(recordId: String, fieldName: String, text: String?) = inputActionBridge?.onTextSubmit(recordId, fieldName, text).run {}

    override fun onWebContentLoaded(recordId: String, fieldName: String) = inputActionBridge?.onWebContentLoaded(recordId, fieldName).run {}

    override fun onResume() = baseDataBridge?.onResume().run {}

    override fun onPause() = baseDataBridge?.onPause().run {}

}
