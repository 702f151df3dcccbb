/*
 * Publishes a request key and Bundle pair as the fragment's result; nothing is set when either
 * part is null.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle
import androidx.fragment.app.setFragmentResult

class FragmentResultSetter(
    private val fragment: ClassicScreenFragment
) : (Pair<String?, Bundle?>) -> Unit {

    override fun invoke(result: Pair<String?, Bundle?>) {
        val requestKey = result.first ?: return
        val data = result.second ?: return
        fragment.setFragmentResult(requestKey, data)
    }
}
