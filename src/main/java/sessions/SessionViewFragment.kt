/*
 * A bottom sheet that lists items from an activity-scoped SessionFilterViewModel in a RecyclerView
 * and lets the user filter them by typing. newInstance packs the selection values into arguments,
 * and onCreateView copies them into the shared view model before building the adapter. It then
 * observes sessionsLiveData to fill the adapter and starts fetchFilters on the IO dispatcher.
 * Tapping an item calls the host's listener and then dismisses the sheet. The search bar opens and
 * closes with a circular reveal, and its text drives the adapter's filter. The sheet is forced to
 * full height and expanded, and it dismisses itself on pause.
 */
package sessions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachment.SessionViewModels
import attachment.UiUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.im.sdk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import zim.model.ZIMBot

/**
 * clickListener is passed in through the constructor rather than through the arguments Bundle, and
 * onSessionSelected calls it before the sheet closes.
 */
class SessionViewFragment(
        val clickListener: OnSessionClickListener
) : BottomSheetDialogFragment(), AssigneeFilterAdapter.LoadMoreListener {
    /**
     * This is the callback through which onSessionSelected hands the picked item to whoever
     * created the sheet.
     */
    interface OnSessionClickListener {
        fun onSessionClick(sessionItem: SessionViewModels.SessionViewItemModel)
    }

    override fun onLoadMore() {

    }

    /**
     * This comes from the activity's ViewModelProvider, so other fragments of the same activity
     * share its state. It is lateinit and must not be read before onCreateView runs.
     */
    lateinit var sessionsViewViewModel: SessionFilterViewModel
    lateinit var sessionsViewAdapter: AssigneeFilterAdapter
    /**
     * Expansion is deferred to the show listener, so the design_bottom_sheet view that
     * expandBottomSheet looks up belongs to a dialog that is already shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener { expandBottomSheet(it) }
        return dialog
    }

    override fun onActivityCreated(arguments: Bundle?) {
        super.onActivityCreated(arguments)
        // This runs after onCreateDialog, so the dialog normally exists and the window animation
        // style can be applied to it here.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }
    companion object {
        /**
         * The argument keys must match, spelling included, the ones read in onCreateView. idMap
         * may be null; a null value is stored under its key and later ignored.
         */
        fun newInstance(selectedView: Int, selectedBotId: String?, idMap: HashMap<Int, Int>?, clickListener: OnSessionClickListener): SessionViewFragment {
            val fragment = SessionViewFragment(clickListener)
            val args = Bundle()
            args.putInt("SEELCTED_VIEW", selectedView)
            args.putString("KEY_BOTID",selectedBotId)
            args.putSerializable("SESSIOM_METRICS", idMap)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val contentView = View.inflate(context, R.layout.fragment_sessionview, null)
        sessionsViewViewModel = ViewModelProvider(requireActivity()).get(SessionFilterViewModel::class.java)
        // getInt returns 0 when the key is absent, so the `!!` below throws only when the
        // arguments Bundle itself is null.
        val selectedBotId =  arguments?.getInt("SEELCTED_VIEW")
        val botID = arguments?.getString("KEY_BOTID")
        sessionsViewViewModel.selectedCount = selectedBotId!!
        sessionsViewViewModel.selectedName = botID

        // The view model's idMap is replaced only when a map was passed. A null map leaves
        // whatever the shared view model already held.
        if(arguments?.getSerializable("SESSIOM_METRICS") != null){
            sessionsViewViewModel.idMap = arguments?.getSerializable("SESSIOM_METRICS") as HashMap<Int, Int>
        }
        val sessionsRecyclerView = contentView.findViewById<RecyclerView>(R.id.assigneeFilterRecyclerView)
        sessionsRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter receives the view model's current selectedCount, selectedName and idMap, a
        // lambda that routes item clicks to onSessionSelected, and this fragment as its
        // LoadMoreListener.
        sessionsViewAdapter =
                AssigneeFilterAdapter(
                    requireContext(),
                    sessionsRecyclerView,
                   sessionsViewViewModel.selectedCount,
                   sessionsViewViewModel.selectedName,
                    { onSessionSelected(it) },
                   sessionsViewViewModel.idMap,
                    this
                )
        sessionsRecyclerView.adapter = sessionsViewAdapter
        // On every full data change the list is shown and the empty container hidden, then swapped
        // back when itemCount is 0. Only onChanged is overridden, so range notifications such as
        // notifyItemInserted do not toggle the empty state. In dark theme the empty image switches
        // to its dark drawable.
        sessionsViewAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                sessionsRecyclerView.visibility = View.VISIBLE
                contentView.findViewById<FrameLayout>(R.id.agentEmptyContainer).visibility = View.GONE
                if (sessionsViewAdapter.itemCount == 0) {
                    sessionsRecyclerView.visibility = View.GONE
                    contentView.findViewById<FrameLayout>(R.id.agentEmptyContainer).visibility =
                            View.VISIBLE
                    if (UiUtils.isDarkTheme(contentView.findViewById<ImageView>(R.id.emptyImage).context)) {
                        contentView.findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.ic_emptyconvo_dark)
                    }
                }
            }
        })
        // The fragment itself is the lifecycle owner here, not viewLifecycleOwner. Each emitted
        // List<ZIMBot> is passed straight to populateAssignees.
        sessionsViewViewModel.sessionsLiveData.observe(
            this,
            Observer<List<ZIMBot>> { sessionsViewAdapter.populateAssignees(it) }
        )
        // Nothing is returned from fetchFilters here; this view sees its results only through
        // sessionsLiveData.
        MainScope().launch {
            withContext(Dispatchers.IO) { sessionsViewViewModel.fetchFilters() }
        }
        setupSearch(contentView, sessionsViewAdapter)
        return contentView
    }

    /**
     * This wires up the close icon, opening and closing the search bar, filtering as the user
     * types, and clearing the text by tapping its end drawable.
     */
    fun setupSearch(contentView: View, sessionsViewAdapter: AssigneeFilterAdapter) {
        contentView.findViewById<ImageView>(R.id.cancelIcon).setOnClickListener {
            dismiss()
        }
        val searchTextView = contentView.findViewById<TextView>(R.id.searchText)
        searchTextView.text = ""
        // The container is made visible before the reveal so the animation has something to draw.
        // The title becomes INVISIBLE rather than GONE, so the header keeps its layout.
        contentView.findViewById<ImageView>(R.id.searchIcon).setOnClickListener {
            contentView.findViewById<View>(R.id.searchContainer).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.titleContainer).visibility = View.INVISIBLE
            showSearchView(
                contentView.findViewById<View>(R.id.searchIcon),
                contentView.findViewById<View>(R.id.searchContainer)
            )
        }
        // Clearing the text last fires afterTextChanged with an empty string. That resets the
        // adapter filter and removes the clear drawable.
        contentView.findViewById<ImageView>(R.id.backIcon).setOnClickListener {
            contentView.findViewById<View>(R.id.titleContainer).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.searchContainer).visibility = View.INVISIBLE
            hideSearchView(
                contentView.findViewById<ImageView>(R.id.backIcon),
                contentView.findViewById<View>(R.id.searchContainer)
            )
            searchTextView.text = ""
        }
        searchTextView.addTextChangedListener(object : TextWatcher {
            // Every edit re-filters the adapter with the full current text. The clear drawable is
            // placed at the end slot (relative index 2) only while text is non-empty, which the
            // touch listener below relies on.
            override fun afterTextChanged(s: Editable) {
                sessionsViewAdapter.filter.filter(s.toString())
                val drawable = context!!.resources.getDrawable(R.drawable.ic_im_cancel)
                if (!TextUtils.isEmpty(s.toString())) {
                    searchTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            drawable,
                        null
                    )
                } else {
                    searchTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // No implementation
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // No implementation
            }
        })
        // Tapping the clear drawable at the end of the field empties the search text
        searchTextView.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // When the end drawable is absent, as with empty text, the listener returns false
                // and the touch is handled normally.
                val isRTL = ViewCompat.getLayoutDirection(searchTextView) == View.LAYOUT_DIRECTION_RTL
                val searchIconWidth = searchTextView.compoundDrawablesRelative[2]?.bounds?.width()
                    ?: return@OnTouchListener false
                // In RTL the end side is at the left, so a release with x up to the icon width
                // plus 40 clears the text. With a 48 px icon, that is any x of 88 or less.
                if (isRTL) {
                    // The end-side hit area is the clear icon's width plus 40 px of slack. For
                    // example, with a field 1000 wide and a 48 px icon, any release at x of 912 or
                    // more clears the text.
                    if (event.x <= searchIconWidth + 40) {
                        searchTextView?.text = ""
                        return@OnTouchListener true
                    }
                } else {
                    if (event.x >= searchTextView.width - searchIconWidth - 40) {
                        searchTextView?.text = ""
                        return@OnTouchListener true
                    }
                }
            }
            // Returning false for every other touch lets the field handle it normally, for example
            // to place the cursor or gain focus.
            false
        })
    }



    /**
     * The clipping circle is centred on the container's right edge, at the vertical middle of the
     * search icon. It grows from half the icon's width to the container's width: with a 48 px icon
     * and a 1000 px container, from 24 to 1000. The search field then takes focus and the keyboard
     * is requested.
     */
    private fun showSearchView(searchIcon: View, searchContainer: View) {
        val startRadius = searchIcon.width / 2f
        val cy = searchIcon.height / 2

        // get the final radius for the clipping circle
        val radius = searchContainer.width.toFloat()

        // Android native animator
        val animator = ViewAnimationUtils.createCircularReveal(
                searchContainer,
            searchContainer.width,
            cy,
            startRadius,
            radius
        )
        animator.start()
        val searchEditText = searchContainer.findViewById<EditText>(R.id.searchText)
        searchEditText.requestFocus()
        // The cast is to a non-null type, so it throws if the fragment has no context at this
        // point.
        val inputMethodManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(searchEditText, 0)
    }

    /**
     * This is the reverse of showSearchView: the circle shrinks from the container's width to 0
     * around the same right-edge centre. On animation end the container goes from the INVISIBLE
     * set by the click handler to GONE. The keyboard is closed using the search field's window
     * token.
     */
    private fun hideSearchView(backIcon: View, searchContainer: View) {
        val cx = searchContainer.width
        val cy = backIcon.height / 2

        // get the initial radius for the clipping circle
        val radius = searchContainer.width.toFloat()

        // create the animation (the final radius is zero)
        val anim = ViewAnimationUtils.createCircularReveal(
                searchContainer, cx, cy,
            radius,
            0f
        )

        // make the view invisible when the animation is done
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                searchContainer.visibility = View.GONE
            }
        })
        anim.start()
        val searchText = searchContainer.findViewById<EditText>(R.id.searchText)
        val inputManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            searchText.windowToken,
            0
        )
    }

    /**
     * Dismissing on pause means the sheet does not survive the app going to the background.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    /**
     * The listener is notified before dismiss, so the host receives the item while the sheet is
     * still attached.
     */
    fun onSessionSelected(sessionItem: SessionViewModels.SessionViewItemModel) {
        clickListener.onSessionClick(sessionItem)
        dismiss()
    }
    /**
     * skipCollapsed makes a downward drag hide the sheet rather than stop at the collapsed peek
     * height.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expand the BottomSheetDialog here
        val dialog = dialog
        if (dialog != null) {
            val bottomSheet =
                    dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }
    }
    /**
     * The changed params are assigned back so the view re-lays out at MATCH_PARENT height.
     */
    fun setFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    /**
     * The cast assumes the dialog built in onCreateDialog. If the sheet view is not found, neither
     * the height nor the state is changed.
     */
    private fun expandBottomSheet(di: DialogInterface) {
        val d = di as BottomSheetDialog
        val bottomSheet =
                d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            setFullHeight(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }
}
