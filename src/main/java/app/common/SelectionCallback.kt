package app.common

/** Receives the item picked from a list. */
interface SelectionCallback<T> {
    fun onSelected(item: T)
}
