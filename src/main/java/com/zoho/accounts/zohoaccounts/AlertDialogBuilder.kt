/*
 * Builds a bottom sheet with one padded text row for each data centre in
 * k_2.G(context).offeredDataCenters(), in that order. Tapping a row wraps that data centre in a
 * Location, hands it to the listener set through setOnSelectedListener, and then closes the sheet.
 */
package com.zoho.accounts.zohoaccounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import datacenter.Location

/** The sign-in screen's data-centre chooser: one row per data centre offered; a tap picks it. */
class AlertDialogBuilder : BottomSheetDialogFragment() {
    /**
     * Stays null until setOnSelectedListener is called; a tap with no listener set only dismisses
     * the sheet.
     */
    private var onSelected: ((Location) -> Unit)? = null

    fun setOnSelectedListener(listener: (Location) -> Unit) {
        onSelected = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        // Turns 16 dp into pixels for each side of a row; on a density-2.0 screen, 16 * 2.0 gives
        // 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        for (dataCenter in k_2.G(requireContext()).offeredDataCenters()) {
            list.addView(TextView(requireContext()).apply {
                setText(dataCenter.displayNameRes)
                textSize = 16f
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // The listener runs before dismiss(), so it gets the choice before the sheet
                    // closes.
                    onSelected?.invoke(Location(dataCenter))
                    dismiss()
                }
            })
        }
        return list
    }

    companion object {
        /** requestCode is the sign-in request the chosen data centre's page answers. */
        fun newInstance(requestCode: Int): AlertDialogBuilder =
            AlertDialogBuilder().apply { arguments = Bundle().apply { putInt("com.zoho.accounts.url_for", requestCode) } }
    }
}
