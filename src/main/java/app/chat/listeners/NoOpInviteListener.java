/*
 * Implements ChatListener with empty callbacks, onInvite included, so an instance swallows every
 * chat event it is handed. It stores nothing and never throws, so it can stand in wherever a
 * listener is required.
 */
package app.chat.listeners;

import java.util.ArrayList;
import java.util.Hashtable;

import messaging.ChatMember;

public class NoOpInviteListener implements ChatListener
{
	/**
	 * These names shift from the interface's: for example, the fifth parameter is called roomId
	 * though ChatListener names that position key. Only position and type matter.
	 */
	@Override
	public void onAttachment(String msgId, String key, String value,
			Object extraInfo, String roomId, String name, String value1,
			String ack, boolean show, String image, String rtmAction,
			Object userAction, String height, Hashtable info)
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

	/**
	 * Arguments arrive in the interface's tag, joinInfo, payload order, whatever names this
	 * override uses.
	 */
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
	 * A subclass reading the ninth, Boolean, argument must handle null before unboxing.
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

	@Override
	public void onTyping(String gId, String userId)
	{
	}

}
