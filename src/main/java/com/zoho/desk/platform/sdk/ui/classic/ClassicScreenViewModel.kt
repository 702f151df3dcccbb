package com.zoho.desk.platform.sdk.ui.classic

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.provider.AppDataProvider

/**
 * What a classic screen hands to the views it builds from its screen description: the app's data
 * provider, the input and utility parts of the screen's data bridge, and the screen's callbacks
 * (nested components, page keys, drawer destinations, the screen type, its view state and its
 * items' tap actions).
 */
data class ClassicScreenViewModel(
    val appDataProvider: AppDataProvider,
    val inputActionBridge: ZPlatformInputActionBridge? = null,
    val utilityBridge: ZPlatformUtilityBridge? = null,
    val fragmentManager: FragmentManager? = null,
    val lifecycle: Lifecycle? = null,
    val onSelect: ((ZPlatformUIProto.ZPItem, ClassicScreenViewModel?) -> Any?)? = null,
    val onRefresh: ((String) -> Any?)? = null,
    val onDrawerToggle: ((String, Bundle?) -> Fragment?)? = null,
    val getScreenType: (() -> ZPlatformUIProtoConstants.ZPScreenType)? = null,
    val onDismiss: (() -> Bundle?)? = null,
    /** An item's tap action with the record (the row's unique id) the item shows. */
    val onAction: ((ZPlatformUIProto.ZPAction, String?) -> Unit)? = null
)
