/*
 * Builds androidx FloatSet and MutableFloatSet instances: empty sets, builder blocks, sets of one
 * to three elements or a vararg, plus an inline hash mixer for float keys. The read-only factories
 * build a MutableFloatSet and return it typed as FloatSet, so they add no copying or wrapping.
 * Fixed-arity factories size the set to the argument count, and vararg ones size it to the array
 * length.
 */
package mirovex

import androidx.collection.FloatSet
import androidx.collection.MutableFloatSet

/**
 * A fresh, zero-capacity instance backs every empty set. It is typed as mutable but handed out
 * as FloatSet, and each access yields its own object.
 */
public val EmptyFloatSet: MutableFloatSet
    get() = MutableFloatSet(0)

/**
 * The FloatSet return type only hides the mutators, so a caller that casts back and adds to it
 * changes only the instance it got.
 */
public fun emptyFloatSet(): FloatSet = EmptyFloatSet

@get:PublishedApi
internal val EmptyFloatArray: FloatArray = FloatArray(0)

public inline fun buildFloatSet(
    initialCapacity: Int,
    builderAction: MutableFloatSet.() -> Unit
): FloatSet {
    // initialCapacity only sizes the new set, builderAction runs on it through apply, and that
    // same object comes back typed as FloatSet.
    return MutableFloatSet(initialCapacity)
        .apply(builderAction)
}

public inline fun buildFloatSet(builderAction: MutableFloatSet.() -> Unit): FloatSet {
    return MutableFloatSet()
        .apply(builderAction)
}

public fun floatSetOf(): FloatSet = EmptyFloatSet

public fun floatSetOf(element1: Float): FloatSet = mutableFloatSetOf(element1)

public fun floatSetOf(element1: Float, element2: Float): FloatSet =
    mutableFloatSetOf(element1, element2)

public fun floatSetOf(element1: Float, element2: Float, element3: Float): FloatSet =
    mutableFloatSetOf(element1, element2, element3)

/**
 * Equal floats collapse in addAll, so floatSetOf(1f, 1f) holds one element even though it was
 * sized for two.
 */
public fun floatSetOf(vararg elements: Float): FloatSet =
    MutableFloatSet(elements.size)
        .apply { addAll(elements) }

public fun mutableFloatSetOf(): MutableFloatSet = MutableFloatSet()

public fun mutableFloatSetOf(element1: Float): MutableFloatSet =
    MutableFloatSet(1)
        .apply { add(element1) }

public fun mutableFloatSetOf(element1: Float, element2: Float): MutableFloatSet =
    MutableFloatSet(2)
        .apply {
            add(element1)
            add(element2)
        }

public fun mutableFloatSetOf(element1: Float, element2: Float, element3: Float): MutableFloatSet =
    MutableFloatSet(3)
        .apply {
            add(element1)
            add(element2)
            add(element3)
        }

public fun mutableFloatSetOf(vararg elements: Float): MutableFloatSet =
    MutableFloatSet(elements.size)
        .apply { addAll(elements) }

// Mixes the bits of the float's hash so that close values spread over the table.
@PublishedApi
internal inline fun Float.hash(): Int {
    // Int multiplication wraps on overflow, keeping only the low 32 bits of the product, and the
    // xor then folds the low 16 bits into the upper half.
    val hash = hashCode() * -862048943
    return hash xor (hash shl 16)
}
