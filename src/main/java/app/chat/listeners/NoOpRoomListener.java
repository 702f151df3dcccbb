/*
 * Serves as a ChatListener that performs no work: every callback returns at once and leaves no
 * state behind, so it can fill a listener slot where room events need no handling.
 */
package app.chat.listeners;

import java.util.ArrayList;
import java.util.Hashtable;

import messaging.ChatMember;

public class NoOpRoomListener implements ChatListener
{
	@Override
	public void onAttachment(String id, String value, String value1,
			Object value2, String name, String value3, String value4,
			String value5, boolean value6, String name1, String tmpId,
			Object name2, String icon, Hashtable value7)
	{
	}

	@Override
	public void onIdle(String id, String name)
	{
	}

	@Override
	public void onInfoMessage(String id, String source, String name,
			String value, String ackValue, String extraInfo, Object tag,
			String tmpId, String presence, Object rtmAction, String key,
			String height, Object userAction)
	{
	}

	@Override
	public void onInvite(String groupId, String userId, String reason)
	{
	}

	/**
	 * users and info are raw; an override should cast their elements with care, since the compiler
	 * cannot check them.
	 */
	@Override
	public void onJoin(String roomId, String tag, String type,
			ArrayList users, String name, String roomSet, String acType,
			Hashtable info)
	{
	}

	@Override
	public void onMemberIn(String roomid, String id, String type, ChatMember mem)
	{
	}

	@Override
	public void onMemberOut(String id, String source, String name,
			ChatMember mem)
	{
	}

	@Override
	public void onMembersAdded(String id, String type, String source,
			ArrayList members, String channel,
			String ctime)
	{
	}

	@Override
	public void onMembersDeleted(String id, String type, String source,
			ArrayList name, String channel, String ctime)
	{
	}

	/**
	 * The Boolean called height is the interface's aux and may be null.
	 */
	@Override
	public void onMessage(String id, String source, String msgType,
			String name, Object data, String gId, String ackValue,
			String tmpId, Boolean height, String key, Object userAction,
			String status, Hashtable info)
	{
	}

	@Override
	public void onRemove(String id, String self, String source)
	{
	}

	@Override
	public void onTextEntered(String id, String name)
	{
	}

	@Override
	public void onTitleChange(String id, String source, String name,
			String selfId)
	{
	}

	/**
	 * Receives the interface's roomId and gtype under the names gId and userId.
	 */
	@Override
	public void onTyping(String gId, String userId)
	{
	}
}
