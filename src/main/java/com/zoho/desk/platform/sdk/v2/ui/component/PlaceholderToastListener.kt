/*
 * When placeholder text is given, makes an image clickable so that a tap shows the text in a short
 * toast built from the item's own layout. invoke only forwards to bindPlaceholderClick.
 * showPlaceholderToast works out where the tapped view sits relative to the centre of the root
 * view, fills a new vertical LinearLayout through ComponentLayoutUtils with the text as prepare
 * data, and shows that layout as a toast offset toward the view.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.resolveWidth
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentLayoutUtils
import com.zoho.desk.platform.sdk.v2.ui.component.util.ZPViewGenerationData as ViewGenerationData

internal class PlaceholderToastListener(
    val imageView : ImageView,
    val item: ZPlatformUIProto.ZPItem,
    val viewGenerationData: ViewGenerationData
) : (String?) -> Unit {
    override fun invoke(placeHolderText: String?) {
        bindPlaceholderClick(placeHolderText)
    }

    /**
     * Null text leaves any click listener already on the image unchanged; it does not clear it.
     */
    fun bindPlaceholderClick(placeHolderText: String?) {
        if (placeHolderText != null) {
            imageView.setOnClickListener {
                showPlaceholderToast(item, placeHolderText, viewGenerationData, it)
            }
        }
    }

    companion object {
        fun showPlaceholderToast(
            item: ZPlatformUIProto.ZPItem,
            placeHolderText: String,
            viewGenerationData: ViewGenerationData,
            view: View
        ) {
            // If the view has no visible area on screen, both offsets stay 0 and the toast sits at
            // its plain gravity position.
            var yOffset = 0
            var xOffset = 0
            val location = Rect()
            val parentHeight = (view.parent as View).height

            if (view.getGlobalVisibleRect(location)) {
                val displayFrame = view.rootView as View
                val displayCenterX = displayFrame.right / 2
                val displayCenterY = displayFrame.bottom / 2

                val viewCenterX = location.left + (location.right - location.left) / 2
                val viewCenterY = location.top + (location.bottom - location.top) / 2

                // Either branch comes to viewCenterY − displayCenterY − parentHeight. Example:
                // with root bottom 2000, the centre is 1000; a view centred at 400 with a parent
                // 100 tall gives −700, and one centred at 1500 gives 400.
                yOffset = if (viewCenterY <= displayCenterY)
                    -(displayCenterY - viewCenterY) - parentHeight
                else viewCenterY - displayCenterY - parentHeight

                // xOffset comes to viewCenterX − displayCenterX on either side. Example: root
                // right 1080 gives a centre of 540, so a view centred at 200 gets −340 and one
                // centred at 900 gets 360.
                xOffset = if (viewCenterX < displayCenterX) -(displayCenterX - viewCenterX) else 0
                if (viewCenterX >= displayCenterX)
                    xOffset = viewCenterX - displayCenterX
            }
            // Width of the first child item if it declares a size, otherwise wrap content
            val width = item.itemsList?.firstOrNull()?.itemSizeAttribute?.let { sizeAttribute ->
                resolveWidth(
                    view.context,
                    sizeAttribute
                )
            } ?: ViewGroup.LayoutParams.WRAP_CONTENT
            val container = LinearLayout(view.context)
            container.orientation = LinearLayout.VERTICAL
            container.layoutParams = LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val toastCallbackData = AddressesFragment(
                placeHolderText
            )
            // Builds the item's views into the new container from a copy of viewGenerationData.
            // The copy has the container as parent and the placeholder text as prepare data, so
            // the original's values stay unchanged.
            ComponentLayoutUtils.addComponent(
                container,
                viewGenerationData.copy(parent = container, prepareData = toastCallbackData),
                null
            )
            // A MATCH_PARENT width stretches the toast across the screen and centres it
            // vertically. Any other width, including a resolved size, centres it both ways before
            // the offsets are applied.
            val gravity =
                if (width == ViewGroup.LayoutParams.MATCH_PARENT) Gravity.FILL_HORIZONTAL or Gravity.CENTER_VERTICAL
                else Gravity.CENTER
            val tip = Toast(view.context)
            tip.duration = Toast.LENGTH_SHORT
            tip.view = container
            tip.setGravity(gravity, xOffset, yOffset)
            tip.show()
        }
    }
}
