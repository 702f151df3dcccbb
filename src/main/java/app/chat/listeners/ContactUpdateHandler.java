/*
 * Base class for contact event callbacks whose bodies are all empty, so a subclass overrides only
 * the events it handles and inherits silent no-ops for the rest.
 */
package app.chat.listeners;

import java.util.Hashtable;

public class ContactUpdateHandler {
    public void onUpdate(Hashtable updatedInfo) {
    }

    public void onStatusChange(Hashtable statusInfo) {
    }

    /**
     * The add, remove, delete, invite and accept callbacks each take seven strings, but the last
     * three are named in different orders; an override should go by position, which is all Java
     * binds.
     */
    public void onAdd(String uid, String email, String displayName, String zuid, String avatarAction,
            String avatarDataPath, String avatarDataParams) {
    }

    public void onRemove(String uid, String email, String displayName, String zuid, String avatarDataAction, String avatarDataParams,
                         String avatarAction){
    }

    public void onDelete(String uid, String email, String displayName, String zuid, String avatarDataAction,String avatarDataParams, String
            avatar) {
    }

    public void onInvite(String uid, String email, String displayName, String zuid, String avatarDataAction,String avatarDataParams, String
            avatar) {
    }

    public void onAccept(String uid, String email, String displayName, String zuid, String avatarDataAction,String avatarDataParams, String
            avatarData) {
    }

    public void onReinit(Hashtable data, String contactToCheck){}

}
