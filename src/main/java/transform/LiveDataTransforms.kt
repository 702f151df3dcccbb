/*
 * Maps LiveData values on the main thread into a MappedLiveData that follows its source.
 */
package transform

import androidx.annotation.MainThread
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

object LiveDataTransforms {
    @JvmStatic
    @MainThread
    fun <I, O> map(source: LiveData<I>, mapFunction: Function<I, O>): LiveData<O> {
        // The first value is computed at once from source.value, which may still be null, before
        // the source is attached.
        val mapped = MappedLiveData(mapFunction.apply(source.value),mapFunction)
        mapped.addSource(source)
        return mapped
    }
}
