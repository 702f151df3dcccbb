/*
 * Transparent host activity that shows a location picker bottom sheet. Once a location is chosen,
 * it stores the choice in DcSelectionStore and launches ChromeTabActivity with the same url_for
 * request code it received. All work happens in onCreate, and the activity does not finish itself
 * here.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import datacenter.Location
import androidx.core.view.WindowInsetsCompat as InsetsSnapshot
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

class BottomSheetHostActivity : AppCompatActivity() {

            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                // Content draws behind the system bars, so the listener below pads the decor view
                // by the bar sizes.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                val contentView = window.decorView
                ViewCompat.setOnApplyWindowInsetsListener(contentView) { v: View, insets: InsetsSnapshot ->
                    val systemInsets = insets.getInsets(InsetsSnapshot.Type.systemBars())
                    val topInset = systemInsets.top
                    val bottomInset = systemInsets.bottom
                    // Horizontal padding stays as the view had it; only top and bottom follow the
                    // bars. For example, a 24px status bar and a 48px navigation bar give padding
                    // (left, 24, right, 48).
                    val leftInset = v.paddingLeft
                    val rightInset = v.paddingRight
                    v.setPadding(leftInset, topInset, rightInset, bottomInset)
                    // Returning the insets unconsumed lets child views still receive them.
                    insets
                }
                window.setBackgroundDrawableResource(android.R.color.transparent)
                // Defaults to -1 when the extra is missing; the value goes unchanged to both the
                // sheet and the chrome intent.
                val requestCode = intent.getIntExtra("com.zoho.accounts.url_for", -1)


                val chromeIntent = Intent(this, ChromeTabActivity::class.java)
                chromeIntent.putExtra("com.zoho.accounts.url_for", requestCode)
                val bottomSheetFragment = AlertDialogBuilder.newInstance(requestCode)

                bottomSheetFragment.setOnSelectedListener { selectedLocation: Location ->
                    val dc: IAMDCData = selectedLocation.getDcData()
                    // The code and the location are both stored before the tab is launched.
                    DcSelectionStore.getInstance().setDcCode(dc.getDcCode())
                    DcSelectionStore.getInstance().setSelectedLocation(selectedLocation)
                    chromeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    NotesFragment().startIntent(chromeIntent, this@BottomSheetHostActivity)
                }
                bottomSheetFragment.show(supportFragmentManager, "dc_switch_bottom_sheet")

            }

    }
