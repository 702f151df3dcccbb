package com.zoho.desk.platform.sdk.v2.ui.component.viewpager

import android.content.Context
import android.widget.FrameLayout
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

/** A pager item of a screen: the frame its pages are shown in, with the item's data and state. */
class ViewPagerComponent(
    context: Context,
    val item: ZPItem,
    val zpViewData: DataItemState,
    val componentListener: ScreenComponentState
) : FrameLayout(context)
