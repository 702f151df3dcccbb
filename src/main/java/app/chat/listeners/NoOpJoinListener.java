/*
 * Provides a ChatListener that ignores all fourteen chat callbacks, so joins, messages, member
 * changes and the rest pass through without effect. With no fields, instances are interchangeable
 * and calls may come in any order.
 */
package app.chat.listeners;

import java.util.ArrayList;
import java.util.Hashtable;

import messaging.ChatMember;

public class NoOpJoinListener implements ChatListener
{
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

	/**
	 * users and info are raw collections; an override that iterates them must cast each element,
	 * and a mismatch surfaces only as a ClassCastException at run time.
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

	/**
	 * The raw ArrayList in fourth place is the interface's payload; the compiler does not check
	 * its element type.
	 */
	@Override
	public void onMembersDeleted(String id, String type, String source,
			ArrayList name, String channel, String ctime)
	{
	}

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
	 * Parameter names here are gId and userId, but the interface calls them roomId and gtype; Java
	 * binds by position only.
	 */
	@Override
	public void onTyping(String gId, String userId)
	{
	}

}
