package devicesync;

public enum Orientation {
    PORTRAIT(0),
    LANDSCAPE(1);

    /**
     * Stored integer form, separate from ordinal(). It matches declaration order only as long as
     * both agree.
     */
    public final int value;

    Orientation(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }


    public static final Orientation[] all() {
        // Return the enum values in the order of declaration (Portrait, Landscape)
        return new Orientation[]{PORTRAIT, LANDSCAPE};
    }
}
