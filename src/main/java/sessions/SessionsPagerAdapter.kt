/*
 * Supplies the three pages of a ViewPager2. Each page is a SessionsFragment whose arguments carry
 * an assigneeFilter equal to its position, plus the adapter's current channelId.
 */
package sessions

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

// The second constructor parameter is not used by the adapter.
class SessionsPagerAdapter(fragment: Fragment, items: Long) : FragmentStateAdapter(fragment) {

    /**
     * Read each time a page is created, so it must be set before the pages are built; pages
     * already created keep the value they were given.
     */
    var channelId = ""
    
    /**
     * Fixed at three pages, one for each filter value 0, 1 and 2.
     */
    override fun getItemCount(): Int = 3

    /**
     * The position maps directly to the filter: for example, position 1 builds a fragment with
     * assigneeFilter 1 and the current channelId.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                SessionsFragment().apply {
                    arguments = Bundle().apply {
                        putInt("assigneeFilter", 0)
                        putString("channelId", channelId)
                    }
                }
            }
            1 -> {
                SessionsFragment().apply {
                    arguments = Bundle().apply {
                        putInt("assigneeFilter", 1)
                        putString("channelId", channelId)

                    }
                }
            }
            2 -> {
                SessionsFragment().apply {
                    arguments = Bundle().apply {
                        putInt("assigneeFilter", 2)
                        putString("channelId", channelId)
                    }
                }
            }
            else -> SessionsFragment()
        }
    }
}
