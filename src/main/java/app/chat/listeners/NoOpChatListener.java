/*
 * Supplies a ChatListener whose fourteen callbacks all do nothing, letting code that needs a
 * listener run with chat events ignored. Because no field is read or written, one instance can be
 * shared by any number of callers.
 */
package app.chat.listeners;

import java.util.ArrayList;
import java.util.Hashtable;

import messaging.ChatMember;

public class NoOpChatListener implements ChatListener
{
	/**
	 * Arguments bind by position: the ninth, the boolean edited, is the parameter ChatListener
	 * names first.
	 */
	@Override
	public void onAttachment(String roomId, String echoId, String msgId,
			Object data, String name, String value, String ackValue,
			String deleted, boolean edited, String source, String src,
			Object extraInfo, String sender, Hashtable info)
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
	 * savetoDb is the interface's boxed Boolean and may arrive null; it is unused here, but an
	 * override must check it before unboxing.
	 */
	@Override
	public void onMessage(String roomId, String grpType, String roomType,
			String name, Object data, String msgId, String type,
			String phoneNumber, Boolean savetoDb, String msg, Object msgData,
			String createdTime, Hashtable acContactinfo)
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

	@Override
	public void onTyping(String id, String name)
	{
	}
}
