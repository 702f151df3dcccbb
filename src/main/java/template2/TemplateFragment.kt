/*
 * Hosts a bottom sheet that shows a list of message templates with a search bar and a filter page,
 * and passes a chosen template on to a host fragment. setupDialog builds the view, wires the
 * search field and icons, and adds the list child under the tag "listFrag". The search text goes
 * to that list child or to the filter child tagged "language", depending on currentPage.
 * openFilter adds a filter child on the back stack and sets page 2, and applyFilter or the back
 * arrow return to page 1. A selected template comes back through onCannedSelected and goes to the
 * first sibling fragment that implements ZensaRioHost.
 */
package template2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import attachment.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragment
import alnotor.CannedDataModel
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMEditText
import app.chat.ui.IMDataPayload
import app.chat.ui.TemplateFilter
import androidx.core.view.ViewCompat

internal class TemplateFragment : BottomSheetFragment(), FilterListener, CannedListener {

    /**
     * Set in setupDialog, and every handler below finds its child views through it, so touching it
     * before the dialog is built throws.
     */
    lateinit var contentView: View

    // 1 = template list, 2 = filter page
    var currentPage: Int = 1

    /**
     * Argument keys written here are read back in setupDialog and forwardZensaRio. The
     * spelling of each key must match at every site.
     */
    companion object {
        /**
         * The nullable ids may be stored as null; setupDialog requires only the session and
         * channel ids to be present.
         */
        fun newInstance(
            sessionId: String,
            channelId: String,
            contactId: String?,
            clientContactId: String?,
            isPreviewRequired: Boolean,
            selectedCannedId: String?,
            disableMarketing: Boolean
        ): TemplateFragment {
            val fragment = TemplateFragment()
            val args = Bundle()
            args.putString("KEY_SESSIONID", sessionId)
            args.putString("KEY_CHANNELID", channelId)
            args.putString("KEY_CONTACTID", contactId)
            args.putString("KEY_CLEINT_CONTACTID", clientContactId)
            args.putBoolean("KEY_IS_PREVIEW_REQUIRED", isPreviewRequired)
            args.putString("KEY_SELECTED_CANNEDID", selectedCannedId)
            args.putBoolean("KEY_DISABLE_MARKETING", disableMarketing)
            fragment.arguments = args
            return fragment
        }

        /**
         * Second half of setTextWithFade: the text is swapped while the view is dimmed, then the
         * view fades back to full opacity over the same duration.
         */
        private fun finishTextFade(textView: TextView, newText: String, duration: Long) {
            textView.text = newText
            textView.animate()
                .alpha(1f)
                .setDuration(duration)
                .start()
        }

        /**
         * Clears the search field when a finger lifts over its end drawable, and returns true to
         * consume that event; afterTextChanged sets this drawable only while the field has text.
         */
        private fun onSearchTouch(
            searchField: IMEditText,
            view: View,
            event: MotionEvent
        ): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                // layout direction 1 is right-to-left
                val lng = ViewCompat.getLayoutDirection(searchField) == 1
                // Index 2 of the relative drawables is the end one; with no icon, as on an empty
                // field, the touch is left to the field.
                val icon = searchField.compoundDrawablesRelative[2] ?: return false
                val iconWidth = icon.bounds.width()

                // Worked case: a field 1000 wide with a 48-wide icon clears on x >= 912 left to
                // right, or on x <= 88 right to left, which leaves 40 px of slack beyond the icon.
                val shouldDelete = if (lng) {
                    event.x <= iconWidth + 40
                } else {
                    event.x >= searchField.width - iconWidth - 40
                }

                if (shouldDelete) {
                    searchField.setText("")
                    return true
                }
            }
            return false
        }

        /**
         * These extensions sit in the companion but take TemplateFragment as receiver, so the
         * instance calls them as if they were members.
         */
        private fun TemplateFragment.dismissOnClick(view: View?) {
            dismiss()
        }

        /**
         * Returns from the filter page: popping the back stack removes the filter child added by
         * openFilter, and the cancel icon goes back to closing the sheet.
         */
        private fun TemplateFragment.resetTitle(view: View?) {
            currentPage = 1
            childFragmentManager.popBackStack()
            contentView.findViewById<ImageView>(R.id.cancelIcon)
                .setImageResource(R.drawable.ic_im_cancel)
            contentView.findViewById<ImageView>(R.id.cancelIcon)
                .setOnClickListener {
                    dismissOnCancel(it)
                }
            setTextWithFade(
                contentView.findViewById<View>(R.id.fragmentTitle)as TextView,
                getString(R.string.template_messages)
            )
            contentView.findViewById<TextView>(R.id.searchText).hint =
                getString(R.string.search_by_category)
        }

        private fun TemplateFragment.dismissOnCancel(view: View?) {
            currentPage = 1
            dismiss()
        }

        private fun TemplateFragment.onCloseClick(view: View) {
            dismiss()
        }

        /**
         * Shows the search bar over the title and reveals it outward from the search icon's
         * position.
         */
        private fun TemplateFragment.onSearchIconClick(view: View) {
            contentView.findViewById<View>(R.id.searchContainer).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.titleContainer).visibility = View.INVISIBLE
            val icon = contentView.findViewById<View>(R.id.searchIcon)
            val searchContainer = contentView.findViewById<View>(R.id.searchContainer)
            showSearch(icon, searchContainer)
        }

        /**
         * Undoes onSearchIconClick; clearing the text afterwards makes the watcher run the current
         * page's filter with an empty query.
         */
        private fun TemplateFragment.onBackClick(
            searchField: IMEditText,
            view: View
        ) {
            contentView.findViewById<View>(R.id.titleContainer).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.searchContainer).visibility = View.INVISIBLE
            val goSearch = contentView.findViewById<View>(R.id.backIcon)
            val searchContainer = contentView.findViewById<View>(R.id.searchContainer)
            hideSearch(goSearch, searchContainer)
            searchField.setText("")
        }
    }

    /**
     * Sets the window's enter and exit animations; if the dialog or its window is not there yet,
     * nothing changes.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog ?: return
        val params = dialog.window?.attributes ?: return
        params.windowAnimations = R.style.DialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * Builds the sheet's content; the text watcher and applyFilter look up the list child by its
     * tag "listFrag".
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        contentView = View.inflate(context, R.layout.fragment_templatebase, null)
        dialog.setContentView(contentView)

        Utils.applyBottomPadding(contentView, true)
        // The title starts as the template list heading, which matches page 1.
        setTextWithFade(
            contentView.findViewById<View>(R.id.fragmentTitle)as TextView,
            getString(R.string.template_messages)
        )
        val searchField = contentView.findViewById<IMEditText>(R.id.searchText)
        Utils.configureSecureEditText(searchField)
        Utils.applyEditTextRestrictions(searchField)
        contentView.findViewById<IMEditText>(R.id.searchText)
            .addTextChangedListener(object : TextWatcher {
                // A query on page 1 filters the template list; on page 2 it goes only to the child
                // tagged "language", so other filter pages get no search text.
                override fun afterTextChanged(s: Editable) {
                    if (currentPage == 1) {
                        val listFragment = childFragmentManager.findFragmentByTag("listFrag")
                        listFragment?.let {
                            (it as TemplateListFragment)
                                .filterTemplates(s.toString())
                        }
                    } else if (currentPage == 2) {
                        val filterFragment = childFragmentManager.findFragmentByTag("language")
                        filterFragment?.let {
                            (it as TemplateFilterFragment)
                                .applyFilter(s.toString())
                        }
                    }

                    // The end cancel icon appears only while there is text; onSearchTouch relies
                    // on its absence to ignore taps on an empty field.
                    val icon = context!!.resources.getDrawable(R.drawable.ic_im_cancel)
                    if (!TextUtils.isEmpty(s.toString())) {

                        contentView.findViewById<IMEditText>(R.id.searchText)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null, null,
                                icon, null
                            )
                    } else {
                        contentView.findViewById<IMEditText>(R.id.searchText)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

        searchField.setOnTouchListener { view, event ->
            onSearchTouch(searchField, view, event)
        }

        contentView.findViewById<ImageView>(R.id.cancelIcon).setOnClickListener { view ->
            onCloseClick(view)
        }
        contentView.findViewById<ImageView>(R.id.searchIcon).setOnClickListener { view ->
            onSearchIconClick(view)
        }
        contentView.findViewById<ImageView>(R.id.backIcon).setOnClickListener { view ->
            onBackClick(searchField, view)
        }
        // The session and channel ids are required, and a missing one throws here when the dialog
        // is set up.
        val sessionId = arguments?.getString("KEY_SESSIONID")!!
        val channelId = arguments?.getString("KEY_CHANNELID")!!
        val contactId = arguments?.getString("KEY_CONTACTID")
        val clientContactId = arguments?.getString("KEY_CLEINT_CONTACTID")
        val isPreviewRequired = arguments?.getBoolean("KEY_IS_PREVIEW_REQUIRED", false)?:true
        val selectedCannedId = arguments?.getString("KEY_SELECTED_CANNEDID")
        val disableMarketing = arguments?.getBoolean("KEY_DISABLE_MARKETING", false)?:false
        // Replace leaves the list as the only child in the container at start.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, TemplateListFragment.newInstance(
                sessionId, channelId, contactId, clientContactId, isPreviewRequired, selectedCannedId, disableMarketing
            ), "listFrag")
            .commit()
    }


    /**
     * Collapses the search bar with a circular reveal centred at x equal to its width and y equal
     * to half the back icon's height. Worked case: a toolbar 1080 wide and an icon 48 high give
     * centre (1080, 24) and a radius shrinking from 1080 to 0. The view becomes GONE only when the
     * animation ends, and then the keyboard is hidden.
     */
    private fun hideSearch(view: View, toolbar: View) {
        val cx = view.height / 2
        val cy = toolbar.width

        val anim = ViewAnimationUtils.createCircularReveal(
            toolbar,
            cy, cx,
            cy.toFloat(),
            0f
        )

        anim.addListener(
            HideViewOnAnimationEnd(
                toolbar
            )
        )
        anim.start()

        val editText = toolbar.findViewById<EditText>(R.id.searchText)
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Reverse of hideSearch: the circle grows from half the search icon's width to the toolbar
     * width around the same edge point. Worked case: a 48x48 icon and a toolbar 1080 wide give
     * centre (1080, 24) and a radius from 24 to 1080.
     */
    private fun showSearch(view: View, toolbar: View) {
        val cx = view.width / 2f
        val cy = view.height / 2

        val anim = ViewAnimationUtils.createCircularReveal(toolbar, toolbar.width, cy, cx, toolbar.width.toFloat())
        anim.start()

        val editText = toolbar.findViewById<EditText>(R.id.searchText)
        // With saving off, the field's text is not restored with the view state; focus is
        // requested before showSoftInput so the keyboard has a focused target.
        editText.isSaveEnabled = false;
        editText.requestFocus()

        val inputMethodManager =
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
        inputMethodManager.showSoftInput(editText, 0)
    }

    /**
     * Dims the view to 0.3 opacity, then swaps the text and returns to full opacity, so with the
     * 200 ms default the whole change takes 400 ms.
     */
    fun setTextWithFade(textView: TextView, newText: String, duration: Long = 200) {
        textView.animate()
            .alpha(0.3f)
            .setDuration(duration)
            .withEndAction {
                finishTextFade(textView, newText, duration)
            }
            .start()
    }


    /**
     * Called when a filter is chosen: the filter child is found by its filterName tag, under which
     * openFilter added it, and removed; every child whose tag starts with "listFrag" then gets the
     * filter.
     */
    override fun applyFilter(dataPayload: IMDataPayload, filter: TemplateFilter) {
        childFragmentManager.findFragmentByTag(filter.filterName)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }

        val listFragments = childFragmentManager.fragments
            .filter { it.tag?.startsWith("listFrag") == true }

        listFragments.forEach {
            (it as TemplateListFragment).updateFilter(filter, dataPayload)
        }

        // Back on page 1, the cancel icon closes the sheet again instead of returning from the
        // filter page.
        currentPage = 1
        contentView.findViewById<ImageView>(R.id.cancelIcon)
            .setImageResource(R.drawable.ic_im_cancel)
        contentView.findViewById<ImageView>(R.id.cancelIcon)
            .setOnClickListener {
                dismissOnClick(it)
            }
        setTextWithFade(
            contentView.findViewById<View>(R.id.fragmentTitle)as TextView,
            getString(R.string.template_messages)
        )
        contentView.findViewById<TextView>(R.id.searchText).hint =
            getString(R.string.search_by_category)
    }

    /**
     * Opens a filter page; the search text is cleared while currentPage is still 1, so the
     * resulting empty query goes to the list, not to the new filter child.
     */
    override fun openFilter(filter: TemplateFilter) {
        contentView.findViewById<View>(R.id.titleContainer).visibility = View.VISIBLE
        contentView.findViewById<View>(R.id.searchContainer).visibility = View.INVISIBLE
        val goSearch = contentView.findViewById<View>(R.id.backIcon)
        val searchContainer = contentView.findViewById<View>(R.id.searchContainer)
        hideSearch(goSearch, searchContainer)
        contentView.findViewById<IMEditText>(R.id.searchText).setText("")
        val frag = TemplateFilterFragment.newInstance(filter)
        // The filter child is added, not replaced, with a back stack entry, so the list stays
        // underneath and resetTitle's popBackStack removes the filter child.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.im_slide_in_right,
                R.anim.im_slide_out_left,
                R.anim.im_slide_in_left,
                R.anim.im_slide_out_right
            )
            .add(R.id.fragmentContainer, frag, filter.filterName)
            .addToBackStack(null)
            .commit()
        currentPage = 2

        contentView.findViewById<ImageView>(R.id.cancelIcon)
            .setImageResource(R.drawable.ic_backarrow)

        // Only the "language" filter changes the title and hint; for any other filter the list
        // title stays, although the icon still becomes a back arrow.
        if (filter.filterName == "language") {
            setTextWithFade(
                contentView.findViewById<View>(R.id.fragmentTitle)as TextView,
                getString(R.string.choose_language_text)
            )
            contentView.findViewById<TextView>(R.id.searchText).hint =
                getString(R.string.search_language_text)
        }
        // The arrow now leads back to the list through resetTitle.
        contentView.findViewById<ImageView>(R.id.cancelIcon)
            .setOnClickListener {
                resetTitle(it)
            }
    }

    /**
     * Looks for the first fragment beside this one that implements ZensaRioHost. Returns null
     * if there is none.
     */
    fun findParentHost(): Fragment? {
        val fm = parentFragmentManager
        return fm.fragments.find { fragment ->
            fragment is ZensaRioHost
        }
    }

    /**
     * Does nothing unless host implements ZensaRioHost; the client contact id comes from this
     * fragment's arguments, not from the caller, and this fragment is passed as the last argument.
     */
    fun forwardZensaRio(host: Fragment, state: String?, data: CannedDataModel) {
        if (host is ZensaRioHost) {
            val clientContactId = arguments?.getString("KEY_CLEINT_CONTACTID")
            host.onZensaRioSelected(data, state, clientContactId, this)
        }
    }

    /**
     * If no sibling host exists, the selection is dropped without any effect.
     */
    override fun onCannedSelected(dataModel: CannedDataModel, clientContactId: String?) {
        val host = findParentHost()
        host?.let {
            forwardZensaRio(it, clientContactId, dataModel)
        }
    }

    /**
     * Dismisses the whole bottom sheet, not just the current page.
     */
    override fun close() {
        dismiss()
    }
}
