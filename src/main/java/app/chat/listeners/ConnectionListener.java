/*
 * Declares what a connection consumer supplies (domain, subdomain and whether to use SSL) along
 * with callbacks for connection lifecycle events and log messages.
 */
package app.chat.listeners;

import java.util.Hashtable;

import connection.ConnectionException;

public interface ConnectionListener
{
	public String getDomain();
	
	public String getSubDomain();
	
	public boolean isSSL();

	public void onBeforeconnect();
	
	public void onOpen();

	public void onLog(String message);
	
	public void onConnect(String sid, String gId, String cId, String dIp, String direct, Hashtable info);
	
	/**
	 * Both this and onNetworkUp may throw the checked ConnectionException, so whatever invokes
	 * them must catch or declare it.
	 */
	public void onReconnect() throws ConnectionException;
	
	public void onNetworkUp() throws ConnectionException;
	
	public void onDisconnect(boolean connected);
}
