/*
 * Four form modes; allModes returns a new array of all four, in declaration order, on each call.
 */
package estimate;

public enum FormMode {
    NONE,
    CREATE,
    EDIT,
    CLONE;

    public static FormMode[] allModes() {
        return new FormMode[]{NONE, CREATE, EDIT, CLONE};
    }
}
