package app.notification

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.imageupload.DetailIntentRouter
import logging.Logger
import logging.Logger.LogEntry
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import app.notes.KeyboardUtils
import app.notes.Pref
import app.strings.ModulesSingleton
import app.ui.binding2.NotificationItemBinding
import app.ui.binding2.NotificationListBinding
import androidx.core.content.ContextCompat
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.NotificationItem
import com.zoho.platform.fsm.data.model.offline.source.main.OnclickConf
import com.zoho.platform.fsm.data.model.offline.source.main.Status
import com.zoho.platform.fsm.data.model.offline.source.main.ViewType
import searchfilter.SearchFilterType
import searchfilter.SearchFilter
import searchfilter.SearchFilters

class NotificationListFragment : Fragment() {
    private lateinit var binding: NotificationListBinding
    private lateinit var unreadAdapter: NotificationAdapter
    private lateinit var readAdapter: NotificationAdapter
    /**
     * Set once the first unconsumed back press is re-dispatched; see the callback in onCreate.
     */
    private var backHandled = false
    private val logger = Logger("NotificationListFragment")
    private val viewModel: NotificationListViewModel by viewModels()

    /**
     * The second SearchFilter argument is the api name that applyFilter matches against
     * apiName. "all" starts out applied.
     */
    private val filterItems = SearchFilters().apply {
        val all = SearchFilter(
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_all
            ),
            "all",
            SearchFilterType.SINGLE_ITEM
        ).apply { isApplied = true }


