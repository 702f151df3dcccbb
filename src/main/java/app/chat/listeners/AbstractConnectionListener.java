/*
 * Gives ConnectionListener implementations default behaviour: SSL is reported on, every event
 * callback does nothing, and a subclass must supply only the domain and subdomain.
 */
package app.chat.listeners;

import java.util.Hashtable;

import connection.ConnectionException;

public abstract class AbstractConnectionListener implements ConnectionListener
{
	@Override
	public abstract String getDomain();

	@Override
	public abstract String getSubDomain();

	/**
	 * Not part of ConnectionListener; reports false unless a subclass overrides it.
	 */
	public boolean isAppinBackground()
	{
		return false;
	}

	@Override
	public boolean isSSL()
	{
		return true;
	}

	@Override
	public void onBeforeconnect()
	{
	}

	@Override
	public void onConnect(String sid, String gId, String cId, String dIp,
			String direct, Hashtable info)
	{
	}

	@Override
	public void onDisconnect(boolean connected)
	{
	}

	@Override
	public void onLog(String message)
	{
	}

	@Override
	public void onNetworkUp() throws ConnectionException
	{
	}

	@Override
	public void onOpen()
	{
	}

	@Override
	public void onReconnect() throws ConnectionException
	{
	}
}
