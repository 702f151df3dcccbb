package feed.list

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notes.DataFormatter
import kotlin.jvm.internal.FunctionAdapter
import org.json.JSONObject

class RecordAdapters {

    /**
     * Equality and hash come from the wrapped function, so a second wrapper around the same
     * function matches the first, e.g. when removing an observer.
     */
    class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            if ((other is Observer<*>) && other is FunctionAdapter) {
                return this.getFunctionDelegate() == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }
    }

    inner class EndlessScrollListener(layoutManager: RecyclerView.LayoutManager?) :
        app.workorder.list.EndlessScrollListener(layoutManager as LinearLayoutManager) {
        override fun isLoading(): Boolean {
            return isLoadingRecords()
        }

        override fun isLastPage(): Boolean {
            return !hasMoreRecords()
        }

        override fun loadNextPage() {
            // Loading is set before the page request, so isLoading reports true and further
            // scrolling does not start a second load of the same page.
            getRecordAdapter()!!.showLoading()
            setLoading(true)
            setCurrentPage(getCurrentPage() + 1)
            loadPage(getCurrentPage())
        }

        override fun showFooter() {

        }

        override fun hideFooter() {

        }
    }

    class RecordAdapter {
        class JsonDiffCallback : DiffUtil.ItemCallback<JSONObject>() {
            /**
             * optString gives an empty string for a missing id, so two records without an id count
             * as the same item.
             */
            override fun areItemsTheSame(oldItem: JSONObject, newItem: JSONObject): Boolean =
                oldItem.optString("id") == newItem.optString("id")

            override fun areContentsTheSame(oldItem: JSONObject, newItem: JSONObject): Boolean =
                DataFormatter.getStringField(oldItem, "Modified_Time", "") == DataFormatter.getStringField(newItem, "Modified_Time", "")
            }
        }
}