        val mentions = SearchFilter(
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_mentions
            ),
            "Mentions", SearchFilterType.SINGLE_ITEM
        )


        val appointments = SearchFilter(
            ModulesSingleton.getModuleName("Service_Appointments", false),
            "Appointments", SearchFilterType.SINGLE_ITEM
        )

        val estimates = SearchFilter(
            ModulesSingleton.getModuleName("Estimates", false),
            "Estimates", SearchFilterType.SINGLE_ITEM
        )


        add(all)
        add(mentions)

        add(appointments)
        add(estimates)
    }
    /**
     * Once the banner is closed it stays hidden for the life of this fragment, even when
     * initBlockBanner runs again.
     */
    private var blockBannerVisible = true

    private fun dismissBlockBanner(view: View) {
        binding.blockNotificationLayout.visibility = View.GONE
        blockBannerVisible = false
    }

    /**
     * The banner is wanted only while push notifications are off. initBlockBanner then re-reads
     * the stored preference and rebuilds the banner and icon listener.
     */
    private fun onBlockBannerClick(entry: LogEntry, enabled: Boolean, view: View) {
            entry.info("Notification toggled to: $enabled")

            Pref.putBoolean("push notifications", enabled)

            blockBannerVisible = !enabled

            initBlockBanner()

    }
    /**
     * Clears any selection first. Both the list and the empty view are hidden while loading;
     * searchLoading is hidden again only by hideLoadingIndicator, which runs on allReadEvent.
     */
    private fun applyFilter(entry: LogEntry,apiNameVsValue: Map<String, String>, query: String) {
        try {
            performUnselect()
            binding.searchLoading.visibility = View.VISIBLE
            binding.noNotificationContent.visibility = View.GONE
            binding.notificationList.visibility = View.GONE
            // Only the first map entry is used. An empty map falls back to "All".
            val apiName = apiNameVsValue.entries.firstOrNull()?.key ?: "All"
            entry.info("Filter applied: $apiName, query: $query")
            // Passes null when no filter's apiName equals apiName.
            viewModel.filter = filterItems.firstOrNull { it.apiName == apiName }
            viewModel.searchNotifications(query, apiName)
        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
    }
    /**
     * Lint is suppressed for the concatenated count text set in onUnreadListChanged.
     */
    @SuppressLint("SetTextI18n")
    private fun initObservers() {
        val entry = logger.entry("initObservers")
        entry.begin()

        viewModel.readItemsLiveData.observe(viewLifecycleOwner) { items ->
            onReadListChanged(entry, items)
        }

        viewModel.unreadItemsLiveData.observe(viewLifecycleOwner) { items ->
            onUnreadListChanged(entry, items)
        }

        viewModel.markReadFailEvent.observe(viewLifecycleOwner) {
            onMarkAsReadFailed(entry)
        }

        viewModel.allReadEvent.observe(viewLifecycleOwner) {
            hideLoadingIndicator()
        }

        viewModel.searchEvent.observe(viewLifecycleOwner) {
            showMarkReadButton()
        }

        entry.end()
    }
    /**
     * An empty list hides the read header, but nothing here shows it again. openUnreadList and
     * closeUnreadList set it visible.
     */
    private fun onReadListChanged(entry: LogEntry, items: List<NotificationItem>) {
        try {
            entry.info("Read notifications updated: ${items.size} items")
            if(items.isEmpty()){
                binding.read.visibility = View.GONE
            }

            readAdapter.submitList(items)

            // showNoNotification reads both LiveData values, so whichever list arrives second
            // decides the empty state.
            showNoNotification()
        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
    }

    private fun onUnreadListChanged(entry: LogEntry, items: List<NotificationItem>) {
        try {
            entry.info("Unread notifications updated: ${items.size} items")
            unreadAdapter.submitList(items)

            val readCount = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.notification_text_unread
            )

            // Example: label "Unread" with 3 items gives "Unread (3)".
            binding.unread.text = "$readCount (${items.size})"

            // An empty unread list collapses its section and hides both the button and its
            // spinner.
            if (items.isEmpty()) {
                binding.unreadRecyclerView.visibility = View.GONE
                binding.unreadNoNotificationTitle.visibility = View.VISIBLE
                closeUnreadList()
                binding.markAllRead.visibility = View.GONE
                binding.markAllReadLoading.visibility = View.GONE
            } else {
                binding.unreadIcon.visibility = View.VISIBLE
                // While a mark-read request is in progress the spinner is visible, so the button
                // stays hidden until showMarkReadButton.
                if (binding.markAllReadLoading.visibility == View.GONE) {
                    binding.markAllRead.visibility = View.VISIBLE
                }
                binding.unreadRecyclerView.visibility = View.VISIBLE
                binding.unreadNoNotificationTitle.visibility = View.GONE
                openUnreadList()
            }

            showNoNotification()
        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
    }

    private fun onMarkAsReadFailed(entry: LogEntry) {
        try {
            entry.warn("Failed to mark notification as read")
            val errorMsg = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.notification_info_unable_mark_as_read
            )

            Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
    }


    private fun hideLoadingIndicator() {
        binding.searchLoading.visibility = View.GONE
    }

    private fun showMarkReadButton() {
        binding.markAllReadLoading.visibility = View.GONE
        binding.markAllRead.visibility = View.VISIBLE
    }



    private fun initToolbar() {
        val entry = logger.entry("initToolbar")
        entry.begin()
        try {
            val activity =
                this.activity
            // The toolbar becomes the action bar only when the host is an AppCompatActivity.
            if (activity is AppCompatActivity) {
                val appCompatActivity = activity
                appCompatActivity.setSupportActionBar(binding.toolbar)
                appCompatActivity.supportActionBar
                    ?.setDisplayHomeAsUpEnabled(true)
            }

            val title = ModulesSingleton.getModuleName(
                "Notifications",
                false
            )
            binding.toolbar.title = title
            entry.info("Toolbar title set: $title")

            binding.toolbar.setNavigationOnClickListener { v: View? ->
                navigateBack(entry,v)
            }
        } catch (e: java.lang.Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
    }
    /**
     * Back is dispatched even when a selection was just cleared. The back callback then finds no
     * selection and lets the press through.
     */
    private fun navigateBack(entry: LogEntry,v: View?) {
        try {
            performUnselect()
            requireActivity().onBackPressedDispatcher.onBackPressed()
        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
    }
    /**
     * With a selection, only SELECTED items are sent to be marked read and leftover UNSELECTED
     * rows go back to DEFAULT. The loading spinner replaces the button until showMarkReadButton
     * runs on searchEvent. With no selection, everything is marked read.
     */
    private fun onMarkReadClick(entry: LogEntry, v: View?) {
        try {
            val hasSelected = unreadAdapter.currentList
                .any { it.viewType == ViewType.SELECTED }

            if (hasSelected) {
                entry.info("Marking selected items as read")
                binding.markAllReadLoading.visibility = View.VISIBLE
                binding.markAllRead.visibility = View.GONE

                viewModel.markAsReadByIds(
                    unreadAdapter.currentList.filter { it.viewType == ViewType.SELECTED }
                )

                // viewType is changed on the item instances the adapter already holds, so every
                // change is signalled with notifyItemChanged and not through submitList.
                unreadAdapter.currentList.forEachIndexed { index, item ->
                    if (item.viewType == ViewType.UNSELECTED) {
                        item.viewType = ViewType.DEFAULT
                        unreadAdapter.notifyItemChanged(index)
                    }
                }
            } else {
                entry.info("Marking all notifications as read")
                viewModel.markAllAsRead()
            }

        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
    }
    private fun onUnreadToggleClick(v: View?) {
        performUnselect()
        toggleUnreadList()
    }

    /**
     * Forwards to the unread label's listener, so the icon and the label toggle the same way.
     */
    private fun onUnreadHeaderClick(v: View?) {
        binding.unread.performClick()
    }
    fun openUnreadList() {
        val entry = logger.entry("openUnReadList")
        entry.begin()
        try {
            binding.unreadContainer.visibility = View.VISIBLE
            binding.unreadMarkAllReadContainer.visibility = View.VISIBLE
            binding.unreadDivider.visibility = View.GONE
            binding.unreadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    com.zoho.platform.fsm.R.drawable.up_arrow_filled
                )
            )
            binding.read.visibility = View.VISIBLE
        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
    }
    /**
     * Resets every SELECTED or UNSELECTED item to DEFAULT, but only when at least one item is
     * SELECTED. Returns true just in that case, which the back callback uses to consume the press.
     */
    private fun performUnselect(): Boolean {
        val entry = logger.entry("performUnselect")
        entry.begin()
        try {
            val hasSelected = unreadAdapter.currentList.any { it.viewType == ViewType.SELECTED }
            if (hasSelected) {
                entry.info("Unselecting all selected items")
                unreadAdapter.currentList.forEachIndexed { index, item ->
                    if (item.viewType != ViewType.DEFAULT) {
                        item.viewType = ViewType.DEFAULT
                        unreadAdapter.notifyItemChanged(index)
                    }
                }
                entry.end()
                return true
            }
        } catch (e: java.lang.Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
        return false
    }

    fun setupNoNotificationView() {
        val entry = logger.entry("setupNoNotification")
        entry.begin()
        try {
            val isFromSearch: Boolean =
                binding.singlePickFilter.query.length > 0
            entry.info("Setting up no notification view, isFromSearch: $isFromSearch")
            if (isFromSearch) {
                binding.noNotificationIcon.setImageResource(com.zoho.platform.fsm.R.drawable.no_result_img)
                binding.noNotificationTitle.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_info_no_result
                )
                // The query is user input, so it is escaped before being rendered as HTML
                binding.noNotificationContent.text = Html.fromHtml(
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_info_no_search_result,
                        ModulesSingleton.getModuleName(
                            "Notifications",
                            false
                        ),
                        "<b>" + TextUtils.htmlEncode(binding.singlePickFilter.query) + "</b>"
                    ), Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                binding.noNotificationIcon
                    .setImageResource(com.zoho.platform.fsm.R.drawable.no_notification_icon)
                binding.noNotificationTitle
                    .text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_info_no_item_found,
                    ModulesSingleton.getModuleName("Notifications", false)
                )

                binding.noNotificationContent.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.notification_info_no_feeds_msg,
                    ModulesSingleton.getModuleName("Notifications", false)

                )
            }
        } catch (e: java.lang.Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
    }

    /**
     * A null LiveData value counts as empty, so the empty view shows until the first emission.
     */
    fun showNoNotification() {
        val entry = logger.entry("showNoNotification")
        entry.begin()
        try {
            val readEmpty = viewModel.readItemsLiveData.value.isNullOrEmpty()
            val unreadEmpty = viewModel.unreadItemsLiveData.value.isNullOrEmpty()

            entry.info("Read empty: $readEmpty, Unread empty: $unreadEmpty")

            if (readEmpty && unreadEmpty) {
                binding.notificationList.visibility = View.GONE
                setupNoNotificationView()
                binding.noNotificationContent.visibility = View.VISIBLE
            } else {
                binding.notificationList.visibility = View.VISIBLE
                binding.noNotificationContent.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
    }
    /**
     * The open/closed state is taken only from unreadContainer's visibility.
     */
    fun toggleUnreadList() {
        val entry = logger.entry("unreadToggled")
        entry.begin()
        try {
            val isOpen = binding.unreadContainer.visibility == View.VISIBLE
            entry.info("Unread container visible: $isOpen, toggling")
            if (isOpen) {
                closeUnreadList()
            } else {
                openUnreadList()
            }
        } catch (e: java.lang.Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
    }
    /**
     * Returns true only when offline, after switching to the offline message; onViewCreated then
     * stops early. Any exception returns false, and the online setup continues.
     */
    fun verifyIsOfflineMode(): Boolean {
        val entry = logger.entry("verifyIsOfflineMode")
        entry.begin()
        try {
            if (ApplicationUtil.shouldUseOfflineMode()) {
                entry.info("Device is in offline mode")
                binding.singlePickFilter.visibility = View.GONE
                binding.notificationList.visibility = View.GONE
                binding.noNotificationContent.visibility = View.VISIBLE
                binding.noNotificationTitle.visibility = View.GONE

                val offlineMessage = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.offline_info_action_not_support,
                    ModulesSingleton.getModuleName("Notifications", false)
                )
                binding.noNotificationContent.text = offlineMessage
                binding.noNotificationMessage.visibility = View.VISIBLE
                binding.noNotificationIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        FSM.getApplicationInstance(),
                        com.zoho.platform.fsm.R.drawable.full_page_offline_icon
                    )
                )
                binding.noNotificationIcon.visibility = View.VISIBLE
                return true
            } else {
                entry.info("Device is online")
                binding.singlePickFilter.visibility = View.VISIBLE
                binding.noNotificationIcon.visibility = View.VISIBLE
                binding.noNotificationTitle.visibility = View.VISIBLE
                return false
            }
        } catch (e: java.lang.Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
        return false
    }

    /**
     * The binding is inflated once per fragment instance, and onCreateView returns its root.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val entry = logger.entry("onCreate")
        entry.begin()

        binding = NotificationListBinding.inflate(layoutInflater)
        // Registered with the fragment as lifecycle owner, so this callback only takes part in
        // back dispatch while the fragment is at least started. Each press passes through it
        // first, ahead of the activity's default handling.
        requireActivity().onBackPressedDispatcher.addCallback(this,object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        if (!backHandled) {
                            // When selected items exist, the press only leaves selection mode and
                            // is consumed. performUnselect returns true only in that case.
                            if (performUnselect()) return

                            // Re-dispatching while this callback is still enabled calls it again.
                            // With backHandled now true, that second pass takes the else branch,
                            // disables the callback and dispatches a third time, so the press
                            // reaches the next handler.
                            backHandled = true
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        } else {
                            this.isEnabled = false
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    } catch (e: Exception) {
                        entry.error(e)
                        // On any failure the callback disables itself before passing the press on,
                        // so back cannot stay blocked here.
                        this.isEnabled = false
                        ZennonixTracker.delegate.logException(e)
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            })

        entry.end()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val entry = logger.entry("onCreateView")
        entry.begin()
        val view: View = binding.root
        try {
            binding.unreadRecyclerView.layoutManager = LinearLayoutManager(context)
            binding.readRecyclerView.layoutManager = LinearLayoutManager(context)
            unreadAdapter = NotificationAdapter()
            readAdapter = NotificationAdapter()
            binding.unreadRecyclerView.adapter = unreadAdapter
            binding.readRecyclerView.adapter = readAdapter

        } catch (e: java.lang.Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val entry = logger.entry("onViewCreated")
        entry.begin()

        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)

            EdgeToEdgeUtil.applyInsetPadding(
                binding.displayLayout,
                binding.viewStatusBarSpacer,
                null,
                listOf(binding.toolbar),
                listOf(binding.mainLayout),
                null
            )

        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }

        initToolbar()

        // Offline, none of the observers, filters, swipe handling or list loading below are set
        // up.
        if (verifyIsOfflineMode()) {
            entry.info("Offline mode detected, returning early")
            entry.end()
            return
        }

        initBlockBanner()
        initObservers()

        initViewActions()
        initFilters()
        initSwipeToDelete()
        initTexts()

        // Runs last, so the adapters, observers and filters exist before the first data is
        // handled.
        viewModel.fetchAllNotifications()

        entry.end()
    }



    /**
     * The read section stays visible whether the unread list is open or closed.
     */
    fun closeUnreadList() {
        val entry = logger.entry("closeUnReadList")
        entry.begin()
        try {
            binding.unreadContainer.visibility = View.GONE
            binding.unreadMarkAllReadContainer.visibility = View.GONE
            binding.unreadDivider.visibility = View.VISIBLE
            binding.unreadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    com.zoho.platform.fsm.R.drawable.down_arrow_filled
                )
            )
            binding.read.visibility = View.VISIBLE
        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
    }

    /**
     * rawX/rawY are screen coordinates, which is what getGlobalVisibleRect fills. A touch outside
     * the filter clears its focus and hides the keyboard.
     */
    fun hideSearchOnOutsideTouch(event: MotionEvent) {
        val entry = logger.entry("dispatchTouchEvent")
        entry.begin()
        try {
            val outRect = Rect()
            binding.singlePickFilter.getGlobalVisibleRect(outRect)
            if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                binding.singlePickFilter.clearFocus()
                with(KeyboardUtils) { requireActivity().hideKeyboardFromView(binding.container) }
            }
        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
    }

    fun initBlockBanner() {
        val entry = logger.entry("initBlockNotification")
        entry.begin()

        try {
            // An unset preference counts as disabled, so the banner is offered by default.
            var pushEnabled = Pref.getBoolean("push notifications", false)
            entry.info("Notification enabled: $pushEnabled")
            if (pushEnabled) {
                binding.blockNotificationIcon.setImageDrawable(
                    ContextCompat.getDrawable(FSM.getApplicationInstance(),
                        R.drawable.block_notification_icon)
                )
                binding.blockNotificationLayout.visibility = View.GONE
            } else {
                binding.blockNotificationIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        FSM.getApplicationInstance(),
                        R.drawable.notification_icon
                    )
                )

                if (blockBannerVisible) {
                    // The close listener is set only when the banner is actually shown.
                    binding.blockNotificationClose
                        .setOnClickListener { v -> dismissBlockBanner(v) }

                    val banner = binding.blockNotificationLayout

                    // The banner fades in over 300 ms while sliding down 15 px into place.
                    banner.alpha = 0f
                    banner.translationY = -15f
                    banner.visibility = View.VISIBLE

                    banner.animate()
                        .withLayer()
                        .alpha(1f)
                        .translationY(0f)
                        .setDuration(300)
                        .start()
                } else {
                    binding.blockNotificationLayout.visibility = View.GONE
                }
            }

            binding.blockNotificationIcon.setOnClickListener { v ->
                pushEnabled = !pushEnabled
                onBlockBannerClick(entry, pushEnabled, v)
            }

        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }

        entry.end()
    }


    fun initFilters() {
        val entry = logger.entry("initFilters")
        entry.begin()
        try {
            binding.singlePickFilter.apply {
                searchFilters = filterItems
                performFilter = { apiNameVsValue, query ->
                    applyFilter(entry,apiNameVsValue, query)
                }
            }
        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
    }
    /**
     * Either horizontal swipe marks the unread item read; nothing is deleted here. Drag is off (0
     * drag flags, onMove returns false). The helper is attached only to the unread list.
     */
    fun initSwipeToDelete() {
        val l = logger.entry("initSwipeToDelete")
        l.begin()
        val itemTouchHelper = ItemTouchHelper(object :
            ItemTouchHelper.SimpleCallback(
                0,
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                try {
                    // bindingAdapterPosition is NO_POSITION (-1) when the holder is no longer
                    // bound. list[-1] then throws into the catch below.
                    val position = viewHolder.bindingAdapterPosition
                    val list = unreadAdapter.currentList
                    val item = list[position]
                    l.info("Swiped notification at position: $position, id: ${item.id}")
                    viewModel.markAsRead(item)
                    // Takes the swiped row off screen at once. The adapter's own list only changes
                    // when the ViewModel emits a new unread list.
                    unreadAdapter.notifyItemRemoved(position)
                } catch (e: Exception) {
                    l.error(e)
                    ZennonixTracker.delegate.logException(e)
                }
            }

            // Draws the mark-as-read background under the row while it is swiped, then lets the
            // default drawing move the row by dX on top.
            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                try {
                    val itemView = viewHolder.itemView
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        val background = LayoutInflater.from(context)
                            .inflate(R.layout.custom_swipe_background, recyclerView, false)
                        val icon = background.findViewById<ImageView>(R.id.swipe_icon)
                        icon.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.mark_as_read_icon
                            )
                        )
                        val label = background.findViewById<TextView>(R.id.swipe_label)
                        label.text = StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.notification_action_mark_as_read
                        )
                        val backgroundElements =
                            background.findViewById<LinearLayout>(R.id.swipe_background)
                        // dX > 0 is a swipe to the right, so the icon and label sit at the start
                        // edge that the row uncovers. A left swipe puts them at the end edge.
                        val gravity = if (dX > 0) Gravity.START else Gravity.END
                        backgroundElements.gravity =
                            gravity or android.view.Gravity.CENTER_VERTICAL
                        // Measured and laid out at exactly the row's size, so background.width
                        // equals itemView.width from here on.
                        background.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                itemView.width,
                                View.MeasureSpec.EXACTLY
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                itemView.height,
                                View.MeasureSpec.EXACTLY
                            )
                        )
                        background.layout(0, 0, itemView.width, itemView.height)
                        // save and restore keep this translation from shifting the row drawn by
                        // super.onChildDraw below.
                        c.save()
                        // For a right swipe the canvas moves to the row's top-left corner. The
                        // else branch uses right minus the background width, which is the same
                        // point once the widths match. Example: left 0, right 1080, width 1080
                        // gives 1080 - 1080 = 0.
                        if (dX > 0) {
                            c.translate(itemView.left.toFloat(), itemView.top.toFloat())
                        } else {
                            c.translate(
                                itemView.right.toFloat() - background.width,
                                itemView.top.toFloat()
                            )
                        }
                        background.draw(c)
                        c.restore()
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                } catch (e: Exception) {
                    l.error(e)
                    ZennonixTracker.delegate.logException(e)
                }
            }
        })
        itemTouchHelper.attachToRecyclerView(binding.unreadRecyclerView)
        l.end()
    }



    /**
     * Example: the module name "Notifications" with the unread label gives the argument "Unread
     * Notifications".
     */
    fun initTexts() {
        val entry = logger.entry("initTexts")
        entry.begin()
        try {
            binding.unreadNoNotificationTitle.text = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.notification_info_no_feeds_msg,
                FSM.getLocalizedString(R.string.notification_text_unread) + " " +
                        ModulesSingleton.getModuleName("Notifications", false)
            )
        } catch (e: Exception) {
            entry.error(e)
            ZennonixTracker.delegate.logException(e)
        }
        entry.end()
    }

    fun initViewActions() {
        val entry = logger.entry("initViewActions")
        entry.begin()
        binding.markAllRead.setOnClickListener { v -> onMarkReadClick(entry,v) }
        binding.unread.setOnClickListener { v -> onUnreadToggleClick(v) }
        binding.unreadIcon.setOnClickListener { v -> onUnreadHeaderClick(v) }
        entry.end()
    }

    /**
     * Used for both lists. The selection state in each item's viewType decides how a row looks and
     * which listeners it gets.
     */
    inner class NotificationAdapter : ListAdapter<NotificationItem, NotificationAdapter.NotificationViewHolder>(
        NotificationDiffCallback()
    ) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): NotificationViewHolder {
            val binding: NotificationItemBinding = NotificationItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return NotificationViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: NotificationViewHolder,
            position: Int
        ) {
            holder.bind(getItem(position))
        }

        inner class NotificationViewHolder(val binding: NotificationItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(notification: NotificationItem) {
                try {
                    binding.itemTitle.text = notification.title
                    // Unread titles are bold and read titles normal.
                    binding.itemTitle.setTypeface(null, if (notification.status == Status.UNREAD) Typeface.BOLD else Typeface.NORMAL)
                    binding.itemSubtitle.text = notification.content
                    // With a sender thumbnail, the group appears as a small badge. Without one,
                    // the group's default icon fills the profile image and the badge is hidden.
                    val imageBitmap = decodeThumbnail(notification.sentBy)
                    if (imageBitmap != null) {
                        binding.profileImage.setImageBitmap(imageBitmap)
                        binding.profileImage.clipToOutline = true
                        binding.profileImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        binding.subIcon.visibility = View.VISIBLE
                        DataFormatter.setNotificationIcon(notification.group, binding.subIcon)
                    } else {
                        binding.subIcon.visibility = View.GONE
                        DataFormatter.setNotificationIcon(notification.group, binding.profileImage)
                    }

                    binding.itemTime.text = DateUtils.formatSmartDateTime(notification.createdOn)
                    binding.root.isClickable = true
                    when (notification.viewType) {
                        ViewType.DEFAULT -> {
                            binding.selectRadioBtn.visibility = View.INVISIBLE
                            binding.notificationItem.background = null
                            binding.notificationItemCard.cardElevation = 0f

                            // Listeners are only set while no item is in selection mode
                            val hasNonDefault = currentList.any { it.viewType != ViewType.DEFAULT }
                            if (!hasNonDefault) {
                                val moduleConf = notification.onclickConf
                                // A row opens a record only when it has a non-empty record and
                                // module, a group, and a group not containing "Mass_Download". Any
                                // other row shows the not-linked toast.
                                val hasClickAction = !moduleConf?.record.isNullOrEmpty() &&
                                        !moduleConf?.module.isNullOrEmpty() &&
                                        notification.group != null &&
                                        !notification.group!!.contains("Mass_Download")
                                if (moduleConf != null && hasClickAction) {
                                    binding.root.setOnClickListener { onItemClick(moduleConf,this,notification,it) }
                                } else {
                                    binding.root.setOnClickListener { onUnlinkedClick(it) }
                                }
                                binding.root.setOnLongClickListener { onItemLongClick(notification,this@NotificationAdapter,this,it) }
                            }
                        }
                        ViewType.SELECTED -> {
                            binding.selectRadioBtn.visibility = View.VISIBLE
                            binding.selectRadioBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                                    R.drawable.radio_selected))
                            binding.notificationItem.background = ContextCompat.getDrawable(
                                    requireContext(), R.drawable.theme_selected_border)
                            binding.notificationItemCard.cardElevation = 2f
                            binding.root.setOnClickListener { onSelectedItemClick(notification,this@NotificationAdapter,this,it) }
                        }
                        ViewType.UNSELECTED -> {
                            binding.selectRadioBtn.visibility = View.VISIBLE
                            binding.selectRadioBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                                    R.drawable.radio_not_selected))
                            binding.notificationItem.background = null
                            binding.notificationItemCard.cardElevation = 0f
                            binding.root.setOnClickListener { onUnselectedItemClick(notification,this@NotificationAdapter,this,it) }

                        }
                    }
                } catch (e: Exception) {
                    ZennonixTracker.delegate.logException(e)
                }
            }

            /**
             * An empty path returns null without a lookup. BitmapFactory.decodeFile also returns
             * null for a missing or undecodable file, so the caller falls back to the group icon.
             */
            fun decodeThumbnail(fullPath: String): Bitmap? {
                try {
                    if (fullPath.isEmpty()) return null
                    val thumbPath = FileUtils.getProfileImageInfoPath(fullPath)
                    if (thumbPath.isNotEmpty()) return BitmapFactory.decodeFile(thumbPath)
                } catch (e: Exception) {
                    ZennonixTracker.delegate.logException(e)
                }
                return null
            }
        }
    }

    /**
     * Marks the item read even when no intent could be built for it.
     */
    private fun onItemClick(conf: OnclickConf, holder: NotificationAdapter.NotificationViewHolder, item: NotificationItem,view: View?) {
        try {
            val intent = DetailIntentRouter.createIntentWithSub(
                conf,
                holder.binding.root.context
            )
            if (intent != null) context?.startActivity(intent)
            if (item.status == Status.UNREAD) viewModel.markAsRead(item)
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    private fun onUnlinkedClick(view: View?) {
        Toast.makeText(
            context,
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_info_notification_not_linked,
                ModulesSingleton.getModuleName("Notifications", true)
            ),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only UNREAD items can enter selection mode; others are ignored. Always returns true, so the
     * long press is consumed and no click follows it.
     */
    private fun onItemLongClick(item: NotificationItem,adapter: NotificationAdapter,holder: NotificationAdapter.NotificationViewHolder,view: View?): Boolean {
        try {
            if (item.status == Status.UNREAD) {
                item.viewType = ViewType.SELECTED
                adapter.notifyItemChanged(holder.bindingAdapterPosition)

                // A count of 1 means this is the first selection. All other DEFAULT rows then
                // become UNSELECTED, and the mark-read button is recoloured.
                if (adapter.currentList.count { it.viewType == ViewType.SELECTED } == 1) {
                    binding.markAllRead.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary_text_color))
                    adapter.currentList.forEachIndexed { i, o ->
                        if (o.viewType == ViewType.DEFAULT) {
                            o.viewType = ViewType.UNSELECTED
                            adapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        } catch (e: Exception) { ZennonixTracker.delegate.logException(e) }
        return true
    }

    /**
     * Deselects the item. When no SELECTED item remains, every row returns to DEFAULT and the
     * button gets its normal colour back, which ends selection mode.
     */
    private fun onSelectedItemClick(item: NotificationItem,adapter: NotificationAdapter,holder: NotificationAdapter.NotificationViewHolder,v: View?) {
        try {
            item.viewType = ViewType.UNSELECTED
            adapter.notifyItemChanged(holder.bindingAdapterPosition)
            if (adapter.currentList.none { it.viewType == ViewType.SELECTED }) {
                binding.markAllRead.setTextColor(ContextCompat.getColor(requireContext(), R.color.placeholder_color))
                adapter.currentList.forEachIndexed { i, o ->
                    o.viewType = ViewType.DEFAULT
                    adapter.notifyItemChanged(i)
                }
            }
        } catch (e: Exception) { ZennonixTracker.delegate.logException(e) }
    }

    /**
     * Selection mode is already active here, so the button colour needs no change.
     */
    private fun onUnselectedItemClick(item: NotificationItem,adapter: NotificationAdapter,holder: NotificationAdapter.NotificationViewHolder,view: View?) {
        item.viewType = ViewType.SELECTED
        adapter.notifyItemChanged(holder.bindingAdapterPosition)
    }
    /**
     * Rows are matched by idValue. A matched item whose equals differs is rebound, not removed and
     * reinserted.
     */
    class NotificationDiffCallback : DiffUtil.ItemCallback<NotificationItem>() {
        override fun areItemsTheSame(
            oldItem: NotificationItem,
            newItem: NotificationItem
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: NotificationItem,
            newItem: NotificationItem
        ): Boolean {
            return oldItem == newItem
        }
    }
}
