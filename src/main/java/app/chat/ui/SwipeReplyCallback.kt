/*
 * Adds swipe-right-to-reply to message rows through ItemTouchHelper. getMovementFlags decides per
 * row whether it may move, and caches the row view and icon drawables. onChildDraw moves the row,
 * holds it at a maximum offset and draws a reply icon behind it that fades and scales with a
 * frame-timed animation. A touch listener on the RecyclerView opens the reply bar when the finger
 * is lifted past the threshold.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.messages.MessageAdapter
import app.messages.MessageFragment
import zim.model.ZIMMessageType as MessageType
import attachment.UiUtils
import com.zoho.im.sdk.R
import kotlin.math.abs
import kotlin.math.min

class SwipeReplyCallback(val context: Context, val fragment: Fragment) : ItemTouchHelper.Callback() {
    private lateinit var shareRound: Drawable
    private lateinit var imageDrawable: Drawable
    private lateinit var mView: View
    var enabled = false
    private var activeViewHolder: RecyclerView.ViewHolder? = null
    private var previousDx: Float = 0f
    private var progress = 0f
    private var lastFrameTime = 0L
    private var touchUp: Boolean = false
    private var hapticPending = false

    companion object {
        fun handleTouch(swipeReplyCallback: SwipeReplyCallback, viewHolder: RecyclerView.ViewHolder, v: View, event: MotionEvent): Boolean {
            // CANCEL counts as a release too, so an interrupted drag past the threshold still
            // opens the reply bar.
            swipeReplyCallback.touchUp = ((event.action == MotionEvent.ACTION_CANCEL) || event.action == MotionEvent.ACTION_UP)
            if (swipeReplyCallback.touchUp) {
                val itemView = swipeReplyCallback.mView
                val translationX = itemView.translationX
                // Releasing the row far enough to the right opens the reply bar
                if (abs(translationX) >= UiUtils.dpToPx(100)) {
                    (swipeReplyCallback.fragment as MessageFragment).showReplyBar(viewHolder.adapterPosition)
                }
            }
            // Returning false leaves the event to the RecyclerView's own touch handling.
            return false
        }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        // Flings never complete a swipe, and getSwipeThreshold asks for the full width. The row
        // springs back, and the reply comes from handleTouch instead of onSwiped.
        return Float.MAX_VALUE
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return 1f
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val msg = (recyclerView.adapter as MessageAdapter).getMessage(viewHolder.adapterPosition)
        if (msg.id.startsWith("LOCAL_")) {
            return makeMovementFlags(0, 0)
        }
        // These lateinit fields are set only here, and onChildDraw and handleTouch read them.
        mView = viewHolder.itemView
        imageDrawable = context.getDrawable(R.drawable.ic_messagereply)!!
        shareRound = context.getDrawable(R.drawable.bg_swipereply)!!
        return makeMovementFlags(0, ItemTouchHelper.RIGHT)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val adapter = recyclerView.adapter as MessageAdapter
        val msg = adapter.getMessage(viewHolder.adapterPosition)
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Re-attached on each swipe frame, so the listener holds the row being swiped now.
            attachTouchListener(recyclerView, viewHolder)
        }
        if (enabled && (msg.type == MessageType.ATTACHMENT || msg.type == MessageType.TEXT || msg.type == MessageType.TEMPLATE || msg.type == MessageType.LAYOUT)) {
            // Stop following the finger once the row is past the maximum offset, unless it moves back
            if (mView.translationX >= UiUtils.dpToPx(130) && (dX >= previousDx)) {
            } else {
                // Only this call moves the row. Skipping it at 130 dp or more while dX keeps
                // growing leaves the row where it is, and moving back resumes following.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                previousDx = dX
                if (mView.translationX < UiUtils.dpToPx(100)) {
                    // Re-armed whenever the row is below 100 dp, so the haptic tap fires again
                    // each time it crosses that distance.
                    hapticPending = true
                }
            }
            activeViewHolder = viewHolder
            drawReplyIcon(c)
        }
    }

    private fun drawReplyIcon(canvas: Canvas) {
        if (activeViewHolder == null) {
            return
        }
        val translationX = mView.translationX
        val currentTime = System.currentTimeMillis()
        // Capped at 17 ms, so a long gap such as the first frame of a swipe advances the animation
        // by at most one frame.
        val deltaTime = kotlin.math.min(17.toLong(), currentTime - lastFrameTime)
        lastFrameTime = currentTime

        var alpha: Float
        var scale: Float

        val showIcon = (translationX >= UiUtils.dpToPx(30))

        if (showIcon && progress < 1f) {
            // At 17 ms per frame, progress climbs 0.094 per frame and reaches 1 on the 11th frame.
            progress += deltaTime.toFloat() / 180f
            if (progress > 1f) {
                progress = 1f
            } else {
                mView.invalidate()
            }
        } else if (!showIcon) {
            if (translationX <= 0f) {
                progress = 0f
                hapticPending = false
            } else if (progress > 0f) {
                progress -= deltaTime.toFloat() / 180f

                // Below 0.1 the icon snaps to hidden.
                if (progress < 0.1f) {
                    progress = 0f
                } else {
                    mView.invalidate()
                }
            }
        }

        if (showIcon) {
            // Alpha reaches 255 at progress 0.8, e.g. progress 0.4 gives 127.
            alpha = min(255F, 255 * (progress / 0.8f))
            // The icon grows slightly beyond full size, then settles back
            val k = 0.2f
            // With k = 0.2 the scale rises linearly to 1.2 at progress 0.8, then falls to 1.0 at
            // progress 1. For example, 0.4 gives 0.6 and 0.9 gives 1.1.
            scale = if (progress <= 1f - k) {
                progress / (1f - k) * (1f + k)
            } else {
                (1f + k) - (progress - (1f - k)) / k * k
            }
        } else {
            scale = progress
            alpha = min(255F, 255 * scale)
        }
        shareRound.alpha = alpha.toInt()
        imageDrawable.alpha = alpha.toInt()

        if (hapticPending) {
            // This is the same 100 dp that handleTouch uses on release, so the tap comes where
            // letting go would open the reply bar.
            if (mView.translationX >= UiUtils.dpToPx(100)) {
                mView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                hapticPending = false
            }
        }
        // Halfway across the row's translation, capped at 65 dp, e.g. an 80 dp translation gives
        // 40 dp.
        var x = if (mView.translationX > UiUtils.dpToPx(130)) UiUtils.dpToPx(130) / 2 else (mView.translationX / 2).toInt()
        val y = (mView.top + mView.measuredHeight / 2).toFloat()

        shareRound.colorFilter = PorterDuffColorFilter(UiUtils.getAccentColor(context), PorterDuff.Mode.MULTIPLY)
        // The background is 36 dp square times scale around x, y. The icon is 24 dp wide and 21 dp
        // tall.
        shareRound.setBounds((x - UiUtils.dpToPx(18) * (scale)).toInt(), (y - UiUtils.dpToPx(18) * (scale)).toInt(), (x + UiUtils.dpToPx(18) * (scale)).toInt(), (y + UiUtils.dpToPx(18) * (scale)).toInt())
        shareRound.draw(canvas)

        imageDrawable.setBounds((x - UiUtils.dpToPx(12) * (scale)).toInt(), (y - (UiUtils.dpToPx(11) * (scale))).toInt(), (x + UiUtils.dpToPx(12) * (scale)).toInt(), (y + (UiUtils.dpToPx(10) * (scale))).toInt())
        imageDrawable.draw(canvas)

        // Alpha is set back to full so the faded value is not left on the drawables.
        shareRound.alpha = 255
        imageDrawable.alpha = 255
    }

    private fun attachTouchListener(rv: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        rv.setOnTouchListener { v, event -> SwipeReplyCallback.handleTouch(this, viewHolder, v, event) }
    }
}
