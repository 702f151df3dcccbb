/*
 * True makes the progress bar visible and false uses GONE, so it takes no layout space; null fails
 * the cast.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import android.widget.ProgressBar

class ProgressBarVisibilityBinder(private val progressBar: ProgressBar) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        progressBar.visibility = if (value as Boolean) View.VISIBLE else View.GONE
    }
}
