/*
 * Draws header views over a RecyclerView's rows without adding them to the list: getItemOffsets
 * reserves a top inset for chosen adapter positions, and onDrawOver paints a measured header into
 * that gap. Three cases pick a header: a section start where the view type changes, the row just
 * before a header-type item, and footer-type rows. Section-start holders are cached by view type,
 * while the other holders are rebuilt on every call. The bounds of footer-row headers are recorded
 * so findHeaderPositionAt can map a touch back to an adapter position.
 */
package attachment

import android.graphics.Canvas
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.messages.MessageAdapter
import androidx.core.view.ViewCompat

class StickyHeaderDecoration(private var adapter: RecyclerAdapter<RecyclerView.ViewHolder>) :
        RecyclerView.ItemDecoration() {
    /**
     * Caches section-start holders keyed by view type, not by position; a cache hit is rebound to
     * the current position before drawing.
     */
    var headerHolders: SparseArray<RecyclerView.ViewHolder> = SparseArray(100)
    /**
     * Holds the drawn footer-row header bounds in parent coordinates, keyed by adapter position.
     * onDrawOver fills it and findHeaderPositionAt reads it.
     */
    private val headerRects: SparseArray<Rect> = SparseArray()

    /**
     * Each matching check replaces the whole rect with a top inset equal to its header's height,
     * so when a position matches several cases the last match's height wins. These checks mirror
     * those in onDrawOver, so each drawn header has a gap to sit in.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        if (isSectionStart(pos)) {
            val headerHolder = getHeaderHolder(parent, pos)
            val headerView = headerHolder.itemView
            outRect.set(0, headerView.height, 0, 0)
        }

        if (isUnreadHeaderPosition(pos)) {
            val headerHolder = getUnreadHeaderHolder(parent, pos)
            val headerView = headerHolder.itemView
            outRect.set(0, headerView.height, 0, 0)
        }

        if (isLoadViewPosition(pos)) {
            val headerHolder = getLoadViewHeaderHolder(parent, pos)
            val headerView = headerHolder.itemView
            outRect.set(0, headerView.height, 0, 0)
        }
    }

    /**
     * Runs after the children are drawn, so headers paint on top. Each header is translated to its
     * child's left edge and to the offset just above it, and save/restore keeps one translation
     * from carrying into the next.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val pos = parent.getChildAdapterPosition(child)

            // A position of -1 means the child has no adapter position; in this loop, only the
            // section case guards against it.
            if (isSectionStart(pos) && pos != -1 && adapter.getItemViewTypeAt(pos) != RecyclerView.INVALID_TYPE) {
                val headerHolder = getHeaderHolder(parent, pos)
                val headerView = headerHolder.itemView
                c.save()
                val left = child.left
                c.translate(left.toFloat(), computeStickyOffset(parent, child, headerView, pos, i).toFloat())
                headerView.draw(c)
                c.restore()
            }

            if (isUnreadHeaderPosition(pos)) {
                val headerHolder = getUnreadHeaderHolder(parent, pos)
                val headerView = headerHolder.itemView
                c.save()
                val left = child.left
                c.translate(left.toFloat(), computeStickyOffset(parent, child, headerView, pos, i).toFloat())
                headerView.draw(c)
                c.restore()
            }

            if (isLoadViewPosition(pos)) {
                val headerHolder = getLoadViewHeaderHolder(parent, pos)
                val headerView = headerHolder.itemView
                c.save()
                val left = child.left
                val offset = if (isSectionStart(pos)) {
                    computeHeaderOffset(parent, child, headerView, pos, i)
                } else {
                    computeHeaderOffset(parent, child, headerView, pos, i)
                }
                // Records where this header was drawn. The x range runs from 0 to the measured
                // width and does not include child.left.
                headerRects.put(pos, Rect(0, offset, headerView.measuredWidth, offset + headerView.measuredHeight))
                c.translate(left.toFloat(), offset.toFloat())
                headerView.draw(c)
                c.restore()
            }
        }
    }

    /**
     * The first row of a two-item adapter always counts. Otherwise a row starts a section when the
     * next row's view type differs: types A, A, B make position 1 a start and position 0 not.
     */
    private fun isSectionStart(position: Int): Boolean {
        if (position == 0 && (adapter as MessageAdapter).itemCount == 2) return true
        return adapter.getItemViewTypeAt(position + 1) != adapter.getItemViewTypeAt(position)
    }

    /**
     * Places the header directly above the child: a child at y 300 with a 48 px header gives 252,
     * which lines up with the inset reserved in getItemOffsets.
     */
    fun computeStickyOffset(parent: RecyclerView,
                                    current: View, header: View, pos: Int, childPos: Int): Int {
        val headerHeight = header.height
        return ViewCompat.getY(current).toInt() - headerHeight
    }

    private fun getHeaderHolder(parent: RecyclerView, pos: Int): RecyclerView.ViewHolder {
        val viewType = adapter.getItemViewTypeAt(pos)
        var holder = headerHolders.get(viewType)
        if (holder == null) {
            holder = adapter.createFooterViewHolder(parent)
            val headerView = holder.itemView
            adapter.bindFooterViewHolder(holder, pos)

            // Width is exactly the parent's measured width, less padding, resolved through the
            // header's layout params. Height is unspecified, so the header takes its natural
            // height. Laying out at 0,0 gives the view real bounds, so it can draw on a translated
            // canvas without being added to the parent.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.measuredWidth, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.measuredHeight, View.MeasureSpec.UNSPECIFIED)

            val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, headerView.layoutParams.width)
            val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, headerView.layoutParams.height)
            headerView.measure(childWidth, childHeight)
            headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
            // Bounds the cache: at 100 entries every holder is dropped and rebuilt when next
            // needed.
            if (headerHolders.size() >= 100) {
                headerHolders.clear()
            }
            headerHolders.put(viewType, holder)
        } else {
            adapter.bindFooterViewHolder(holder, pos)
        }

        return holder
    }

    /**
     * Builds a fresh holder on each call, measured and laid out like a section header but against
     * the parent's current width and height rather than its measured ones.
     */
    fun getLoadViewHeaderHolder(parent: RecyclerView, pos: Int): RecyclerView.ViewHolder {
        val holder = adapter.createEmptyViewHolder(parent)
        val headerView = holder.itemView
        adapter.bindEmptyViewHolder(holder, pos)

        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, headerView.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, headerView.layoutParams.height)
        headerView.measure(childWidth, childHeight)
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
        return holder
    }

    /**
     * Also uncached: the holder is created, bound to pos, measured and laid out on every call from
     * both getItemOffsets and onDrawOver.
     */
    fun getUnreadHeaderHolder(parent: RecyclerView, pos: Int): RecyclerView.ViewHolder {
        val holder = adapter.createMessageViewHolder(parent)
        val headerView = holder.itemView
        adapter.bindHeaderViewHolder(holder, pos)

        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, headerView.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, headerView.layoutParams.height)
        headerView.measure(childWidth, childHeight)
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)

        return holder
    }

    /**
     * Uses the same formula as computeStickyOffset: the child's y minus the header's height.
     */
    fun computeHeaderOffset(parent: RecyclerView, current: View, header: View, pos: Int, childPos: Int): Int {
        val headerHeight = header.height
        return ViewCompat.getY(current).toInt() - headerHeight
    }

    /**
     * Subtracts the child's own height instead of the header's: a child at y 300 that is 60 px
     * tall gives 240.
     */
    fun computeLoadViewOffset(parent: RecyclerView, current: View, header: View, pos: Int, childPos: Int): Int {
        val currentHeight = current.height
        return ViewCompat.getY(current).toInt() - currentHeight
    }

    /**
     * True only for a non-negative position that the adapter reports as empty type.
     */
    fun isPinnedPosition(position: Int): Boolean {
        if(position < 0)
            return false
        else {
            if(adapter.isEmptyType(position))
                return true
        }
        return false
    }

    /**
     * Marks the row just before a header-type item, unless that row is itself a header. With a
     * message at 4 and a header at 5, position 4 is true and 5 is false. Negative positions return
     * false without querying the adapter.
     */
    fun isUnreadHeaderPosition(position: Int): Boolean {
        if(position < 0)  return  false
        else {
            return when {
                adapter.isHeaderType(position) -> {
                    false
                }
                adapter.isHeaderType(position + 1) -> {
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Delegates straight to the adapter's footer check for the given position.
     */
    fun isLoadViewPosition(position: Int): Boolean {
        return adapter.isFooterType(position)
    }

    /**
     * Scans the recorded bounds in the SparseArray's ascending key order and returns the first
     * position whose rect contains the point, so overlapping rects resolve to the lowest position.
     * Returns -1 when no rect contains the point.
     */
    fun findHeaderPositionAt(x: Int, y: Int): Int {
        for (i in 0 until headerRects.size()) {
            val rect = headerRects[headerRects.keyAt(i)]
            if (rect.contains(x, y)) {
                return headerRects.keyAt(i)
            }
        }

        return -1
    }

    /**
     * Pairs a header-view holder with message binding and measures it like the other builders. The
     * result is not cached.
     */
    fun createHeaderHolder(parent: RecyclerView, pos: Int): RecyclerView.ViewHolder {
        val holder = adapter.createHeaderViewHolder(parent)
        val headerView = holder.itemView
        adapter.bindMessageViewHolder(holder, pos)

        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, headerView.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, headerView.layoutParams.height)

        headerView.measure(childWidth, childHeight)
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
        return holder
    }
}
