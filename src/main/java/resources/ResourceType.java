package resources;

/**
 * Resource types by the names Resources.getIdentifier takes (the constant's name is the type).
 */
public enum ResourceType {
    string
}
