/*
 * Hosts the SDK's screens in one activity. onCreate reads the intent extras, picks a start
 * fragment (a message screen, a sessions list for given contacts, or the plain sessions list) and
 * places it in the homeFragment container. The DialogHost overrides show no dialogs: each one
 * switches which title views in the toolbar area are visible, then sets their text and click
 * listeners, and each returns early while the toolbar is GONE. The toolbar and support fragment
 * manager are stored on the SDK singleton in onCreate and cleared in onDestroy only if they still
 * belong to this activity. Back presses pop the back stack until one entry remains, then finish
 * the activity.
 */
package com.zoho.im.sdk.ui

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import attachment.ClientUtils
import attachment.DialogHost
import attachment.ImageLoader
import attachment.UiConfiguration
import attachment.UiUtils
import attachment.Utils
import app.core2.ZohoIMSDK
import app.ui.binding.ActivityImBinding
import app.messages.MessageFragment
import app.organization.ui.OrganizationFragment
import sessions.SessionsTabsFragment
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.chatinfo.ChatInfoFragment
import com.zoho.im.sdk.ui.utils.views.IMTextView
import com.zoho.im.sdk.ui.utils.views.RoundedImageView

class ZohoIMActivity : AppCompatActivity(), DialogHost {

    /**
     * Assigned in onCreate, and every getter below reads through it, so touching any of them
     * before inflation throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityImBinding
    /**
     * Each of these getters calls findViewById on the homeFragment container at every access
     * instead of caching, so it resolves to whatever view with that id is inside at the time. If
     * the id is absent, the result is null and the first member access throws.
     */
    private val assigneeImage get() =
        homeFragment.findViewById<RoundedImageView>(R.id.assigneeImage)
    private val messageTitle get() =
        homeFragment.findViewById<IMTextView>(R.id.messageTitle)
    private val messageTitleContainer get() =
        homeFragment.findViewById<FrameLayout>(R.id.messageTitleContainer)
    private val homeFragment get() = binding.homeFragment
    private val chatInfoTitle get() =
        homeFragment.findViewById<IMTextView>(R.id.chatInfoTitle)
    private val organisationTitle get() =
        homeFragment.findViewById<IMTextView>(R.id.organisationTitle)
    private val channelTitle get() =
        homeFragment.findViewById<IMTextView>(R.id.channelTitle)
    private val sessionStatusFilter get() =
        homeFragment.findViewById<ImageView>(R.id.sessionStatusFilter)
    private val toolBar get() = binding.toolBar
    private val moreOptionsItem get() =
        homeFragment.findViewById<ImageView>(R.id.moreOptionsItem)

    /**
     * Shows organisationTitle alone with the given text. It lifts the toolbar to elevation and
     * translationZ 4, the same values as showAlertDialog, while showConfirmDialog sets them to 0.
     */
    override fun showSnackbar(title: String) {
        // All four title methods stop here while the toolbar is GONE, so the title views keep
        // their previous state.
        if (toolBar.visibility == View.GONE) return
        sessionStatusFilter.visibility = View.GONE
        organisationTitle.visibility = View.VISIBLE
        channelTitle.visibility = View.GONE
        messageTitleContainer.visibility = View.GONE
        chatInfoTitle.visibility = View.GONE
        organisationTitle.text = title
        toolBar.elevation = 4f
        toolBar.translationZ = 4f
    }

    /**
     * Shows only chatInfoTitle with the text. Unlike the other switchers, it leaves elevation and
     * translationZ as they were.
     */
    override fun showToast(title: String) {
        if (toolBar.visibility == View.GONE) return
        sessionStatusFilter.visibility = View.GONE
        organisationTitle.visibility = View.GONE
        channelTitle.visibility = View.GONE
        messageTitleContainer.visibility = View.GONE
        chatInfoTitle.visibility = View.VISIBLE
        chatInfoTitle.text = title
    }

