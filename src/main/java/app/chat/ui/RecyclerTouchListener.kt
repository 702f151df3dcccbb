/*
 * Lets taps on sticky header areas of a RecyclerView reach a click listener. Touches pass through
 * a GestureDetector; onInterceptTouchEvent claims the gesture, only while a listener is set, when
 * the detector consumes it or when a down event lands on a header found by the decoration. Once
 * claimed, onTouchEvent keeps feeding the detector, whose single-tap handler finds the header and
 * reports it.
 */
package app.chat.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.messages.MessageAdapter
import attachment.StickyHeaderDecoration as MessageHeaderDecoration

class RecyclerTouchListener(val recyclerView : RecyclerView, val decoration: MessageHeaderDecoration) : RecyclerView.OnItemTouchListener {

    private var listener: OnItemClickListener? = null

    /**
     * Built at construction, so the non-null assertion below holds.
     */
    private var gestureDetector: GestureDetector? = GestureDetector(recyclerView.context, GestureListener())


    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if(listener != null) {
            if(gestureDetector!!.onTouchEvent(e))
                return true
            else if(e.action == MotionEvent.ACTION_DOWN &&
                decoration.findHeaderPositionAt(e.x.toInt(),e.y.toInt()) != -1) {
                // Claiming ACTION_DOWN on a header makes RecyclerView send the rest of the gesture
                // to onTouchEvent, so the detector also sees the matching up event.
                return true
            }

        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        gestureDetector?.onTouchEvent(e)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Throws if the adapter is null or not a MessageAdapter.
     */
    fun getAdapter(): MessageAdapter {
        return recyclerView.adapter as MessageAdapter
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    inner class GestureListener() : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val pos = decoration.findHeaderPositionAt(e.x.toInt(),e.y.toInt())
            if(pos != RecyclerView.NO_POSITION) {
                // The header view comes from the decoration's holder for pos; it goes to the
                // listener and then gets the same event, so its own touch handling runs too.
                val view = decoration.getLoadViewHeaderHolder(recyclerView, pos).itemView
                listener?.onItemClick(view, pos)
                view.onTouchEvent(e)
                return true
            }
            return false
        }

        /**
         * Double taps on a header count as handled; anywhere else they return false.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            return decoration.findHeaderPositionAt(e.x.toInt(),e.y.toInt()) != RecyclerView.NO_POSITION
        }
    }

}
