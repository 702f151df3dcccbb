/*
 * Draws a header above each RecyclerView row where the ChannelsAdapter's service key changes, and
 * reserves room for it. For each such row, getItemOffsets and onDrawOver each build a fresh header
 * holder through the adapter, then bind, measure and lay it out. Offsets use the header's height
 * to push the row down, and onDrawOver paints the header in that gap just above the row's current
 * Y. isHeaderPosition picks the rows, with special cases at the start driven by the view type of
 * item 0.
 */
package app.chat.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import channel.dialog.ChannelsAdapter
import androidx.core.view.ViewCompat

class StickyHeaderDecoration(private val adapter: ChannelsAdapter) : RecyclerView.ItemDecoration() {

    private var headerVisible : Boolean = false
    /**
     * Sized for 100 holders; getHeaderHolder empties it once it holds 100 or more.
     */
    var headerHolders = SparseArray<RecyclerView.ViewHolder>(100)

    private fun getHeaderHolder(parent: RecyclerView, headerViewPosition: Int): RecyclerView.ViewHolder {
        val headerViewHolder = adapter.getServiceKeyAt(headerViewPosition)
        val holder = adapter.createHeaderViewHolder(parent)
        val headerView = holder.itemView
        adapter.bindHeaderViewHolder(holder, headerViewPosition)
        // Width is forced to the parent's width and height left unspecified, so the header takes
        // its natural height. With parent width 1080 and padding 16+16, getChildMeasureSpec gives
        // a MATCH_PARENT header exactly 1048 and a WRAP_CONTENT one at most 1048.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        headerView.measure(
            ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight,
                headerView.layoutParams.width),
            ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom,
                headerView.layoutParams.height)
        )
        // Laid out at the origin so height becomes valid; getItemOffsets reads itemView.height,
        // which is 0 before layout.
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
        if (headerHolders.size() >= 100) {
            headerHolders.clear()
        }
        return holder

    }

    private fun getHeaderTop(parent: RecyclerView, child: View, header: View, pos: Int, layoutPos: Int): Int {
        val headerHeight = header.height
        // The header's bottom edge meets the value ViewCompat.getY returns for the child, so its top is
        // that value minus the header height.
        return ViewCompat.getY(child).toInt() - headerHeight
    }

    //Check whether this item is allowed to have header
    private fun isHeaderPosition(position: Int): Boolean {
        // If item 0 has view type 0, position 0 gets no header and position 1 always gets one; if
        // type 1, position 0 gets one. Every other position compares keys with the previous item,
        // so keys A, A, B put a header only at position 2.
        if(adapter.getItemViewType(0) == 0 && position == 0)
            return false

        if(adapter.getItemViewType(0) == 0 && position == 1)
            return true

        if(adapter.getItemViewType(0) == 1 && position == 0)
            return true

        val prev = adapter.getServiceKeyAt(position-1)
        val curr = adapter.getServiceKeyAt(position)
        return prev != curr
    }

    //To set the offset for the recyclerview items
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        var headerHeight = 0
        if (isHeaderPosition(pos)) {
            // The offset equals the freshly measured header height.
            headerHeight = getHeaderHolder(parent, pos).itemView.height
        }
        // Only the top is offset, leaving the gap that onDrawOver fills.
        outRect.set(0, headerHeight, 0, 0)
    }

    //To draw the header
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        // Only attached children are visited, so headers are drawn just for rows currently laid
        // out.
        for (layoutPos in 0 until childCount) {
            val child = parent.getChildAt(layoutPos)
            val adapterPos = parent.getChildAdapterPosition(child)
            if (isHeaderPosition(adapterPos)) {
                val header = getHeaderHolder(parent, adapterPos).itemView
                // save and restore keep the translation from leaking into later drawing on the
                // same canvas.
                canvas.save()
                val left = child.left
                // With the child at Y 300 and a header 48 high, the header is drawn from 252,
                // filling the 48px gap reserved by getItemOffsets.
                val top = getHeaderTop(parent, child, header, adapterPos, layoutPos)
                canvas.translate(left.toFloat(), top.toFloat())
                header.draw(canvas)
                canvas.restore()
            }
        }
    }

}
