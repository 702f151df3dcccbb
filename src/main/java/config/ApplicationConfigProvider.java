package config;

/**
 * Provides a configuration, falling back to loading {@code application}.
 */
public class ApplicationConfigProvider implements ConfigProvider {

    @Override
    public Config getConfig(final AuthUrlBuilder config) {
        // Loads "application" only when findConfig returns empty; orElseGet delays that load until
        // then.
        return BlueprintEvents.findConfig(config)
                .orElseGet(() -> BlueprintEvents.loadConfig("application", config));
    }
}
