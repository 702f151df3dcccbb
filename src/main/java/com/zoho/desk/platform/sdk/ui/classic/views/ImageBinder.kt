/*
 * Binds an ImageView to its item and view data. Styling runs first through a UserPhotoUseCase.
 * Then, only when data is present, it sets a placeholder drawable and a click handler.
 * Accessibility is applied last in every case. A tap shows a Toast built from the item's child
 * items, offset from the screen centre towards the tapped view.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.classic.applyAccessibility
import com.zoho.desk.platform.sdk.ui.classic.hasTapAction
import com.zoho.desk.platform.sdk.ui.classic.resolveWidth
import com.zoho.desk.platform.sdk.ui.classic.addItemView
import com.zoho.desk.platform.sdk.ui.classic.flattenItemViewData
import com.zoho.desk.platform.sdk.view.R

object ImageBinder {
    fun bindImageView(view: ImageView, data: ZPlatformViewData?, item: ZPItem, componentListener: ClassicScreenViewModel) {
        val useCase = UserPhotoUseCase(view, data, item, componentListener)
        ItemStyleApplier.applyStyle(item, componentListener, data, useCase)
        // Styling and accessibility still run when data is null, but the placeholder and click
        // steps are skipped.
        if (data != null) {
            val imageValue = data.imageValue
            val placeHolderIcon = imageValue?.placeHolderIcon
            var resolved = false
            if (imageValue != null && placeHolderIcon != null) {
                view.setImageDrawable(placeHolderIcon)
                resolved = true
            }
            // The item's named placeholder is used only when the data supplies no placeholder
            // icon. An empty name leaves the current drawable untouched.
            if (!resolved) {
                item.input?.placeholder?.takeIf { it.isNotEmpty() }?.let { placeholder ->
                    val id = try {
                        // getIdentifier returns 0 for an unknown name, which maps to the default
                        // icon. A thrown exception falls back to the same icon.
                        view.context.resources.getIdentifier(placeholder, "drawable", view.context.packageName)
                            .takeIf { it != 0 } ?: R.drawable.ic_zplatform_default
                    } catch (e: Exception) {
                        R.drawable.ic_zplatform_default
                    }
                    view.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(view.context, id))
                }
            }
            // A click handler is attached only when the data carries placeholder text, and that
            // text feeds the toast's child views.
            data.dataValue?.placeHolderData?.let { placeHolderText ->
                view.setOnClickListener { parentView -> showItemsToast(item, placeHolderText, componentListener, parentView) }
            }
        }
        val hasTapAction = hasTapAction(item)
        val configuration = ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId)
        applyAccessibility(view, data?.accessibilityValue, configuration.accessibility, hasTapAction)
    }

    private fun showItemsToast(item: ZPItem, placeHolderText: String, componentListener: ClassicScreenViewModel, view: View) {
        val rect = Rect()
        // The parent's height is subtracted from the vertical offset below.
        val parentHeight = (view.parent as View).height
        var verticalOffset = 0
        var horizontalOffset = 0
        // Shift the toast from the screen centre towards the tapped view.
        if (view.getGlobalVisibleRect(rect)) {
            val displayRect = view.rootView
            val midWidth = displayRect.right / 2
            val midHeight = displayRect.bottom / 2
            val globalX = rect.left + (rect.right - rect.left) / 2
            val globalY = rect.top + (rect.bottom - rect.top) / 2
            // Example: a rect centre y of 300, a midHeight of 800 and a parentHeight of 100 give
            // -(800-300)-100 = -600. A centre y of 1000 gives 200-100 = 100.
            verticalOffset =
                if (globalY <= midHeight) -(midHeight - globalY) - parentHeight
                else (globalY - midHeight) - parentHeight
            // Example: a midWidth of 540 and a centre x of 200 give -340, while a centre x of 900
            // gives 360. If no part of the view is visible, both offsets stay 0.
            horizontalOffset = if (globalX < midWidth) -(midWidth - globalX) else 0
            if (globalX >= midWidth) {
                horizontalOffset = globalX - midWidth
            }
        }

        val firstItem = item.itemsList?.firstOrNull()
        val itemSize = firstItem?.itemSizeAttribute
        val context = view.context
        // The toast width comes from the first child item's size attribute, or wraps its content
        // when there is no child.
        val resolvedWidth = if (itemSize != null) {
            resolveWidth(context, itemSize)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }

        val toastRoot = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(resolvedWidth, -2)
        }
        // Every child item is added under the toast root with the same flattened item data and
        // placeholder text.
        val uiData = flattenItemViewData(item, componentListener.appDataProvider)
        item.itemsList?.forEach {
            addItemView(it, toastRoot, "", GetInvoiceDetailUseCase(uiData, placeHolderText), componentListener)
        }
        // A resolved width of -1 selects gravity 23, and any other width selects 17.
        val gravity = if (resolvedWidth == -1) 23 else 17
        Toast(context).apply {
            duration = Toast.LENGTH_SHORT
            this.view = toastRoot
            setGravity(gravity, horizontalOffset, verticalOffset)
        }.show()
    }
}
