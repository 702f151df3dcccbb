/*
 * Lists text roles on a card; getAll returns all three in order.
 */
package im.model;

public enum
CardTextType {

	TITLE,
	SUB_TITLE,
	DESCRIPTION,
	;

	public static final CardTextType[] getAll() {
		return new CardTextType[] {
			TITLE,
			SUB_TITLE,
			DESCRIPTION,
		};
	}
}
