/*
 * Declares one way to build a handshake request from two URLs, a body and optional headers.
 * Provider.create supplies the implementation, a HandshakeApi over HttpClientProvider's client.
 */
package app.encryption;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import handshake.HandshakeResponse;

import java.util.Map;

public interface RequestFactory {

    /**
     * headersMap may be null; the other three arguments may not.
     */
    @NotNull
    HandshakeResponse createRequest(
            @NotNull String urlOne,
            @NotNull String urlTwo,
            @NotNull String bodyText,
            @Nullable Map<String, String> headersMap
    );

    final class Provider {

        public static final Provider INSTANCE = new Provider();

        @NotNull
        public final RequestFactory create() {
            // Each call builds a new HandshakeApi rather than returning a shared one.
            return new HandshakeApi(HttpClientProvider.INSTANCE.getHttpClient());
        }
    }

    @NotNull
    Provider PROVIDER = Provider.INSTANCE;
}
