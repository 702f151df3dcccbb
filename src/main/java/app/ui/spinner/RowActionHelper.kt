package app.ui.spinner

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe a row's foreground view sideways to reveal the action views behind it; a tap on a revealed
 * action tells the listener the row's position and the action's view id. A tap anywhere else, or a
 * swipe back, closes the open row.
 */
class RowActionHelper(activity: Activity, private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    private val actionIds = ArrayList<Int>()
    private var foregroundId = 0
    private var backgroundId = 0
    private var listener: ((position: Int, actionId: Int) -> Unit)? = null

    private var downX = 0f
    private var downY = 0f
    private var swiping = false
    private var touchedRow: View? = null
    private var openRow: View? = null

    fun addAction(vararg actionViewIds: Int) {
        actionIds.addAll(actionViewIds.toList())
    }

    fun setRowColors(foregroundId: Int, backgroundId: Int, listener: (position: Int, actionId: Int) -> Unit) {
        this.foregroundId = foregroundId
        this.backgroundId = backgroundId
        this.listener = listener
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                swiping = false
                touchedRow = rv.findChildViewUnder(e.x, e.y)
                val open = openRow
                if (open != null) {
                    // A tap on a revealed action of the open row runs it; any other tap closes the row.
                    if (open == touchedRow) actionUnder(open, e)?.let { id ->
                        listener?.invoke(rv.getChildAdapterPosition(open), id)
                    }
                    close(open)
                    // The rest of this touch ends with the row closed
                    touchedRow = null
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                if (!swiping && touchedRow != null && actionIds.isNotEmpty() &&
                    Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.y - downY)
                ) {
                    swiping = true
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return swiping
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val row = touchedRow ?: return
        val foreground = row.findViewById<View>(foregroundId) ?: return
        val width = revealWidth(row)
        val dx = e.x - downX
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> foreground.translationX = if (isRtl()) dx.coerceIn(0f, width) else dx.coerceIn(-width, 0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                swiping = false
                // Past half the actions' width the row stays open, else it springs back.
                if (Math.abs(foreground.translationX) > width / 2) {
                    foreground.animate().translationX(if (isRtl()) width else -width).start()
                    openRow = row
                } else {
                    close(row)
                }
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun close(row: View) {
        row.findViewById<View>(foregroundId)?.animate()?.translationX(0f)?.start()
        if (openRow == row) openRow = null
    }

    /** The width of the row's shown action views. */
    private fun revealWidth(row: View): Float =
        actionIds.mapNotNull { row.findViewById<View>(it) }.filter { it.visibility == View.VISIBLE }.sumOf { it.width }.toFloat()
            .takeIf { it > 0 } ?: (row.findViewById<View>(backgroundId)?.width?.toFloat() ?: 0f)

    private fun actionUnder(row: View, e: MotionEvent): Int? {
        val point = IntArray(2)
        recyclerView.getLocationOnScreen(point)
        val x = (point[0] + e.x).toInt()
        val y = (point[1] + e.y).toInt()
        return actionIds.firstOrNull { id ->
            val view = row.findViewById<View>(id) ?: return@firstOrNull false
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            view.visibility == View.VISIBLE &&
                Rect(location[0], location[1], location[0] + view.width, location[1] + view.height).contains(x, y)
        }
    }

    private fun isRtl(): Boolean = recyclerView.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
