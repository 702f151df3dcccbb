/*
 * Shows a bottom sheet that lists status filters and reports the one the user picks. newInstance
 * stores the current filter in the fragment arguments. onCreate reads it back before the base
 * call, and setupDialog passes it to StatusFilterAdapter so the list can mark it. Picking an entry
 * goes through selectFilter, which tells the caller's ClickListener and then closes the sheet.
 */
package sessions

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.im.sdk.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import channel.dialog.applySheetInsets

@StabilityInferred(parameters = 0)
class SessionFilterDialog(val clickListener: ClickListener) : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(filter: Int, clickListener: ClickListener): SessionFilterDialog {
            val sessionFilterDialog = SessionFilterDialog(clickListener)
            val args = Bundle()
            // This key must match, letter for letter, the key read in onCreate, or the selection
            // falls back to the getInt default of 0.
            args.putInt("SEELCTED_FILTER", filter)
            sessionFilterDialog.arguments = args
            return sessionFilterDialog
        }
    }

    var selectedFilter: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The !! throws if the fragment has no arguments, which happens when it is built without
        // newInstance.
        selectedFilter = arguments?.getInt("SEELCTED_FILTER")!!
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // The sheet closes whenever the host pauses, so it never stays open across backgrounding.
        dismiss()
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        val contentView = View.inflate(context, R.layout.fragment_im_filter, null)
        dialog.setContentView(contentView)
        // The bottom-sheet behavior belongs to the container that holds the content view, so it is
        // looked up on the parent. Expanded plus fit-to-contents opens the sheet at the full
        // height of the list.
        val behavior = BottomSheetBehavior.from(contentView?.parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isFitToContents = true
        applySheetInsets(contentView, false)
        contentView.findViewById<RecyclerView>(R.id.sessionFilterRecyclerView).layoutManager =
            LinearLayoutManager(activity)
        val adapter =
            requireContext().let { context ->
                StatusFilterAdapter(context, selectedFilter) { filter ->
                    selectFilter(filter)
                }
            }
        contentView.findViewById<RecyclerView>(R.id.sessionFilterRecyclerView).adapter =
            adapter
    }

    interface ClickListener {
        fun onFilterSelected(filter: Int)
    }

    fun selectFilter(filter: Int) {
        // The listener is notified before dismiss, while the fragment is still attached.
        clickListener.onFilterSelected(filter)
        dismiss()
    }
}
