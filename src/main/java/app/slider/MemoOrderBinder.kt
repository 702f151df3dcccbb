package app.slider

/**
 * A slider's state base: the value and fraction it was created with; currentValue is the value it
 * shows now (the base value unless a subclass supplies a live one).
 */
open class MemoOrderBinder(private val value: Int, private val fraction: Float) {
    fun baseValue(): Int = value

    fun baseFraction(): Float = fraction

    open fun currentValue(): Int = value
}
