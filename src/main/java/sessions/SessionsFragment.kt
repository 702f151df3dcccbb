/*
 * Shows the list of chat sessions and lets the user filter it by channel, owner view and state,
 * open a session, or reassign one to an agent or bot. All state lives in an activity-scoped
 * SessionsViewModel, so the fragment mostly writes filter fields, starts a load on the main
 * thread, and redraws from that view model's LiveData observers. The dialogs it opens report back
 * through the listener interfaces it implements. Broadcasts with the "pubsubReceiver" action are
 * forwarded to the view model between onCreate and onDestroy. A clicked session is remembered so
 * an open message screen can be rebuilt after the activity is recreated.
 */
package sessions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import valnelio.ValneLio as ValneLioFragment
import app.core2.ZohoIMSDK
import app.messages.MessageFragment
import app.ui.binding.SessionsFragmentBinding
import attachment.SessionViewModels.SessionViewItemModel
import attachment.UiConfiguration
import attachment.UiUtils
import channel.dialog.ChannelsDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.zoho.im.sdk.R
import im.model.Contact
import im.model.SessionMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync2.SyncTarget
import zim.model.ZIMChannel
import zim.model.ZIMSession
import zim.model.ZIMMessage
import zim.repository.AssigneeFilter
import zim.repository.ErrorInfo

/**
 * Acts as the callback target for the session adapter, the view picker sheet, the state filter
 * sheet, the channel sheet and the ValneLio sheet. Each sheet gets `this` as its listener, so the
 * results come back into the overridden methods below.
 */
