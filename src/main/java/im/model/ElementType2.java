package im.model;

/**
 * Several names also appear in AttachmentType or MessageType, but these are separate types.
 */
public enum ElementType2 {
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
     * A new array per call, listed in declaration order.
     */
    public static final ElementType2[] getAll() {
        return new ElementType2[] {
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
