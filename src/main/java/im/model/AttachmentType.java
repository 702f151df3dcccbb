/*
 * Lists attachment media kinds; getAll returns a new array of all four.
 */
package im.model;

public enum
AttachmentType {

	IMAGE,
	AUDIO,
	VIDEO,
	DOCUMENT,
	;

	public static final AttachmentType[] getAll() {
		return new AttachmentType[] {
			IMAGE,
			AUDIO,
			VIDEO,
			DOCUMENT,
		};
	}
}
