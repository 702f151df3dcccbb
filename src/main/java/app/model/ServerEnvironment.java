/*
 * Server environments, live or local; all() returns a fresh array of both.
 */
package app.model;

public enum ServerEnvironment {
	LIVE,
	LOCAL; 

    public static final ServerEnvironment[] all() {
        return new ServerEnvironment[]{LIVE, LOCAL};
    }
}
