/*
 * Contract for a whole screen that binds data, renders, and receives system and screen actions.
 * Implementers must fill a screen data source; the other members have defaults. A back press
 * performs the given action, result data and back-stack resume are ignored, and doRender walks
 * five screen segments in a fixed order. prepareUIStateData by default keeps no item for any
 * state.
 */
package com.zoho.desk.platform.binder.core

import android.os.Bundle
import com.zoho.desk.platform.binder.core.action.ZPScreenActionBridge
import com.zoho.desk.platform.binder.core.action.ZPActionHandler
import com.zoho.desk.platform.binder.core.action.ZPScreenActionNotifier
import com.zoho.desk.platform.binder.core.action.ZPSystemActionBridge
import com.zoho.desk.platform.binder.core.action.ZPSystemActionNotifier
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.binder.core.data.ZPScreenDataSource
import com.zoho.desk.platform.binder.core.handlers.ZPScreenHandler
import com.zoho.desk.platform.binder.core.util.ZPBackPress
import com.zoho.desk.platform.binder.core.util.ZPCoreBinder
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.binder.core.util.ZPRendering
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.binder.core.util.ZPUIStateType

interface ZPScreen : ZPCoreBinder, ZPRendering, ZPSystemActionBridge,
    ZPScreenActionBridge {

    /**
     * Forwards to the inherited default, as do the other overrides here.
     */
    override fun doPerform(actionHandler: ZPActionHandler) {
        super.doPerform(actionHandler)
    }

    fun prepareScreenData(dataSource: ZPScreenDataSource)

    fun onResultData(requestKey: String, data: Bundle?) {}

    override fun onScreenAction(actionNotifier: ZPScreenActionNotifier) {
        super.onScreenAction(actionNotifier)
    }

    /**
     * The default completes the back press by performing it; an override that omits
     * backPress.perform() leaves that action unrun.
     */
    fun onBackPressed(backPress: ZPBackPress) {
        backPress.perform()
    }


    fun resumeFromBackStack() {}

    /**
     * Invokes the callback once per segment, from TOP_NAVIGATION to BOTTOM_NAVIGATION, so the
     * caller sees five calls in this order. An override can skip or reorder segments.
     */
    fun doRender(render: (type: ZPScreenSegmentType) -> Unit) {
        render.invoke(ZPScreenSegmentType.TOP_NAVIGATION)
        render.invoke(ZPScreenSegmentType.COLLAPSING_HEADER)
        render.invoke(ZPScreenSegmentType.FLOATING_HEADER)
        render.invoke(ZPScreenSegmentType.CONTAINER)
        render.invoke(ZPScreenSegmentType.BOTTOM_NAVIGATION)
    }

    override fun initialize(initializer: (ZPInitializeProgress) -> Unit) {
        super.initialize(initializer)
    }

    override fun onSystemAction(actionNotifier: ZPSystemActionNotifier) {
        super.onSystemAction(actionNotifier)
    }

    override fun render(type: ZPRenderUIType): ZPRender {
        return super.render(type)
    }

    fun onScreenHandler(screenHandler: ZPScreenHandler) {}

    /**
     * The caller passes a function that expects a consumer; the default calls it with an empty
     * consumer, so any item that function produces is discarded.
     */
    fun prepareUIStateData(
        type: ZPUIStateType,
        prepareDataItem: ((ZPDataItem) -> Unit) -> Unit
    ) {
        prepareDataItem.invoke {}
    }

}
