/*
 * Shows trips as RecyclerView rows with a time range, distance, duration and a status control,
 * plus one optional loading footer row at the end. Callers change the list through submitList and
 * the helpers that wrap it; DIFF_CALLBACK decides which rows are drawn again, and bindTrip fills
 * each TripViewHolder from the Trip and its rawJson. Trips with no end time get a ticking timer
 * through startRunningTime, and all timers are posted on the shared uiHandler, so clearing that
 * handler stops every one of them. Status events from the global trip view model are written
 * straight into the shown TripItems. The adapter listens for them only while its RecyclerView is
 * attached to a window.
 */
package trips.list

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.notes.ApplicationUtil
import app.notes.CustomListView
import app.notes.DataFormatter
import app.notes.DateUtils
import app.strings.FieldsSingleton
import app.trip.session.TripGlobalViewModel
import app.ui.binding2.TripLineViewBinding
import app.workorder.list.BaseViewHolder
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Trip
import com.zoho.platform.fsm.pricing.PricingUtil
import java.util.Date
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * activity and customListView are used with !! when trip rows are bound, so trip rows stay unbound
 * while activity is null. compact hides the overflow menu and adds the appointment name to the
 * title.
 */
class TripsAdapter(
    onItemClickListener: TripClickListener,
    private val activity: Activity?,
    private val compact: Boolean,
    private var customListView: CustomListView?
) : ListAdapter<TripsAdapter.TripItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Receives row, menu, map and stop clicks, and the startRunningTime timer calls its onAction.
     */
    private val listener = onItemClickListener

    // Main-thread handler that drives the running-trip timers
    val uiHandler = android.os.Handler(android.os.Looper.getMainLooper())

    // The one footer row that addLoading adds and removeLoading takes away again. Its trip gets
    // an empty id, as a TripItem needs one.
    private val loadingItem = TripItem(Trip().also { it.id = "" })

    // observeForever delivers events whatever the lifecycle state, and each one updates item
    // status directly. It is held only while a list on screen shows this adapter, so the global
    // view model does not keep the adapter and its activity alive.
    private val tripStatusObserver = Observer<TripGlobalViewModel.TripStatusEvent?> {
        onTripStatusChanged(this, it)
    }
    private val observeWhileShown = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) =
            FSM.getTripGlobalViewModel().tripStatus.observeForever(tripStatusObserver)

        override fun onViewDetachedFromWindow(v: View) =
            FSM.getTripGlobalViewModel().tripStatus.removeObserver(tripStatusObserver)
    }

    /**
     * A null customListView is replaced here, so the !! in onBindViewHolder only fails if
     * setCustomViewName callers or others later clear it.
     */
    init {
        if (customListView == null) {
            customListView = CustomListView("Trips")
        }
    }

    companion object {
        const val VIEW_TYPE_TRIP = 0
        const val VIEW_TYPE_TRIP_ALT = 1
        const val VIEW_TYPE_LOADING = 2

        /**
         * Rows count as the same item when their ids match, whatever their trip objects are.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TripItem>() {
            override fun areItemsTheSame(oldItem: TripItem, newItem: TripItem): Boolean {
                return oldItem.id == newItem.id
            }

            // A row is redrawn when any listed Trip field differs, when the Duration or
            // Distance_Travelled values inside rawJson differ, or when the status differs.
            override fun areContentsTheSame(oldItem: TripItem, newItem: TripItem): Boolean {
                val oldTrip = oldItem.trip
                val newTrip = newItem.trip
                val sameStatus = oldItem.status == newItem.status
                // If either rawJson fails to parse, the error is logged and the JSON part counts
                // as unchanged, so only the other fields decide.
                val sameRawJson = try {
                    // Compare values within rawJson (not reference) to detect updates
                    val oldRawJson = oldTrip.rawJson?.let { JSONObject(it) }
                    val newRawJson = newTrip.rawJson?.let { JSONObject(it) }

                    val contentsSame =
                        DataFormatter.getStringField(oldRawJson, "Duration", "") ==
                                DataFormatter.getStringField(newRawJson, "Duration", "") &&
                                DataFormatter.getStringField(
                                    oldRawJson,
                                    "Distance_Travelled",
                                    ""
                                ) ==
                                DataFormatter.getStringField(
                                    newRawJson,
                                    "Distance_Travelled",
                                    ""
                                )

                    contentsSame
                } catch (
                        e:
                        Exception) {
                    ZennonixTracker.logError(e)
                    true
                }
                // All checks must hold for DiffUtil to skip rebinding the row.
                return oldTrip.id == newTrip.id &&
                        oldTrip.name == newTrip.name &&
                        oldTrip.startTime == newTrip.startTime &&
                        oldTrip.endTime == newTrip.endTime &&
                        oldTrip.description == newTrip.description &&
                        oldTrip.modifiedTime == newTrip.modifiedTime &&
                        sameRawJson &&
                        sameStatus
            }
        }

        /**
         * Binds in compact form with no listener and no timer callback, so map, menu and stop taps
         * reach nobody and a running trip shows the fixed "0.0 hr" text.
         */
        fun bindTripDefault(
            activity: Activity,
            holder: RecyclerView.ViewHolder,
            tripExtended: TripItem,
            customLV: CustomListView
        ) {
            bindTrip(activity, holder, tripExtended, customLV, true, null)
        }

        /**
         * A companion function, so code outside the adapter can bind a holder as well. The holder
         * must be a TripViewHolder; any exception, including a failed cast, is logged and ends the
         * bind, leaving the rest of the row as it was.
         */
        fun bindTrip(
            activity: Activity,
            holder: RecyclerView.ViewHolder,
            tripExtended: TripItem,
            customLV: CustomListView,
            compact: Boolean = false,
            listener: TripsAdapter.TripClickListener?,
            runningTimeCallback: ((Date, TripViewHolder) -> Unit)? = null
        ) {
            try {
                val trip = tripExtended.trip
                val vh = holder as TripViewHolder
                val binding = vh.binding
                val appointmentName = trip.appointment?.name
                var name = trip.name
                // In compact mode a title "Site visit" with appointment "A-12" becomes "Site visit
                // | A-12" before truncation.
                if (compact && !appointmentName.isNullOrEmpty()) {
                    name += " | ${trip.appointment?.name}"
                }
                // A 30-character title shows its first 25 characters followed by "...".
                binding.name.text = truncate(name ?: "", 25)
                val fsm = FSM
                binding.distanceLabel.text = FieldsSingleton.getFieldLabel(
                    "Trips",
                    "Distance_Travelled"
                ) + ":" + " "
                binding.durationLabel.text =
                    fsm.getLocalizedString(R.string.common_text_start_end_date_time)
                binding.durationCalLabel.text = StringUtils.getStringValue(
                    fsm.getApplicationInstance(),
                    R.string.common_label_duration
                )

                // Three cases. When both times parse, a range is shown. When only a start time is
                // given, the start alone is shown. Any other case leaves the string empty and
                // shows "--".
                var startTimeStr = ""
                val start = DateUtils.parseServerDateTime(trip.startTime)
                val end = DateUtils.parseServerDateTime(trip.endTime)
                if (start != null && end != null) {
                    // The year, month and day are compared. When they match, the end side
                    // shows just the time, with am/pm upper-cased; otherwise both sides show the
                    // full date.
                    if (
                        DateUtils.formatDateWithLocale("yyyy-MM-dd", start).equals(
                            DateUtils.formatDateWithLocale("yyyy-MM-dd", end),
                            true
                        )
                    ) {
                        startTimeStr = DateUtils.formatDateWithLocale(DateUtils.getTimePattern(), end)
                            .replace("am", "AM").replace("pm", "PM")
                        startTimeStr =
                            DateUtils.formatDateTime(trip.startTime) + ' ' + StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.common_send_mail_field_to
                            ) + ' ' + startTimeStr
                    } else {
                        startTimeStr = DateUtils.formatDateTime(trip.startTime) + ' ' + StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_send_mail_field_to
                        ) + ' ' + DateUtils.formatDateTime(trip.endTime)
                    }
                } else if (!trip.startTime.isNullOrEmpty() && trip.endTime.isNullOrEmpty()) {
                    startTimeStr = DateUtils.formatDateTime(trip.startTime)
                }
                // Both branches make the view visible, so a stale GONE from elsewhere never hides
                // it.
                if (startTimeStr.isNotEmpty()) {
                    binding.durationValue.text = startTimeStr
                    binding.durationValue.visibility = View.VISIBLE
                } else {
                    binding.durationValue.text = "--"
                    binding.durationValue.visibility = View.VISIBLE
                }

                // Fallback text is zero in the user's distance unit, used when neither distance
                // object gives a value.
                val optimisedDistanceString =
                    DataFormatter.formatNumberLocalized(0.0, 2) + " " + DataFormatter.getDistanceUnitShort(DataFormatter.getDistanceUnit())
                val rawJson = trip.rawJson
                val tripJson = rawJson?.let { JSONObject(it) }

                // Both values start as the localized zero so the later string check can tell "no
                // optimized distance" apart from a real one.
                var optimisedDistance = DataFormatter.formatNumberLocalized(0.0, 2)
                var trackDistance = DataFormatter.formatNumberLocalized(0.0, 2)
                var optimisedDistanceJson =
                    tripJson?.optJSONObject("Optimized_Distance")
                if (optimisedDistanceJson != null) {
                    optimisedDistanceJson = JSONObject(optimisedDistanceJson.toString())
                    optimisedDistance = DataFormatter.getStringField(
                        optimisedDistanceJson,
                        "value",
                        DataFormatter.formatNumberLocalized(0.0, 2)
                    )
                }
                var trackDistanceJson =
                    tripJson?.optJSONObject("Distance_Travelled")
                if (trackDistanceJson != null) {
                    trackDistanceJson = JSONObject(trackDistanceJson.toString())
                    trackDistance = DataFormatter.getStringField(
                        trackDistanceJson,
                        "value",
                        DataFormatter.formatNumberLocalized(0.0, 2)
                    )
                }
                // The optimized distance wins unless it equals the localized zero. Then the
                // travelled distance is used with its own unit, if that object exists. For
                // example, optimized "0.00" and travelled value "12.5" give "12.50" plus the
                // travelled unit. The chosen value must parse as a Double, or the bind ends in the
                // catch.
                var finalDistance = optimisedDistanceString
                if (optimisedDistance.equals(
                        DataFormatter.formatNumberLocalized(0.0, 2),
                        true
                    )
                ) {
                    if (trackDistanceJson != null) {
                        finalDistance =
                            DataFormatter.formatNumberLocalized(trackDistance.toDouble(), 2) + " " + DataFormatter.getDistanceUnitShort(
                                DataFormatter.getStringField(trackDistanceJson, "unit", "")
                            )
                    }
                } else {
                    finalDistance =
                        DataFormatter.formatNumberLocalized(optimisedDistance.toDouble(), 2) + " " + DataFormatter.getDistanceUnitShort(
                            DataFormatter.getStringField(optimisedDistanceJson, "unit", "")
                        )
                }
                binding.distanceValue.text = finalDistance

                // Inactive users lose the map button only in compact mode. Otherwise it shows when
                // the Map_View feature check passes and the trip has a non-empty Location_Log.
                if (ApplicationUtil.isUserInactive && compact) {
                    binding.viewMap.visibility = View.GONE
                } else {
                    val mapEnabled = PricingUtil.isFeatureEnabledOrTrue("Map_View")
                    val locationPoints = DataFormatter.getStringField(tripJson, "Location_Log", "")

                    if (mapEnabled) {
                        if (locationPoints.isNotEmpty()) {
                            binding.viewMap.visibility = View.VISIBLE
                            binding.viewMap.setOnClickListener {
                                listener?.onMapRequested(trip)
                            }
                        } else {
                            binding.viewMap.visibility = View.GONE
                        }
                    } else {
                        binding.viewMap.visibility = View.GONE
                    }
                }
                // The menu always reports isRunningTrip as false to the listener.
                if (compact) {
                    binding.menu.visibility = View.GONE
                } else {
                    binding.menu.visibility = View.VISIBLE
                    binding.menu.setOnClickListener { view ->
                        listener?.onMenuRequested(binding.menu, trip, false)
                    }
                }

                // These are reset on every bind because a recycled holder may still carry the
                // progress chip, icon, click handler or timer from a running trip.
                binding.progressChip.visibility = View.GONE
                binding.durationCalValue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                binding.durationCalValue.setOnClickListener(null)
                vh.removeTimerCallbacks()

                // Duration text comes from the first source that applies. If Duration is plain
                // minutes, it is converted: "90" becomes 5,400,000 ms before
                // formatMillisDifference. If Duration is a JSON object whose text contains the
                // formattedString key, that value is shown as is. Otherwise it is derived from the
                // parsed start and end times.
                val durationJson = DataFormatter.getStringField(tripJson, "Duration", "")
                var formattedString = durationJson
                if (durationJson.isNotEmpty() && !formattedString.contains(
                        "formattedString"
                    )  // Check if it's plain number (minutes)
                ) {
                    val durationInMillis =
                        TimeUnit.MILLISECONDS.convert(formattedString.toLong(), TimeUnit.MINUTES)
                    formattedString = DataFormatter.formatMillisDifference(durationInMillis)
                    binding.durationCalValue.setText(formattedString)
                } else if (durationJson.isNotEmpty()) {
                    // Parse as JSON
                    val jsonDuration = JSONObject(formattedString)
                    formattedString = jsonDuration.optString("formattedString")
                    binding.durationCalValue.setText(formattedString)
                } else if (start != null) {

                    // With an end time, the text comes from formatMillisDifference of the two
                    // parsed times; a non-empty end time that fails to parse makes the !! throw
                    // into the outer catch.
                    if (!trip.endTime.isNullOrEmpty()) {
                        val endTime = DateUtils.parseServerDateTime(trip.endTime)
                        formattedString =
                            DataFormatter.formatMillisDifference(start.time - endTime!!.time)
                        binding.durationCalValue.setText(formattedString)
                        vh.removeTimerCallbacks()
                    } else {

                        // The label text set earlier in this bind is replaced for a running trip,
                        // and the next bind sets it back, so recycled rows don't keep it.
                        binding.durationLabel.setText(
                            StringUtils.getStringValue(
                                fsm.getApplicationInstance(),
                                R.string.common_text_start_time
                            )
                        )
                        binding.progressChip.visibility = View.VISIBLE
                        vh.removeTimerCallbacks()

                        // The adapter passes startRunningTime here, so the row ticks every second;
                        // bindTripDefault passes nothing and gets static text.
                        if (runningTimeCallback != null) {
                            runningTimeCallback(start, vh)
                        } else {
                            binding.durationCalValue.setText("0.0 hr")
                        }
                    }
                }

                // An empty or null description hides the whole summary block instead of showing a
                // blank line.
                if (trip.description.isNullOrEmpty()) {
                    binding.summaryLayout.visibility = View.GONE
                } else {
                    binding.summaryLayout.visibility = View.VISIBLE
                    binding.summary.text = trip.description.toString()
                }
                // RUNNING shows the stop button unless the user is inactive. UPLOADING swaps the
                // button for its loader. COMPLETED hides both.
                when (tripExtended.status) {
                    TripGlobalViewModel.TripStatus.RUNNING -> {
                        if (ApplicationUtil.isUserInactive) {
                            binding.stopTrip.visibility = View.GONE
                            binding.stopTripLoading.visibility = View.GONE
                        } else {
                            binding.stopTrip.visibility = View.VISIBLE
                            // The holder is passed along so the listener can hand it to dimRow or
                            // highlightRow.
                            binding.stopTrip.setOnClickListener { view ->
                                listener?.onStartClick(trip, vh)
                            }
                            binding.stopTripLoading.visibility = View.GONE
                        }
                    }

                    TripGlobalViewModel.TripStatus.COMPLETED -> {
                        binding.stopTrip.visibility = View.GONE
                        binding.stopTripLoading.visibility = View.GONE
                    }

                    TripGlobalViewModel.TripStatus.UPLOADING -> {
                        binding.stopTrip.visibility = View.GONE
                        binding.stopTripLoading.visibility = View.VISIBLE
                    }
                }

                // Custom card fields are bound only when rawJson is present; without it the row
                // keeps what bindCard last put into rowFG.
                tripJson?.let {
                    customLV.bindCard(
                        activity,
                        it,
                        binding.rowFG
                    )
                }
                // The whole TripItem, not just the Trip, is passed, so the listener also sees its
                // current status.
                binding.rowFG.setOnClickListener { view -> listener?.onItemClick(tripExtended) }
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
            }
        }

        /**
         * Strings of exactly maxLength are returned unchanged; "abcdef" with 3 gives "abc...".
         */
        fun truncate(string: String, maxLength: Int) =
            if (string.length > maxLength) string.take(maxLength) + "..." else string

        /**
         * Handle trip status changes - called from the trip status LiveData observer.
         */
        private fun onTripStatusChanged(adapter: TripsAdapter, event: TripGlobalViewModel.TripStatusEvent?) {
            if (event == null) {
                // No specific trip given: every trip currently marked as RUNNING is reassigned COMPLETED status.
                if (adapter.currentList.any { it.status == TripGlobalViewModel.TripStatus.RUNNING }) {
                    adapter.currentList.forEachIndexed { index, tripItem ->
                        if (tripItem.status == TripGlobalViewModel.TripStatus.RUNNING) {
                            tripItem.status = TripGlobalViewModel.TripStatus.COMPLETED
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
                return
            }

            // Only the first item with the event's id changes; an id not in the list is ignored.
            // The item is changed in place and notifyItemChanged rebinds just that row, so no new
            // list or diff is involved.
            val tripId = event.id
            val newStatus = event.status

            val index = adapter.currentList.indexOfFirst { it.id == tripId }
            if (index != -1) {
                adapter.currentList[index].status = newStatus
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * onAction is raised by tapping the warning icon a running timer shows when its start lies in
     * the future.
     */
    interface TripClickListener {
        fun onItemClick(tripItem: TripItem)
        fun onAction()
        fun onMenuRequested(anchor: ImageView, trip: Trip, isRunningTrip: Boolean)
        fun onStartClick(trip: Trip, holder: TripViewHolder)
        fun onMapRequested(trip: Trip)
    }

    /**
     * status starts as COMPLETED and changes only when something writes it, such as
     * onTripStatusChanged. The same TripItem object can sit in both the old and new lists. id is
     * read from the trip once, when the item is built.
     */
    class TripItem(val trip: Trip) {
        var status: TripGlobalViewModel.TripStatus = TripGlobalViewModel.TripStatus.COMPLETED
        val id: String = trip.id
    }

    /**
     * The footer is matched by identity, so only the loadingItem instance gets the progress
     * layout. Any lookup error falls back to the trip layout.
     */
    override fun getItemViewType(position: Int): Int {
        try {
            // The loading footer gets the progress layout.
            return if (getItem(position) === loadingItem) {
                VIEW_TYPE_LOADING
            } else {
                VIEW_TYPE_TRIP
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
        return VIEW_TYPE_TRIP
    }

    /**
     * position must be inside currentList, as getItem throws otherwise.
     */
    fun getItemAt(position: Int): TripItem {
        return getItem(position)
    }

    /**
     * Binding follows the holder's own view type, so a trip holder is never cast to the progress
     * holder or the other way round.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            when (holder.itemViewType) {
                VIEW_TYPE_TRIP -> {

// Passing ::startRunningTime lets running trips start their per-second timer on uiHandler.
val tripExtended = getItem(position)
                    try {
                        bindTrip(
                            activity!!,
                            holder,
                            tripExtended,
                            customListView!!,
                            compact,
                            listener,
                            ::startRunningTime

                        )
                    } catch (e: Exception) {
                        ZennonixTracker.logError(e)
                    }
                }

                VIEW_TYPE_LOADING -> {
                    val progressViewHolder = holder as ProgressViewHolder
                    progressViewHolder.progressBar.isIndeterminate = true
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }
    /**
     * Every trip holder gets the same uiHandler, so cancelPendingCallbacks reaches all their
     * timers.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return when (viewType) {
            VIEW_TYPE_TRIP_ALT, VIEW_TYPE_TRIP -> {
                val binding = TripLineViewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // Pass handler to ViewHolder for callback management
                TripViewHolder(binding, uiHandler)
            }

            VIEW_TYPE_LOADING -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading, parent, false)
                ProgressViewHolder(view)
            }

            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    /**
     * The attach listener handles later attach and detach events. When the RecyclerView is already
     * in a window, that event has passed, so observing starts at once.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnAttachStateChangeListener(observeWhileShown)
        if (recyclerView.isAttachedToWindow) observeWhileShown.onViewAttachedToWindow(recyclerView)
    }

    /**
     * Observing stops even if the view is still in a window, since the adapter is leaving this
     * RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnAttachStateChangeListener(observeWhileShown)
        observeWhileShown.onViewDetachedFromWindow(recyclerView)
    }

    /**
     * appendTrips, addLoading, removeLoading and clearTrips all route through here.
     * cancelPendingCallbacks runs right away, while the commit callback runs only after the diff
     * is applied.
     */
    override fun submitList(list: List<TripItem>?) {
        super.submitList(list) {
            currentList.forEachIndexed { index, item ->
                if (item.trip.endTime.isNullOrEmpty()) notifyItemChanged(index)
            }
        }
        // All timers share uiHandler, so this drops every row's timer, not just rows that left the
        // list. Rows without an end time are bound again once the list is in place, restarting
        // their timer.
        cancelPendingCallbacks()
    }

    /**
     * handler may be null, and then removeTimerCallbacks does nothing. runnable holds the last
     * timer built for this row.
     */
    class TripViewHolder(val binding: TripLineViewBinding, val handler: android.os.Handler?) :
        BaseViewHolder(binding.root) {
        override fun clear() {
        }

        var runnable: Runnable? = null

        init {
            // rowBG must be a LinearLayout inside a RelativeLayout; a mismatch throws and is
            // logged, leaving the layout as inflated.
            try {
                val swipeFrontView: LinearLayout = itemView.findViewById(R.id.rowBG)
                val currentDiractionRTL =
                    FSM.getApplicationInstance().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

                if (currentDiractionRTL) {
                    //For Right to Left selection the body should be towards right side.
                    val params =
                        swipeFrontView.layoutParams as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.ALIGN_PARENT_START)
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    swipeFrontView.layoutParams = params
                }
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
            }
        }

        /**
         * Only this holder's current runnable is removed from the handler. The field is left set,
         * so repeated calls just find nothing queued.
         */
        fun removeTimerCallbacks() {
            try {
                // Remove this ViewHolder's pending timer callback
                if (runnable != null && handler != null) {
                    handler.removeCallbacks(runnable!!)
                }
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
            }

        }
    }

    /**
     * The loading layout must contain progressBar1, which is looked up once when the holder is
     * built.
     */
    class ProgressViewHolder(v: View) : BaseViewHolder(v) {
        override fun clear() {
        }

        var progressBar: ProgressBar = v.findViewById(R.id.progressBar1)
    }

    /**
     * A null token removes every callback and message posted through this Handler instance, but
     * nothing posted through other handlers on the main looper.
     */
    fun cancelPendingCallbacks() {
        try {
            // Clear all pending UI callbacks, e.g. running-trip timers, when a new list is submitted.
            uiHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    fun appendTrips(list: List<TripItem>?) {
        try {
            // currentList is read-only, so the new rows are appended to a copy; a null list
            // resubmits the current items unchanged. A loading footer still there until
            // removeLoading's list is in place is left out.
            val newList = (currentList - loadingItem).toMutableList()
            // Current [A, B, footer] plus page [C, D] gives [A, B, C, D].
            list?.let { newList.addAll(it) }
            submitList(newList)
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Only the name changes; rows show the effect when they are next bound.
     */
    fun setCustomViewName(cvName: String) {
        customListView?.cvName = cvName
    }

    /**
     * The footer is always the same object, which is how getItemViewType recognizes it.
     */
    fun addLoading() {
        try {
            submitList(currentList + loadingItem)
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    fun clearTrips() {
        try {
            // A null list empties the adapter at once, where an empty one waits for its diff, so a
            // page that appendTrips adds right after a clear doesn't repeat the old rows.
            submitList(null)
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Greys the stop text and icon; a null holder is ignored. highlightRow undoes it.
     */
    @Throws(Exception::class)
    fun dimRow(holder: TripViewHolder?) {
        holder?.let {
            it.binding.tripStopText.setTextColor(
                ResourcesCompat.getColor(
                    FSM.getApplicationInstance().getResources(),
                    R.color.disable_icon,
                    null
                )
            )
            holder.binding.tripStopIcon.setColorFilter(Color.parseColor("#B1B1B1"))
        }
    }

    @Throws(Exception::class)
    fun highlightRow(holder: TripViewHolder?) {
        holder?.let {
            it.binding.tripStopText.setTextColor(
                ResourcesCompat.getColor(
                    FSM.getApplicationInstance().getResources(),
                    R.color.colorPrimary,
                    null
                )
            )
            holder.binding.tripStopIcon.clearColorFilter()
        }
    }

    /**
     * TripItem has no equals override, so only the loadingItem instance is removed. If it is
     * absent, the same items are resubmitted.
     */
    fun removeLoading() {
        try {
            submitList(currentList - loadingItem)
        } catch (e: Exception) {
           ZennonixTracker.logError(e)
        }

    }

    /**
     * A null start does nothing. The runnable reposts itself every 1000 ms until
     * removeTimerCallbacks or cancelPendingCallbacks removes it, or until it throws, which stops
     * it.
     */
    private fun startRunningTime(start: Date?, holder: TripViewHolder) {
        start?.let {
            holder.runnable = object : Runnable {
                override fun run() {
                    try {
                        // 3,725,000 ms elapsed gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 =
                        // 5 seconds, shown as "01:02:05".
                        val diff = Date(System.currentTimeMillis()).time - start.time//duration in millis
                        val hours = TimeUnit.MILLISECONDS.toHours(diff)
                        val minutes =
                            TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(
                                    diff
                                )
                            )
                        val seconds =
                            TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(
                                    diff
                                )
                            )
                        // Digits are formatted with the first locale of the application's
                        // configuration.
                        holder.binding.durationCalValue.text = String.format(
                            FSM.getApplicationInstance().resources.configuration.getLocales()
                                .get(
                                    0
                                ), "%02d:%02d:%02d", hours, minutes, seconds
                        )
                        // Icon and click are reset each tick, so a start time that is no longer in
                        // the future drops the warning.
                        holder.binding.durationCalValue.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            0
                        )
                        holder.binding.durationCalValue.setOnClickListener(null)
                        // A negative difference means the start lies in the future; the warning
                        // icon and its onAction click are then added.
                        if (diff < 0) {
                            holder.binding.durationCalValue.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.info_red,
                                0
                            )
                            holder.binding.durationCalValue.setOnClickListener {
                                this@TripsAdapter.listener.onAction()
                            }
                        }

                        uiHandler.postDelayed(this, 1000)
                    } catch (e: Exception) {
                           ZennonixTracker.logError(e)
                    }
                }
            }
            // The first tick is posted at once, so the time shows without waiting a second.
            holder.runnable?.let { safeRunnable ->
                uiHandler.post(safeRunnable)
            }
        }

    }
}
