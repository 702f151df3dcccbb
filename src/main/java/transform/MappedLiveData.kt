package transform

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Holds [mapFunction]'s result for its source's value: it starts at [initial] and is set again on
 * each change of a source added with addSource.
 */
class MappedLiveData<I, O>(initial: O?, private val mapFunction: Function<I, O>) : MediatorLiveData<O>() {

    init {
        value = initial
    }

    fun addSource(source: LiveData<I>) {
        addSource(source) { input -> value = mapFunction.apply(input) }
    }
}
