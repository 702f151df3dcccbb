/*
 * Implements every ChatListener callback as an empty method, so the instance discards each event
 * it receives. It has no fields, so nothing it is told carries over from one call to the next.
 */
package app.chat.listeners;

import java.util.ArrayList;
import java.util.Hashtable;

import messaging.ChatMember;

public class NoOpPresenceListener implements ChatListener
{
	/**
	 * isPublic is the boolean in ninth place, which ChatListener names first; the other names here
	 * also differ from the interface's, which Java ignores.
	 */
	public void onAttachment(String ownerId, String name, String id,
			Object name1, String tag, String color, String name2, String admin,
			boolean isPublic, String email, String roomId, Object extraInfo, String stdId,
                             Hashtable info)
	{
	}

	public void onIdle(String id, String name)
	{
	}

	public void onInfoMessage(String id, String source, String name,
			String value, String ackValue, String extraInfo, Object tag,
			String tmpId, String presence, Object rtmAction, String key,
			String height, Object userAction)
	{
	}

	public void onInvite(String groupId, String userId, String reason)
	{
	}

	public void onJoin(String roomId, String tag, String type,
			ArrayList users, String name, String roomSet, String acType,
			Hashtable info)
	{
	}

	public void onMemberIn(String roomid, String id, String type, ChatMember mem)
	{
	}

	public void onMemberOut(String id, String source, String name,
			ChatMember mem)
	{
	}

	public void onMembersAdded(String id, String type, String source,
			ArrayList members, String channel,
			String ctime)
	{
	}

	public void onMembersDeleted(String id, String type, String source,
			ArrayList name, String channel, String ctime)
	{
	}

	/**
	 * The ninth argument is a Boolean that may be null; this body ignores it.
	 */
	public void onMessage(String id, String source, String msgType,
			String name, Object data, String gId, String ackValue,
			String tmpId, Boolean height, String key, Object userAction,
			String status, Hashtable info)
	{
	}

	public void onRemove(String id, String self, String source)
	{
	}

	public void onTextEntered(String id, String name)
	{
	}

	public void onTitleChange(String id, String source, String name,
			String selfId)
	{
	}

	public void onTyping(String id, String name)
	{
	}
}
