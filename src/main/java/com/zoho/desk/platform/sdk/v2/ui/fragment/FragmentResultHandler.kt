package com.zoho.desk.platform.sdk.v2.ui.fragment

import android.os.Bundle
import com.zoho.desk.platform.sdk.v2.ui.util.deliverResult

/**
 * Lets FragmentUtils.deliverResult be registered where a (requestKey, bundle) listener is
 * expected.
 */
public class FragmentResultHandler(private val fragment: ScreenFragment) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        this.fragment.deliverResult(requestKey, bundle)
    }
}
