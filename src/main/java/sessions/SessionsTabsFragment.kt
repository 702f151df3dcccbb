/*
 * Hosts the three session pages in a ViewPager2 and links them to one of two TabLayouts, chosen
 * from the SDK's UI configuration. The top layout shows text labels only, while the bottom layout
 * adds an icon to each tab. openMessageFragment separately puts a MessageFragment for a given
 * session into a container of the parent fragment manager, passing the session's fields as
 * arguments.
 */
package sessions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.core2.ZohoIMSDK
import app.messages.MessageFragment
import attachment.UiConfiguration
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zoho.im.sdk.R
import zim.model.ZIMSession

class SessionsTabsFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sessionspager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager2>(R.id.sessionsPager)
        val tab = view.findViewById<TabLayout>(R.id.sessionsTab)
        val tabBottom = view.findViewById<TabLayout>(R.id.sessionsTabBottom)
        // The adapter's channelId is never set here, so every page receives an empty channel id.
        pager.adapter = SessionsPagerAdapter(this, 0L)
        // The UI configuration decides whether the tabs sit on top (text only) or at the bottom (icon and text).
        if (ZohoIMSDK.instance.imuiConfiguration.spacing == UiConfiguration.defaultSpacing) {
            tab.visibility = View.VISIBLE
            tabBottom.visibility = View.GONE
            // Attaching the mediator creates one tab per adapter page and calls configureTabText
            // with each tab's position.
            TabLayoutMediator(tab, pager, { tab1: TabLayout.Tab, position: Int ->
                configureTabText(tab1, position)
            }).attach()
        } else if (ZohoIMSDK.instance.imuiConfiguration.spacing == UiConfiguration.defaultColumns) {
            tab.visibility = View.GONE
            tabBottom.visibility = View.VISIBLE
            // Same wiring on the bottom layout; if spacing matches neither value, no mediator is
            // attached and both layouts keep their inflated visibility.
            TabLayoutMediator(tabBottom, pager, { tab1: TabLayout.Tab, position: Int ->
                configureTabIconAndText(tab1, position)
            }).attach()
        }
    }

    /**
     * Replaces the container's content with a new MessageFragment tagged "messageFragment" and
     * adds it to the back stack, so Back returns here.
     */
    fun openMessageFragment(session: ZIMSession, containerId: Int) {
        val fragment = MessageFragment.newInstance()
        val bundle = Bundle()
        bundle.putString("sessionId", session.id)
        // The reply status is stored in its string form, not as the original type.
        bundle.putString("KEY_REPLYSTATUS", session.replyStatus.toString())
        bundle.putString("sessionName", session.actor2.name)
        bundle.putString("assigneeZuid", session.agentId2)
        bundle.putInt("messageCount", session.messagesCount)
        fragment.arguments = bundle
        parentFragmentManager.beginTransaction()
            .replace(containerId, fragment, "messageFragment")
            .addToBackStack("messageFragment")
            .commit()
        // Runs the commit at once instead of queuing it, so the message fragment is in place when
        // this method returns.
        parentFragmentManager.executePendingTransactions()
    }

    /**
     * Position 0 is "All", 1 is "Mine" and anything else is "Unassigned", in line with the
     * assigneeFilter values the adapter gives each page.
     */
    private fun configureTabText(tab: TabLayout.Tab, position: Int) {
        tab.setText(when (position) {
            0 -> "All"
            1 -> "Mine"
            else -> "Unassigned"
        })
    }

    private fun configureTabIconAndText(tab: TabLayout.Tab, position: Int) {
        // If the fragment has no context, the icon is null and the tab is shown without one.
        val icon = context?.resources?.getDrawable(R.drawable.ic_contact_default)
        tab.setIcon(icon)
        tab.setText(
            when (position) {
                0 -> "All"
                1 -> "Mine"
                else -> "Unassigned"
            }
        )
    }
}
