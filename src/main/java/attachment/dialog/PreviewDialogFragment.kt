/*
 * Hosts AttachmentFragment full screen in a transparent dialog and hands a selection to the parent
 * fragment if it implements PreviewResultListener. show packs the module and flags into arguments,
 * which onCreateView passes to the child. The child reports back through onAttachmentsSelected,
 * which marks resultDelivered, forwards the map and dismisses. Only the back path sends null, and
 * only before a delivery; onDismiss adds nothing to the default, so other dismissals report
 * nothing.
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

class PreviewDialogFragment : DialogFragment(), AttachmentFragment.AttachmentCallback {

    interface PreviewResultListener {
        fun onResult(data: LinkedHashMap<String, String>?)
    }

    private var resultDelivered = false

    override fun onAttachmentsSelected(data: LinkedHashMap<String, String>?) {
        try {
            resultDelivered = true
            (parentFragment as? PreviewResultListener)?.onResult(data)
            dismiss()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * No try block here, so an exception from the listener or from dismiss propagates to the
     * caller.
     */
    override fun onBackPressed() {
        if (!resultDelivered) (parentFragment as? PreviewResultListener)?.onResult(null)
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = FrameLayout(requireContext())
        view.id = R.id.detail_page

        // The child is created and added only on a fresh start. After recreation, the fragment
        // manager restores it into detail_page, which must match the FrameLayout id set above.
        if (savedInstanceState == null) {
            val fragment = AttachmentFragment()
            fragment.arguments = arguments
            childFragmentManager.beginTransaction()
                .add(R.id.detail_page, fragment)
                .commit()
        }

        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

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
        /**
         * This is the tag under which show adds the dialog, so the fragment manager's tag lookup
         * can find it.
         */
        const val TAG = "CameraDialogFragment"

        fun show(
            childFragmentManager: FragmentManager,
            apiName: String,
            isPhoto: Boolean,
            isVideo: Boolean,
            isReport: Boolean,
            showAttachSaveOption: Boolean
        ) {
            PreviewDialogFragment().apply {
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
