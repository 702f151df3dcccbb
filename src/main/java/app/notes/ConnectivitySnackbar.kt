/*
 * Shows, restyles or hides a connectivity banner view from a state string and the shared online
 * flag. updateSnackbar picks the background color, icon, message and action label, and
 * bindSnackbar fills the banner's child views and shows it. Tapping the action first runs
 * dismissConnectedState, which hides the banner and may clear the shared network status, and then
 * the caller's listener. Both online and network status are read from FSM.getGlobalViewModel().
 */
package app.notes

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM

object ConnectivitySnackbar {

    /**
     * These are the state values updateSnackbar recognises; null or any other string goes to its
     * fallback branch, which decides from the online flag instead.
     */
    const val STATUS_NET_CONNECTED = "net_connected"
    const val STATUS_NET_DISCONNECTED = "net_disconnected"
    const val STATUS_HIDE = "hide"

    @JvmField
    val COLOR_CONNECTED = Color.parseColor("#56A76B")
    @JvmField
    val COLOR_DISCONNECTED = Color.parseColor("#5D5D5D")

    @JvmStatic
    fun updateSnackbar(
        state: String?,
        layout: View?,
        reloadListener: View.OnClickListener
    ) {
        // With no banner view there is nothing to update, so every state is ignored.
        if (layout == null) return

        when (state) {
            STATUS_NET_CONNECTED -> {
                // The back-online banner only replaces a banner already on screen; if the banner
                // is hidden, a connected state leaves it hidden.
                if (layout.isVisible) {
                    val message = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.offline_info_back_online)
                    val actionLabel = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.offline_action_switch_to_regular_mode)
                    bindSnackbar(
                        layout,
                        COLOR_CONNECTED,
                        R.drawable.ic_connected,
                        message,
                        Color.WHITE,
                        actionLabel,
                        Color.WHITE,
                        reloadListener
                    )
                }
            }

            STATUS_NET_DISCONNECTED -> {
                val message = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.offline_info_no_internet_connection)
                var actionLabel = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_reload)
                // In offline mode the action offers switching to offline and the icon changes to
                // the offline one; otherwise the action offers a reload. The message is the same
                // either way.
                val icon = if (Pref.isOfflineMode()) {
                    actionLabel = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.offline_action_switch_to_offline)
                    R.drawable.offline_icon
                } else {
                    R.drawable.ic_no_internet
                }
                bindSnackbar(layout, COLOR_DISCONNECTED, icon, message, Color.WHITE, actionLabel, Color.WHITE, reloadListener)
            }

            STATUS_HIDE -> {
                layout.visibility = View.GONE
            }

            else -> {
                // For an unknown or null state the banner follows the online flag, where a null
                // flag counts as offline: offline shows the disconnected banner, online hides it.
                val isOnline = FSM.getGlobalViewModel().online.value == true

                if (!isOnline) {
                    val message = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.offline_info_no_internet_connection)
                    var actionLabel = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_reload)
                    val icon = if (Pref.isOfflineMode()) {
                        actionLabel = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.offline_action_switch_to_offline)
                        R.drawable.offline_icon
                    } else {
                        R.drawable.ic_no_internet
                    }
                    bindSnackbar(layout, COLOR_DISCONNECTED, icon, message, Color.WHITE, actionLabel, Color.WHITE, reloadListener)
                } else {
                    layout.visibility = View.GONE
                }
            }
        }
    }


    // Hides the snackbar and clears the connection state unless still online after a non-connected state.
    fun dismissConnectedState(snackbarLayout: View) {
        // The banner is hidden before the checks, so it ends up hidden even when the status is
        // kept.
        snackbarLayout.visibility = View.GONE
        val connectionState = FSM.getGlobalViewModel().networkStatus.value
        // A connected status is always cleared. Any other status is cleared only when offline; for
        // example, net_disconnected while online returns early and the status stays.
        if (STATUS_NET_CONNECTED != connectionState) {
            // A null isOnline counts as offline.
            val isOnline = FSM.getGlobalViewModel().online.value == true
            if (isOnline) {
                return
            }
        }
        FSM.getGlobalViewModel().networkStatus.value = null
    }

    /**
     * Expects the layout to contain views with ids icon, text, action and my_snackbar_main. The
     * optional action arguments default to null, and a null label hides the action.
     */
    fun bindSnackbar(
        snackbarLayout: View,
        @ColorInt backgroundColor: Int,
        @DrawableRes iconRes: Int,
        message: String,
        @ColorInt textColor: Int,
        actionLabel: String? = null,
        @ColorInt actionColor: Int? = null,
        listener: View.OnClickListener? = null
    ) {
        val icon = snackbarLayout.findViewById<ImageView>(R.id.icon)
        icon.setColorFilter(Color.WHITE)
        val text = snackbarLayout.findViewById<TextView>(R.id.text)
        val action = snackbarLayout.findViewById<TextView>(R.id.action)
        val layout = snackbarLayout.findViewById<View>(R.id.my_snackbar_main)

        // OR-ing adds the underline while keeping the existing paint flags, so repeated binds
        // leave the flags unchanged.
        action.setPaintFlags(action.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        layout.setBackgroundColor(backgroundColor)
        icon.setImageResource(iconRes)
        text.text = message
        text.setTextColor(textColor)

        if (actionLabel != null) {
            action.visibility = View.VISIBLE
            action.text = actionLabel
            // A null actionColor keeps whatever text color the action view already has.
            if (actionColor != null) {
                action.setTextColor(actionColor)
            }
            action.setOnClickListener { view -> handleActionClick(snackbarLayout, listener, view) }

        } else {
            action.visibility = View.GONE
        }
        snackbarLayout.visibility = View.VISIBLE
    }

    /**
     * The banner is dismissed, and the network status possibly cleared, before the caller's
     * listener runs; a null listener only dismisses.
     */
    private fun handleActionClick(
        snackbarLayout: View,
        listener: View.OnClickListener?,
        view: View
    ) {
        dismissConnectedState(snackbarLayout)
        listener?.onClick(view)
    }
}
