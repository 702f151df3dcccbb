/*
 * Wraps an optional tag with an optional throwable in one value.
 */
package app.util

data class TaggedThrowable(val tag: String?, val throwable: Throwable?) {
    override fun toString(): String = "MyThrowable(tag=$tag, t=$throwable)"
}
