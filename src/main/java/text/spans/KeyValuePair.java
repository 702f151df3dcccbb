/*
 * Pairs a string key with an untyped value; both are public fields and can also be read and
 * changed through getters and setters.
 */
package text.spans;

public class KeyValuePair {
    public String key;
    public Object value;
    public KeyValuePair(String key, Object value){
        this.key= key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public Object getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
