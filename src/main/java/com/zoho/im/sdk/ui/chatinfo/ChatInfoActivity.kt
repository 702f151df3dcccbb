/*
 * Hosts the chat-info screens in one fragment container. onCreate reads the session and contact
 * ids, then shows ChatInfoFragment on first launch only. Child fragments call replaceFragment to
 * stack further screens and popBackStack to return.
 */
package com.zoho.im.sdk.ui.chatinfo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import attachment.Utils
import com.zoho.im.sdk.R
import app.core2.ZohoIMSDK

class ChatInfoActivity : AppCompatActivity() {
    lateinit var sessionId: String
    lateinit var contactId: String

    fun showChatInfoFragment() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out, R.anim.zoom_in, R.anim.zoom_out)
            .replace(R.id.FragmentContainer, ChatInfoFragment.newInstance(sessionId, contactId), "ChatInfoFragment")
            .commit()
        // Running the transaction at once means the fragment is attached by the time this method
        // returns.
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * The fragment is added, not replaced, so the screen below stays attached underneath. Adding
     * it to the back stack lets popBackStack or Back remove it.
     */
    fun replaceFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out, R.anim.zoom_in, R.anim.zoom_out)
            .add(R.id.FragmentContainer, fragment, tag)
            .addToBackStack(tag)
            .commit()
        supportFragmentManager.executePendingTransactions()
    }

    fun popBackStack() {
        supportFragmentManager.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.lockPortrait(this)
        Utils.enableSecureWindow(this)
        setTheme(ZohoIMSDK.getInstance().imuiConfiguration.sortMode)
        setContentView(R.layout.activity_chatinfo)
        // The double-bang throws if either extra is absent, so callers must supply both ids.
        sessionId = intent.extras?.getString("KEY_SESSIONID")!!
        contactId = intent.extras?.getString("KEY_CONTACTID")!!

        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            showChatInfoFragment()
        }
    }
}
