/*
 * Lets a caller register a Callback, whose onResult receives a type string and a Result.
 */
package app.chat.listeners;

import packets.Result;

public interface ResultHandler
{
	void setCallback(Callback cb);
	
	public interface Callback
	{
		void onResult(final String type0, final Result result);
	}
}
