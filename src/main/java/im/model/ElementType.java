/*
 * Lists the element kinds a layout may contain, including UNKNOWN; getAll returns all fourteen in
 * declaration order.
 */
package im.model;

public enum ElementType {
    HTML,
    INPUT,
    IMAGE,
    SUBMIT,
    BUTTON,
    EMOJI,
	URL_BUTTON,
    CARD,
    TEXT,
    AUDIO,
    VIDEO,
    DOCUMENT,
	URL,
    UNKNOWN,
    ;
    
    /**
     * The list is written out by hand, so a new constant must be added here too or getAll will
     * omit it.
     */
    public static final ElementType[] getAll() {
        return new ElementType[] {
                HTML,
                INPUT,
                IMAGE,
                SUBMIT,
                BUTTON,
                EMOJI,
                URL_BUTTON,
                CARD,
                TEXT,
                AUDIO,
                VIDEO,
                DOCUMENT,
                URL,
                UNKNOWN,
        };
    }
}