    /**
     * Sets up the channel header: channelTitle becomes visible with channelName and gets the
     * channel listener, and the status filter icon depends on filterMode.
     */
    override fun showConfirmDialog(
        channelName: String,
        channelClickListener: View.OnClickListener,
        statusClickListener: View.OnClickListener
    ) {
        if (toolBar.visibility == View.GONE) return
        organisationTitle.visibility = View.GONE
        channelTitle.visibility = View.VISIBLE
        messageTitleContainer.visibility = View.GONE
        chatInfoTitle.visibility = View.GONE
        channelTitle.setOnClickListener(channelClickListener)
        // If filterMode equals defaultOffset, the filter icon is shown and wired to
        // statusClickListener. If it equals defaultDensity, the icon is hidden. Any other value
        // leaves its visibility as it was.
        if (ZohoIMSDK.getInstance().imuiConfiguration.filterMode == UiConfiguration.defaultOffset) {
            sessionStatusFilter.visibility = View.VISIBLE
            sessionStatusFilter.setOnClickListener(statusClickListener)
        } else if (ZohoIMSDK.getInstance().imuiConfiguration.filterMode == UiConfiguration.defaultDensity) {
            sessionStatusFilter.visibility = View.GONE
        }
        // Zero elevation flattens the toolbar in this state; every other method here that touches
        // it sets 4.
        toolBar.elevation = 0f
        toolBar.translationZ = 0f
        channelTitle.text = getString(R.string.all_channels)
        channelTitle.text = channelName
    }

