package app.auth.biometric;

import de0.l_2;

public interface ProgressListener {

    /**
     * Each status string is paired with an integer id.
     */
    void onStatus(int id, @l_2 String status);

    void onComplete();
}
