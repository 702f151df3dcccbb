/*
 * Receives an operation's outcome: success with an id string, an error message, or close.
 */
package app.webbridge;

import org.jetbrains.annotations.NotNull;

public interface MicsCallback {

	void onSuccess(@NotNull String sigNonceId);

	void onError(@NotNull String message);
	
	void close();
}
