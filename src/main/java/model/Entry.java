/*
 * Pairs a Key with an ApiResult and orders entries through Ordering.compare.
 */
package model;

import model.ApiResult;
import model.Key;
import model.Ordering;

public class Entry implements Comparable<Entry> {
    public Key key;
    public ApiResult value;

    public Entry(Key key, ApiResult value) {
        this.key = key;
        this.value = value;
    }

    public ApiResult getValue() {
        return value;
    }

    @Override
    public int compareTo(Entry o) {
        // This entry's key and value are passed first, so a negative result puts this entry before
        // o.
        return Ordering.compare(this.key, this.value, o.key, o.value);
    }

    public Key getKey() {
        return key;
    }
}
