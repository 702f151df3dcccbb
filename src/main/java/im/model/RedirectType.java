/*
 * Two redirect modes; getAll returns both in declaration order.
 */
package im.model;

public enum
RedirectType {

	REDIRECT,
	PREVIEW,
	;

	public static final RedirectType[] getAll() {
		return new RedirectType[] {
			REDIRECT,
			PREVIEW,
		};
	}
}
