package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.TextView
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.util.ZPItemBinder
import com.zoho.desk.platform.sdk.v2.ui.component.autocomplete.AutoCompleteView

/**
 * Binder for [TextView] that binds a [ZPListView] to an [AutoCompleteView] when used as an auto-complete component.
 *
 * @property textView The [TextView] view to bind the list view to.
 *
 */
class TextViewAutoCompleteBinder(private val textView: TextView) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val listView = value as ZPItemBinder?
        if (textView is AutoCompleteView && listView is ZPListView) {
            textView.setListView(listView)
        }
    }
}
