package ai.assist;

import android.os.Bundle;

import im.model.ImMessage;

import d80.t2_2;

import d90.p_2;
import d90.q_2;

import de0.l_2;
import de0.m_2;

public abstract interface ActionHandler
{
	public abstract void logEvent(@l_2 String category, @l_2 String action);

	public abstract void onResult(int requestCode, @l_2 Bundle data);

	/**
	 * message may be null. Success delivers three Strings, and failure delivers an Integer and a
	 * String.
	 */
	public abstract void fetchDetails(@m_2 ImMessage message, int requestId, @l_2 q_2<? super String, ? super String, ? super String, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);

	/**
	 * May return null.
	 */
	@m_2
	public abstract String getTitle(@l_2 ImMessage message);
}
