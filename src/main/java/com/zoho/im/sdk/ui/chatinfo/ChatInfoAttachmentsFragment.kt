/*
 * Shows a four-tab attachment browser for a session inside ChatInfoActivity. onCreateView finds
 * the tab and pager views. onViewCreated sets up the toolbar, attaches a FragmentStateAdapter that
 * makes one ChatInfoAttachmentListFragment per page, and links tabs to pages with
 * TabLayoutMediator. Tab labels and page type strings are chosen by the same position numbers, so
 * the two when blocks and TAB_COUNT must stay in step.
 */
package com.zoho.im.sdk.ui.chatinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView

class ChatInfoAttachmentsFragment : Fragment() {
    private lateinit var sessionId: String
    private lateinit var attachmentsViewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    companion object {
        const val TAG = "ChatInfoAttachmentsFragment"
        /**
         * The page count must match the positions handled by both when blocks: 0 to 3.
         */
        const val TAB_COUNT = 4
        
        fun newInstance(sessionId: String): ChatInfoAttachmentsFragment {
            return ChatInfoAttachmentsFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_SESSIONID", sessionId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            sessionId = it.getString("KEY_SESSIONID", "0")
        }
        // Without this, the fragment would not receive onOptionsItemSelected for the home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_chat_info_attachments, container, false)
        tabLayout = view.findViewById(R.id.tabLayout)
        attachmentsViewPager = view.findViewById(R.id.viewPager)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            (requireActivity() as ChatInfoActivity).popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.tool_bar)
        setupToolbar(toolbar)

        // Passing this fragment ties the pages to its child fragments and lifecycle, not to the
        // activity's.
        attachmentsViewPager.adapter = AttachmentsPagerAdapter(this)

        TabLayoutMediator(tabLayout, attachmentsViewPager) { tab, position ->
            tab.setCustomView(R.layout.tab_layout_custom_medium_title)
            val textView = tab.customView as TextView
            // For example, position 2 gets the im_text_video label here, and createFragment gives
            // the same page the type "Video".
            textView.text = when (position) {
                0 -> getString(R.string.all)
                1 -> getString(R.string.im_text_image)
                2 -> getString(R.string.im_text_video)
                3 -> getString(R.string.location)
                else -> getString(R.string.all)
            }
        }.attach()
    }

    fun setupToolbar(toolbar: Toolbar) {
        val toolbarTitle = toolbar.findViewById<IMTextView>(R.id.toolbarTitle)
        toolbarTitle.text = getString(R.string.attachments)
        // The built-in title is blanked so only the custom toolbarTitle view shows text.
        toolbar.title = ""
        
        toolbar.navigationIcon = androidx.core.content.ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_backarrow
        )
        toolbar.setNavigationOnClickListener {
            // Back goes through the dispatcher, which pops this fragment off the activity's back
            // stack when it was added by replaceFragment.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * inner so createFragment can read the enclosing fragment's sessionId. That field must
     * therefore be set before the pager creates pages.
     */
    inner class AttachmentsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            val type = when (position) {
                0 -> "All"
                1 -> "Image"
                2 -> "Video"
                3 -> "Location"
                else -> "All"
            }
            return ChatInfoAttachmentListFragment.newInstance(sessionId, type)
        }

        override fun getItemCount(): Int = TAB_COUNT
    }
}
