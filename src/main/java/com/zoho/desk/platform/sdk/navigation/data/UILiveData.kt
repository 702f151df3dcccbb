/*
 * Holds a value tied to one key, along with the record id, the screen view model and the posting
 * callback that belong to it. Its identity rests on the key alone.
 */
package com.zoho.desk.platform.sdk.navigation.data

import android.view.View
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel

internal class UILiveData(
    var data: Any?, val key: String,
    var recordId: String?,
    var componentListener: ClassicScreenViewModel?,
    var postValue: Function1<*, *>?
) {

    /** Gives the view that shows this key now, where a collapsing header moved it to an overlay. */
    var viewProvider: (() -> View)? = null

    /**
     * Equality and the hash use only key, so two instances with different data or recordId count
     * as the same entry in a set or map.
     */
    override fun equals(other: Any?): Boolean {
        return other is UILiveData && key == other.key
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        return "ZPlatformUILiveData(data=$data, key=$key, recordId=$recordId, componentListener=$componentListener, postValue=$postValue)"
    }

    constructor(
        key: String,
        recordId: String? = null,
        componentListener: ClassicScreenViewModel? = null,
        postValue: Function1<*, *>? = null
    ) : this(
        key = key,
        data = null,
        recordId = recordId,
        postValue = postValue,
        componentListener = componentListener
    )
}
