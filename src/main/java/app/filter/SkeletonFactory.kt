package app.filter

import android.view.View

/**
 * Builds the loading placeholder of a view: SkeletonFactory.bind(view).load(R.layout.x).show().
 * The files call the same steps by several names (bind, from, of, create, fromView, forView; load,
 * layout, withLayout, setLayoutRes); each name does the same.
 */
object SkeletonFactory {

    class Builder(private val view: View?) {
        private var layoutRes = 0
        private var placeholderView: View? = null

        fun load(layoutRes: Int): Builder = apply { this.layoutRes = layoutRes }

        fun layout(layoutRes: Int): Builder = load(layoutRes)

        fun withLayout(layoutRes: Int): Builder = load(layoutRes)

        fun setLayoutRes(layoutRes: Int): Builder = load(layoutRes)

        /** The placeholder given as a view of its own rather than a layout to inflate. */
        fun load(placeholder: View): Builder = apply { placeholderView = placeholder }

        fun anchoredTo(placeholder: View): Builder = load(placeholder)

        fun build(): AttachmentUploader = AttachmentUploader(view, layoutRes).also { it.placeholderView = placeholderView }

        fun show(): AttachmentUploader = build().also { it.show() }
    }

    @JvmStatic
    fun bind(view: View?): Builder = Builder(view)

    @JvmStatic
    fun from(view: View?): Builder = Builder(view)

    @JvmStatic
    fun of(view: View?): Builder = Builder(view)

    @JvmStatic
    fun create(view: View?): Builder = Builder(view)

    @JvmStatic
    fun fromView(view: View?): Builder = Builder(view)

    @JvmStatic
    fun forView(view: View?): Builder = Builder(view)
}
