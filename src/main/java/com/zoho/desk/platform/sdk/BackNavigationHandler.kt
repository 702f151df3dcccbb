/*
 * Handles back navigation from a drawer fragment: it may pass back a result, then either closes
 * the activity or steps back once.
 */
package com.zoho.desk.platform.sdk

import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import com.zoho.desk.platform.sdk.ui.fragments.DrawerNavFragment

internal class BackNavigationHandler(
    private val fragment: DrawerNavFragment,
    private val activity: ZPlatformBaseActivity
) : Function2<String?, Bundle?, Unit> {
    override fun invoke(requestKey: String?, result: Bundle?) {
        // A result is delivered only when both the key and the bundle are non-null.
        if (requestKey != null && result != null) {
            fragment.setFragmentResult(requestKey, result)
        }
        // With one or no back-stack entries left, the activity finishes instead of stepping back.
        if (activity.supportFragmentManager.backStackEntryCount <= 1) {
            activity.finish()
        } else {
            activity.onBackPressed()
        }
    }

}
