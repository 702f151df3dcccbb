package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.applyZStackConstraints
import com.zoho.desk.platform.sdk.ui.classic.findViewByTag

/** Places a z-stack's child (found by its item key) at the position its size attribute gives. */
object ConstraintLayoutSetup {
    fun applyChildSetup(zStack: ConstraintLayout, child: ZPItem) {
        val view = findViewByTag(zStack, child.key) ?: return
        if (view.id == View.NO_ID) view.id = child.key.hashCode()
        applyZStackConstraints(zStack, view.id, child.itemSizeAttribute.position)
    }
}
