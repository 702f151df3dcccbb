/*
 * Emits a JavascriptEvaluation carrying the script and its result callback on the data source's
 * notifier; nothing is invoked here.
 */
package com.zoho.desk.platform.sdk.data

import android.webkit.ValueCallback
import com.zoho.desk.platform.sdk.util.JavascriptEvaluation

class EvaluateJavascriptAction(
    private val dataSource: DataSource,
    private val script: String,
    private val callback: ValueCallback<String>
) {
    suspend fun emit() {
        dataSource.notifier.emit(JavascriptEvaluation(script, callback))
    }
}
