/*
 * Shows a preview of one canned template and lets the user insert it. onActivityCreated gets a
 * fragment-scoped CannedViewModel and observes its templates and errors. Each templates emission
 * calls renderContent, and each error calls showError. It also starts fetchTemplates off the main
 * thread and copies the fragment arguments into the ViewModel. renderContent fills the tags and a
 * preview built from the first translation. It also wires the insert button to hand the current
 * template back to the host activity.
 */
package template2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import attachment.AttachmentPreviewBuilder
import attachment.UiUtils
import com.google.android.material.snackbar.Snackbar
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.template.TemplatePreviewActivity
import com.zoho.im.sdk.ui.utils.views.IMTextView
import im.model.IMClientError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplatePreviewFragment : Fragment() {
    /**
     * Assigned in onActivityCreated; renderContent reads it, so it must not run before that.
     */
    lateinit var templatePreviewViewModel: CannedViewModel

    /**
     * Switches to the empty state: shows cannedEmptyContainer and hides the progress bar and data
     * container. In dark theme it also swaps the empty image for its dark variant.
     */
    fun showError(error: IMClientError) {
        view?.findViewById<View?>(R.id.cannedEmptyContainer)?.visibility = View.VISIBLE
        view?.findViewById<View?>(R.id.progressBar)?.visibility = View.GONE
        view?.findViewById<View?>(R.id.dataContainer)?.visibility = View.GONE

        // 204 means there is simply no content, so no message is shown
        if (error.errorCode != 204)
            // The snackbar is anchored on dataContainer, so that view must be in the inflated
            // layout or the !! throws.
            Snackbar.make(view?.findViewById<View?>(R.id.dataContainer)!!, error.errorMessage, Snackbar.LENGTH_LONG).show()
        if (UiUtils.isDarkTheme(view?.findViewById<ImageView>(R.id.emptyImage)!!.context)) {
            view?.findViewById<ImageView?>(R.id.emptyImage)?.setImageResource(R.drawable.ic_emptyconvo_dark)
        }
    }

    /**
     * Runs on every templates emission, so it rebuilds the whole preview each time rather than
     * updating it.
     */
    fun renderContent() {
        val loadingView = view?.findViewById<FrameLayout>(R.id.loadingView)!!
        val dataContainer = view?.findViewById<FrameLayout>(R.id.dataContainer)!!
        val canedTags = view?.findViewById<IMTextView>(R.id.canedTags)!!
        val insertButton = view?.findViewById<Button>(R.id.insertButton)!!
        val sendOrInsertButton = view?.findViewById<FrameLayout>(R.id.sendOrInsert)!!
        loadingView.setVisibility(View.GONE)
        dataContainer.setVisibility(View.VISIBLE)
        sendOrInsertButton.setVisibility(View.VISIBLE)
        canedTags.setText(templatePreviewViewModel.templates.value?.tagsValue)
        insertButton.setClickable(true)
        insertButton.setOnClickListener {
            // The host must be a TemplatePreviewActivity or this cast throws; the template value
            // is read at click time, not at render time.
            val activity = activity as TemplatePreviewActivity
            activity.returnCannedData(templatePreviewViewModel.templates.value!!)
        }

        val container = view?.findViewById<LinearLayout>(R.id.cannedDataContainer)!!
        // Clearing first keeps a repeated emission from appending a second copy of the preview.
        container.removeAllViews()
        val c = templatePreviewViewModel.templates.value
        // The holder stays hidden unless a template value is present.
        view?.findViewById<FrameLayout?>(R.id.cannedContainerHolder)?.visibility = View.GONE
        c?.let {
            view?.findViewById<FrameLayout?>(R.id.cannedContainerHolder)?.visibility = View.VISIBLE
        }
        // Only the first translation is passed to populateContainer, together with the template's
        // display message.
        c?.translationsValue?.get(0)?.let {
            AttachmentPreviewBuilder.populateContainer(requireContext(), container, c.displayMessageValue!!, it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoping to this fragment gives it its own CannedViewModel instance that survives
        // configuration changes.
        templatePreviewViewModel = ViewModelProvider(this).get(CannedViewModel::class.java)
        templatePreviewViewModel.templates.observe(viewLifecycleOwner) {
            renderContent()
        }
        // fetchTemplates runs on the IO dispatcher inside a main-scope coroutine.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                templatePreviewViewModel.fetchTemplates()
            }
        }
        templatePreviewViewModel.errors.observe(viewLifecycleOwner) {
            showError(it)
        }
        // Every key read here is required; any missing argument makes the !! throw.
        templatePreviewViewModel.cannedId = arguments?.getString("KEY_CANNEDID")!!
        templatePreviewViewModel.contactId = arguments?.getString("KEY_CONTACTID")!!
        templatePreviewViewModel.sessionId = arguments?.getString("KEY_SESSIONID")!!
        templatePreviewViewModel.channelId = arguments?.getString("KEY_CHANNELID")!!
        templatePreviewViewModel.title = arguments?.getString("KEY_TITLE")!!
        templatePreviewViewModel.tags = arguments?.getString("KEY_TAGS")!!
        templatePreviewViewModel.languageCode = arguments?.getString("KEY_LANGUAGE")!!
        view?.findViewById<IMTextView>(R.id.cannedTitle)!!.setText(templatePreviewViewModel.title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_templatepreview, container, false)
    }

    companion object {
        /**
         * Stores the session and canned ids under the same keys onActivityCreated reads back.
         */
        fun newInstance(sessionId: String, cannedId: String): TemplatePreviewFragment {
            val f = TemplatePreviewFragment()
            val args = Bundle()
            args.putString("KEY_SESSIONID", sessionId)
            args.putString("KEY_CANNEDID", cannedId)
            f.arguments = args
            return f
        }
    }

}
