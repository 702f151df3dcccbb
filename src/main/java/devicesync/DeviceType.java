package devicesync;

import org.jetbrains.annotations.NotNull;

public enum DeviceType {
    PHONE("phone"),
    TAB("tablet"),
    TV("Android TV"),
    CHROMEBOOK("Chromebook"),
    FOLDABLE("Foldables");

    /**
     * Labels differ in wording and case from the constant names; for example, TAB reads "tablet".
     * name() cannot stand in for them.
     */
    @NotNull
    public final String label;

    DeviceType(String label) {
        this.label = label;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }

    public static final DeviceType[] all() {
        // Return the enum values in the order of declaration
        // (PHONE, TAB, TV, CHROMEBOOK, FOLDABLE)
        return new DeviceType[]{PHONE, TAB, TV, CHROMEBOOK, FOLDABLE};
    }
}
