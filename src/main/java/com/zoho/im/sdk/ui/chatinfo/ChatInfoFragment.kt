/*
 * Shows the info screen for one chat session: a contact card and a list of session details.
 * newInstance stores the session and contact ids in the arguments. onCreate copies them into a
 * SessionViewModel, observes its sessions, channelMessages and status LiveData, then asks it to
 * load the session. Session updates fill the contact card through bindSession, and channel updates
 * build the detail rows through loadSessionDetails. Status strings go to the fragment tagged
 * "messageFragment". Views are reached through a nullable binding that exists only between
 * onCreateView and onDestroyView.
 */
package com.zoho.im.sdk.ui.chatinfo

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.ZohoIMSDK
import app.messages.MessageFragment
import app.session.SessionViewModel
import app.ui.binding.ChatInfoNewBinding
import app.ui.binding.ContactInfoCardBinding
import attachment.ClientUtils
import attachment.ImageLoader
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.CircularImageView
import com.zoho.im.sdk.ui.utils.views.IMTextView
import com.zoho.im.sdk.ui.utils.views.RoundedImageView
import zim.model.IdentifierType
import zim.model.ZIMSession

class ChatInfoFragment : Fragment() {
    private lateinit var chatInfoViewModel: SessionViewModel
    /**
     * Null whenever no view exists; getBinding turns an access at that time into a
     * NullPointerException.
     */
    private var _binding: ChatInfoNewBinding? = null

    companion object {
        const val TAG = "ChatInfoFragment"

        /**
         * Both ids are required, because onCreate reads them back with !! and throws if either key
         * is absent.
         */
        fun newInstance(sessionId: String, contactId: String): ChatInfoFragment {
            val bundle = Bundle()
            bundle.putString("KEY_SESSIONID", sessionId)
            bundle.putString("KEY_CONTACTID", contactId)
            val chatInfoFragment = ChatInfoFragment()
            chatInfoFragment.arguments = bundle
            return chatInfoFragment
        }
    }

