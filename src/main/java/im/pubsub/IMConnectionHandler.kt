/*
 * Hooks a pubsub connection's lifecycle so that presence is subscribed for the stored org id and
 * zuid each time the connection is established and again whenever the network comes back up.
 */
package im.pubsub

import app.core2.ZohoIMSDK
import attachment.UiUtils
import attachment.Utils
import com.zoho.pubsub.handlers.ZConnectionHandler
import java.util.Hashtable

/**
 * Connection handler for presence subscription.
 * Subscribes to presence when connection is established or restored.
 */
class IMConnectionHandler(val zuid: String, val imOrgId: String) : ZConnectionHandler() {
    
    override fun onConnect(
        wmsId: String?,
        host: String?,
        port: String?,
        protocol: String?,
        token: String?,
        params: Hashtable<*, *>?
    ) {
        super.onConnect(wmsId, host, port, protocol, token, params)
        UiUtils.logWithTag(" pubsub params > psKey= ${ZohoIMSDK.getInstance().userId}_mobile_presence_online, prd=IM, authid = ${ZohoIMSDK.getInstance().userId}, authtype=9, config=3 , zuid = $zuid , wmsid = $wmsId", "PEX: ");

        Utils.subscribePresence(imOrgId, zuid);
    }

    override fun onNetworkUp() {
        // Unlike onConnect, the subscription here runs before the base handler's callback rather
        // than after it.
        Utils.subscribePresence(imOrgId, zuid);

        super.onNetworkUp()
    }
}
