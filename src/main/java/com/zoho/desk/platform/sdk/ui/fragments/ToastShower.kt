/*
 * Shows the given text as a short toast; requireContext throws if the fragment is not attached.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.widget.Toast

class ToastShower(private val fragment: ClassicScreenFragment): Function1<String, Unit> {

    override fun invoke(value: String) {
        Toast.makeText(fragment.requireContext(), value, Toast.LENGTH_SHORT).show()
    }
}
