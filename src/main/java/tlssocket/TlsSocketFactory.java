/*
 * Wraps a TLS socket factory so that each socket it creates passes through enableTlsProtocols
 * before being returned. The constructor builds the delegate from an SSLContext using defaults and
 * separately loads the default X509 trust manager, which getTrustManager exposes. Every
 * createSocket overload forwards its arguments unchanged to the delegate, and the cipher-suite
 * queries also go straight to it.
 */
package tlssocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Set once in the constructor from the default trust manager factory.
     */
    public X509TrustManager trustManager;
    /**
     * Performs the actual socket creation; this class only adjusts the result.
     */
    public SSLSocketFactory delegate;

    @Override
    public Socket createSocket() throws IOException {
        Socket socket = delegate.createSocket();
        return enableTlsProtocols(socket);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        return enableTlsProtocols(socket);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port);
        return enableTlsProtocols(socket);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        return enableTlsProtocols(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        return enableTlsProtocols(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        return enableTlsProtocols(socket);
    }

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments make JSSE use its default key managers, trust managers and SecureRandom.
        sslContext.init(null, null, null);
        delegate = sslContext.getSocketFactory();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        trustManagerFactory.init((KeyStore)null);
        // The cast assumes the first manager returned is an X509TrustManager.
        trustManager = (X509TrustManager)trustManagerFactory.getTrustManagers()[0];
    }

    public final Socket enableTlsProtocols(Socket socket) {
        // Null and non-SSL sockets are returned untouched. setEnabledProtocols throws
        // IllegalArgumentException if the socket does not support a listed protocol.
        if (socket != null && socket instanceof SSLSocket) {
            // Enables TLS v1.1 and v1.2 when creating SSLSockets.
            ((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
