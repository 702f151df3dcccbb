/*
 * Shows a horizontal, single-selection row of chips built from MultiOptionItem lists or JSON
 * arrays, with an optional strip of icon action buttons beside it. The outer view owns the options
 * list and selectedPosition, and the inner adapter reads both while binding and writes
 * selectedPosition when a chip is tapped. Selection changes go through notifySelection, which
 * scrolls the chosen chip to the start and asks the selected callback whether to accept it.
 * Callbacks are plain fields read when an event happens, so one set later applies from then on.
 */
package com.example.dynamicfields.fields

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.example.dynamicfields.R

import org.json.JSONArray
import org.json.JSONObject

class MultiOptionChipLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView
    private val actionButtonsContainer: LinearLayout
    private val actionDivider: View
    private val optionsAdapter = MultiOptionAdapter()
    /**
     * Shared with the adapter, which indexes it by bound position, so it is only replaced
     * wholesale in submitOptions followed by a full data-set refresh.
     */
    private val options = mutableListOf<MultiOptionItem<*>>()
    /**
     * After submitOptions this is NO_POSITION only for an empty list; otherwise it is a valid
     * index into options.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    private var selectedCallback: OnOptionSelectedCallback? = null
    private var optionClickCallback: OnOptionClickCallback? = null
    private var optionAccessoryClickCallback: OnOptionAccessoryClickCallback? = null
    private var actionButtonClickCallback: OnActionButtonClickCallback? = null
    private var optionBindCallback: OnOptionBindCallback? = null

    init {
        // Attaching to this FrameLayout makes the inflated children its own, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_multi_option_chip_layout, this, true)
        recyclerView = findViewById(R.id.recyclerMultiOptions)
        actionButtonsContainer = findViewById(R.id.layoutMultiOptionActions)
        actionDivider = findViewById(R.id.viewMultiOptionActionDivider)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = optionsAdapter
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    fun <T> submitOptions(
        items: List<MultiOptionItem<T>>,
        selectedId: String? = null,
        notifyCallback: Boolean = false
    ) {
        this.options.clear()
        this.options.addAll(items)
        selectedPosition = if (this.options.isEmpty()) {
            RecyclerView.NO_POSITION
        } else if (selectedId != null) {
            // An id that is not in the list falls back to the first chip: for ids [a, b, c], "c"
            // selects 2 and "x" selects 0.
            this.options.indexOfFirst { it.id == selectedId }.takeIf { it >= 0 } ?: 0
        } else {
            0
        }
        optionsAdapter.notifyDataSetChanged()
        if (notifyCallback) {
            // With an empty list notifySelection finds no option and does nothing.
            notifySelection(selectedPosition)
        }
    }

    fun submitJsonOptions(
        optionsJson: JSONArray,
        idKey: String = "Option_Id",
        labelKey: String = "Option_Name",
        selectedId: String? = null,
        notifyCallback: Boolean = false
    ) {
        val mapped = mutableListOf<MultiOptionItem<JSONObject>>()
        for (index in 0 until optionsJson.length()) {
            val obj = optionsJson.optJSONObject(index) ?: continue
            // optString yields an empty string for a missing key, so an object such as
            // {"id":"7","Option_Name":"Red"} still gets id "7" through the fallback key.
            val id = obj.optString(idKey).ifEmpty { obj.optString("id") }
            val label = obj.optString(labelKey)
            // Objects missing either value are dropped, and non-object entries were skipped above,
            // so positions can differ from the JSON indexes.
            if (id.isNotEmpty() && label.isNotEmpty()) {
                mapped.add(
                    MultiOptionItem(
                        id = id,
                        label = label,
                        data = obj,
                        showAccessory = true
                    )
                )
            }
        }
        submitOptions(mapped, selectedId, notifyCallback)
    }

    fun setOnOptionSelectedCallback(callback: OnOptionSelectedCallback?) {
        selectedCallback = callback
    }

    fun setOnOptionClickCallback(callback: OnOptionClickCallback?) {
        optionClickCallback = callback
    }

    fun setOnOptionAccessoryClickCallback(callback: OnOptionAccessoryClickCallback?) {
        optionAccessoryClickCallback = callback
    }

    fun setOnActionButtonClickCallback(callback: OnActionButtonClickCallback?) {
        actionButtonClickCallback = callback
    }

    fun setOnOptionBindCallback(callback: OnOptionBindCallback?) {
        optionBindCallback = callback
        // Rebinds every row so the new callback also reaches chips already on screen.
        optionsAdapter.notifyDataSetChanged()
    }

    fun setActionButtons(buttons: List<MultiOptionActionButton>) {
        actionButtonsContainer.removeAllViews()
        // The divider is shown only when there is at least one button.
        actionDivider.isVisible = buttons.isNotEmpty()
        buttons.forEach { action ->
            val button = LayoutInflater.from(context).inflate(
                R.layout.item_multi_option_action_button,
                actionButtonsContainer,
                false
            ) as ImageButton
            button.setImageResource(action.iconRes)
            button.contentDescription = action.contentDescription
                ?: context.getString(R.string.multi_option_action_button)
            button.isEnabled = action.enabled
            // Disabled buttons are also dimmed to 40% opacity.
            button.alpha = if (action.enabled) 1f else 0.4f
            button.setOnClickListener {
                actionButtonClickCallback?.onActionButtonClicked(action.id, it)
            }
            actionButtonsContainer.addView(button)
        }
    }

    /**
     * With NO_POSITION (-1) getOrNull returns null instead of throwing.
     */
    fun getSelectedOption(): MultiOptionItem<*>? = options.getOrNull(selectedPosition)

    fun setSelectedById(selectedId: String?, notifyCallback: Boolean = false) {
        if (selectedId.isNullOrEmpty()) {
            return
        }
        val index = options.indexOfFirst { it.id == selectedId }
        // indexOfFirst returns -1, which equals NO_POSITION, for an unknown id, so such calls
        // leave the selection unchanged.
        if (index == RecyclerView.NO_POSITION) {
            return
        }
        // Reselecting the current chip skips rebinding and can only re-run the callback.
        if (index == selectedPosition) {
            if (notifyCallback) {
                notifySelection(selectedPosition)
            }
            return
        }
        val previous = selectedPosition
        // Unlike a tap, this path changes the selection before notifying and ignores the
        // callback's answer.
        selectedPosition = index
        if (previous != RecyclerView.NO_POSITION) {
            // Only the old and new chips are rebound, which is enough to move the selected
            // styling.
            optionsAdapter.notifyItemChanged(previous)
        }
        optionsAdapter.notifyItemChanged(selectedPosition)
        if (notifyCallback) {
            notifySelection(selectedPosition)
        }
    }

    // Returns null when there is no option at the position; otherwise the callback's answer, or true without a callback.
    private fun notifySelection(position: Int): Boolean? {
        val option = options.getOrNull(position) ?: return null
        // The scroll runs before the callback answers, so it happens even when the callback
        // rejects the selection.
        smoothScrollToStart(position)
        return selectedCallback?.onOptionSelected(option, position) ?: true
    }

    private fun smoothScrollToStart(position: Int) {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // SNAP_TO_START lines up the chip's leading edge with the start of the list instead of
            // scrolling only until it is visible.
            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
        }
        scroller.targetPosition = position
        lm.startSmoothScroll(scroller)
    }

    fun setBgColor(color: Int) {
        // The argument is passed to getColorStateList, so it must be a color resource id, not a
        // packed color value.
        findViewById<View>(R.id.multiOptionBg)?.backgroundTintList = ContextCompat.getColorStateList(context, color)
    }

    inner class MultiOptionAdapter : RecyclerView.Adapter<MultiOptionViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiOptionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_multi_option_chip, parent, false)
            return MultiOptionViewHolder(view)
        }

        override fun getItemCount(): Int = options.size

        override fun onBindViewHolder(holder: MultiOptionViewHolder, position: Int) {
            val item = options[position]
            val isSelected = position == selectedPosition
            holder.label.text = item.label
            holder.root.isSelected = isSelected
            holder.label.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    if (isSelected) R.color.white else R.color.secondary_text_color
                )
            )
            holder.accessory.isVisible = item.showAccessory
            holder.accessory.setImageResource(item.accessoryIconRes)
            holder.accessory.setOnClickListener {
                // The position is read at click time because the bound position may be stale after
                // later inserts or refreshes.
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                optionAccessoryClickCallback?.onAccessoryClicked(options[pos], pos, holder.accessory)
            }
            holder.root.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                // The click callback runs for every tap, including taps on the chip that is
                // already selected.
                optionClickCallback?.onOptionClicked(options[pos], pos)
                if (pos != selectedPosition) {
                    // notifySelection runs before selectedPosition changes, so the callback still
                    // sees the old selection through getSelectedOption.
                    val allow = notifySelection(pos)
                    // Only an explicit false blocks the change; null (no option) and true both let
                    // the selection move.
                    if (allow != false) {
                        val previous = selectedPosition
                        selectedPosition = pos
                        if (previous != RecyclerView.NO_POSITION) {
                            notifyItemChanged(previous)
                        }
                        notifyItemChanged(selectedPosition)
                    }
                }
            }
            // Runs after the default styling, so the bind callback can override label color,
            // selection state or accessory settings.
            optionBindCallback?.onBind(holder.itemView, item, position, isSelected)
        }
    }

    /**
     * The item layout must contain all three ids, or findViewById fails when the holder is
     * created.
     */
    class MultiOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: LinearLayout = itemView.findViewById(R.id.layoutMultiOptionRoot)
        val label: TextView = itemView.findViewById(R.id.textMultiOptionLabel)
        val accessory: ImageView = itemView.findViewById(R.id.buttonMultiOptionAccessory)
    }
}
