/*
 * Shows a searchable bottom sheet of canned messages and passes the chosen text to whichever
 * message or attachment screen is open. setupDialog builds the sheet, copies the three ids from
 * the arguments into the view model, observes its list and error streams, starts the fetch on the
 * IO dispatcher and wires the adapter and the search bar. Each row's view gets this fragment as
 * its listener, so row taps come back through onMessageUpdated, onMessageRead or onMessageRemoved.
 * Every path that ends with text looks up the "messageFragment" tag first, falls back to
 * "uploadattachment", hands the text over and dismisses the sheet.
 */
package alnotor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.inputmethod.InputMethodManager
import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachment.AssigneeUtils
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.attachment.UploadAttachmentFragment
import com.zoho.im.sdk.ui.alnotor.CannedPreviewActivity
import com.zoho.im.sdk.ui.utils.views.IMEditText
import app.core2.ZohoIMSDK
import app.messages.MessageFragment
import im.model.IMClientError
import template2.ZensaRioView
import channel.dialog.applySheetInsets
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZensaRioFragment : BottomSheetDialogFragment(), MessageUpdateListener {

    /**
     * Holds the session, channel and contact ids that setupDialog copies in; every row callback
     * reads them from here, so they must be set before any row can be tapped.
     */
    private lateinit var zensaRioViewModel: ZensaRioViewModel
    /**
     * Assigned in setupDialog. showAlnoTor, the search watcher and the data observer all read it.
     */
    lateinit var zensaRioAdapter: ZensaRioAdapter

    /**
     * Collapses the search bar with a circular reveal centred on its right edge, shrinking from
     * the container width to zero. For example, a 96-high back icon gives cy 48. The container is
     * set to GONE only when the animation ends, so it stays visible while it shrinks. The keyboard
     * is then hidden using the search field's window token.
     */
    private fun hideSearchBar(cx: View, searchContainer: View) {
        val cy = cx.height / 2
        val finalRadius = searchContainer.width.toFloat()

        val anim =
            ViewAnimationUtils.createCircularReveal(searchContainer, searchContainer.width, cy, finalRadius, 0f)
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                searchContainer.visibility = View.GONE
            }
        })
        anim.start()

        val searchText: EditText = searchContainer.findViewById(R.id.searchText)
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchText.windowToken, 0)
    }

    /**
     * Reverse of hideSearchBar: the reveal grows from half the icon's width to the full container
     * width, centred at the right edge. A 96-wide search icon starts at radius 48. The field then
     * takes focus so the soft keyboard opens on it.
     */
    private fun showSearchBar(cx: View, searchContainer: View) {
        val cy = cx.height / 2
        val startRadius = cx.width / 2f
        val finalRadius = searchContainer.width.toFloat()
        val anim =
            ViewAnimationUtils.createCircularReveal(searchContainer, searchContainer.width, cy, startRadius, finalRadius)
        anim.start()
        val view: EditText = searchContainer.findViewById(R.id.searchText)
        view.requestFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    private fun onCancelClicked(fragment: ZensaRioFragment, view: View) {
        fragment.dismiss()
    }

    /**
     * The search container must be VISIBLE before the reveal starts, or the animation would have
     * nothing to draw. The title is set to INVISIBLE rather than GONE, so it keeps its space in
     * the layout.
     */
    private fun onSearchIconClicked(view: View, fragment: ZensaRioFragment, it: View) {
        view.findViewById<View>(R.id.searchContainer).visibility = View.VISIBLE
        view.findViewById<View>(R.id.titleContainer).visibility = View.INVISIBLE
        fragment.showSearchBar(view.findViewById(R.id.searchIcon), view.findViewById(R.id.searchContainer))
    }

    /**
     * Shows the title again, then animates the search bar closed; the bar becomes GONE in
     * hideSearchBar's end listener. Clearing the text triggers afterTextChanged, which resets the
     * adapter filter and removes the clear icon.
     */
    private fun onBackIconClicked(view: View, fragment: ZensaRioFragment, searchField: IMEditText, it: View) {
        view.findViewById<View>(R.id.titleContainer).visibility = View.VISIBLE
        view.findViewById<View>(R.id.searchContainer).visibility = View.VISIBLE
        fragment.hideSearchBar(view.findViewById(R.id.backIcon), view.findViewById(R.id.searchContainer))
        searchField.setText("")
    }

    // Clears the search text when the trailing clear icon is tapped
    private fun onClearIconTouch(searchField: IMEditText, view: View, event: MotionEvent): Boolean {
        // Only a finger lift is checked. Returning false for every other action lets the field
        // handle touches as usual, including placing the cursor.
        if (event.action == MotionEvent.ACTION_UP) {
            val isRtl = ViewCompat.getLayoutDirection(searchField) == View.LAYOUT_DIRECTION_RTL
            // Index 2 of the relative drawables is the end slot, which afterTextChanged fills only
            // while the field has text. With no drawable the touch is not consumed.
            val drawable = searchField.compoundDrawablesRelative[2] ?: return false
            val drawableWidth = drawable.bounds.width()

            if (isRtl) {
                // In right-to-left layouts the end drawable sits on the left, so the zone runs
                // from the left edge up to width + 40.
                val end = drawableWidth + 40
                if (event.x <= end) {
                    searchField.setText("")
                    return true
                }
            } else {
                // Left-to-right example: a field 1000 wide and drawable width = 48 give end = 912,
                // so a lift at x 920 clears the text and consumes the touch.
                val end = searchField.width - drawableWidth - 40
                if (event.x >= end) {
                    searchField.setText("")
                    return true
                }
            }
        }
        return false
    }

    /**
     * Switches to the empty state whatever the error is. Any error code other than 204 also shows
     * its message in a long toast.
     */
    fun showError(error: IMClientError, view: View) {
        view.findViewById<View>(R.id.cannedEmptyContainer).visibility = View.VISIBLE
        view.findViewById<View>(R.id.cannedProgressContainer).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.zensaRioRecyclerView).visibility = View.GONE
        if (error.errorCode != 204) {
            Toast.makeText(view.context, error.errorMessage, Toast.LENGTH_LONG).show()
        }

        // The empty image is replaced only in dark theme; otherwise the layout's own drawable is
        // kept.
        val isDarkTheme = UiUtils.isDarkTheme(view.findViewById<ImageView>(R.id.emptyImage).context)
        if (isDarkTheme) view.findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.ic_emptyconvo_dark)
    }

    /**
     * Called by the list observer. A non-empty list shows the list and hands it to the adapter. An
     * empty list shows the same empty state as showError, without a toast.
     */
    fun showAlnoTor(list: List<CannedDataModel>, view: View) {
        if (list.isNotEmpty()) {
            view.findViewById<View>(R.id.cannedEmptyContainer).visibility = View.GONE
            view.findViewById<View>(R.id.cannedProgressContainer).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.zensaRioRecyclerView).visibility = View.VISIBLE
            zensaRioAdapter.updateCannedList(list)
        } else {
            view.findViewById<View>(R.id.cannedProgressContainer).visibility = View.GONE
            view.findViewById<View>(R.id.cannedEmptyContainer).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(R.id.zensaRioRecyclerView).visibility = View.GONE

            val isDarkTheme = UiUtils.isDarkTheme(view.findViewById<ImageView>(R.id.emptyImage).context)
            if (isDarkTheme) view.findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.ic_emptyconvo_dark)
        }
    }

    /**
     * Opens the preview screen for a row with the ids it needs. Its result comes back through
     * onActivityResult under request code 101.
     */
    override fun onMessageUpdated(contactId: String?, zensaRio: CannedDataModel) {
        val intent = Intent(activity, CannedPreviewActivity::class.java)
        intent.putExtra("KEY_CANNEDID", zensaRio.idValue)
        intent.putExtra("KEY_CONTACTID", contactId)
        intent.putExtra("KEY_SESSIONID", zensaRioViewModel.sessionId)
        intent.putExtra("KEY_CHANNELID", zensaRioViewModel.channelId)
        intent.putExtra("KEY_TITLE", zensaRio.titleValue)
        intent.putExtra("KEY_TAGS", zensaRio.tagsValue)
        startActivityForResult(intent, 101)
    }

    /**
     * Shows a spinner, then asks the client view factory for a dialog about this canned item. Both
     * callbacks close the spinner, insert text into the target screen without sending it, and
     * dismiss the sheet. The first callback uses the text from the model the dialog returns; the
     * second uses the row's own text. The two non-null assertions near the top require a view
     * factory and a service org id to be set.
     */
    override fun onMessageRead(zensaRio: CannedDataModel) {
        val progress = ProgressDialog(context)
        progress.setMessage(getString(R.string.loading))
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progress.show()
        val viewFactory = ZohoIMSDK.instance.imClientInterface.viewFactory!!
        val uniqueId = zensaRio.idValue!!
        val chatGrpId = AssigneeUtils.findGroupForChannel(zensaRioViewModel.channelId)
        val contactId = zensaRioViewModel.contactId
        val serviceOrgId = ZohoIMSDK.instance.serviceOrgId!!
        val sessionId = zensaRioViewModel.sessionId
        val channelId = zensaRioViewModel.channelId

        viewFactory.showDialog(
            2,
            uniqueId,
            chatGrpId,
            contactId,
            serviceOrgId,
            sessionId,
            channelId,
            "CANNED",
            null,
            null,
            { cannedModel, singleModel ->
                progress.dismiss()
                // The SDK singleton's fragment manager is used when it has one; otherwise the
                // lookup runs in this sheet's parent manager.
                val fragmentManager: FragmentManager = ZohoIMSDK.instance.fragmentManager ?: parentFragmentManager
                var fragment: Fragment? = fragmentManager.findFragmentByTag("messageFragment")
                if (fragment == null) {
                    fragment = fragmentManager.findFragmentByTag("uploadattachment")
                    (fragment as UploadAttachmentFragment).insertCannedText(cannedModel.messageValue!!)
                } else {
                    (fragment as MessageFragment).insertCannedText(cannedModel.messageValue!!)
                }
                dismiss()
            },
            { previewMode, _ ->
                progress.dismiss()
                val fragmentManager: FragmentManager = ZohoIMSDK.instance.fragmentManager ?: parentFragmentManager
                var fragment: Fragment? = fragmentManager.findFragmentByTag("messageFragment")
                if (fragment == null) {
                    fragment = fragmentManager.findFragmentByTag("uploadattachment")
                    (fragment as UploadAttachmentFragment).insertCannedText(zensaRio.messageValue!!)
                } else {
                    (fragment as MessageFragment).insertCannedText(zensaRio.messageValue!!)
                }
                dismiss()
            }
        )


    }

    /**
     * Same flow as onMessageRead, except that when the message screen is found the text is sent
     * straight away instead of inserted. On the attachment screen the text is still only inserted.
     */
    override fun onMessageRemoved(zensaRio: CannedDataModel) {
        val progress = ProgressDialog(context)
        progress.setMessage(getString(R.string.loading))
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progress.show()

        val viewFactory = ZohoIMSDK.instance.imClientInterface.viewFactory!!
        val uniqueId = zensaRio.idValue!!
        val chatGrpId = AssigneeUtils.findGroupForChannel(zensaRioViewModel.channelId)
        val contactId = zensaRioViewModel.contactId
        val serviceOrgId = ZohoIMSDK.instance.serviceOrgId!!
        val sessionId = zensaRioViewModel.sessionId
        val channelId = zensaRioViewModel.channelId

        viewFactory.showDialog(
            2,
            uniqueId,
            chatGrpId,
            contactId,
            serviceOrgId,
            sessionId,
            channelId,
            "CANNED",
            null,
            null,
            { cannedModel, singleModel ->
                progress.dismiss()
                val fragmentManager: FragmentManager = ZohoIMSDK.instance.fragmentManager ?: parentFragmentManager
                var fragment: Fragment? = fragmentManager.findFragmentByTag("messageFragment")
                if (fragment == null) {
                    fragment = fragmentManager.findFragmentByTag("uploadattachment")
                    (fragment as UploadAttachmentFragment).insertCannedText(cannedModel.messageValue!!)
                } else {
                    (fragment as MessageFragment).sendMessage(cannedModel.messageValue!!)
                }
                dismiss()
            },
            { previewMode, _ ->
                progress.dismiss()
                val fragmentManager: FragmentManager = ZohoIMSDK.instance.fragmentManager ?: parentFragmentManager
                var fragment: Fragment? = fragmentManager.findFragmentByTag("messageFragment")
                if (fragment == null) {
                    fragment = fragmentManager.findFragmentByTag("uploadattachment")
                    (fragment as UploadAttachmentFragment).insertCannedText(zensaRio.messageValue!!)
                } else {
                    (fragment as MessageFragment).sendMessage(zensaRio.messageValue!!)
                }
                dismiss()
            }
        )

    }

    /**
     * Handles the preview screen's answer. Only RESULT_OK is handled; any other result just falls
     * through to the superclass. The intent is expected to carry extras: "messageInsert" is
     * checked before "messageSend", so insert wins if both are true. On the attachment screen,
     * send goes through sendResult rather than sendMessage. The sheet is dismissed after any OK
     * result, even when neither flag is set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val fragmentManager: FragmentManager = ZohoIMSDK.instance.fragmentManager ?: parentFragmentManager
            var fragment: Fragment? = fragmentManager.findFragmentByTag("messageFragment")
            if (fragment == null) {
                fragment = fragmentManager.findFragmentByTag("uploadattachment")
            }
            if (fragment is MessageFragment) {
                if (data?.extras?.getBoolean("messageInsert", false)!!) {
                    fragment.insertCannedText(data?.extras?.getString("message")!!)
                } else if (data?.extras?.getBoolean("messageSend", false)!!) {
                    fragment.sendMessage(data?.extras?.getString("message")!!)
                }
            } else if (fragment is UploadAttachmentFragment) {
                if (data?.extras?.getBoolean("messageInsert", false)!!) {
                    fragment.insertCannedText(data?.extras?.getString("message")!!)
                } else if (data?.extras?.getBoolean("messageSend", false)!!) {
                    fragment.sendResult(data?.extras?.getString("message")!!)
                }
            }
            dismiss()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the flag is already set while the base fragment
        // initialises.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }


    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
      val view = View.inflate(context, R.layout.fragment_zensario, null)
        view.findViewById<TextView>(R.id.fragmentTitle).text = getString(R.string.canned_message)
        dialog.setContentView(view)
        applySheetInsets(view, true)
        zensaRioViewModel = ViewModelProviders.of(this).get(ZensaRioViewModel::class.java)
        zensaRioViewModel.sessionId = arguments?.getString("KEY_SESSIONID")!!
        zensaRioViewModel.channelId = arguments?.getString("KEY_CHANNELID")!!
        zensaRioViewModel.contactId = arguments?.getString("KEY_CONTACTID")!!

        // Both observers use the fragment as lifecycle owner. They are registered before the fetch
        // starts, so its first result is delivered to them.
        zensaRioViewModel.cannedListLiveData.observe(this, Observer {
            showAlnoTor(it, view)
        })

        zensaRioViewModel.errorLiveData.observe(this, Observer {
            showError(it, view)
        })

        // Only the fetch runs on the IO dispatcher. Results reach the UI through the view model's
        // live data, which the observers above receive.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                zensaRioViewModel.fetchAlnoTor()
            }
        }

        // The adapter gets a factory for row views. It prefers an editor from the client view
        // factory and always passes this fragment as the listener, so row taps land in the
        // callbacks above.
        zensaRioAdapter = ZensaRioAdapter { context ->
            val viewFactory = ZohoIMSDK.instance.imClientInterface.viewFactory
            val messageView = viewFactory?.createEditor(
                context,
                zensaRioViewModel.contactId,
                this
            )
            // The default ZensaRioView is used when there is no viewFactory or it returns no
            // editor. Either way, this fragment receives the row's callbacks.
            val template = messageView ?: ZensaRioView(
                context,
                itemClickListener = this,
                imContactId = zensaRioViewModel.contactId
            )
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row fills the list's width and
            // sizes its height to its content.
            val layoutParams = RecyclerView.LayoutParams(-1, -2)
            template.layoutParams = layoutParams
            template
        }
        view.findViewById<RecyclerView>(R.id.zensaRioRecyclerView).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.zensaRioRecyclerView).adapter = zensaRioAdapter
        view.findViewById<RecyclerView>(R.id.zensaRioRecyclerView).addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        val searchField: IMEditText = view.findViewById(R.id.searchText)

        Utils.configureSecureEditText(searchField)

        Utils.applyEditTextRestrictions(searchField)

        view.findViewById<ImageView>(R.id.cancelIcon).setOnClickListener {
            onCancelClicked(this, it)
        }

        view.findViewById<ImageView>(R.id.searchIcon).setOnClickListener {
            onSearchIconClicked(view, this, it)
        }

        view.findViewById<ImageView>(R.id.backIcon).setOnClickListener {
            onBackIconClicked(view, this, searchField, it)
        }

        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Every edit re-filters the adapter. The clear icon is placed in the end slot only
            // while the text is non-empty, and onClearIconTouch reads that slot to find its touch
            // zone.
            override fun afterTextChanged(s: Editable) {
                zensaRioAdapter.filter.filter(s.toString())
                val cancelIcon = context!!.resources.getDrawable(R.drawable.ic_im_cancel)
                if (!TextUtils.isEmpty(s.toString())) {
                    view.findViewById<IMEditText>(R.id.searchText)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, cancelIcon, null)
                } else {
                    view.findViewById<IMEditText>(R.id.searchText)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                }
            }
        })

        // Delegates to onClearIconTouch; when that returns false, the field handles the touch as
        // usual.
        searchField.setOnTouchListener { touchedView, event ->
            onClearIconTouch(searchField, touchedView, event)
        }

        // Keeps the empty state in step with the adapter after changes outside showAlnoTor, such
        // as a search filter that matches nothing. The branches set the same visibilities as
        // showAlnoTor.
        zensaRioAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (zensaRioAdapter.itemCount == 0) {
                    view.findViewById<View>(R.id.cannedProgressContainer).visibility = View.GONE
                    view.findViewById<View>(R.id.cannedEmptyContainer).visibility = View.VISIBLE
                    view.findViewById<RecyclerView>(R.id.zensaRioRecyclerView).visibility = View.GONE

                    val isDarkTheme = UiUtils.isDarkTheme(view.findViewById<ImageView>(R.id.emptyImage).context)
                    if (isDarkTheme) view.findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.ic_emptyconvo_dark)

                } else {
                    view.findViewById<View>(R.id.cannedEmptyContainer).visibility = View.GONE
                    view.findViewById<View>(R.id.cannedProgressContainer).visibility = View.GONE
                    view.findViewById<RecyclerView>(R.id.zensaRioRecyclerView).visibility = View.VISIBLE
                }
            }
        })

    }

    companion object {
        /**
         * Packs the three ids under the keys that setupDialog reads. Creating the sheet without
         * these arguments fails when the dialog is set up.
         */
        fun newInstance(sessionId: String, channelId: String, contactId: String): ZensaRioFragment {
            val zensaRioFragment = ZensaRioFragment()
            val bundle = Bundle()
            bundle.putString("KEY_SESSIONID", sessionId)
            bundle.putString("KEY_CHANNELID", channelId)
            bundle.putString("KEY_CONTACTID", contactId)
            zensaRioFragment.arguments = bundle
            return zensaRioFragment
        }
    }
}
