/*
 * Callback receiving a key and a value, either of which may be null.
 */
package app.lineitems;

import androidx.annotation.Nullable;

public interface StringPairListener {
    void onKeyValue(@Nullable String key, @Nullable String value);
}
