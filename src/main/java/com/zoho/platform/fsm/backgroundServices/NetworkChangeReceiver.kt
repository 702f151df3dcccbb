/*
 * Tracks whether the active network has internet capability and pushes each change to the shared
 * global view model and an optional listener. Broadcasts and direct callers both go through
 * refresh, which moves onto the main thread, updates the online value, and notifies only when the
 * state differs from the last one seen. After each change it schedules a one-second recheck on the
 * IO dispatcher, which either runs refresh again or posts the status once more.
 */
package com.zoho.platform.fsm.backgroundServices

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.zoho.platform.fsm.application.FSM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.analytics3.ZennonixTracker

/**
 * The no-argument constructor lets the system create the receiver, and the listener constructor
 * serves instances registered from code.
 */
class NetworkChangeReceiver() : BroadcastReceiver() {

    interface ConnectivityListener {
        fun onConnectivityChanged(connected: Boolean)
    }

    private var listener: ConnectivityListener? = null
    private var refreshJob: Job? = null
    /**
     * This stays null until the first refresh, so the first call always notifies.
     */
    private var lastConnected: Boolean? = null

    constructor(listener: ConnectivityListener?) : this() {
        this.listener = listener
    }

    fun refresh(context: Context) {
        // State updates always run on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { refresh(context) }
            return
        }

        try {
            val connected = hasInternetCapability(context)

            if (FSM.globalViewModel.online.value != connected) {
                FSM.globalViewModel.online.value = connected
            }

            // Deduplicates notifications, so of two broadcasts that both report connected, the
            // second stops here without notifying or rescheduling.
            if (lastConnected == connected) return
            lastConnected = connected

            listener?.onConnectivityChanged(connected)
            FSM.globalViewModel.networkStatus.postValue(if (connected) "net_connected" else "net_disconnected")

            // The earlier recheck is cancelled, so only the newest one stays pending.
            refreshJob?.cancel()
            refreshJob = CoroutineScope(Dispatchers.IO).launch {
                // Re-check after a short delay in case the state changed again meanwhile
                delay(1000)
                // This runs on IO, and the recursive refresh posts itself back to the main thread
                // through the check at the top.
                if (hasInternetCapability(context) != lastConnected) {
                    refresh(context)
                } else {
                    FSM.globalViewModel.networkStatus.postValue(if (connected) "net_connected" else "net_disconnected")
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.log(e)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        refresh(context)
    }

    companion object ConnectivityChecker {

        @JvmStatic
        fun isConnected(context: Context): Boolean = hasInternetCapability(context)

        @JvmStatic
        fun hasInternetCapability(context: Context): Boolean {
            // A missing service, no active network, or no capabilities all count as disconnected.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network) ?: return false
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }
}
