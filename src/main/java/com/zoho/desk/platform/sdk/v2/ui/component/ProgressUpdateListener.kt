/*
 * Pushes numeric updates into a ProgressBar.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.ProgressBar

class ProgressUpdateListener(
    private val progressBar: ProgressBar
) : (Number) -> Unit {

    override fun invoke(p1: Number) {
        // toInt truncates fractional values, so 42.9 becomes 42.
        val progressValue = p1.toInt()
        // The progress is assigned only when it differs.
        if (progressBar.progress != progressValue) {
            progressBar.progress = progressValue
        }
    }
}
