/*
 * A value key that pairs a view type with its listener target. equals and hashCode both use the
 * two fields, so two keys built from the same pair act as the same key in a map or set.
 */
package camera.view;

import java.util.Objects;

import app.compat.core.ViewListeners;

public class ViewKey {
    public enum ViewType2 {
        PREVIEW_VIEW,
        SCREEN_FLASH_VIEW;
    }

    public final ViewType2 type;
    public final ViewListeners.ViewListener target;

    public ViewKey(ViewType2 type, ViewListeners.ViewListener target) {
        this.type = type;
        this.target = target;
    }

    public ViewType2 getType() {
        return type;
    }

    public ViewListeners.ViewListener getTarget() {
        return target;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ViewKey)) return false;
        ViewKey other = (ViewKey) o;
        // Enum constants can be compared by identity, and Objects.equals lets target be null on
        // either side.
        return type == other.type && Objects.equals(target, other.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, target);
    }
}
