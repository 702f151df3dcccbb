/*
 * Two template layouts; getAll returns both in declaration order.
 */
package im.model;

public enum
TemplateType {

	LIST,
	CAROUSEL,
	;

	public static final TemplateType[] getAll() {
		return new TemplateType[] {
			LIST,
			CAROUSEL,
		};
	}
}
