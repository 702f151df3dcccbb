package com.zoho.platform.fsm.contact.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.modules.list.FabData
import app.modules.list.LoadController
import app.ui.binding2.ExpandableFabLayoutBinding
import com.zoho.platform.fsm.R
import kotlin.jvm.JvmOverloads
import androidx.core.content.res.ResourcesCompat

/**
 * A Floating Action Button that, when clicked and allowed by its listener,
 * toggles itself to reveal two additional action options.
 */
class ExpandableFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** Current UI state (expanded or collapsed). */
    private var expanded = false

    /** ViewBinding for the expandable FAB layout. */
    private val binding = ExpandableFabLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Configuration object providing icon and text data for the expandable
     * FAB actions. Set using [setActions].
     */
    private var config: FabData? = null

    /**
     * Listener notified when one of the actions is picked; it also decides
     * whether the menu may be opened. Set via [setActions].
     */
    private var listener: LoadController? = null

    /** The overlay added by [addOverlay], or null when none is shown. */
    private var overlayView: View? = null

    /**
     * Sets the data and the listener for the expandable FAB actions.
     *
     * @param data The data containing the icons and labels for the primary
     * (action1) and secondary (action2) actions.
     * @param listener The [LoadController] notified about the picked action.
     */
    fun setActions(data: FabData, listener: LoadController) {
        config = data
        this.listener = listener
        // init already called bindActions while config was null, so nothing is bound until this
        // call.
        bindActions()
    }

    /**
     * Binds FAB configuration (data) to the view's internal UI components.
     * This method updates icons and labels for both action FABs.
     */
    fun bindActions() {
        // Does nothing until setActions has supplied data.
        val data = config ?: return
        val b = binding

        b.action1Fab.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                data.icon1,
                null
            )
        )
        b.action1Text.setText(data.text1)
        // Each bind resets the label to the unselected style.
        styleLabel(b.action1Text, false)

        b.action2Fab.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                data.icon2,
                null
            )
        )
        b.action2Text.setText(data.text2)
        styleLabel(b.action2Text, false)
    }

    init {
        bindActions()

        // --- Action Button 1 ---
        binding.action1Fab.setOnClickListener {
            onAction1Clicked(binding.action1Fab)
        }

        // Allow clicking the container to also trigger the action
        binding.action1FabContainer.setOnClickListener {
            // Routing through performClick gives the container and the fab the same click
            // handling.
            binding.action1Fab.performClick() // Triggers the fab's click logic
        }

        // --- Action Button 2 ---
        binding.action2Fab.setOnClickListener { onAction2Clicked(binding.action2Fab) }
        binding.action2FabContainer.setOnClickListener { binding.action2Fab.performClick() }
        binding.mainFab.setOnClickListener {
            // Opening and closing from the main button both need a listener whose hasMore()
            // returns true. A tap on the overlay still collapses.
            if (listener?.hasMore() == true)
                toggle()
        }
    }

    /**
     * Handles the click event for the secondary action button (action2).
     * Notifies the registered listener, marks the action as selected and
     * collapses the menu.
     *
     * @param button The action button that received the click.
     */
    private fun onAction2Clicked(button: ImageButton) {
        // removeOverlay runs here and again inside collapse().
        removeOverlay()
        // The second action reports through onLoadFinished, and the first through onLoadStarted.
        listener?.onLoadFinished()

        button.setImageDrawable(
            ResourcesCompat.getDrawable(
                button.resources,
                config?.icon2Selected ?: 0,
                null
            )
        )

        styleLabel(binding.action2Text, true)
        collapse()
    }

    /**
     * Handles the click event for the primary action button (action1).
     * Notifies the registered listener, marks the action as selected and
     * collapses the menu.
     *
     * @param button The action button that received the click.
     */
    private fun onAction1Clicked(button: ImageButton) {
        removeOverlay()
        listener?.onLoadStarted()

        button.setImageDrawable(
            ResourcesCompat.getDrawable(
                button.resources,
                config?.icon1Selected ?: 0,
                null
            )
        )

        styleLabel(binding.action1Text, true)

        collapse()
    }

    /**
     * Toggles the expanded state of the FAB.
     * Calls [collapse] if expanded, or [expand] if collapsed.
     */
    fun toggle() {
        if (expanded) {
            collapse()
        } else {
            expand()
        }
    }

    /**
     * Updates the styling of an action label TextView.
     *
     * @param target The TextView to style.
     * @param selected A boolean indicating if the label should be styled as
     * selected (primary background, white text) or unselected (white
     * background, black text).
     */
    fun styleLabel(target: TextView, selected: Boolean) {
        // A fresh background is loaded and tinted on every call. Selected means a colorPrimary
        // tint with white text, unselected means a white tint with black text.
        val background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.fab_text_border,
            null
        )
        val color = if (selected) R.color.colorPrimary else R.color.white
        background?.setTint(ResourcesCompat.getColor(resources, color, null))

        target.setTextColor(
            ResourcesCompat.getColor(
                resources,
                if (selected) R.color.white else R.color.black,
                null
            )
        )
        target.background = background
    }

    /**
     * Collapses the expandable FAB.
     * Hides the secondary action buttons and removes the overlay.
     */
    public fun collapse() {
        // The flag flips before the 300 ms fade starts, so a toggle during the fade sees the new
        // state.
        expanded = false
        removeOverlay()
        val b = binding
        // The containers fade to alpha 0 but only become GONE when the fade ends. Until then they
        // stay laid out and can receive clicks.
        b.action1FabContainer.animate()
            .alpha(0f)
            .setDuration(300)
            .withEndAction { hideAction1Container(b) }
            .start()

        b.action2FabContainer.animate()
            .alpha(0f)
            .setDuration(300)
            .withEndAction { hideAction2Container(b) }
            .start()

        // Collapsed uses the colorPrimaryDark tint; expand() switches to fab_disable_tint.
        b.mainFab.backgroundTintList = ColorStateList.valueOf(
            ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, null)
        )

        b.mainFab.startAnimation(createRotation(false))
    }

    /**
     * Expands the expandable FAB.
     * Shows the secondary action buttons and adds an overlay.
     */
    public fun expand() {
        expanded = true
        addOverlay()
        // Rebinding on every open restores the unselected icons and labels, clearing the highlight
        // from an earlier pick.
        bindActions()
        val b = binding
        // The start action makes the container VISIBLE before the fade-in, so the alpha change can
        // be seen.
        b.action1FabContainer.animate()
            .alpha(1f)
            .setDuration(300)
            .withStartAction { showAction1Container(b) }
            .start()

        b.action2FabContainer.animate()
            .alpha(1f)
            .setDuration(300)
            .withStartAction { showAction2Container(b) }
            .start()

        b.mainFab.backgroundTintList = ColorStateList.valueOf(
            ResourcesCompat.getColor(resources, R.color.fab_disable_tint, null)
        )

        b.mainFab.startAnimation(createRotation(true))
    }

    /**
     * Creates a rotation animation for the main FAB.
     *
     * @param expand If true, rotates 0 to 45 degrees; otherwise, 45 to 0 degrees.
     * @return The configured [RotateAnimation].
     */
    fun createRotation(expand: Boolean): RotateAnimation {
        val from = if (expand) 0f else 45f
        val to = if (expand) 45f else 0f
        // The pivot is the centre of the view (0.5 of its own width and height). Expanding turns
        // it 0→45°, and collapsing turns it 45→0°.
        return RotateAnimation(
            from,
            to,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 300
            // Without fillAfter the icon would snap back to 0° once the 300 ms animation ends.
            fillAfter = true
        }
    }

    /**
     * Adds a semi-transparent overlay behind the FAB to capture touches
     * and collapse the menu when tapped outside.
     */
    private fun addOverlay() {
        // With no ViewGroup parent, no overlay is added, but the menu still expands.
        val parentGroup = parent as? ViewGroup ?: return

        val overlay = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.BLACK)
            // Dims the content behind the expanded menu.
            alpha = 0.4f
            setOnClickListener { collapse() }
        }

        // Add overlay first so FAB stays above it
        parentGroup.addView(overlay)
        overlayView = overlay

        // Bring expandable FAB to the front so overlay remains below
        overlay.bringToFront()
        bringToFront()
    }

    /**
     * Removes the semi-transparent overlay from its parent view.
     */
    private fun removeOverlay() {
        // With no ViewGroup parent, nothing is removed.
        val parentGroup = parent as? ViewGroup ?: return
        // The overlay is the sibling recorded by addOverlay; if none is recorded there, nothing
        // changes.
        overlayView?.takeIf { it.parent === parentGroup }?.let {
            parentGroup.removeView(it)
            overlayView = null
        }
    }

    /**
     * These helpers take the binding as a parameter because the companion has no access to the
     * instance.
     */
    companion object {
        /**
         * Helper function to hide the action1 FAB and its label.
         *
         * @param binding The [ExpandableFabLayoutBinding] to access views.
         */
        private fun hideAction1Container(binding: ExpandableFabLayoutBinding) {
            binding.action1FabContainer.visibility = View.GONE
        }

        /**
         * Helper function to show the action1 FAB and its label.
         *
         * @param binding The [ExpandableFabLayoutBinding] to access views.
         */
        private fun showAction1Container(binding: ExpandableFabLayoutBinding) {
            binding.action1FabContainer.visibility = View.VISIBLE
        }

        /**
         * Helper function to hide the action2 FAB and its label.
         *
         * @param binding The [ExpandableFabLayoutBinding] to access views.
         */
        private fun hideAction2Container(binding: ExpandableFabLayoutBinding) {
            binding.action2FabContainer.visibility = View.GONE
        }

        /**
         * Helper function to show the action2 FAB and its label.
         *
         * @param binding The [ExpandableFabLayoutBinding] to access views.
         */
        private fun showAction2Container(binding: ExpandableFabLayoutBinding) {
            binding.action2FabContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Overrides the setBackgroundTintList to apply the color tint directly
     * to the main FAB when set.
     *
     * @param tint The [ColorStateList] to apply.
     */
    override fun setBackgroundTintList(tint: ColorStateList?) {
        // This applies the tint directly to the main FAB
        binding.mainFab.backgroundTintList = tint
    }
}
