/*
 * Base class for handlers of custom, cross-product, presence and other messages; every method is
 * empty, so subclasses override only those they need.
 */
package app.chat.listeners;

import org.json.JSONException;

import ui3.SdkException;
import rooms.ChatRoom;

public class CustomMessageHandler {

    /**
     * Declares JSONException and SdkException so overrides may throw them; callers of this method
     * must handle both.
     */
    public void onMessage(Integer key, Object val) throws JSONException, SdkException {
    }

    public void onZohoMessage(ChatRoom trackers, Object map, String nudgeColor, String nudgeText, String room,
            String nudgeType, Object premium, String displayMode, String displayContent, String nativeDoodle, String
            iosDoodle, String androidDoodle){}

    public void onCrossProductMessage(ChatRoom trackers, Object map){}

    public void onCustomMessage(Object customJson){}

    public void onACSMessage(String type, Object action){
    }

    public void onPresenceChange(Object payload){
    }
}
