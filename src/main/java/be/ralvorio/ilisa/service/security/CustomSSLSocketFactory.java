/*
 * Supplies sockets for Apache HttpClient from its own SSLContext instead of the one the superclass
 * sets up. That context is either a TLSv1.2 context backed by CustomX509TrustManager or one the
 * caller supplies. Sockets layered over an existing connection are checked with the inherited
 * hostname verifier before they are returned.
 */
package be.ralvorio.ilisa.service.security;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CustomSSLSocketFactory extends SSLSocketFactory {

    /**
     * This initializer runs before either constructor body. An unsupported TLSv1.2 raises the
     * NoSuchAlgorithmException that both constructors declare, and the SSLContext constructor then
     * overwrites the field.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

    public CustomSSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Null key managers mean no client certificate is offered; a null SecureRandom makes the
        // context use its default source.
        sslContext.init(null, new TrustManager[]{new CustomX509TrustManager()}, null);
    }

    public CustomSSLSocketFactory(SSLContext context)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // The cast selects the superclass constructor that takes a KeyStore.
        super((KeyStore) null);
        sslContext = context;
    }

    @Override
    public Socket createSocket()
            throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        // A host mismatch throws here, so the layered socket is never returned to the caller.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
