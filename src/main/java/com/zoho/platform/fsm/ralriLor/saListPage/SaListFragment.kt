package com.zoho.platform.fsm.ralriLor.saListPage

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.text.equals
import kotlin.jvm.internal.FunctionAdapter
import logging.AppLogger
import app.workorder.list.EndlessScrollListener
import java.util.Date

class SaListFragment {

    class HideAnimationListener(private val fragment: SaListFragment) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            // Clearing the animation first keeps it from still drawing the view once it is set to
            // GONE.
            fragment.viewBinding.countContainer.clearAnimation()
            fragment.viewBinding.countContainer.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {}
    }

    class PagingScrollListener(
        private val fragment: SaListFragment,
        layoutManager: RecyclerView.LayoutManager?,
    ) : EndlessScrollListener(layoutManager as LinearLayoutManager) {

        override fun showProgress() {
            fragment.viewBinding.limitLay.visibility = View.VISIBLE
        }

        override fun hideProgress() {
            fragment.viewBinding.limitLay.visibility = View.GONE
        }

        override fun isLoading(): Boolean {
            return fragment.hasMorePages || fragment.checkDefaultView()
        }

        override fun isLastPage(): Boolean {
            return fragment.isLoadingMore
        }

        override fun loadNextPage() {
            try {
                // In the default view no page is requested; the flags are reset so the listener
                // stops asking for more.
                if (fragment.checkDefaultView()) {
                    fragment.hasMorePages = true
                    fragment.isLoadingMore = false
                    return
                }

                // The loading row and flag are set before the request starts. If anything below
                // throws (a null currentCustomView included), the catch only logs, so that row
                // stays and isLoadingMore stays true.
                fragment.adapter.addLoading()
                fragment.isLoadingMore = true
                fragment.pageNumber++
                val currentCustomView = fragment.currentCustomView!!

                // The default "all appointments" view reloads through the map path while the count bar is shown
                if (currentCustomView.getApiName().equals("All_Service_Appointments", true)) {
                    if (fragment.viewBinding.countContainer.visibility == View.VISIBLE) {
                        fragment.onMapRetry()
                    } else {
                        fragment.onRetryLoad()
                    }
                } else {
                    fragment.onRetryLoad()
                }
            } catch (e: Exception) {
                AppLogger.instance.e(e)
            }
        }
    }

    class LiveDataObserver(private val function: Function1<Any?, Unit>) :
        Observer<Any?>,
        FunctionAdapter {

        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        /**
         * Two wrappers around the same function compare equal, and hashCode follows the function,
         * so equals and hashCode agree.
         */
        override fun equals(other: Any?): Boolean {
            return (other is Observer<*> && other is FunctionAdapter) && this.getFunctionDelegate() == other.getFunctionDelegate()
        }

        override fun hashCode(): Int {
            return this.getFunctionDelegate().hashCode()
        }

        override fun getFunctionDelegate(): Function<*> {
            return this.function
        }
    }

    // Posts the date update to the current thread's looper
    private fun setDateOnMainLooper(fragment: SaListFragment,date: Date): Boolean {
        // myLooper() is null on a thread without a looper, and the !! then throws there.
        val looper = Looper.myLooper()
        // Returns post's result: true only if the update was queued.
        return Handler(looper!!).post { applyDate(fragment, date) }
    }

    private fun applyDate(fragment: SaListFragment,date: Date) {
        fragment.saViewModel!!.fetchAppointmentsForDate(date)
    }
}
