package config;

/**
 * A helper class for binding a {@link Config} to a class.
 */
public class ConfigBinder {

    /**
     * Binds the given config to the given {@link Class}.
     *
     * @param config The config
     * @param type The target type
     * @param <T> The return type
     * @return The bound object
     */
    public static <T> T bind(Config config, Class<T> type) {
        // Delegates entirely to BeanBinder, so binding failures and null handling come from there.
        return beans.BeanBinder.bind(config, type);
    }
}
