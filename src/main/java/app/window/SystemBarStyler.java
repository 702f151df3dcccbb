package app.window;

import android.view.View;
import android.view.Window;

import androidx.activity.SystemBarStyle;
import androidx.annotation.NonNull;

/**
 * Applies styles to the system bars and to the window that hosts them.
 */
public interface SystemBarStyler {
    /**
     * The status bar and navigation bar each get their own style and their own dark flag.
     */
    void applySystemBarStyle(@NonNull SystemBarStyle statusBarStyle,
            @NonNull SystemBarStyle navigationBarStyle, @NonNull Window window,
            @NonNull View view, boolean statusBarIsDark,
            boolean navigationBarIsDark);

    void applyWindowStyle(@NonNull Window window);
}
