package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.binder.core.action.ZPActionHandler
import com.zoho.desk.platform.binder.core.action.ZPActionNotifierType
import com.zoho.desk.platform.proto.ZPlatformUIProto

/**
 * An action that a component performed: what happened (the notifier, with the action's key and
 * value) and the screen action it runs. The screen sets the handler that performs its navigation.
 */
class ZPActionData(val notifier: ZPActionNotifierType, val action: ZPlatformUIProto.ZPAction) {
    var actionHandler: ZPActionHandler? = null

    /** What the action carries to the navigation that it starts. */
    val data: ZPActionNotifierType get() = notifier
}

typealias ZPActionDataHolder = ZPActionData
