/*
 * Holds six boolean chat options, all false by default, and packs them into a BitFlags value
 * through getWMSConfig. The setters and getters are plain accessors. Only getWMSConfig turns the
 * options into flags, and it builds a fresh BitFlags on every call, so later setter changes do not
 * reach a value already returned.
 */
package com.zoho.pubsub;

import app.util.flags.BitFlags;

public final class ZDChatConfig {
    private boolean enableChat;
    private boolean enableChatPresence;
    private boolean enableCrossProductMessage;
    private boolean enableLoadBalance;
    private boolean enableOrgPresence;
    private boolean enablePersonalPresence;

    public final boolean getEnableChat() {
        return this.enableChat;
    }

    public final boolean getEnableChatPresence() {
        return this.enableChatPresence;
    }

    public final boolean getEnableCrossProductMessage() {
        return this.enableCrossProductMessage;
    }

    public final boolean getEnableLoadBalance() {
        return this.enableLoadBalance;
    }

    public final boolean getEnableOrgPresence() {
        return this.enableOrgPresence;
    }

    public final boolean getEnablePersonalPresence() {
        return this.enablePersonalPresence;
    }

    /**
     * Each true option sets one flag: chat sets flag 1, chat presence 2, personal presence 4, org
     * presence 8, load balance 16 and cross-product messaging 64. For example, the options enabled
     * by PubSubState's constructor lead to calls to setFlag1, setFlag2, setFlag8 and setFlag4.
     */
    public final BitFlags getWMSConfig() {
        BitFlags bitFlags = new BitFlags();
        if (this.enableChat) {
            bitFlags.setFlag1();
        }
        if (this.enableChatPresence) {
            bitFlags.setFlag2();
        }
        if (this.enableOrgPresence) {
            bitFlags.setFlag8();
        }
        if (this.enablePersonalPresence) {
            bitFlags.setFlag4();
        }
        if (this.enableCrossProductMessage) {
            bitFlags.setFlag64();
        }
        if (this.enableLoadBalance) {
            bitFlags.setFlag16();
        }
        return bitFlags;
    }

    public final void setEnableChat(boolean enableChat) {
        this.enableChat = enableChat;
    }

    public final void setEnableChatPresence(boolean enableChatPresence) {
        this.enableChatPresence = enableChatPresence;
    }

    public final void setEnableCrossProductMessage(boolean enableCrossProductMessage) {
        this.enableCrossProductMessage = enableCrossProductMessage;
    }

    public final void setEnableLoadBalance(boolean enableLoadBalance) {
        this.enableLoadBalance = enableLoadBalance;
    }

    public final void setEnableOrgPresence(boolean enableOrgPresence) {
        this.enableOrgPresence = enableOrgPresence;
    }

    public final void setEnablePersonalPresence(boolean enablePersonalPresence) {
        this.enablePersonalPresence = enablePersonalPresence;
    }
}
