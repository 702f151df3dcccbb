package app.notes;

/**
 * Linked node holding a label and a value
 */
public class ChainNode {
    public String label;
    public String value;
    /**
     * A null next marks the end of the chain.
     */
    public ChainNode next = null;
}
