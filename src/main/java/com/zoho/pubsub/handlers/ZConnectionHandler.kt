/*
 * Connection listener that looks up its subdomain and domain in the PubSub properties kept for
 * userId, which stays empty until assigned.
 */
package com.zoho.pubsub.handlers

import app.chat.listeners.AbstractConnectionListener
import com.zoho.pubsub.PubSub

open class ZConnectionHandler : AbstractConnectionListener() {
    internal var userId : String = ""
    override fun getSubDomain(): String {
        return PubSub.getInstance().getPubSubProperties(userId).serviceName
    }
    override fun getDomain(): String {
        return PubSub.getInstance().getPubSubProperties(userId).domain
    }
}
