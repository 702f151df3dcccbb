package com.example.dynamicfields.bottomdialog

import android.annotation.SuppressLint

import androidx.recyclerview.widget.DiffUtil

data class ModuleRecordBottomSheetConfig<T>(
    val header:String,
    val searchFields:List<SearchField> = emptyList(),
    val fetcher: RecordFetcher<T>,
    val itemViewProvider: ItemViewProvider<T>,
    val diffCallback:DiffUtil.ItemCallback<T>,
    val autoDismissOnItemClick: Boolean = true
) {
    companion object {
        /**
         * Returns a simple DiffUtil.ItemCallback implementation
         * that compares items using their equals() method.
         *
         * Assumes that objects of type T have a meaningful equals() implementation.
         * Suitable for simple value-type items when the full object defines identity.
         */
        inline fun <reified T : Any> simpleDiffCallback(): DiffUtil.ItemCallback<T> {
            return object : DiffUtil.ItemCallback<T>() {
                /**
                 * Identity is full equality, so an item whose contents change counts as removed
                 * and inserted rather than changed.
                 */
                override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
                    oldItem == newItem

                /**
                 * Suppressed because contents are compared with equals, which is the intended
                 * check here.
                 */
                @SuppressLint("DiffUtilEquals")
                override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
                    oldItem == newItem
            }
        }
    }
}