    /**
     * Read-only adapter that shows one name/value row per SessionDetailItem.
     */
    class SessionDetailsAdapter :
        RecyclerView.Adapter<SessionDetailsAdapter.SessionDetailViewHolder>() {

        var items: List<SessionDetailItem> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SessionDetailViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_chat_info_session_details_list_item,
                parent,
                false
            )
            return SessionDetailViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: SessionDetailViewHolder,
            position: Int
        ) {
            holder.fieldNameView.text = items[position].fieldName
            holder.fieldValueView.text = items[position].fieldValue
        }

        /**
         * Swaps in the whole list and redraws every row with notifyDataSetChanged; no per-item
         * diff is computed.
         */
        fun submitItems(newItems: List<SessionDetailItem>) {
            items = newItems
            notifyDataSetChanged()
        }

        class SessionDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var fieldNameView: TextView = view.findViewById(R.id.sessionFieldName)
            var fieldValueView: TextView = view.findViewById(R.id.sessionFieldValue)
        }

        data class SessionDetailItem(val fieldName: String, val fieldValue: String)
    }


    /**
     * The observers are registered before loadSession is called. Any value the load publishes
     * therefore reaches bindSession and loadSessionDetails.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        chatInfoViewModel = ViewModelProvider(this).get(SessionViewModel::class.java)

        chatInfoViewModel.sessions.observe(this) {
            bindSession(it)

        }
        chatInfoViewModel.channelMessages.observe(this) {
            loadSessionDetails()
        }
        chatInfoViewModel.status.observe(this,MessageFragmentObserver)

        // Both ids must be set before loadSession, which receives the session id. Later calls such
        // as openAttachments and the contact click also read them.
        chatInfoViewModel.sessionId = arguments?.getString("KEY_SESSIONID")!!
        chatInfoViewModel.contactId = arguments?.getString("KEY_CONTACTID")!!

        chatInfoViewModel.loadSession(chatInfoViewModel.sessionId)

        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * A singleton observer that looks up the fragment tagged "messageFragment" in the SDK's
     * fragment manager and passes each status string to its updateStatus.
     */
    object MessageFragmentObserver : Observer<String> {
        override fun onChanged(value:String) {
            val messageFragment = ZohoIMSDK.instance.fragmentManager?.findFragmentByTag(
                "messageFragment")  as MessageFragment
            messageFragment.updateStatus(value)
        }
    }

    override fun onResume() {
        // Adds a sessions observer on each resume, with this fragment as the owner, so bindSession
        // runs again with the current session.
        chatInfoViewModel.sessions.observe(this) {
            bindSession(it)

        }
        super.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button goes through the activity's back dispatcher, just like the
        // navigation icon set in setupToolbar.
        return if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
            true
        } else
            super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ChatInfoNewBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applies the root insets to the inflated view before the toolbar is configured.
        Utils.installRootInsets(view)

        // setup toolbar
        val toolBar = view.findViewById<Toolbar>(R.id.tool_bar)
        setupToolbar(toolBar)
    }

    private fun setupToolbar(toolBar: Toolbar) {

        toolBar.findViewById<IMTextView>(R.id.toolbarTitle).text =
            getString(R.string.info)
        // The platform title is cleared so that only the custom toolbarTitle text view shows the
        // label.
        toolBar.title = ""
        toolBar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_backarrow)
        // SRC_IN repaints the back arrow in the theme's imTextColorPrimaryInverse colour while
        // keeping the arrow's shape.
        toolBar.navigationIcon?.setColorFilter(
            UiUtils.resolveThemeAttr(toolBar.context, R.attr.imTextColorPrimaryInverse),
            PorterDuff.Mode.SRC_IN
        )
        toolBar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    fun handleLeaveClick() {

    }

    fun handleMuteToggle() {

    }
    /**
     * Each of these listeners only calls one view-model method by the name shown; none of them
     * touches the views directly.
     */
    var leaveChannelClickListener = View.OnClickListener {
        chatInfoViewModel.watchUnblocked()
    }
    var viewAttachmentsClickListener = View.OnClickListener {
        chatInfoViewModel.watchSessionBlocked()
    }
    var muteClickListener = View.OnClickListener {
        chatInfoViewModel.watchSessionEnded()
    }
    var reportClickListener = View.OnClickListener {
      chatInfoViewModel.watchAccepted()
    }
    fun handleReportClick() {

    }
    /**
     * Fills the contact card from session.actor2, so the binding must exist when this runs. The
     * name is set at once and may be replaced later by the category loader's answer.
     */
    fun bindSession(session: ZIMSession) {
        contactNameView.setText(session.actor2.name)
        val contactAdapter = ZohoIMSDK.instance.imClientInterface.categoryLoader

        // The lookup runs only when the client supplies a categoryLoader. serviceOrgId is
        // unwrapped with !!, so a null org id throws here.
        if (ZohoIMSDK.instance.imClientInterface.categoryLoader != null) {
            contactAdapter?.fetchCategories(
                listOf(session.actor2.id),
                (ZohoIMSDK.instance.serviceOrgId)!!,
                { categoryMap, _ ->
                    // Show the name resolved by the category loader when it has one
                    if (_binding != null && !categoryMap?.get(session.actor2.id)?.name.isNullOrEmpty()) {
                        // The reply arrives later, which is why the guard above checks _binding. A
                        // null or empty resolved name keeps the actor's own name. Failures go to
                        // the error callback, which does nothing.
                        contactNameView.text = categoryMap?.get(session.actor2.id)
                            ?.name
                    }
                },
                { errorCode: Int, errorMessage: String ->
                })
        }
        lastSeenView.text = UiUtils.formatMessageTime(session.contactLastActiveTime)
        // The avatar cache key is the actor id plus ".jpg"; for example, id "42" gives "42.jpg".
        ImageLoader.loadContactAvatar(
            session.actor2.name.toString(),
            session.actor2.id + ".jpg",
            session.actor2.photoURL,
            contactImageView
        )
        // The number row is shown only for a phone-number identifier with text. A PHONE_NUMBER
        // type with an empty extId, or any other type, hides the row with GONE.
        if (session.actor2.extIdType == IdentifierType.PHONE_NUMBER && !session.actor2.extId.isNullOrEmpty()) {
            contactNumberView.visibility = View.VISIBLE
            contactNumberView.text = session.actor2.extId
        } else contactNumberView.visibility = View.GONE
        ImageLoader.setChannelIcon(session.integrationServiceId, channelIconView)
    }

    private fun getBinding() = _binding!!

    /**
     * These getters go through getBinding on every read, so they always point at the current view
     * and throw when there is none.
     */
    private val contactLayout : ContactInfoCardBinding
        get() = getBinding().contactLayoutContainer
    private val contactImageView: RoundedImageView
        get() = contactLayout.contactImageInCard

    private val channelIconView:CircularImageView
        get() = contactLayout.channelIconInCard

    private val contactNameView: IMTextView
        get() = contactLayout.contactNameInCard
    private val contactNumberView: IMTextView
        get() = contactLayout.contactNumberInCard

    private val lastSeenView: IMTextView
        get() = contactLayout.lastSeenInCard

    private val moduleList: RecyclerView
        get() = getBinding().moduleList

    /**
     * Builds the rows only once channelMessages has a value. It also reads sessions.value with !!,
     * so the session must already be loaded when a channel update arrives.
     */
    private fun loadSessionDetails() {
        if (chatInfoViewModel.channelMessages.value == null) return

        // A new layout manager and adapter are created on every channel update, replacing the old
        // ones.
        moduleList.layoutManager = LinearLayoutManager(requireContext())
        val moduleAdapter = SessionDetailsAdapter()


        // Labels come from the application context's resources. This first row pairs the
        // channel_name label with the channel's name.
        val integrationItem = SessionDetailsAdapter.SessionDetailItem(
            ZohoIMSDK.instance.appContext.resources.getString(
                R.string.channel_name
            ),chatInfoViewModel.channelMessages.value!!.name)
        // Shows the name of the integration service's id under the integration_type label.
        val channelItem = SessionDetailsAdapter.SessionDetailItem(
            ZohoIMSDK.instance.appContext.resources.getString(
                R.string.integration_type
            ),chatInfoViewModel.channelMessages.value!!.integrationService.id.name)

        val sessionIdItem = SessionDetailsAdapter.SessionDetailItem(
            ZohoIMSDK.instance.appContext.resources.getString(
                R.string.session_id
            ),chatInfoViewModel.sessionId)

        val sessionCreatedItem = SessionDetailsAdapter.SessionDetailItem(
            ZohoIMSDK.instance.appContext.resources.getString(
                R.string.session_created
            ),UiUtils.formatMessageTime(chatInfoViewModel.sessions.value!!.createdTime))
        val lastSeenItem = SessionDetailsAdapter.SessionDetailItem(
            ZohoIMSDK.instance.appContext.resources.getString(
                R.string.last_seen
            ),UiUtils.formatMessageTime(chatInfoViewModel.sessions.value!!.contactLastActiveTime))

        // Rows appear in this order: channel, integration, session id, created time, last seen.
        val details = listOf(
            integrationItem,channelItem,sessionIdItem,sessionCreatedItem,lastSeenItem
        )
        moduleAdapter.submitItems(details)
        moduleList.adapter = moduleAdapter

    }

    /**
     * Does nothing when the fragment is detached. Otherwise it assumes the host is a
     * ChatInfoActivity and swaps in the attachments screen for this session under the tag
     * "ChatInfoAttachmentsFragment".
     */
    fun openAttachments() {
        activity?.let {
            val chatInfoCFragment = ChatInfoAttachmentsFragment.newInstance(
               chatInfoViewModel.sessionId,
            )
            (it as ChatInfoActivity).replaceFragment(
                chatInfoCFragment, "ChatInfoAttachmentsFragment"
            )
        }
    }

    fun openChatInfo() {
        // Sends a contact event carrying the contact id that was stored in onCreate.
        ClientUtils.sendContactEvent(chatInfoViewModel.contactId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Tapping anywhere on the contact card sends the same contact event as openChatInfo. The
        // view exists by now, so contactLayout can be read.
        contactLayout.root.setOnClickListener {
            ClientUtils.sendContactEvent(chatInfoViewModel.contactId)
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets getBinding and the late category callback detect that the
        // view is gone.
        _binding = null
    }
}
