package app.notes

import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.backgroundServices.NetworkChangeReceiver

/** Whether the device has a network with internet access now. */
object ConnectivityUtil {

    @JvmStatic
    fun isConnected(): Boolean = NetworkChangeReceiver.isConnected(FSM.applicationInstance)
}