class SessionsFragment : Fragment(), SessionAdapter.SessionClickListener, SessionViewFragment.OnSessionClickListener, SessionFilterDialog.ClickListener, ChannelsDialogFragment.ChannelClickListener, ValneLioFragment.DismissListener {
    /**
     * Switches to the empty state when the view model reports an error. The list, progress and
     * empty containers are set before the message check, so even a suppressed error leaves the
     * empty layout on screen.
     */
    fun showError(error: ErrorInfo) {
        binding!!.sessionEmptyContainer.visibility = View.VISIBLE
        binding!!.sessionProgressContainer.visibility = View.GONE
        binding!!.swipeContainer.visibility = View.GONE

        // An error whose message contains the text "204" keeps the empty layout but shows no
        // snackbar. Any other error also shows the server error snackbar.
        if (!error.message.contains("204")) {
            binding!!.sessionEmptyContainer.visibility = View.VISIBLE
            binding!!.sessionProgressContainer.visibility = View.GONE
            binding!!.swipeContainer.visibility = View.GONE
            if (error.source == SyncTarget.REMOTE) {
                Snackbar.make(binding!!.sessionsRecyclerView, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show()
            } else {
                Snackbar.make(binding!!.sessionsRecyclerView, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show()
            }
        }
        // In dark theme the empty image is replaced with the dark drawable. Nothing here sets it
        // back for a light theme.
        if(UiUtils.isDarkTheme(binding!!.emptyImage.context)){
            binding!!.emptyImage.setImageResource(R.drawable.ic_emptyconvo_dark)
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it can fire while the view is gone.
     * It only touches the view model, never the binding. Each broadcast starts its own coroutine
     * on a new main scope.
     */
    private val pubsubReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context : Context?, intent : Intent?){
            MainScope().launch {
                sessionsViewModel.onPubsubReceived(intent)
            }
        }
    }

    /**
     * Passes an updated message to the view model. The list then changes through the view model's
     * LiveData, not directly here.
     */
    fun updateSessionItem(sessionItem: SessionMessage) {
        sessionsViewModel.updateMessage(sessionItem)
    }

    /**
     * Delegates a single-session reload by id to the view model.
     */
    fun reloadSession(sessionId: String) {
        sessionsViewModel.reloadSession(sessionId)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. Every access below uses `!!`, so touching
     * the UI outside that window throws.
     */
    var binding: SessionsFragmentBinding? = null
    /**
     * Read from the "assigneeFilter" argument in onCreate, defaulting to 0.
     */
    private var assigneeFilter = 0
    /**
     * Taken from the activity's ViewModelProvider in onCreate. Filters, the clicked session and
     * paging state are therefore shared with other fragments of the same activity and survive
     * configuration changes.
     */
    lateinit var sessionsViewModel: SessionsViewModel

    /**
     * Built in onActivityCreated. updateAvatars, updateSessionStatuses and showSessions throw if
     * they run before that.
     */
    lateinit var sessionAdapter : SessionAdapter



    /**
     * Clears the state filter and un-highlights the filter icon. It is called whenever the channel
     * or owner view changes.
     */
    fun resetFilter() {
        sessionsViewModel.stateFilter = 0
        filterIcon.setSelectionStatus(false)
    }



    /**
     * Opens the state filter sheet preselected with the current stateFilter. The chosen position
     * comes back through onFilterSelected.
     */
    var filterClickListener = View.OnClickListener { _ ->
        val sheet = SessionFilterDialog.newInstance(sessionsViewModel.stateFilter, this)
        sheet.show(activity?.supportFragmentManager!!, "bottom")
    }

    /**
     * An empty cursor stands for "all channels" and is passed on as an empty selection. A null
     * cursor throws here.
     */
    var channelClickListener = View.OnClickListener { _ ->
        val selectedChannel = if (sessionsViewModel.cursor!!.isEmpty()) "" else sessionsViewModel.cursor!!
        val sheet = ChannelsDialogFragment.createInstance(selectedChannel, this)
        sheet.show(activity?.supportFragmentManager!!, "bottom")
    }

    /**
     * Opens the view picker sheet. An entity id is sent only for owner filter 6, which
     * onSessionClick sets when a specific bot was picked; it is taken from the selected item's
     * data id.
     */
    var sessionViewClickListener = View.OnClickListener { _ ->
        var entityId: String? = null
        if (sessionsViewModel.ownerFilter == 6) {
            entityId = sessionsViewModel.events.value?.data?.id
        }
        val viewType: Int = sessionsViewModel.ownerFilter
        var metricMap: HashMap<Int, Int>? = null
        // The metrics map comes from the "SESSIOM_METRICS" argument (key spelled as in the code)
        // and is cast to HashMap<Int, Int> without a type check.
        if (null != this.arguments?.getSerializable("SESSIOM_METRICS")) {
            metricMap = this.arguments?.getSerializable("SESSIOM_METRICS")!! as HashMap<Int, Int>
        }
        val sheet = SessionViewFragment.newInstance(viewType, entityId, metricMap, this)
        sheet.show(activity?.supportFragmentManager!!, "bottom")
    }



    /**
     * A null or empty channel type becomes "", which counts as not WeChat. The match against
     * "WECHAT" is case-sensitive.
     */
    fun isNotWeChat(session: ZIMSession): Boolean {
        val channelType = if (TextUtils.isEmpty(session.actor2.channelType)) "" else session.actor2.channelType!!
        return !channelType.equals("WECHAT")
    }

    /**
     * Hides the list and empty state but leaves the swipe container as it is. showSessions later
     * makes the list visible again.
     */
    fun showProgress() {
        binding!!.sessionProgressContainer.visibility = View.VISIBLE
        binding!!.sessionEmptyContainer.visibility = View.GONE
        binding!!.sessionsRecyclerView.visibility = View.GONE
    }

    /**
     * Opens the action sheet for one session. The sheet's result arrives in onDismiss, which
     * starts the agent or bot assignment.
     */
    fun showSessionActions(session: ZIMSession) {
        val sheet = ValneLioFragment.newInstance(
            session.id,
            session.channelId,
            isNotWeChat(session),
            session.agentId2,
            session.botId2,
            this@SessionsFragment
        )
        sheet.show(activity?.supportFragmentManager!!, "bottom")
    }

    /**
     * Stores the clicked session in the view model first, so onActivityCreated can rebuild the
     * message screen after recreation. If filterMode matches neither configured value, nothing
     * else happens.
     */
    fun onSessionItemClick(session: ZIMSession) {
        sessionsViewModel.clickedSession = session
        if (ZohoIMSDK.instance.imuiConfiguration.filterMode == UiConfiguration.defaultOffset) {
            (parentFragment as SessionsTabsFragment).openMessageFragment(session,R.id.homeFragment)
        } else if (ZohoIMSDK.instance.imuiConfiguration.filterMode == UiConfiguration.defaultDensity) {
            // When the "openIMSession" argument is true, the SDK opens the conversation itself
            // instead of pushing a MessageFragment. This read requires arguments to be set.
            val isCandidate: Boolean = this.arguments?.getBoolean("openIMSession", false)!!
            if (isCandidate) {
                ZohoIMSDK.instance.openIMConversation(
                    requireActivity(),
                    session.id,
                    false
                )
            } else {
                // The fragment is pushed only while the SDK's fragment manager has not saved its
                // state, since committing after that would throw. A null manager throws here.
                if(!ZohoIMSDK.instance.fragmentManager?.isStateSaved!!) {
                    val handler: Handler = Handler()
                    // The view model's unread count takes precedence over the session's own count.
                    // For example, if the map holds 3 and the session says 5, the message screen
                    // gets 3.
                    var unreadCount: Int = -1
                    if (null != sessionsViewModel.unreadCounts[session.id]) {
                        unreadCount =
                            sessionsViewModel.unreadCounts[session.id]!!
                    } else {
                        unreadCount = session.unreadMessagesCount
                    }
                    // The state check is repeated after the 150 ms delay because the host may have
                    // saved state in the meantime. `!= false` also stops the push when the manager
                    // has become null.
                    handler.postDelayed({
                        if (ZohoIMSDK.instance.fragmentManager?.isStateSaved != false) {
                            return@postDelayed
                        }
                        // These bundle keys are the same ones the restore path in
                        // onActivityCreated writes, so a change in one place must be mirrored in
                        // the other.
                        val fragment = MessageFragment.newInstance()
                        val bundle = Bundle()
                        bundle.putString("sessionId", session.id)
                        bundle.putString("KEY_REPLYSTATUS", session.replyStatus.toString())
                        bundle.putString("KEY_SESSIONSTATUS", session.status.toString())
                        bundle.putString("sessionName", session.actor2.name)
                        // A non-empty contact name from sessionDetails replaces the actor's name
                        // as the title. Otherwise the actor's name stays.
                        if (sessionsViewModel.sessionDetails.value != null) {
                            if (sessionsViewModel.sessionDetails.value!![session.actor2.contactId] != null) {
                                // The lookup uses the session captured at click time, so a later
                                // click does not change it.
                                if (!TextUtils.isEmpty(sessionsViewModel.sessionDetails.value!![session.actor2.contactId]?.name)) {
                                    bundle.putString("sessionName", sessionsViewModel.sessionDetails.value!![session.actor2.contactId]?.name!!)
                                }
                            }
                        }
                        bundle.putString("channelId", session.channelId)
                        bundle.putString("assigneeZuid", session.agentId2)
                        bundle.putString("assigneeBotId", session.botId2)
                        bundle.putString("contactId", session.actor2.contactId)
                        // A session whose actor has no channel type throws here, inside the
                        // delayed runnable.
                        bundle.putString("KEY_CHANNEL_TYPE", session.actor2.channelType!!)
                        bundle.putInt("KEY_UNREAD_COUNT", unreadCount)
                        bundle.putString("KEY_ACTOR_EXTID", session.actor2.extId)
                        bundle.putString("KEY_ACTOR_EXTID_TYPE", session.actor2.extIdType.name)
                        fragment.arguments = bundle

                        // The tag "messageFragment" is what onSaveInstanceState looks up to decide
                        // whether to save the open message screen.
                        val transaction: FragmentTransaction = ZohoIMSDK.instance.fragmentManager!!.beginTransaction()
                        transaction.setCustomAnimations(R.anim.enter_in, R.anim.fade_in)
                            .replace(R.id.messageContainer, fragment, "messageFragment").addToBackStack("messageFragment").commit()
                        val manager = (ZohoIMSDK.instance.fragmentManager)
                        // Runs the commit right away rather than waiting for the next frame.
                        manager?.executePendingTransactions()
                    }, 150)
                }
            }
        }
    }

    /**
     * Picks the header title from the selected view. With no selection it is entry 0 of viewArray.
     * Type 0 uses the entry at defaultViewData's id (id 2 gives entry 2). Type 1 without data
     * shows the "all bots" string. Anything else shows the data name and throws if it is null.
     */
    private val filterTitle: String
        get() {
            return if(sessionsViewModel.events.value == null){
                context?.resources?.getStringArray(R.array.viewArray)?.get(0).toString()
            }else {
                if (sessionsViewModel.events.value != null && sessionsViewModel.events.value!!.type == 0) {
                    context?.resources?.getStringArray(R.array.viewArray)?.get(sessionsViewModel.events.value?.defaultViewData?.id!!).toString()
                } else {
                    if (sessionsViewModel.events.value != null && sessionsViewModel.events.value!!.type == 1 && sessionsViewModel.events.value?.data == null) {
                        getString(R.string.all_bots)
                    } else {
                        sessionsViewModel.events.value?.data?.name!!
                    }
                }
            }
        }

    /**
     * Builds the header text as the title plus an optional count from channelMetrics, keyed by
     * ownerFilter. For example, metrics {0: 12} with ownerFilter 0 gives "Title (12)". A count of
     * 0, or no entry at all, adds no suffix.
     */
    fun updateFilterHeader() {
        filterContainer.visibility = View.VISIBLE
        // Sessions opened for a contact hide the whole filter row. This read requires arguments to
        // be present.
        val openIMForContact = this.arguments?.getBoolean("openIMForContacts", false)!!
        if (openIMForContact == true) {
            filterContainer.visibility = View.GONE
        }
        var resultText = ""
        if(null != sessionsViewModel.channelMetrics.value) {
            val metricMap = sessionsViewModel.channelMetrics.value as HashMap<Int, Int>?
            if( metricMap == null || !(metricMap != null && metricMap.get(sessionsViewModel.ownerFilter)== 0)) {
                if ((sessionsViewModel.channelMetrics.value as HashMap<Int, Int>?)?.get(sessionsViewModel.ownerFilter) != null) {
                    resultText = " (${(sessionsViewModel.channelMetrics.value as HashMap<Int, Int>?)?.get(sessionsViewModel.ownerFilter)})"
                }
            }
        }
        binding!!.sessionView.text = filterTitle + resultText
        // The state filter icon is shown only for owner filters 0 and 4.
        if(sessionsViewModel.ownerFilter == 0 || sessionsViewModel.ownerFilter == 4) {
            binding!!.filterIcon.visibility = View.VISIBLE
        } else {
            binding!!.filterIcon.visibility = View.GONE
        }
    }

    /**
     * Has no body.
     */
    fun showFilterHeader() {

    }

    /**
     * Creates the fragment with no arguments. The `!!` argument reads in onCreate and elsewhere
     * expect arguments to be set by the caller.
     */
    companion object {
        fun newInstance(): SessionsFragment = SessionsFragment()
    }

    /**
     * Each accessor reads the binding at call time, so it throws once onDestroyView has cleared
     * it.
     */
    private val swipeContainer get() = binding!!.swipeContainer
    private val sessionsRecyclerView get() = binding!!.sessionsRecyclerView
    val sessionView get() = binding!!.sessionView
    private val filterIcon get() = binding!!.filterIcon
    val filterContainer get() = binding!!.sessionFilterContainer
    private val sessionEmptyContainer get() = binding!!.sessionEmptyContainer
    private val sessionProgressContainer get() = binding!!.sessionProgressContainer
    private val emptyImage get() = binding!!.emptyImage
    private val viewsContainer get() = binding!!.viewsContainer
    private val messageContainer get() = binding!!.messageContainer


    /**
     * Only inflates the binding. All wiring happens in onActivityCreated, which runs after this.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View? {

        binding = SessionsFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Refreshes the header text and icon from the current view model state. It is called from
     * onActivityCreated and onResume.
     */
    fun refreshHeader() {
        // reading the view model fails fast when it has not been set up yet
        sessionsViewModel
        updateFilterHeader()
    }

    /**
     * Pushes the channel name and both click listeners to the host's dialogHost when one is set.
     * It then adjusts the SDK's shared toolbar. A missing toolbar view id throws through the `!!`
     * lookups.
     */
    fun setupToolbar() {

        if( ZohoIMSDK.instance.imClientInterface.dialogHost != null) {
            ZohoIMSDK.instance.imClientInterface.dialogHost?.let { host ->
                host.showConfirmDialog(
                    if(TextUtils.isEmpty(sessionsViewModel.channelName)) getString(R.string.all_channels) else sessionsViewModel.channelName,
                    channelClickListener,
                    filterClickListener
                )
            }
        }
        (ZohoIMSDK.instance.imClientInterface.tabListener)?.onTabSelected(0)
        if (null != ZohoIMSDK.instance.toolbar) {
            // The toolbar layout is inflated only when no im_toolbar view is present. This method
            // runs on every resume and channel change, and without the check the views would be
            // added again each time.
            if (null == ZohoIMSDK.instance.toolbar?.findViewById<View>(R.id.im_toolbar)) {
                val toolbarView: View =
                    LayoutInflater.from(context).inflate(R.layout.layout_toolbar_im, null)
                ZohoIMSDK.instance.toolbar?.addView(toolbarView)
                (activity as AppCompatActivity).title = ""
                (activity as AppCompatActivity).supportActionBar?.title = ""
            }
            // Hides the titles used by other screens and shows the channel title, so the shared
            // toolbar matches this list.
            ZohoIMSDK.instance.toolbar?.findViewById<View>(R.id.organisationTitle)!!.visibility = View.GONE
            ZohoIMSDK.instance.toolbar?.findViewById<TextView>(R.id.channelTitle)!!.visibility = View.VISIBLE
            ZohoIMSDK.instance.toolbar?.findViewById<View>(R.id.messageTitleContainer)!!.visibility = View.GONE
            ZohoIMSDK.instance.toolbar?.findViewById<View>(R.id.chatInfoTitle)!!.visibility = View.GONE
            ZohoIMSDK.instance.toolbar?.findViewById<TextView>(R.id.channelTitle)!!.setOnClickListener(channelClickListener)
            // The toolbar's status filter is shown only in the defaultOffset mode and hidden in
            // defaultDensity. Any other mode leaves it as it was.
            if (ZohoIMSDK.instance.imuiConfiguration.filterMode == UiConfiguration.defaultOffset) {
                ZohoIMSDK.instance.toolbar?.findViewById<View>(R.id.sessionStatusFilter)!!
                    .visibility = View.VISIBLE
                ZohoIMSDK.instance.toolbar?.findViewById<View>(R.id.sessionStatusFilter)!!
                    .setOnClickListener(filterClickListener)
            } else {
                if (ZohoIMSDK.instance.imuiConfiguration.filterMode == UiConfiguration.defaultDensity) {
                    ZohoIMSDK.instance.toolbar?.findViewById<View>(R.id.sessionStatusFilter)!!
                        .visibility = View.GONE
                }
            }
            // Uses the same "all channels" fallback as the dialog host when the channel name is
            // empty.
            ZohoIMSDK.instance.toolbar?.findViewById<TextView>(R.id.channelTitle)!!.text =  if(TextUtils.isEmpty(sessionsViewModel.channelName)) getString(R.string.all_channels) else sessionsViewModel.channelName

        }
    }


    /**
     * The adapter is created before any observer is attached, because the observers call into it.
     * currentUserId is set before the first loads. Restore of the message screen happens last.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        sessionsRecyclerView.layoutManager = LinearLayoutManager(activity)
        sessionAdapter = SessionAdapter(
                sessionsRecyclerView,
                this,
                {
                    onSessionItemClick(it)
                },
                {
                    showSessionActions(it)
                })
        sessionsRecyclerView.adapter = sessionAdapter
        // Observers are bound to the view lifecycle, so they are dropped in onDestroyView and
        // added again when the view is recreated.
        sessionsViewModel.sessions.observe(viewLifecycleOwner, Observer { sessions ->
            showSessions(sessions)
        })
        sessionsViewModel.errors.observe(viewLifecycleOwner, Observer {
            showError(it)
        })
        sessionsViewModel.lastMessages.observe(viewLifecycleOwner, Observer {
            updateSessionStatuses(it)
        })
        sessionsViewModel.sessionDetails.observe(viewLifecycleOwner, Observer {
            updateAvatars(it)
        })
        sessionsViewModel.channelMetrics.observe(viewLifecycleOwner, Observer {
            updateFilterHeader()
        })

        // The agent id comes from shared preferences and is 0 when missing or negative.
        sessionsViewModel.currentUserId = getAgentId()

        // Channel metrics load separately from sessions. When they arrive, the channelMetrics
        // observer refreshes the header count.
        MainScope().launch {
            withContext(Dispatchers.Main) {
                sessionsViewModel.loadChannelMetrics()
            }
        }
        setupToolbar()
        refreshHeader()

        // Pull-to-refresh reloads through the view model. showSessions turns the spinner off when
        // the new list arrives.
        swipeContainer.setOnRefreshListener {
            MainScope().launch {
                sessionsViewModel.refreshSessions()
            }
        }
        filterIcon.setOnClickListener(filterClickListener)
        viewsContainer.setOnClickListener(sessionViewClickListener)

        MainScope().launch {
            withContext(Dispatchers.Main) {
                sessionsViewModel.loadSessions()
            }
        }

        // The message screen is rebuilt only when onSaveInstanceState stored a "details" fragment
        // and the activity-scoped view model still holds a clicked session.
        if (null != savedInstanceState) {
            if (null != (ZohoIMSDK.instance.fragmentManager?.getFragment(savedInstanceState, "details"))) {
                if(sessionsViewModel.hasClickedSession) {

                    val fragment = MessageFragment.newInstance()
                    val bundle = Bundle()
                    bundle.putString("sessionId", sessionsViewModel.clickedSession.id)
                    bundle.putString("KEY_REPLYSTATUS", sessionsViewModel.clickedSession.replyStatus.toString())
                    bundle.putString("KEY_SESSIONSTATUS", sessionsViewModel.clickedSession.status.toString())
                     bundle.putString("sessionName", sessionsViewModel.clickedSession.actor2.name)
                    if (sessionsViewModel.sessionDetails.value != null) {
                        if (sessionsViewModel.sessionDetails.value!![sessionsViewModel.clickedSession.actor2.contactId] != null) {
                            if (!TextUtils.isEmpty(sessionsViewModel.sessionDetails.value!![sessionsViewModel.clickedSession.actor2.contactId]?.name)) {
                                bundle.putString("sessionName", sessionsViewModel.sessionDetails.value!![sessionsViewModel.clickedSession.actor2.contactId]?.name!!)
                            }
                        }
                    }
                    bundle.putString("channelId", sessionsViewModel.clickedSession.channelId)
                    bundle.putString("assigneeZuid", sessionsViewModel.clickedSession.agentId2)
                    bundle.putString("assigneeBotId", sessionsViewModel.clickedSession.botId2)
                    bundle.putString("contactId", sessionsViewModel.clickedSession.actor2.contactId)
                    bundle.putString("KEY_CHANNEL_TYPE", sessionsViewModel.clickedSession.actor2.channelType!!)
                    // Unlike the click path, this uses the session's own unread count, not the
                    // view model map.
                    bundle.putInt("KEY_UNREAD_COUNT", sessionsViewModel.clickedSession.unreadMessagesCount)
                    bundle.putString("KEY_ACTOR_EXTID", sessionsViewModel.clickedSession.actor2.extId)
                    bundle.putString("KEY_ACTOR_EXTID_TYPE", sessionsViewModel.clickedSession.actor2.extIdType.name)
                    fragment.arguments = bundle

                    // Commits without executing pending transactions, and targets the container id
                    // from this fragment's binding.
                    val transaction: FragmentTransaction = ZohoIMSDK.instance.fragmentManager!!.beginTransaction()
                    transaction.setCustomAnimations(R.anim.enter_in, R.anim.fade_in)
                        .replace(messageContainer.id, fragment, "messageFragment").addToBackStack("messageFragment").commit()
                }



            }
        }
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * The view model must be assigned before anything else reads it. The receiver is registered
     * here and unregistered in onDestroy, so the two stay paired across view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        sessionsViewModel = ViewModelProvider(requireActivity()).get(SessionsViewModel::class.java)
        // Throws when the fragment has no arguments, because the safe call yields null before
        // `!!`.
        assigneeFilter = this.arguments?.getInt("assigneeFilter", 0)!!
        setHasOptionsMenu(true)
        LocalBroadcastManager.getInstance(ZohoIMSDK.instance.appContext)
            .registerReceiver((pubsubReceiver), (IntentFilter("pubsubReceiver")))
        super.onCreate(savedInstanceState)
    }

    /**
     * Reapplies the toolbar and header on every resume, since other screens change the shared
     * toolbar. Sessions reload again only when "openIMSession" is true.
     */
    override fun onResume() {
        super.onResume()
        // reading the view model fails fast when it has not been set up yet
        sessionsViewModel
        setupToolbar()
        refreshHeader()
        val fromMessageFragment = this.arguments?.getBoolean("openIMSession", false)!!
        if (fromMessageFragment==true) {
            MainScope().launch {
                withContext(Dispatchers.Main) {
                    sessionsViewModel.loadSessions()
                }
            }
        }
    }

    /**
     * Maps the picked view to an owner filter. An agent type uses defaultViewData's id (id 2 gives
     * ownerFilter 2). A bot type whose defaultViewData id is 5 gives 5. Any other pick gives 6,
     * with botIds holding just that item's data id. botIds is cleared in every case.
     */
    override fun onSessionClick(sessionClickDetails: SessionViewItemModel) {
        sessionsViewModel.events.value = sessionClickDetails
        if(sessionClickDetails.type == AssigneeFilterAdapter.getTypeAgent()) {
            sessionsViewModel.botIds.clear()
            sessionsViewModel.ownerFilter = sessionClickDetails.defaultViewData?.id!!
        } else {
            if(sessionClickDetails.type == AssigneeFilterAdapter.getTypeBot() && sessionClickDetails.defaultViewData!=null && sessionClickDetails.defaultViewData?.id==5) {
                sessionsViewModel.ownerFilter = 5
                sessionsViewModel.botIds.clear()
            } else {
                sessionsViewModel.ownerFilter = 6
                sessionsViewModel.botIds.clear()
                sessionsViewModel.botIds.add(sessionClickDetails.data?.id!!)
            }
        }
        // The state filter, session count and hasMore flag are reset before loading, so the new
        // view does not reuse the previous view's paging values.
        sessionsViewModel.stateFilter = 0
        resetFilter()
        sessionsViewModel.sessionCount = 0
        sessionsViewModel.hasMore = true
        MainScope().launch {
            withContext(Dispatchers.Main) {
                sessionsViewModel.loadSessions()
            }
        }
        // The header and progress are updated right after the load is launched. The list appears
        // when the sessions observer fires.
        updateFilterHeader()
        showProgress()
    }

    /**
     * Pairs with the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(ZohoIMSDK.instance.appContext).unregisterReceiver(pubsubReceiver)
    }


    /**
     * Releases the view hierarchy. The fragment and view model outlive it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    /**
     * Saves the message fragment under "details" only when it exists and is visible.
     * onActivityCreated checks that same key to rebuild it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if(null!= ZohoIMSDK.instance.fragmentManager) {
            if(null!= ZohoIMSDK.instance.fragmentManager?.findFragmentByTag("messageFragment") ) {
                if (ZohoIMSDK.instance.fragmentManager?.findFragmentByTag("messageFragment")!!.isVisible) {
                    if (null != ZohoIMSDK.instance.fragmentManager) {
                        ZohoIMSDK.instance.fragmentManager?.putFragment(
                            outState,
                            "details",
                            ZohoIMSDK.instance.fragmentManager?.findFragmentByTag("messageFragment")!!
                        )
                    }
                }
            }
        }
        super.onSaveInstanceState(outState)
    }


    /**
     * Reads the agent id from private preferences. With no context the result is 0, and a negative
     * stored value such as -5 also becomes 0.
     */
    fun getAgentId() : Long{
        var agentZuid = context?.getSharedPreferences("ZohoIM", Context.MODE_PRIVATE)
            ?.getLong("agentId", 0)
        if(agentZuid == null || agentZuid <0) {
            agentZuid = 0
        }
        return agentZuid
    }

    /**
     * Called by the adapter when the list nears its end, to fetch the next page through the view
     * model.
     */
    override fun onLoadMore() {
        MainScope().launch {
            withContext(Dispatchers.Main) {
                sessionsViewModel.loadMoreSessions()
            }
        }
    }

    /**
     * Position 0 un-highlights the icon and any other position highlights it. The count and
     * hasMore are reset and progress is shown before the reload.
     */
    override fun onFilterSelected(position: Int) {
        sessionsViewModel.stateFilter = position
        if(position != 0 ) {
            binding!!.filterIcon.setSelectionStatus(true)
        } else {
            binding!!.filterIcon.setSelectionStatus(false)
        }
        sessionsViewModel.sessionCount = 0
        sessionsViewModel.hasMore = true
        showProgress()
        MainScope().launch {
            withContext(Dispatchers.Main) {
                sessionsViewModel.loadSessions()
            }
        }
    }

    /**
     * An agent takes precedence over a bot. If both are non-empty only the agent is assigned, and
     * if both are null or empty nothing happens.
     */
    override fun onDismiss(sessionId: String, agentZuid: String?, botId: String?) {
        if(!agentZuid.isNullOrEmpty()) {
            assignAgent(sessionId, agentZuid)
        } else {
            if(!botId.isNullOrEmpty()) {
                assignBot(sessionId, botId)
            }
        }
    }

    /**
     * Assignment runs in the view model. Any list changes arrive through its LiveData.
     */
    fun assignAgent(sessionId: String, agentZuid: String) {
        MainScope().launch {
            withContext(Dispatchers.Main) {
                sessionsViewModel.assignAgent(sessionId, agentZuid)
            }
        }
    }

    /**
     * Same pattern as assignAgent, but for a bot id.
     */
    fun assignBot(sessionId: String, botId: String) {
        MainScope().launch {
            withContext(Dispatchers.Main) {
                sessionsViewModel.assignBot(sessionId, botId)
            }
        }

    }

     /**
      * Maps a selection index to an assignee filter: 1 is MINE, 2 is UNASSIGNED, and any other
      * value, such as 0 or 7, is ALL.
      */
     fun getAssigneeType(selectedType: Int):AssigneeFilter {
       return when (selectedType) {
            1 -> AssigneeFilter.MINE
            2 -> AssigneeFilter.UNASSIGNED
           else -> AssigneeFilter.ALL
        }
    }



    /**
     * The toolbar home button is handled as a back press. Other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean  {
        when (item.itemId) {
            android.R.id.home -> {
                requireActivity().onBackPressedDispatcher.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Both branches reset the state filter, replace the layout manager (which drops the scroll
     * position), set the channel filter, reload, and redraw the toolbar. "All" clears channelIds
     * and uses an empty cursor. A single channel sets the cursor and channelIds to its id.
     */
    override  fun onChannelSelected(channel: ZIMChannel?, isAll: Boolean) {


        if(isAll == true){
            resetFilter()
            sessionsViewModel.channelIds.clear()
            sessionsViewModel.cursor = ""
            binding!!.sessionsRecyclerView.layoutManager = LinearLayoutManager(activity)
            sessionsViewModel.channelName = getString(R.string.all_channels)
            MainScope().launch {
                withContext(Dispatchers.Main) {
                    sessionsViewModel.loadSessions()
                }
            }
            setupToolbar()

        }
        else  {
            resetFilter()
            binding!!.sessionsRecyclerView.layoutManager = LinearLayoutManager(activity)
            sessionsViewModel.channelIds.clear()
            sessionsViewModel.cursor = channel?.id
            // With isAll false, a null channel throws here.
            sessionsViewModel.channelIds.add(channel?.id!!)
            sessionsViewModel.channelName = channel.name
            MainScope().launch {
                withContext(Dispatchers.Main) {
                    sessionsViewModel.loadSessions()
                }
            }
            setupToolbar()

        }

    }

    /**
     * Forwards the contact map to the adapter. A null map is passed through unchanged.
     */
    fun updateAvatars(sessionDetails: Map<String, Contact>?) {
        sessionAdapter.updateAvatars(sessionDetails)

    }



    /**
     * Passes the view model's unread counts along with the last messages, so the adapter can
     * refresh both together.
     */
    fun updateSessionStatuses(lastMessages: Map<String, ZIMMessage>) {
        sessionAdapter.updateStatuses(lastMessages,sessionsViewModel.unreadCounts)

    }

    /**
     * Forwards display names to the adapter.
     */
    fun updateSessionNames(sessionNames: Map<String, String>) {
        sessionAdapter.updateSessionNames(sessionNames)
    }

    /**
     * Hides progress and shows the empty state only for an empty list. The list and swipe
     * container are made visible either way, and the adapter gets hasMore to decide on paging. Any
     * active refresh spinner is stopped.
     */
    fun showSessions(sessions: List<ZIMSession>) {
        sessionProgressContainer.visibility = View.GONE
        if (sessions.isEmpty()) {
            binding!!.sessionProgressContainer.visibility = View.GONE
            binding!!.sessionEmptyContainer.visibility = View.VISIBLE
            if(UiUtils.isDarkTheme(binding!!.emptyImage.context)){
                binding!!.emptyImage.setImageResource(R.drawable.ic_emptyconvo_dark)
            }
        } else {
            binding!!.sessionEmptyContainer.visibility = View.GONE
        }
        sessionsRecyclerView.visibility = View.VISIBLE
        swipeContainer.visibility = View.VISIBLE
        sessionAdapter.submitSessions(sessions,sessionsViewModel.hasMore)
        if (swipeContainer.isRefreshing) {
            swipeContainer.isRefreshing = false
        }

    }



}