    /**
     * Sets up the conversation header: messageTitleContainer with the actor name and avatar, plus
     * click listeners for the avatar and the more-options icon.
     */
    override fun showAlertDialog(
        actorName: String,
        avatarUrl: String?,
        contactId: String?,
        assigneeClickListener: View.OnClickListener?,
        moreOptionsClickListener: View.OnClickListener?
    ) {
        if (toolBar.visibility == View.GONE) return
        sessionStatusFilter.visibility = View.GONE
        organisationTitle.visibility = View.GONE
        channelTitle.visibility = View.GONE
        messageTitleContainer.visibility = View.VISIBLE
        chatInfoTitle.visibility = View.GONE
        toolBar.elevation = 4f
        toolBar.translationZ = 4f
        messageTitle.text = actorName
        // TextUtils.isEmpty is true for null or zero length, so the !! below only runs on a
        // non-empty URL. With no URL, assigneeImage keeps whatever image it already showed.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadContactImage(avatarUrl!!, assigneeImage)
        }
        // Each call replaces the listener set by an earlier call, so a null argument leaves the
        // view with no click handler.
        assigneeImage.setOnClickListener(assigneeClickListener)
        moreOptionsItem.setOnClickListener(moreOptionsClickListener)
        // Tapping the name sends a contact event only when both contactId and
        // moreOptionsClickListener are non-null; otherwise the tap does nothing.
        messageTitle.setOnClickListener {
            if (contactId != null && moreOptionsClickListener != null) {
                ClientUtils.sendContactEvent(contactId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.unShield(this)
        Utils.enableSecureWindow(this)
        // Keeps the soft keyboard hidden when the activity first appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // The configuration's sortMode value is used as the theme resource id. setTheme runs
        // before inflation, so the views and later attribute lookups such as
        // imTextColorPrimaryInverse in setupToolbar use it.
        val theme = ZohoIMSDK.getInstance().imuiConfiguration.sortMode
        setTheme(theme)

        binding = ActivityImBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Extras are checked in this order and the first true one wins. For example, an intent
        // with both isFromNotification and openIMConversation set takes the notification branch.
        if (intent.getBooleanExtra("isFromNotification", false)) {
            // When the SDK has no chatManager, sessions are rebuilt from the serviceOrgId extra,
            // which must then be present or !! throws.
            if (ZohoIMSDK.getInstance().chatManager == null) {
                ZohoIMSDK.getInstance().reinitializeSessions(intent.getStringExtra("serviceOrgId")!!)
            }
            ZohoIMSDK.getInstance().actionHandler?.cancelAll()
            showMessageFragment(intent)
        } else if (intent.getBooleanExtra("openIMConversation", false)) {
            showMessageFragment(intent)
        } else if (intent.getBooleanExtra("openIMForContacts", false)) {
            showSessionsFragmentForContacts(intent)
        } else {
            showSessionsFragment()
        }

        val root = findViewById<View>(android.R.id.content)
        Utils.installRootInsets(root)
        setupToolbar()
        // The singleton keeps this activity's fragment manager and the shared back-stack listener
        // is registered on it. getBackStackListener must return non-null here or !! throws, and
        // onDestroy removes the same listener.
        ZohoIMSDK.getInstance().fragmentManager = supportFragmentManager
        ZohoIMSDK.getInstance().fragmentManager?.addOnBackStackChangedListener(UiUtils.getBackStackListener()!!)

        // Back presses go through popFragmentOrFinish; the callback is tied to this activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                popFragmentOrFinish()
            }
        })
    }

    /**
     * Uses identity checks so that SDK references are cleared only when they still point at this
     * activity's objects; a newer instance that has already replaced them keeps its own.
     */
    override fun onDestroy() {
        val sdk = ZohoIMSDK.getInstance()
        if (sdk.fragmentManager === supportFragmentManager) {
            UiUtils.getBackStackListener()?.let { supportFragmentManager.removeOnBackStackChangedListener(it) }
            sdk.fragmentManager = null
        }
        if (sdk.toolbar === toolBar) {
            sdk.toolbar = null
        }
        super.onDestroy()
    }

    /**
     * Hands the toolbar to the SDK singleton and makes it the action bar with an up arrow, which
     * is tinted with the theme colour imTextColorPrimaryInverse using SRC_IN.
     */
    private fun setupToolbar() {
        ZohoIMSDK.getInstance().toolbar = toolBar
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolBar.navigationIcon?.setColorFilter(
            UiUtils.resolveThemeAttr(toolBar.context, R.attr.imTextColorPrimaryInverse),
            PorterDuff.Mode.SRC_IN
        )
        // The title is blanked on the toolbar, the activity and the action bar, so only the custom
        // title views show text.
        toolBar.title = ""
        title = ""
        supportActionBar?.setTitle("")
    }

    /**
     * Example: with back stack entries sessionsFragment and messageFragment (count 2), back pops
     * to the sessions list. With only sessionsFragment (count 1), back finishes the activity
     * instead of leaving an empty container.
     */
    private fun popFragmentOrFinish() {
        // Leaving the chat info screen brings back the message title in the toolbar
        if (supportFragmentManager.fragments.size > 1 && supportFragmentManager.fragments[1] is
                ChatInfoFragment) {
            // The check uses index 1 of the fragments list, so it depends on the order fragments
            // were added. It restores the same visibility set as showAlertDialog but leaves texts
            // and elevation unchanged.
            sessionStatusFilter.visibility = View.GONE
            organisationTitle.visibility = View.GONE
            channelTitle.visibility = View.GONE
            messageTitleContainer.visibility = View.VISIBLE
            chatInfoTitle.visibility = View.GONE
        }
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * Replaces the container content with an OrganizationFragment that has empty arguments and
     * pushes it under "tag", so back returns to the previous screen.
     */
    fun showOrganizationFragment() {
        val organizationFragment = OrganizationFragment()
        organizationFragment.arguments = Bundle()
        supportFragmentManager.beginTransaction()
            .replace(homeFragment.id, organizationFragment, "tag")
            .addToBackStack("tag")
            .commit()
    }

    /**
     * filterMode picks the sessions screen. defaultOffset adds a SessionsTabsFragment directly,
     * defaultDensity lets the SDK open its sessions screen for serviceOrgId (which must be set),
     * and any other value adds nothing.
     */
    private fun showSessionsFragment() {
        if(ZohoIMSDK.getInstance().imuiConfiguration.filterMode == UiConfiguration.defaultOffset) {
            val sessionsFragment = SessionsTabsFragment()
            val bundle = Bundle()
            sessionsFragment.arguments = bundle
            // Because this first screen goes on the back stack, it alone gives backStackEntryCount
            // 1, which popFragmentOrFinish treats as the last screen.
            supportFragmentManager.beginTransaction()
                .replace(homeFragment.id, sessionsFragment, "sessionsFragment")
                .addToBackStack("sessionsFragment")
                .commit()
        } else if (ZohoIMSDK.getInstance().imuiConfiguration.filterMode ==
            UiConfiguration.defaultDensity) {
            ZohoIMSDK.getInstance().openSessions(supportFragmentManager, homeFragment.id,
                ZohoIMSDK.getInstance().serviceOrgId!!)
        }
    }

    /**
     * Uses the same filterMode split as showSessionsFragment, but passes openIMForContacts,
     * channelId and contactIds from the intent to the sessions screen; missing extras are stored
     * as null.
     */
    private fun showSessionsFragmentForContacts(intent: Intent) {
        if(ZohoIMSDK.getInstance().imuiConfiguration.filterMode == UiConfiguration.defaultOffset) {
            val sessionsFragment = SessionsTabsFragment()
            val bundle = android.os.Bundle()
            bundle.putBoolean(
                "openIMForContacts",
                intent.getBooleanExtra(
                    "openIMForContacts", false))
            bundle.putString("channelId", intent.getStringExtra("channelId"))
            bundle.putStringArrayList("contactIds", intent.getStringArrayListExtra("contactIds"))
            sessionsFragment.arguments = bundle
            supportFragmentManager.beginTransaction()
                .replace(homeFragment.id, sessionsFragment, "sessionsFragment")
                .addToBackStack("sessionsFragment")
                .commit()
        } else if (ZohoIMSDK.getInstance().imuiConfiguration.filterMode ==
            UiConfiguration.defaultDensity) {
            val bundle = android.os.Bundle()
            bundle.putBoolean(
                "openIMForContacts",
                intent.getBooleanExtra(
                    "openIMForContacts", false))
            bundle.putString("channelId", intent.getStringExtra("channelId"))
            bundle.putStringArrayList("contactIds", intent.getStringArrayListExtra("contactIds"))
            ZohoIMSDK.getInstance().openSessionsWithBundle(supportFragmentManager, homeFragment.id,
                ZohoIMSDK.getInstance().serviceOrgId!!, bundle)
        }
    }

    /**
     * Builds the conversation screen from intent extras. sessionId is required, so !! throws if it
     * is absent, while the other strings may be null and the flags default to false.
     */
    private fun showMessageFragment(intent: Intent) {
        val messageFragment = MessageFragment.newInstance()
        val args = Bundle()
        args.putString("sessionId", intent.getStringExtra("sessionId")!!)
        args.putString("KEY_REPLYSTATUS", intent.getStringExtra("KEY_REPLYSTATUS"))
        args.putString("sessionName", intent.getStringExtra("sessionName"))
        args.putString("assigneeZuid", intent.getStringExtra("assigneeZuid"))
        args.putString("assigneeBotId", intent.getStringExtra("assigneeBotId"))
        // For screens opened here, messageCount always starts at 0 and directFromActivity is
        // always true.
        args.putInt("messageCount", 0)
        args.putBoolean("directFromActivity", true)
        args.putBoolean("isPickup", intent.getBooleanExtra("isPickup", false))
        args.putBoolean("KEY_FROMBLUEPRINT", intent.getBooleanExtra("KEY_FROMBLUEPRINT", false))
        messageFragment.arguments = args
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.custom_fade_in, R.anim.custom_fade_out)
            .replace(R.id.homeFragment, messageFragment, "messageFragment")
            .addToBackStack("messageFragment")
            .commit()
        // Runs the commit at once, so the message fragment is attached before onCreate goes on to
        // setupToolbar and registers the back-stack listener.
        supportFragmentManager.executePendingTransactions()
    }

}
