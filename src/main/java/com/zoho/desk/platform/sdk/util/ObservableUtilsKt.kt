/*
 * Helpers for creating view models and for passing on only non-null values from LiveData and
 * RxJava subjects. createViewModel picks a factory (the given producer or DefaultViewModelFactory)
 * and asks a ViewModelProvider over the store from ViewModelStoreProducer for the requested class.
 * observeNonNull hands each non-null LiveData value to the callback and then resets it to null, so
 * each value arrives once; the null that the reset dispatches is dropped by the same check.
 * subscribeNonNull moves emissions to the Android main thread and registers the subscription in
 * the given CompositeDisposable, so disposing that container stops delivery.
 */
package com.zoho.desk.platform.sdk.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zoho.desk.platform.sdk.ZPlatformSDK
import kotlin.reflect.KClass
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

internal fun logIfEnabled(appId: String, message: String) {
    ZPlatformSDK.getConfiguration(appId).enableLogs
}

/**
 * If the store already holds an instance of this class, ViewModelProvider returns it and the
 * factory goes unused. The factory producer is still invoked on every call, before that lookup.
 */
internal fun createViewModel(
    viewModelClass: KClass<out ViewModel>,
    storeProducer: ViewModelStoreProducer,
    factoryProducer: (() -> ViewModelProvider.Factory)? = null
): ViewModel {
    val factoryPromise = factoryProducer ?: DefaultViewModelFactory
    val factory = factoryPromise.invoke()
    return ViewModelProvider(
        storeProducer.invoke(),
        factory
    )[viewModelClass.java]
}

/**
 * Scans the values in the map's iteration order and returns the first one that matches. It returns
 * null when the map is empty or nothing matches, so a matching null value looks the same as no
 * match.
 */
internal fun <K, V> findFirstMatch(map: Map<K, V>, predicate: (V) -> Boolean): V? =
    map.values.firstOrNull { predicate(it) }

internal fun <T> MutableLiveData<T>.observeNonNull(lifecycleOwner: LifecycleOwner, onNonNullData: (T) -> Unit) {
    observe(lifecycleOwner) { observeNonNullValue(onNonNullData, it) }
}

private fun <T> LiveData<T>.observeNonNullValue(onNonNullData: (T) -> Unit, value: T?) {
    if (value != null) {
        onNonNullData(value)
        // Clear the consumed value so it is delivered only once
        (this as? MutableLiveData<T>)?.value = null
    }
}

/**
 * Each emission is moved to the main thread before the null check. A null item is skipped, and the
 * subscription carries on.
 */
internal fun <T : Any> PublishSubject<out T?>.subscribeNonNull(disposable: CompositeDisposable, onNonNullData: (T) -> Unit) {
    disposable.add(
        this.observeOn(AndroidSchedulers.mainThread())
            .subscribe { invokeIfNonNull(onNonNullData, it) }
    )
}

private fun <T : Any> invokeIfNonNull(onNonNullData: (T) -> Unit, value: T?) {
    if (value != null) {
        onNonNullData(value)
    }
}
