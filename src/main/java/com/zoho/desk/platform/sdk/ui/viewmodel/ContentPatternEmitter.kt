/*
 * As a function value, turns each content pattern it receives into ContentPatternLoaded and emits
 * it on the given ListDataViewModel's resultDataSubject.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.sdk.util.ContentPatternLoaded

class ContentPatternEmitter(val viewModel: ListDataViewModel) : (ZPlatformContentPatternData) -> Unit {

    override fun invoke(data: ZPlatformContentPatternData) {
        viewModel.resultDataSubject.onNext(ContentPatternLoaded(data))
    }
}
