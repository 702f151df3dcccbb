/*
 * Shows a bottom sheet that lists channels. The user can pick a channel or close without choosing,
 * and the result goes to the listener passed in before the sheet dismisses. The factory stores the
 * channel id in the arguments and onCreate reads it back, so it is set before setupDialog builds
 * the adapter. setupDialog watches an activity-scoped ChannelsViewModel for channel lists and
 * status, and it starts a sync on the IO dispatcher. The data observer, the channel observer and
 * showError all toggle the same progress, list and empty views, so whichever runs last decides
 * what shows.
 */
package channel.dialog

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachment.UiUtils
import attachment.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.chat.ui.StickyHeaderDecoration
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.view.ViewCompat
import zim.model.ZIMChannel
import zim.repository.ErrorInfo

/**
 * The listener is a constructor argument, not part of the arguments Bundle, so only createInstance
 * sets up both the listener and the channel id.
 */
class ChannelsDialogFragment(val clickListener: ChannelClickListener) :
    BottomSheetDialogFragment() {
    /**
     * Stays empty until onCreate copies it from the arguments, and it is then handed to the
     * adapter.
     */
    private var channelId = ""
    lateinit var adapter: ChannelsAdapter
    private lateinit var channelViewModel: ChannelsViewModel

    companion object Factory {
        /**
         * Extra width added to the cancel icon's width when onTouch measures the tap zone that
         * clears the search.
         */
        private const val PADDING = 40

        /**
         * Stores the id under the "channelId" key that onCreate reads, and the non-null assertion
         * there throws if a fragment is built without it.
         */
        fun createInstance(channelId: String, clickListener: ChannelClickListener): ChannelsDialogFragment {
            val f = ChannelsDialogFragment(clickListener)
            val bundle = Bundle()
            bundle.putString("channelId", channelId)
            f.arguments = bundle
            return f
        }
    }

    interface ChannelClickListener {
        /**
         * Called with the picked channel and false after a selection, or with null and true when
         * closed without one.
         */
        fun onChannelSelected(channel: ZIMChannel?, cancel: Boolean)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the dialog or its window is absent, the safe calls skip this and no animation style
        // is set.
        dialog?.window?.attributes?.let { attr ->
            attr.windowAnimations = R.style.DialogAnimation
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the id is already set when later lifecycle steps call
        // setupDialog.
        channelId = arguments?.getString("channelId")!!
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Dismisses on every pause, so the sheet closes whenever the host leaves the foreground.
        dismiss()
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        val rootView = View.inflate(context, R.layout.fragment_channels, null)
        dialog.setContentView(rootView)
        applySheetInsets(rootView, true)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.channelRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The two lambdas route adapter events to selectChannel and closeWithoutSelection, and
        // each of those notifies the listener and then dismisses.
        adapter = ChannelsAdapter({ selectChannel(it) }, { closeWithoutSelection() }, channelId)
        recyclerView.addItemDecoration(StickyHeaderDecoration(adapter))
        recyclerView.adapter = adapter
        // Only onChanged is overridden, so range-specific notifications from the adapter do not
        // reach this toggle. It shows the list first and switches to the empty view when the
        // adapter holds zero items, without touching the progress view.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                rootView.findViewById<RecyclerView>(R.id.channelRecyclerView).visibility = View.VISIBLE
                rootView.findViewById<FrameLayout>(R.id.emptyView).visibility = View.GONE
                if (adapter.itemCount == 0) {
                    rootView.findViewById<RecyclerView>(R.id.channelRecyclerView).visibility = View.GONE
                    rootView.findViewById<FrameLayout>(R.id.emptyView).visibility = View.VISIBLE
                    val imageView = rootView.findViewById<ImageView>(R.id.emptyImage)
                    val isDarkTheme = UiUtils.isDarkTheme(imageView.context)
                    if (isDarkTheme) {
                        imageView.setImageResource(R.drawable.ic_emptyconvo_dark)
                    }
                }
            }
        })

        // Scoped to the hosting activity, so the ViewModel and its LiveData outlive this dialog.
        channelViewModel = ViewModelProvider(requireActivity()).get(ChannelsViewModel::class.java)
        // Each emitted list refreshes the adapter and then sets the views, and that can also fire
        // the data observer above.
        channelViewModel.channels.observe(this) { channels ->
            adapter.updateChannels(channels)
            updateListVisibility(channels, rootView)
        }
        channelViewModel.status.observe(this) { status ->
            showError(status, rootView)
        }

        // The sync runs off the main thread. Its results reach the UI only through the channels
        // and status observers.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                channelViewModel.syncChannels()
            }
        }
        setupSearch(rootView, adapter)
    }

    fun selectChannel(channel: ZIMChannel) {
        clickListener.onChannelSelected(channel, false)
        dismiss()
    }

    fun closeWithoutSelection() {
        clickListener.onChannelSelected(null, true)
        dismiss()
    }

    fun updateListVisibility(channels: List<ZIMChannel>, rootView: View) {
        // An empty list hides the progress and list and shows the empty view. Any other list hides
        // the progress and empty views and shows the list.
        if (channels.size > 0) {
            rootView.findViewById<FrameLayout>(R.id.progressView).visibility = View.GONE
            rootView.findViewById<RecyclerView>(R.id.channelRecyclerView).visibility = View.VISIBLE
            rootView.findViewById<FrameLayout>(R.id.emptyView).visibility = View.GONE
        } else {
            rootView.findViewById<FrameLayout>(R.id.emptyView).visibility = View.VISIBLE
            rootView.findViewById<FrameLayout>(R.id.progressView).visibility = View.GONE
            rootView.findViewById<RecyclerView>(R.id.channelRecyclerView).visibility = View.GONE
            val imageView = rootView.findViewById<ImageView>(R.id.emptyImage)
            val isDarkTheme = UiUtils.isDarkTheme(imageView.context)
            if (isDarkTheme) {
                imageView.setImageResource(R.drawable.ic_emptyconvo_dark)
            }
        }
    }

    fun showError(error: ErrorInfo, rootView: View) {
        // A status whose message contains the text "204" leaves the views as they are. Any other
        // status shows the empty view.
        if (!error.message.contains("204")) {
            rootView.findViewById<FrameLayout>(R.id.emptyView).visibility = View.VISIBLE
            rootView.findViewById<FrameLayout>(R.id.progressView).visibility = View.GONE
            rootView.findViewById<RecyclerView>(R.id.channelRecyclerView).visibility = View.GONE
            val imageView = rootView.findViewById<ImageView>(R.id.emptyImage)
            val isDarkTheme = UiUtils.isDarkTheme(imageView.context)
            if (isDarkTheme) {
                imageView.setImageResource(R.drawable.ic_emptyconvo_dark)
            }
        }
    }

    fun setupSearch(rootView: View, adapter: ChannelsAdapter) {
        val searchText = rootView.findViewById<IMEditText>(R.id.searchField)
        Utils.configureSecureEditText(searchText)
        Utils.applyEditTextRestrictions((searchText))
        val isDarkTheme = UiUtils.isDarkTheme(searchText.context)
        if (isDarkTheme) {
            searchText.setBackgroundDrawable(searchText.context.getDrawable(R.drawable.bg_searchtext_dark))
        }
        searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Filters on every edit. The cancel icon goes in the end slot (index 2) only while
                // the text is non-empty, and onTouch checks for it there.
                adapter.filter.filter(editable.toString())
                val cancelImg: Drawable = context!!.resources.getDrawable(R.drawable.ic_im_cancel)
                val searchImg: Drawable = context!!.resources.getDrawable(R.drawable.ic_imsearch)
                if (!TextUtils.isEmpty(editable.toString())) {
                    rootView.findViewById<IMEditText>(R.id.searchField).setCompoundDrawablesRelativeWithIntrinsicBounds(searchImg, null, cancelImg, null)
                } else {
                    rootView.findViewById<IMEditText>(R.id.searchField).setCompoundDrawablesRelativeWithIntrinsicBounds(searchImg, null, null, null)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Clears the search text when the trailing cancel icon is tapped
        searchText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    val rtl = ViewCompat.getLayoutDirection(searchText) == View.LAYOUT_DIRECTION_RTL
                    // Index 2 is the end drawable. It is null while the search is empty, so the
                    // touch passes through.
                    val drawable = searchText.compoundDrawablesRelative.get(2)
                    if (drawable != null) {
                        val width = drawable.bounds.width()
                        if (rtl) {
                            // In RTL the end edge is on the left, so the zone runs from 0 to the
                            // icon width plus PADDING. For example, a width of 48 gives 88, so
                            // taps with x <= 88 clear the text.
                            val arrow = width + PADDING
                            if (motionEvent.x <= arrow) {
                                // Clearing fires afterTextChanged, which resets the filter and
                                // removes the cancel icon.
                                searchText.setText("")
                                return true
                            }
                        } else {
                            // Tap zone runs from the end edge inward by the icon width plus
                            // PADDING. For example, a field 1000 wide and an icon width of 48 give
                            // 912, so taps with x >= 912 clear the text.
                            val arrow = searchText.width - width - PADDING
                            if (motionEvent.x >= arrow) {
                                searchText.setText("")
                                return true
                            }
                        }
                    }
                }
                // Returning false lets the field handle the touch itself for focus and cursor
                // placement.
                return false
            }
        })
    }
}
