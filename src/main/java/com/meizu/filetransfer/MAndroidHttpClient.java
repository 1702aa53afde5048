/*
 * Wraps an Apache HttpClient built once per instance. A pooled connection manager routes http to
 * plain sockets and https to the nested TLS factory. One timeout value bounds connecting, reading
 * and waiting for a pooled connection, and system properties supply the proxy settings. Callers
 * create the client with newInstance, run requests through execute, and call close when done to
 * release the pool.
 */
package com.meizu.filetransfer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * An HTTP client with a user agent and timeouts, following the system's proxy settings.
 */
public final class MAndroidHttpClient {
    private final CloseableHttpClient client;

    private MAndroidHttpClient(String userAgent, int timeoutMs) {
        // Registry keys are URI schemes; a request for any other scheme finds no socket factory
        // and fails.
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsSocketFactory()).build());
        // The same value in milliseconds goes to all three limits; 0 means waiting without limit.
        RequestConfig config = RequestConfig.custom().setConnectTimeout(timeoutMs).setSocketTimeout(timeoutMs)
                .setConnectionRequestTimeout(timeoutMs).build();
        // useSystemProperties makes the builder read JVM system properties, such as the proxy
        // ones, instead of ignoring them.
        client = HttpClients.custom().setConnectionManager(manager).setUserAgent(userAgent)
                .setDefaultRequestConfig(config).useSystemProperties().build();
    }

    public static MAndroidHttpClient newInstance(String userAgent, int timeoutMs) {
        return new MAndroidHttpClient(userAgent, timeoutMs);
    }

    public static MAndroidHttpClient newInstance(String userAgent, int timeoutMs, boolean keepAlive) {
        return new MAndroidHttpClient(userAgent, timeoutMs);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        // Shuts down the client and its pool; an IOException here is printed rather than thrown to
        // the caller.
        try {
            client.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** TLS over the platform's socket factory, with the certificate's host name checked. */
    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
        @Override
        public Socket createSocket(HttpContext context) throws IOException {
            // Returns an unconnected plain socket; connectSocket connects it and then layers TLS
            // on top.
            return new Socket();
        }

        @Override
        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                InetSocketAddress local, HttpContext context) throws IOException {
            // Uses the socket the pool handed in, or makes a new one when given null.
            Socket plain = socket != null ? socket : createSocket(context);
            if (local != null) {
                plain.bind(local);
            }
            // The timeout is in milliseconds, and 0 means no limit, as Socket.connect defines it.
            plain.connect(remote, timeout);
            // Passes the host name rather than the resolved address, so TLS and the certificate
            // check run against the name the request used.
            return createLayeredSocket(plain, host.getHostName(), remote.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            // With autoClose set to true, closing the TLS socket also closes the plain socket
            // under it.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket,
                    target, port, true);
            // Handshakes now so that the session and its peer certificate exist for the check
            // below.
            ssl.startHandshake();
            // On a name mismatch the socket is closed before the exception is thrown, so no open
            // connection reaches the pool.
            if (!new DefaultHostnameVerifier().verify(target, ssl.getSession())) {
                ssl.close();
                throw new IOException("host name does not match the certificate: " + target);
            }
            return ssl;
        }
    }
}
