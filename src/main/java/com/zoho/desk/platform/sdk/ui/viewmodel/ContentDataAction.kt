/*
 * Wraps the received content pattern in ContentPatternLoaded and pushes it to the detail view
 * model's resultDataSubject; any other value, null included, fails the cast.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.sdk.util.ContentPatternLoaded

internal class ContentDataAction(private val viewModel: DetailViewModel): (Any?) -> Unit {
    override fun invoke(value: Any?) {
        viewModel.resultDataSubject.onNext(ContentPatternLoaded(value as ZPlatformContentPatternData))
    }

}
