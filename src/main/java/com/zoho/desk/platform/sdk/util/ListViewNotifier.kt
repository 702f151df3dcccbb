package com.zoho.desk.platform.sdk.util

/**
 * What a list or scroll view segment is told when its data changed. The screen's view model and
 * a list's data source send these; the list adapters apply them.
 */
interface ListViewNotifier

/** A list change as the adapters' continuations name it. */
abstract class ListEvent : ListViewNotifier

/** Rebind the whole list. */
object RefreshEvent : ListEvent()

/** The list's data was replaced. */
object DataChangeEvent : ListEvent()

/** A change of count items from position positionStart. */
abstract class RangeEvent(@JvmField val positionStart: Int, @JvmField val itemCount: Int) : ListEvent() {
    val startIndex: Int get() = positionStart

    @get:JvmName("count")
    val count: Int get() = itemCount

    fun getStart(): Int = positionStart

    fun getCount(): Int = itemCount
}

/** Items were inserted. */
class PageRangeEvent(positionStart: Int, itemCount: Int) : RangeEvent(positionStart, itemCount)

/** Items were removed. */
class RemovedRangeEvent(positionStart: Int, itemCount: Int) : RangeEvent(positionStart, itemCount)

/** Items were removed from a scroll view. */
class ItemRemoveEvent(positionStart: Int, itemCount: Int) : RangeEvent(positionStart, itemCount)

/** Items changed in place. */
class IndexRangeEvent(positionStart: Int, itemCount: Int) : RangeEvent(positionStart, itemCount)

/** A range given by its first and second index. */
class FirstIntPairEvent(positionStart: Int, itemCount: Int) : RangeEvent(positionStart, itemCount)

/** An item moved from fromPosition to toPosition. */
class ItemRangeEvent(@JvmField val fromPosition: Int, @JvmField val toPosition: Int) : ListEvent() {
    val fromIndex: Int get() = fromPosition
    val toIndex: Int get() = toPosition

    fun getFrom(): Int = fromPosition

    fun getTo(): Int = toPosition
}

/** A move given by its two positions. */
class IntPairEvent(@JvmField val fromPosition: Int, @JvmField val toPosition: Int) : ListEvent()

/** Loading more items was turned on or off. */
class ProgressEvent(@JvmField val enabled: Boolean) : ListEvent()

/** Scroll to the item at position, smoothly or at once. */
class ItemSelectionEvent(@JvmField val position: Int, @JvmField val smoothScroll: Boolean) : ListEvent() {
    val index: Int get() = position
}

/** A value of a data source changed under key. */
class KeyValueEvent(val value: Any?, val key: String) : ListEvent()

/** A list's size changed. */
class SizeEvent(val width: Int, val height: Int) : ListEvent()
