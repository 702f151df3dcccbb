/*
 * Callback pair: a status string tagged with an int id, and a completion notice.
 */
package app.auth.biometric;

import org.jetbrains.annotations.NotNull;

public interface ProgressListener {

    void onStatus(int id, @NotNull String status);

    void onComplete();
}
