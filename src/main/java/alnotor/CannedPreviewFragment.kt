/*
 * Shows a preview of one canned message inside a fragment, using a view model that loads the data
 * and reports errors through LiveData. On activity creation the fragment gets the view model,
 * observes its cannedData and errorData, starts loadCannedData on the IO dispatcher, and copies
 * its arguments into the view model. New data hides the loading view, fills the message and tags
 * text, and binds the insert button. An error switches to the empty state. setListener has to be
 * called before data arrives, because the insert button and the factory view both use
 * previewListener.
 */
package alnotor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView
import app.core2.ZohoIMSDK
import attachment.UiUtils
import im.model.IMClientError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class CannedPreviewFragment : Fragment()  {

    companion object {
        /**
         * The Bundle holds only KEY_SESSIONID, while onActivityCreated reads five more keys from
         * the same arguments.
         */
        fun newInstance(sessionId: String) = CannedPreviewFragment().apply {
            Bundle().apply {
                putString("KEY_SESSIONID", sessionId)
                arguments = this
            }
        }
    }

    /**
     * Assigned in onActivityCreated; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cannedPreviewViewModel : CannedPreviewViewModel
    /**
     * Set only through setListener, which has no default, so reading it before that call throws.
     */
    private lateinit var previewListener :  MessageSelectionListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cannedpreview, container, false)
    }

    fun setListener(listener: MessageSelectionListener) {
        previewListener = listener
    }

    /**
     * Shows the empty container and hides the progress bar and the data container.
     */
    fun showError(error: IMClientError) {
        view?.findViewById<View>(R.id.cannedEmptyContainer)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.progressBar)?.visibility = View.GONE
        view?.findViewById<View>(R.id.dataContainer)?.visibility = View.GONE
        // An errorCode of 204 shows only the empty state; any other code also shows a long
        // Snackbar with the message.
        if (error.errorCode != 204) {
            Snackbar.make(
                view?.findViewById<View>(R.id.dataContainer)!!,
                error.errorMessage, Snackbar.LENGTH_LONG
            ).show()
        }
        // The layout's own empty image stays in light theme; dark theme swaps in the dark
        // drawable.
        if (UiUtils.isDarkTheme(view?.findViewById<ImageView>(R.id.emptyImage)!!.context)) {
            view?.findViewById<ImageView>(R.id.emptyImage)?.setImageResource(R.drawable.ic_emptyconvo_dark)
        }
    }

    /**
     * Runs on every cannedData emission, so all views are looked up again each time; any one
     * missing throws because of the !!.
     */
    fun showCannedPreview() {
        val loadingView = view?.findViewById<FrameLayout>(R.id.loadingView)!!
        val dataContainer = view?.findViewById<FrameLayout>(R.id.dataContainer)!!
        val zensaRioText = view?.findViewById<IMTextView>(R.id.zensaRioText)!!
        val canedTags = view?.findViewById<IMTextView>(R.id.canedTags)!!
        val insertButton = view?.findViewById<Button>(R.id.insertButton)!!
        val cannedBottomContainer = view?.findViewById<FrameLayout>(R.id.cannedBottomContainer)!!
        loadingView.visibility = View.GONE
        dataContainer.visibility = View.VISIBLE
        cannedBottomContainer.visibility = View.VISIBLE
        // A null cannedData value sets the text to null, which a TextView shows as empty.
        zensaRioText.text = cannedPreviewViewModel.cannedData.value?.messageValue
        canedTags.text = cannedPreviewViewModel.cannedData.value?.tagsValue
        insertButton.isClickable = true
        // The click reads cannedData at click time, so it always passes the latest emitted model,
        // not the one present when it was bound.
        insertButton.setOnClickListener {
            previewListener.onMessageSelected(cannedPreviewViewModel.cannedData.value!!)
        }

        // The bottom container changes only when the SDK supplies a view factory that returns a
        // view. removeAllViews keeps repeated emissions from stacking views.
        ZohoIMSDK.getInstance().imClientInterface.viewFactory?.let {
            val view = it.createItemView(previewListener, cannedPreviewViewModel.cannedData.value!!)
            view?.let {
                cannedBottomContainer.removeAllViews()
                cannedBottomContainer.addView(view)
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same view model instance is returned after a
        // configuration change.
        cannedPreviewViewModel = ViewModelProvider(this).get(CannedPreviewViewModel::class.java)
        // Tied to viewLifecycleOwner, so no updates reach the views after the fragment's view is
        // destroyed.
        cannedPreviewViewModel.cannedData.observe(this.viewLifecycleOwner) {
            showCannedPreview()
        }
        MainScope().launch {
            withContext(Dispatchers.IO) {
                cannedPreviewViewModel.loadCannedData()
            }
        }

        cannedPreviewViewModel.errorData.observe(this.viewLifecycleOwner, Observer {
            showError(it)
        })
        // Each key is read with !!, so a missing argument throws NullPointerException.
        cannedPreviewViewModel.cannedId = arguments?.getString("KEY_CANNEDID")!!
        cannedPreviewViewModel.contactId = arguments?.getString("KEY_CONTACTID")!!
        cannedPreviewViewModel.sessionId = arguments?.getString("KEY_SESSIONID")!!
        cannedPreviewViewModel.channelId = arguments?.getString("KEY_CHANNELID")!!
        cannedPreviewViewModel.title = arguments?.getString("KEY_TITLE")!!
        cannedPreviewViewModel.tags = arguments?.getString("KEY_TAGS")!!

        // The title comes straight from the arguments and is shown before any data loads.
        view?.findViewById<IMTextView>(R.id.cannedTitle)?.text = cannedPreviewViewModel.title
    }
}
