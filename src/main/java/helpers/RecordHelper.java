package helpers;

/**
 * The type of RalriLorViewModel's recordHelper field, the only place the code names it; nothing
 * calls a member of it, so it holds none.
 */
public class RecordHelper {
}
