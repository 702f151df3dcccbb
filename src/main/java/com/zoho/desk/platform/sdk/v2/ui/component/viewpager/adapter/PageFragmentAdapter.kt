/*
 * Adapts a ZPPageView to ViewPager2 by opening each page as a fragment through the app's
 * ScreenNavigator. createFragment reads the page's key, maps it through navigationList to a
 * destination id, and falls back to the first navigation entry when the page has no key. Page
 * count comes from pageView. Each position gets a random Long id in itemIds, which getItemId grows
 * on demand and containsItem checks, so the state adapter can tell live fragments from stale ones.
 * Whether holders are recycled follows pageView's cache setting.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.viewpager.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.zoho.desk.platform.binder.core.ZPPageView
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPNavigation
import com.zoho.desk.platform.sdk.navigation.ScreenNavigator
import com.zoho.desk.platform.sdk.ui.fragments.DrawerNavFragment
import com.zoho.desk.platform.sdk.v2.ui.component.util.ZPViewGenerationData as ViewGenerationData
import kotlin.collections.firstOrNull
import java.util.UUID

internal class PageFragmentAdapter(
    identifier: String,
    private val viewGenerationData: ViewGenerationData,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val pageView: ZPPageView,
    private val navigationList: ArrayList<ZPNavigation>,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * One random id per page, built on first access from numberOfPages and extended when later
     * pages are bound; getItemId indexes into this list by position.
     */
    val itemIds: ArrayList<Long> by lazy {
        arrayListOf<Long>().apply {
            for (index in 0 until pageView.numberOfPages()) {
                add(UUID.randomUUID().toString().hashCode().toLong())
            }
        }
    }

    // An id belongs to this adapter while it is held by one of the current pages.
    override fun containsItem(itemId: Long): Boolean {
        // Only the first itemCount ids count: if pages shrink from 5 to 3, the ids at positions 3
        // and 4 no longer match.
        return itemIds.take(itemCount).contains(itemId)
    }

    fun navigateToScreen(position: Int, pageKey: String, destinationId: String, bundle: Bundle?): DrawerNavFragment {
        // The listener receives the key joined with the position, so key "tab" at position 2 gives
        // "tab2".
        viewGenerationData.componentListener.onNavigate?.invoke(pageKey + position)
        val screenNavigator: ScreenNavigator = viewGenerationData.componentListener.appDataProvider.navigation
        // A null result from openScreen means the destination is unknown, and it is raised as an
        // exception.
        return screenNavigator.openScreen(
            destinationId,
            bundle
        ) ?: throw Exception("Oops! Looks like $destinationId this screen id does not exist in json.")
    }

    override fun createFragment(position: Int): Fragment {
        val pageData = pageView.providePageData(position)
        // A page key with no matching navigationKey throws. A null pageData or key falls through
        // to the run block.
        pageData?.pageKey?.let { pageKey ->
            navigationList.find {
                it.navigationKey == pageKey
            }?.destinationId?.let { destinationId ->
                return navigateToScreen(position, pageKey, destinationId, pageData.arguments)
            } ?: throw Exception("Oops! Looks like $pageKey this navigation key does not exist in json.")
        } ?: run {
            // The first entry serves as the default screen, and its arguments are passed only when
            // pageData exists.
            val navigation = navigationList.firstOrNull() ?: throw Exception("Navigation should not be empty")
            return navigateToScreen(position, navigation.navigationKey, navigation.destinationId, pageData?.arguments)
        }
    }

    override fun getItemCount(): Int {
        return pageView.numberOfPages()
    }

    override fun getItemId(position: Int): Long {
        // Fills any gap with fresh ids. With 3 ids and position 5, three ids are added so index 5
        // exists.
        while (itemIds.size <= position) {
            itemIds.add(UUID.randomUUID().toString().hashCode().toLong())
        }
        return itemIds[position]
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Holders stop being recyclable whenever pageView asks for item caching.
        holder.setIsRecyclable(!pageView.isItemCacheNeeded())
        super.onBindViewHolder(holder, position, payloads)
    }
}
