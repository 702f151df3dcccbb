package ai.assist;

/**
 * The analytics hook a host hands to the chat SDK's client configuration
 * (ClientConfig.Builder.withAnalytics). The SDK only holds it; nothing calls it yet.
 */
public interface NotesFragment
{
}
