/*
 * Checks client and server certificate chains by forwarding each check to the platform's default
 * X509 trust manager. That trust manager is looked up again on every call, and any failure to find
 * it is reported as a CertificateException.
 */
package be.ralvorio.ilisa.service.security;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomX509TrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    // Validation is delegated to the platform's default trust store.
    private X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            // Passing a null KeyStore to init makes the factory use the system's default trust
            // store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory returns is the one used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Lookup failures are wrapped as CertificateException, so a caller sees them as a
            // rejected chain.
            throw new CertificateException(e);
        }
        // Reached only when the factory returns no X509TrustManager.
        throw new CertificateException("No default X509TrustManager available");
    }
}
