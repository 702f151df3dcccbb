/*
 * Lists messaging channels, each carrying a name string, with UNKNOWN among them; getAll returns
 * all nine in declaration order.
 */
package im.model;

import org.jetbrains.annotations.NotNull;

public enum
ChannelType {

	WHATSAPP("WHATSAPP"),
	TWILIO("TWILIO"),
	TELEGRAM("TELEGRAM"),
	LINE("LINE"),
	IM_TALK("IM_TALK"),
	WECHAT("WECHAT"),
	FACEBOOKMESSENGER("FACEBOOKMESSENGER"),
	INSTAGRAM("INSTAGRAM"),
	UNKNOWN("UNKNOWN"),
	;

	/**
	 * For every constant here, channelName equals its identifier; renaming a constant leaves this
	 * string as written.
	 */
	@NotNull
	public final String channelName;

	ChannelType(String channelName) {
		this.channelName = channelName;
	}

	public static final ChannelType[] getAll() {
		return new ChannelType[] {
			WHATSAPP,
			TWILIO,
			TELEGRAM,
			LINE,
			IM_TALK,
			WECHAT,
			FACEBOOKMESSENGER,
			INSTAGRAM,
			UNKNOWN,
		};
	}

	/**
	 * Returns the same value as reading channelName directly.
	 */
	@NotNull
	public final String getChannelName() {
		return channelName;
	}
}
