/*
 * Makes an inert ChatListener whose every callback, typing included, ignores its arguments and
 * returns. No state is kept, so the listener behaves the same whatever calls reach it and in
 * whatever order.
 */
package app.chat.listeners;

import java.util.ArrayList;
import java.util.Hashtable;

import messaging.ChatMember;

public class NoOpTypingListener implements ChatListener
{
	@Override
	public void onAttachment(String msgId, String data, String value,
			Object extraInfo, String roomId, String rKey, String xCtx, String ack,
			boolean displayNudge, String media, String rtmAction,
			Object userAction, String height, Hashtable info)
	{
	}

	/**
	 * Named key and value here, these are the interface's roomId and tmpId; Java binds by
	 * position.
	 */
	@Override
	public void onIdle(String key, String value)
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
	 * The first three parameters are renamed; users is still the raw ArrayList payload, whose
	 * elements need casting in an override.
	 */
	@Override
	public void onJoin(String id, String key, String value,
			ArrayList users, String name, String roomSet, String acType,
			Hashtable info)
	{
	}

	@Override
	public void onMemberIn(String roomId, String rKey, String xCtx, ChatMember cm)
	{
	}

	@Override
	public void onMemberOut(String roomId, String user, String rtmAction,
			ChatMember cm)
	{
	}
	
	@Override
	public void onMembersAdded(String key, String value, String tag,
			ArrayList pList, String name,
			String createdTime)
	{
	}

	@Override
	public void onMembersDeleted(String key, String value, String tag,
			ArrayList pList, String name, String createdTime)
	{
	}

	/**
	 * The ninth argument, a Boolean called height here, may be null; this empty body ignores it.
	 */
	@Override
	public void onMessage(String id, String source, String msgType,
			String name, Object data, String gId, String ackValue,
			String tmpId, Boolean height, String key, Object userAction,
			String status, Hashtable info)
	{
	}

	@Override
	public void onRemove(String roomId, String value, String tag)
	{
	}

	@Override
	public void onTextEntered(String roomId, String text)
	{
	}

	@Override
	public void onTitleChange(String key, String value, String title,
			String email)
	{
	}

	/**
	 * Receives roomId then gtype, in the interface's order, under the names id and name.
	 */
	@Override
	public void onTyping(String id, String name)
	{
	}

	
}
