/*
 * Shows the drawable of a nullable ZPImageValue on a floating action button; a null value, or a
 * value without a drawable, clears the icon.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.desk.platform.binder.core.data.ZPDataItem

class FabImageBinder(private val button: FloatingActionButton) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val imageValue = value as ZPDataItem.ZPImageValue?
        button.setImageDrawable(imageValue?.drawable)
    }
}
