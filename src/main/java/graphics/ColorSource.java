package graphics;

/**
 * Something that gives a colour (app.theme.ThemeColors hands its constants out as this type).
 */
public interface ColorSource {
}
