/*
 * Shows a bottom sheet of message actions and turns a tap into a status code for a listener.
 * Boolean flags in the arguments decide which action views become visible. Each tap passes that
 * action's own StatusCodes value to messageOptionClickListener and then dismisses the sheet.
 * assignOptionClickListener must be called before any tap, and arguments must be set before the
 * view is created.
 */
package app.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragment

class MessageOptionsDialogFragment() : BottomSheetFragment() {

    /**
     * Because this is lateinit, a tap before assignment throws. It is a plain field, so a fragment
     * that has been recreated starts with it unassigned.
     */
    lateinit var messageOptionClickListener: StateListener

    /**
     * Every handler follows the same order: it notifies the listener with its code first, then
     * closes the sheet.
     */
    private fun onDownloadClick(view: View?) {
        messageOptionClickListener.onStateChanged(StatusCodes.getNone())
        dismiss()
    }

    private fun onCopyClick(view: View?) {
        messageOptionClickListener.onStateChanged(StatusCodes.getPending())
        dismiss()
    }

    private fun onSuggestedReplyClick(view: View?) {
        messageOptionClickListener.onStateChanged(StatusCodes.getUnknown())
        dismiss()
    }

    private fun onReplyClick(view: View?) {
        messageOptionClickListener.onStateChanged(StatusCodes.getActive())
        dismiss()
    }

    private fun onResendClick(view: View?) {
        messageOptionClickListener.onStateChanged(StatusCodes.getDone())
        dismiss()
    }

    private fun onDeleteClick(view: View?) {
        messageOptionClickListener.onStateChanged(StatusCodes.getFailed())
        dismiss()
    }

    fun assignOptionClickListener(listener: StateListener) {
        messageOptionClickListener = listener
    }

    companion object {
        fun newInstance(): MessageOptionsDialogFragment {
            return MessageOptionsDialogFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Each lookup ends in !!, so all six ids must exist in fragment_messageoptions or this
        // throws.
        val downloadButton = view?.findViewById<IMTextView>(R.id.download)!!
        val suggestedReplyId = view?.findViewById<IMTextView>(R.id.suggestedReplyId)!!
        val replyId = view?.findViewById<IMTextView>(R.id.reply)!!
        val resendId = view?.findViewById<IMTextView>(R.id.resend)!!
        val copyId = view?.findViewById<IMTextView>(R.id.copy)!!
        val deleteId = view?.findViewById<IMTextView>(R.id.delete)!!
        // If arguments is null, the safe call yields null and the !! throws. A missing key yields
        // false, which leaves that view at its layout visibility.
        if (arguments?.getBoolean("isDownload", false)!!) {
            downloadButton.visibility = View.VISIBLE
        }
        if (arguments?.getBoolean("isSuggestReply", false)!!) {
            suggestedReplyId.visibility = View.VISIBLE
        }
        if (arguments?.getBoolean("isReply", false)!!) {
            replyId.visibility = View.VISIBLE
        }
        if (arguments?.getBoolean("isResend", false)!!) {
            resendId.visibility = View.VISIBLE
        }
        if (arguments?.getBoolean("isDelete", false)!!) {
            deleteId.visibility = View.VISIBLE
        }
        if (arguments?.getBoolean("isCopy", false)!!) {
            copyId.visibility = View.VISIBLE
        }
        // Listeners go on all six views, including hidden ones, so visibility alone decides which
        // actions can be tapped.
        downloadButton.setOnClickListener { onDownloadClick(it) }
        copyId.setOnClickListener { onCopyClick(it) }
        suggestedReplyId.setOnClickListener { onSuggestedReplyClick(it) }
        replyId.setOnClickListener { onReplyClick(it) }
        resendId.setOnClickListener { onResendClick(it) }
        deleteId.setOnClickListener { onDeleteClick(it) }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached to container here; the fragment framework adds it.
        return inflater.inflate(R.layout.fragment_messageoptions, container, false)
    }


}
