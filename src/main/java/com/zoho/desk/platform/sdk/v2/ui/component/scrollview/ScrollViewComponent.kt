package com.zoho.desk.platform.sdk.v2.ui.component.scrollview

import android.content.Context
import androidx.core.widget.NestedScrollView

/** The scroll view a screen's scrollable segment is shown in. */
class ScrollViewComponent(context: Context) : NestedScrollView(context)
