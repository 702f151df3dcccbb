/*
 * Supplies the fragments for a ViewPager2, building all of them up front in init. Each page whose
 * pageKey matches a navigation with a destination id gets one fragment from the listener's
 * onDrawerToggle. Pages that get no fragment are logged and skipped, so the item count can be
 * smaller than the page count. createFragment hands out these prebuilt fragments, and
 * onBindViewHolder turns off holder recycling when notRecyclable is set.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.fragments.DrawerNavFragment as DrawerScreenFragment
import com.zoho.desk.platform.sdk.util.logIfEnabled

class ViewPagerAdapter(
    val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    navigationList: ArrayList<ZPlatformUIProto.ZPNavigation>,
    pages: ArrayList<ZPlatformPageContentPatternData>,
    val uiData: (String) -> ZPlatformViewData?,
    val notRecyclable: Boolean,
    val keyCallback: ((String) -> Any?)?,
    val componentListener: ClassicScreenViewModel
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    val navigationList: Collection<ZPlatformUIProto.ZPNavigation> = navigationList

    val fragments = ArrayList<Fragment>()

    init {
        pages.forEachIndexed { index, uiPages ->
            // Page arguments come from the bound raw data, else from the page itself, copied
            val bundle = ((uiData(uiPages.uniqueId)?.dataValue?.rawData as? Bundle) ?: uiPages.data)?.let {
                Bundle().apply { putAll(it) }
            }
            this.navigationList.find { navData ->
                navData.navigationKey == uiPages.pageKey
            }?.let { nav ->
                nav.destinationId?.let { destinationId ->
                    keyCallback?.invoke(uiPages.pageKey + index)
                    // The key is pageKey plus index. For example, page "details" at index 2 gives
                    // "details2", the same key passed to keyCallback. When there are no page
                    // arguments, the key is not stored.
                    bundle?.putString("Z_PLATFORM_CHILD_FRAGMENT_REQUEST_KEY", uiPages.pageKey + index)
                    componentListener.onDrawerToggle?.invoke(destinationId, bundle)?.let {
                        fragments.add(it)
                    }
                }
            } ?: run {
                // This log also runs when a matching navigation has no destination id, or when
                // onDrawerToggle is absent or returns null, because the chain then evaluates to
                // null.
                logIfEnabled(componentListener.appDataProvider.appId, "Oops! Looks like ${uiPages.pageKey} does not exist in json.")
            }
        }
    }


    override fun createFragment(position: Int): Fragment {
        val fragment = fragments[position]
        // A DrawerNavFragment gets a copy of its arguments with the restore-state flag set to
        // false.
        return if (fragment is DrawerScreenFragment) {
            fragment.apply {
                Bundle().apply {
                    putAll(fragment.arguments)
                    putBoolean("Z_PLATFORM_RESTORE_STATE", false)
                    arguments = this
                }
            }
        } else {
            fragment
        }
    }

    override fun getItemCount(): Int = fragments.size

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Recycling is set before super binds the holder.
        holder.setIsRecyclable(!notRecyclable)
        super.onBindViewHolder(holder, position, payloads)
    }

}
