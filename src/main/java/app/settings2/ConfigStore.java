/*
 * Declares lookup of a named section's state and of all settings as string pairs.
 */
package app.settings2;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public interface ConfigStore {
    @NotNull
    PayloadEncryptionState getSection(@NotNull String name);

    @NotNull
    Map<String, String> getSettings();
}
