/*
 * Turns a selected action id into the matching step on a MessageFragment. The canned and template
 * ids open dialog fragments. The refine id sends the input text to a refine screen, and the
 * suggested-reply id opens the analysis screen. An id that matches none of these does nothing.
 */
package app.messages

import android.app.Activity
import android.content.Intent
import alnotor.ZensaRioFragment
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.ai.IMUIAIRefineActivity
import com.zoho.im.sdk.ui.conversation.IMUIAIAnalysisActivity
import template2.TemplateFragment

/**
 * This is used as a plain (Int) -> Unit callback. invoke runs inside fragment.run, so unqualified
 * calls such as activity, requireContext and startActivityForResult resolve on the fragment.
 */
class ActionSelectListener(val fragment: MessageFragment, val hostActivity: Activity): (Int) -> Unit {

    override fun invoke(it:Int): Unit = fragment.run {
        if (it== R.id.cannedId) {
            // visitorName must be non-null when this id arrives, since !! throws otherwise.
            val dialog = ZensaRioFragment.newInstance(getViewModelOf().getSessionId(),getViewModelOf().getChannelId(),getViewModelOf().visitorName!!)
            // The dialog is shown only when the fragment has an activity with a fragment manager.
            activity?.supportFragmentManager?.let {
                dialog.show(activity?.supportFragmentManager!!, "canned")
            }
        } else if (it == R.id.templateId) {
            val dialog = TemplateFragment.newInstance(getViewModelOf().getSessionId(), getViewModelOf().getChannelId(),getViewModelOf().visitorName!!, null, true, null, false)
            activity?.supportFragmentManager?.let {
                dialog.show(activity?.supportFragmentManager!!, "template")
            }
        } else if (it== R.id.aiRefine) {
            getTextInputLayoutOf().let { editText ->
                val start = editText.getSelectionStart()
                val end = editText.getSelectionEnd()
                // minOf and maxOf handle a backward selection, so start 8 and end 3 give
                // subSequence(3, 8). With no selection, the whole text is sent.
                var selectedText = if (editText.hasSelection())
                    editText.text.subSequence(minOf(start, end), maxOf(start, end))
                else editText.text


                val intent = Intent(hostActivity, IMUIAIRefineActivity::class.java)
                intent.putExtra("refine-content", selectedText.toString())
                // request code 5: result of the AI refine screen
                startActivityForResult(intent, 5)
            }
        } else if (it == R.id.suggestedReplyId) {
            run {
                val analysisIntent =
                    IMUIAIAnalysisActivity.createIntent(requireContext(), getViewModelOf().getSessionId(), getViewModelOf().getChannelId(),true)
                // request code 4: result of the AI analysis screen
                startActivityForResult(
                    analysisIntent,
                    4
                )
            }
        }
    }
}
