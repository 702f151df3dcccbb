/*
 * Wraps AttachmentFragment in a full-screen, transparent dialog and relays its outcome to the
 * parent fragment. The arguments given to show pass unchanged to the child, which calls back
 * through onAttachmentsSelected. That path sets resultDelivered and hands the map to a parent that
 * implements CameraResultListener. The back and dismiss paths report null while no result has been
 * delivered, and dismissal also clears the child's pending attachments.
 */
package attachment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics3.ZennonixTracker
import app.attachments.AttachmentFragment
import com.zoho.platform.fsm.R
import java.util.LinkedHashMap

internal class CameraDialogFragment : DialogFragment(), AttachmentFragment.AttachmentCallback {

    interface CameraResultListener {

        fun onResult(data: LinkedHashMap<String, String>?)
    }

    /**
     * Set only when a selection is delivered. The back and dismiss paths send null only while it
     * is still false.
     */
    private var resultDelivered = false

    override fun onAttachmentsSelected(data: LinkedHashMap<String, String>?) {
        try {
            resultDelivered = true
            (parentFragment as? CameraResultListener)?.onResult(data)
            dismiss()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    override fun onBackPressed() {
        try {
            if (!resultDelivered) (parentFragment as? CameraResultListener)?.onResult(null)
            dismiss()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = FrameLayout(requireContext())
        view.id = R.id.detail_page

        val fragment = AttachmentFragment()
        fragment.arguments = arguments
        // After recreation, the fragment manager restores the child itself, so adding it again
        // would stack a second AttachmentFragment in detail_page.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.detail_page, fragment)
                .commit()
        }

        return view
    }

    /**
     * This runs on every dismissal, including those started by the two methods above. The flag
     * keeps a delivered selection from being followed by null.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!resultDelivered) {
            (childFragmentManager.findFragmentById(R.id.detail_page) as? AttachmentFragment)?.clearPendingAttachments()
            (parentFragment as? CameraResultListener)?.onResult(null)
        }
        super.onDismiss(dialog)
    }

    /**
     * The dialog window exists by onStart. It is made full screen, undimmed and transparent so
     * only the child's content shows.
     */
    override fun onStart() {
        super.onStart()
        try {
            dialog?.window?.apply {
                attributes?.windowAnimations = R.style.DialogAnimation
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setBackgroundDrawableResource(android.R.color.transparent)
                setDimAmount(0.0f)
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    companion object {
        const val TAG = "CameraDialogFragment"

        /**
         * parentFragment is set only when this manager is a fragment's childFragmentManager, so
         * passing an activity's manager leaves no listener to receive results.
         */
        fun show(
            childFragmentManager: FragmentManager,
            apiName: String,
            isPhoto: Boolean,
            isVideo: Boolean,
            isReport: Boolean,
            showAttachSaveOption: Boolean
        ) {
            CameraDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("module", apiName)
                    putBoolean("isPhoto", isPhoto)
                    putBoolean("isVideo", isVideo)
                    putBoolean("isReport", isReport)
                    putBoolean("isAttach", showAttachSaveOption)
                }
            }.show(childFragmentManager, TAG)
        }
    }
}
