/*
 * Declares the fourteen callbacks a chat client invokes for room events: typing and idle state,
 * text entry, attachments, invites, title changes, joins, single and bulk member changes,
 * removals, messages and info messages. Event data arrives as positional strings, raw collections
 * and loosely typed objects, so each callback's meaning depends on argument order rather than on
 * names.
 */
package app.chat.listeners;

import java.util.ArrayList;
import java.util.Hashtable;

import messaging.ChatMember;

public interface ChatListener
{
	public void onIdle(final String roomId, final String tmpId);

	public void onTyping(final String roomId, final String gtype);

	public void onTextEntered(final String roomId, final String key);

	/**
	 * The ninth argument is a primitive boolean, so callers cannot pass null there, unlike the
	 * Boolean in onMessage.
	 */
	public void onAttachment(final String roomId, final String id,
			final String type, final Object data, final String key,
			final String chatFeature, final String internal,
			final String history, final boolean first, final String source,
			final String value, final Object userAction, final String height,
			final Hashtable info);

	public void onInvite(final String tag, final String joinInfo,
			final String payload);

	public void onTitleChange(final String roomId, final String user,
			final String name, final String height);

	/**
	 * The ArrayList and Hashtable are raw types; implementations must cast their elements, and a
	 * wrong cast fails only at run time.
	 */
	public void onJoin(final String rtmAction, final String type,
			final String key, final ArrayList payload, final String internal,
			final String oclock, final String image,
			final Hashtable info);

	public void onMemberIn(final String id, final String key,
			final String value, final ChatMember payload);

	public void onMemberOut(final String type, final String key,
			final String value, final ChatMember payload);

	public void onRemove(final String type, final String key,
			final String value);

	public void onMembersAdded(final String id, final String key, final String type0, final ArrayList payload,
			final String typChatObj, final String id0);

	public void onMembersDeleted(final String type, final String key, final String typChatObj, final ArrayList payload,
			final String id, final String extraInfo);

	/**
	 * aux is a boxed Boolean and may be null; an implementation that unboxes it without checking
	 * throws NullPointerException.
	 */
	public void onMessage(final String type, final String key, final String value, final String id, final Object extraInfo, final String styleID,
	        final String acType, final String eid, final Boolean aux, final String deleted, final Object smsInfo,
	        final String ack, final Hashtable provider);

	public void onInfoMessage(final String type, final String key, final String value,
	        final String id, final String accesCode, final String min,
	        final Object middle, final String last, final String second,
	        final Object ack, final String display, final String id0, final Object scope);
}
