package com.zoho.desk.platform.sdk.util

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** What a screen's data load gave, as the view models publish it to their fragment. */
sealed class LoadState

/** The data bridge reported no data for the screen: the state screen of this type shows. */
data class LoadEmpty(val data: ZPlatformUIProtoConstants.ZPUIStateType) : LoadState()

/** The content pattern (the screen's header data) was loaded. */
data class ContentPatternLoaded(val data: ZPlatformContentPatternData) : LoadState()

/** The load failed with this state; a silent failure (a retry) leaves the shown content. */
data class LoadFailure(val state: ZPlatformUIProtoConstants.ZPUIStateType, val silent: Boolean) : LoadState()

/** Items were loaded; with replace the items come after those shown (a further page). */
data class LoadSuccess(val items: ArrayList<*>, val replace: Boolean) : LoadState()
