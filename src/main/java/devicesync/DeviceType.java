package devicesync;

import de0.l_2;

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
    @l_2
    public final String label;

    DeviceType(String label) {
        this.label = label;
    }

    @l_2
    public final String getLabel() {
        return label;
    }

    public static final DeviceType[] all() {
        // Return the enum values in the order of declaration
        // (PHONE, TAB, TV, CHROMEBOOK, FOLDABLE)
        return new DeviceType[]{PHONE, TAB, TV, CHROMEBOOK, FOLDABLE};
    }
}
