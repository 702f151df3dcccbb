/*
 * ViewModel factory with two cached slots: one ComponentViewModel and one ZPlatformBaseViewModel
 * subclass chosen by the first matching request.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ZPlatformViewModelFactory : ViewModelProvider.Factory {

    var viewModel: ComponentViewModel? = null
    var baseViewModel: ZPlatformBaseViewModel? = null

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom holds when the requested class is ComponentViewModel or a supertype
            // of it, so such a request always gets the cached ComponentViewModel.
            modelClass.isAssignableFrom(ComponentViewModel::class.java) -> {
                if (viewModel == null) {
                    viewModel = ComponentViewModel()
                }
                viewModel as T
            }

            else -> {
                // Only the first request chooses the subclass: asking for DetailViewModel and then
                // ListDataViewModel returns the cached DetailViewModel both times, and an unknown
                // class throws only while the slot is empty.
                if (baseViewModel == null) {
                    baseViewModel = when {
                        modelClass.isAssignableFrom(DetailViewModel::class.java) -> DetailViewModel()
                        modelClass.isAssignableFrom(ListDataViewModel::class.java) -> ListDataViewModel()
                        modelClass.isAssignableFrom(EditListViewModel::class.java) -> EditListViewModel()
                        modelClass.isAssignableFrom(BottomSheetViewModel::class.java) -> BottomSheetViewModel()
                        else -> {
                            throw IllegalArgumentException("Unknown ViewModel class")
                        }
                    }
                }
                baseViewModel as T
            }
        }
    }
}
