/*
 * Stores the given RecyclerView on the alert fragment and sets its height from the screen's detent
 * state. It then applies the segment's tint color through ItemStyleApplier with the provider's
 * color resolver.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier

class RecyclerViewSetup(private val fragment: AlertFragment): Function1<RecyclerView, Unit> {

    override fun invoke(recyclerView: RecyclerView) {
        fragment.run {
            this.recyclerView = recyclerView
            // The full and halfExpandable detents fill the parent height; any other detent wraps
            // the content.
            val height =
                if (screen.value.configuration.detentState == ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState.full || screen.value.configuration.detentState == ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState.halfExpandable) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            this.recyclerView?.layoutParams?.height = height
            // A null segment or style passes a null tint to the applier.
            val style = segment?.style?.tintColorId
            ItemStyleApplier.apply(recyclerView, style, requireContext(), appDataProvider.colorResolver)
        }
    }
}
