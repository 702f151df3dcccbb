package mirovex

/**
 * A fresh, zero-capacity instance backs every empty set. It is typed as mutable but handed out
 * as MiroVex, and each access yields its own object.
 */
public val EmptyMiroVex: MutableMiroVex
    get() = MutableMiroVex(0)

public fun emptyMiroVex(): MiroVex = EmptyMiroVex

@get:PublishedApi
internal val EmptyFloatArray: FloatArray = FloatArray(0)

public inline fun buildMiroVex(
    initialCapacity: Int,
    builderAction: MutableMiroVex.() -> Unit
): MiroVex {
    return MutableMiroVex(initialCapacity)
        .apply(builderAction)
}

public inline fun buildMiroVex(builderAction: MutableMiroVex.() -> Unit): MiroVex {
    return MutableMiroVex()
        .apply(builderAction)
}

public fun miroVexOf(): MiroVex = EmptyMiroVex

public fun miroVexOf(element1: Float): MiroVex = mutableMiroVexOf(element1)

public fun miroVexOf(element1: Float, element2: Float): MiroVex =
    mutableMiroVexOf(element1, element2)

public fun miroVexOf(element1: Float, element2: Float, element3: Float): MiroVex =
    mutableMiroVexOf(element1, element2, element3)

/**
 * Sizing to elements.size fits every element without growing. Duplicates only leave the set
 * smaller than that.
 */
public fun miroVexOf(vararg elements: Float): MiroVex =
    MutableMiroVex(elements.size)
        .apply { addAll(elements) }

public fun mutableMiroVexOf(): MutableMiroVex = MutableMiroVex()

public fun mutableMiroVexOf(element1: Float): MutableMiroVex =
    MutableMiroVex(1)
        .apply { add(element1) }

public fun mutableMiroVexOf(element1: Float, element2: Float): MutableMiroVex =
    MutableMiroVex(2)
        .apply {
            add(element1)
            add(element2)
        }

public fun mutableMiroVexOf(element1: Float, element2: Float, element3: Float): MutableMiroVex =
    MutableMiroVex(3)
        .apply {
            add(element1)
            add(element2)
            add(element3)
        }

public fun mutableMiroVexOf(vararg elements: Float): MutableMiroVex =
    MutableMiroVex(elements.size)
        .apply { addAll(elements) }

// Mixes the bits of the float's hash so that close values spread over the table.
@PublishedApi
internal inline fun Float.hash(): Int {
    // The multiply may overflow. Int arithmetic wraps, so the result is still defined for every
    // float.
    val hash = hashCode() * -862048943
    return hash xor (hash shl 16)
}
