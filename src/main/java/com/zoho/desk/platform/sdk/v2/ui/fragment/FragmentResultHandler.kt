/*
 * Casts an untyped key and bundle and passes them to the fragment's deliverResult. A non-String or
 * null key throws, while a null bundle passes through.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import android.os.Bundle
import com.zoho.desk.platform.sdk.v2.ui.util.deliverResult

public class FragmentResultHandler(private val fragment: ScreenFragment) : (Any?, Any?) -> Unit {
    override fun invoke(requestKey: Any?, bundle: Any?) {
        this.fragment.deliverResult(requestKey as String, bundle as Bundle?)
    }
}
