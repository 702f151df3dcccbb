package app.notes;

/**
 * The environment this build of the app runs against. It is the production build: the sync
 * always fetches the org version and checks the licence (only sandbox builds skip them).
 */
public final class DeploymentConfig {

    public static final String ENVIRONMENT_TYPE = "production";

    private DeploymentConfig() {
    }

    public static String getEnvironmentType() {
        return ENVIRONMENT_TYPE;
    }
}
