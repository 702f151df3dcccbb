package app.filter

/**
 * A loading placeholder that stands in a view's place until the view's data arrives. start and
 * stop are the same as show and hide.
 */
interface Skeleton {
    fun show()

    fun hide()

    fun start() = show()

    fun stop() = hide()
}
