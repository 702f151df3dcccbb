/*
 * Bottom sheet for choosing an agent or a bot to assign a session to. newInstance packs sessionId,
 * channelId, hasTab and the optional assignee ids into the arguments, and onCreateView reads them
 * back to build a ViewPager2 with the agent list on page 0 and, when allowed, the bot list on page
 * 1. Child lists call onAgentClick or onBotClicked, which close the sheet and pass the choice to
 * the DismissListener. A header switches between the title and a search field through circular
 * reveal animations. Search text goes to the visible child via the view model's currentPage.
 */
package valnelio

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.chat.ui.TitledFragment as FilterFragment
import app.core2.ZohoIMSDK
import bots.BotAgentFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMEditText
import im.agent.AgentsListFragment
import kotlin.jvm.internal.Ref
import app.ui.binding.ValneLioFragmentBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragment
import androidx.core.view.ViewCompat

/**
 * Each use calls bind on this view again, so every .views lookup below builds a fresh binding over
 * the same view tree instead of reusing a cached one.
 */
private val View.views get() = ValneLioFragmentBinding.bind(this)

/**
 * Serves as the click listener for both child lists (the adapter casts the host fragment to this
 * type), so a pick in either list comes back here.
 */
internal class ValneLio(val dismissListener: DismissListener) : BottomSheetFragment(),
    AgentsListFragment.AgentClickListener, BotAgentFragment.BotClickListener {

    // Assigned at the start of onCreateView and must exist before the page callback, the text
    // watcher or getFragmentAt run, because all three read or write currentPage.
    lateinit var agentPagerViewModel: ValneLioViewModel

    interface DismissListener {
        /**
         * Calls made from this class pass exactly one of agentID and botId, with the other set to
         * null.
         */
        fun onDismiss(sessionID: String, agentID: String?, botId :String?)
    }


    // The sheet is dismissed first, then the listener receives the bot id with a null agent id.
    override fun onBotClicked(sessionId: String, botId: String) {
        dismiss()
        dismissListener.onDismiss(sessionId, null, botId)
    }
    // Mirrors onBotClicked: dismiss, then report the agent id with a null bot id.
    override fun onAgentClick(sessionId: String, agentId: String) {
        dismiss()
        dismissListener.onDismiss(sessionId, agentId, null)
    }
    companion object {
        /**
         * Null or empty assignee ids are left out of the bundle, so getString later returns null
         * for them. For example, an assigneeBotId of "" leaves the pager on page 0 in
         * onCreateView.
         */
        fun newInstance(sessionId: String, channelId: String, hasTab: Boolean, assigneeZuid: String?, assigneeBotId: String?, dismissListener: DismissListener): ValneLio {
            val fragment = ValneLio(dismissListener)
            val args = Bundle()
            args.putString("sessionId", sessionId)
            args.putString("channelId", channelId)
            args.putBoolean("hasTab", hasTab)
            if (!TextUtils.isEmpty(assigneeBotId))
                args.putString("assigneeBotId", assigneeBotId)
            if (!TextUtils.isEmpty(assigneeZuid))
                args.putString("assigneeZuid", assigneeZuid)
            fragment.arguments = args


            return fragment
        }

        /**
         * Delegates to hideSearchField. The icon view is used only for its height, which sets the
         * vertical centre of the collapse animation.
         */
        private fun resetSearchView(
            fragment: ValneLio,
            cancelIcon: View,
            searchContainer: View
        ) {
            fragment.hideSearchField(cancelIcon, searchContainer)

        }

        /**
         * Position 0 is labelled as agents and every other position as bots, which matches the
         * page order in ValneLioAdapter.createFragment.
         */
        private fun configureTab(fragment: ValneLio, tab: TabLayout.Tab, position: Int) {
            tab.text =
                if (position == 0) fragment.getString(R.string.agents) else fragment.getString(R.string.bots)
        }
        /**
         * Brings back the title and hides the search container, collapses it using the back icon's
         * height, then clears the text. Clearing the text runs SearchTextWatcher, which resets the
         * child's filter and removes the clear icon.
         */
        private fun onBackIconClicked(
            contentView: Ref.ObjectRef<View>,
            fragment: ValneLio,
            searchField: Ref.ObjectRef<View>,
            view: View
        ) {
            contentView.element.views.titleContainer.visibility = View.VISIBLE
            contentView.element.views.searchContainer.visibility = View.INVISIBLE
            fragment.hideSearchField(
                contentView.element.findViewById<View>(R.id.backIcon),
                contentView.element.findViewById<View>(R.id.searchContainer)
            )
            (searchField.element as IMEditText).setText("")
        }

        /**
         * Shows the search container before starting the reveal, because a circular reveal
         * animates a view that is already part of the layout.
         */
        private fun onSearchIconClicked(
            contentView: Ref.ObjectRef<View>,
            fragment: ValneLio,
            view: View
        ) {
            contentView.element.views.searchContainer.visibility = View.VISIBLE
            contentView.element.views.titleContainer.visibility = View.INVISIBLE
            fragment.showSearchField(
                contentView.element.findViewById<View>(R.id.searchIcon),
                contentView.element.findViewById<View>(R.id.searchContainer)
            )
        }

        /**
         * Closes the sheet without calling the DismissListener, so nothing is reported as
         * assigned.
         */
        private fun onCancelClicked(fragment: ValneLio, it: View) {
            fragment.dismiss()
        }

        // Clears the search text when the touch is released over the end drawable (clear icon)
        private fun onSearchTouch(searchField: Ref.ObjectRef<View>, v: View, event: MotionEvent): Boolean {
            // Only a finger lift is checked. Down and move events fall through to the final return
            // false, so the EditText still handles focus and the cursor.
            if (event.action == MotionEvent.ACTION_UP) {
                // In RTL layouts the end drawable sits on the left, so the hit test is mirrored.
                var isRTL = ViewCompat.getLayoutDirection(searchField.element) == View.LAYOUT_DIRECTION_RTL
                // Index 2 of the relative drawables is the end slot. It is null whenever the text
                // is empty, because SearchTextWatcher removes the icon then.
                val drawableEnd: Drawable? =
                    (searchField.element as IMEditText).compoundDrawablesRelative[2]
                if (drawableEnd == null)
                    return false

                // The hit area is the drawable's width plus 40 px of slack. For example, with a 48
                // px icon in RTL, any lift at x ≤ 88 clears the text.
                val drawableSize = drawableEnd.bounds.width()
                if (isRTL) {
                    val drawableStart = drawableSize + 40
                    if (event.x <= drawableStart) {
                        (searchField.element as IMEditText).setText("")
                        return true
                    }
                }
                else {
                    // Example for LTR: a field 600 wide with a 48 px icon gives 600 - 48 - 40 =
                    // 512, so a lift at x ≥ 512 clears the text.
                    val drawableEnd = (searchField.element as IMEditText).width - drawableSize - 40
                    if (event.x >= drawableEnd) {
                        (searchField.element as IMEditText).setText("")
                        return true
                    }
                }
            }
            // Returning false lets the EditText's own touch handling run.
            return false
        }
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the window animation once the dialog and its window exist; if either is null, the
        // safe calls skip this.
        dialog?.window?.attributes?.windowAnimations = com.zoho.im.sdk.R.style.DialogAnimation
    }


    override fun onCreateView(inflater :LayoutInflater, container : ViewGroup?, savedInstance: Bundle?) : View? {
        // Scoped to this fragment, so currentPage lives as long as this fragment's ViewModel
        // store.
        agentPagerViewModel = ViewModelProvider(this)[ValneLioViewModel::class.java]
        // A mutable holder shared by the listeners and helpers below, so they all reach the same
        // inflated root view.
        val contentView = Ref.ObjectRef<View>()
        contentView.element = View.inflate(context, R.layout.fragment_agents_pager, null)
        contentView.element.views.agentsViewPager.adapter =
            ValneLioAdapter(this, arguments?.getBoolean("hasTab")!!)
        TabLayoutMediator(
            contentView.element.views.agentAndBotTab,
            contentView.element.views.agentsViewPager
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(this, tab, position)
        }.attach()
        // Starts on the agents page and jumps to the bots page without animation when a bot
        // assignee was passed in.
        contentView.element.views.agentsViewPager.setCurrentItem(0)
        if (!TextUtils.isEmpty(arguments?.getString("assigneeBotId")))
            contentView.element.views.agentsViewPager.setCurrentItem(1, false)
        // When hasTab is false the tab strip is hidden, and getItemCount then returns a single
        // page.
        if (!arguments?.getBoolean("hasTab")!!)
            contentView.element.views.agentAndBotTab.visibility = View.GONE
        // Each page change resets the search header and the filter; see PageSelectionListener.
        contentView.element.views.agentsViewPager.registerOnPageChangeCallback(PageSelectionListener(contentView, this))
        contentView.element.views.fragmentTitle.text = getString(R.string.assign_to)
        val searchField = Ref.ObjectRef<View>()
        // Looked up by id, so this is the same view that views.searchText returns. It is kept in a
        // Ref so the back and touch handlers can share it.
        searchField.element = contentView.element.findViewById(R.id.searchText)
        contentView.element.views.cancelIcon.setOnClickListener { onCancelClicked(this, it) }
        contentView.element.views.searchIcon.setOnClickListener {
            onSearchIconClicked(contentView, this, it)
        }
        contentView.element.views.backIcon.setOnClickListener {
            onBackIconClicked(
                contentView,
                this,
                searchField,
                it
            )
        }
        // Every edit is sent to the current child list as its filter text.
        contentView.element.views.searchText.addTextChangedListener(SearchTextWatcher(contentView, this))
        (searchField.element as IMEditText).setOnTouchListener { v: View, event: MotionEvent -> onSearchTouch( searchField, v, event ) }
        return contentView.element
    }

    // Collapses the search UI on every page change and picks the hint that fits the page.
    private class PageSelectionListener(private val contentView: Ref.ObjectRef<View>, private val fragment : ValneLio) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int){
                contentView.element.views.titleContainer.visibility = View.VISIBLE
                contentView.element.views.searchContainer.visibility = View.INVISIBLE
                resetSearchView(fragment, contentView.element.views.backIcon, contentView.element.views.searchContainer)

                val searchField = contentView.element.views.searchText
                searchField.hint = if (position == 0) fragment.getString(R.string.search_agents) else fragment.getString(R.string.search_bots)
                // Clearing the text runs SearchTextWatcher before currentPage is updated below, so
                // the empty filter goes to the page being left.
                searchField.setText("")
                // Written last, so later text changes go to the newly selected page.
                fragment.agentPagerViewModel.currentPage = position
        }
    }

    // Only afterTextChanged does work; the other two callbacks are empty to satisfy the interface.
    private class SearchTextWatcher(private val contentView: Ref.ObjectRef<View>, private val fragment : ValneLio) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        }
        override fun afterTextChanged(editable: Editable) {
            // The child at the current page must be a TitledFragment (imported as FilterFragment),
            // or the cast throws. Its setTitle receives the raw query.
            val fragmentAdapter : ValneLioAdapter = contentView.element.views.agentsViewPager.adapter as ValneLioAdapter
            (fragmentAdapter.getFragmentAt(fragment.agentPagerViewModel.currentPage) as FilterFragment).setTitle(editable.toString())
            val closeIcon = fragment.context!!.resources.getDrawable(R.drawable.ic_im_cancel)
            // The clear icon appears only while text is present, and onSearchTouch returns false
            // when it is absent.
            if (!TextUtils.isEmpty(editable.toString())) {
              contentView.element.views.searchText.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                  null, closeIcon, null)
            } else {
              contentView.element.views.searchText.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                  null, null, null)
            }
        }
    }
    // Shrinks the container with a circular animation centred on its right edge, at half the
    // icon's height, from its full width down to 0. GONE is set only when the animation ends,
    // while the keyboard is hidden right away.
    private fun hideSearchField(showSearchIcon: View, searchContainer: View) {
        val anim: Animator =
            ViewAnimationUtils.createCircularReveal(searchContainer, searchContainer.width, showSearchIcon.height / 2, searchContainer.width.toFloat(),0f)
        anim.addListener(HideOnAnimationEndListener(searchContainer))
        anim.start()
        val mSearchEditText = searchContainer.findViewById(R.id.searchText) as EditText
        val imm = this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mSearchEditText.windowToken, 0)
    }

    // cx is passed as the start radius, so the reveal grows from half the icon's width to the
    // container's full width, centred on the container's right edge. Focus is requested before the
    // keyboard is shown so that showSoftInput has a focused target.
    private fun showSearchField(view: View, searchContainer: View) {
        val cx: Float = view.width / 2f
        val cy: Int = view.height / 2
        val finalRadius: Float = searchContainer.width.toFloat()
        val anim: Animator =
            ViewAnimationUtils.createCircularReveal(searchContainer, searchContainer.width, cy, cx,finalRadius)
        anim.start()
        val mSearchEditText = searchContainer.findViewById(R.id.searchText) as EditText
        mSearchEditText.requestFocus()
        val imm = this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mSearchEditText, 0)
    }

    // Keeps the view visible during the collapse animation and sets it to GONE only once the
    // animation ends.
    private class HideOnAnimationEndListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator){
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
        }
    }

    // An inner class so it can read the host's arguments and childFragmentManager. The fragment
    // parameter is the host, which is cast to ValneLio to act as the children's click listener.
    private inner class ValneLioAdapter(val fragment: Fragment, val hasTab : Boolean) : FragmentStateAdapter(fragment) {
        /**
         * Page 0 is the agent list and page 1 the bot list; any other position throws. sessionId
         * and channelId must be present (!!), while the assignee ids may be null.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> run {
                    val sessionId = arguments?.getString("sessionId")!!
                    val channelId = arguments?.getString("channelId")!!
                    val assignee_zuid = arguments?.getString("assigneeZuid")
                    AgentsListFragment.newInstance(sessionId, channelId, assignee_zuid, fragment as ValneLio)
                }

                1 -> run {
                    val sessionId = arguments?.getString("sessionId")!!
                    val channelId = arguments?.getString("channelId")!!
                    val assignee_botId = arguments?.getString("assigneeBotId")
                    BotAgentFragment.newInstance(sessionId, channelId, assignee_botId, fragment as ValneLio)
                }

                else -> throw NotImplementedError("An operation is not implemented: Provide the return value")
            }
        }
        /**
         * Two pages only when hasTab is true and the SDK's groupLoader is not null; otherwise only
         * the agent page exists.
         */
        override fun getItemCount(): Int {
            return if(hasTab && ZohoIMSDK.getInstance().imClientInterface.groupLoader != null)
                2
            else
                1
        }
        // Picks the child fragment matching the current page, since the fragment list order may differ from page order
        fun getFragmentAt(position: Int) : Fragment{
            // With one child that child is used. With two, a child of the wrong type at that index
            // is swapped for the other index.
            return if(childFragmentManager.fragments.size == 1)
                // A single child means only the agent page exists, so that child is returned
                // whatever the position.
                childFragmentManager.fragments[0]
            else if(childFragmentManager.fragments.size > 1) {
                // Branches on currentPage but indexes by position; callers pass currentPage, so
                // both match. Example: with children [BotAgentFragment, AgentsListFragment] and
                // page 1, index 1 is not a bot list, so fragments[0] is returned.
                when(agentPagerViewModel.currentPage){
                    0 -> if(childFragmentManager.fragments[position] is AgentsListFragment) childFragmentManager.fragments[position] else childFragmentManager.fragments[1]
                    1 -> if(childFragmentManager.fragments[position] is BotAgentFragment) childFragmentManager.fragments[position] else childFragmentManager.fragments[0]
                    else -> childFragmentManager.fragments[position]
                }
            }
            else
                childFragmentManager.fragments[position]
        }
    }

    // Any pause, such as leaving the app, closes the sheet, and the DismissListener is not called.
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    // Lets a back press or an outside tap dismiss the sheet, which also skips the DismissListener.
    init { isCancelable = true }

}
