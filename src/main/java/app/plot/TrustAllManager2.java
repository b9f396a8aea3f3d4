/*
 * Implements X509TrustManager by handing both trust checks and the accepted-issuer list to the
 * platform's default X509 trust manager, found on first use through TrustManagerFactory and cached
 * in a field. The constructor ignores its module argument. Failure to find that manager reaches
 * callers of the check methods as CertificateException, while getAcceptedIssuers turns it into an
 * empty array.
 */
package app.plot;

import com.ixderex.util.OkHttpGlideModule;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager2 implements X509TrustManager {
    private X509TrustManager platformTrustManager;

    public TrustAllManager2(OkHttpGlideModule module) {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[]{
            };
        }
    }

    // Looks up the system's default trust manager once and reuses it.
    private synchronized X509TrustManager platformTrustManager() throws CertificateException {
        // synchronized makes concurrent first calls share one lookup and one cached manager.
        if (platformTrustManager != null) {
            return platformTrustManager;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    platformTrustManager = (X509TrustManager) manager;
                    return platformTrustManager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Wraps lookup errors so the check methods can surface them under their declared
            // exception.
            throw new CertificateException(e);
        }
        // Reached when no X509TrustManager is offered; nothing is cached, so the next call
        // searches again.
        throw new CertificateException("No default X509TrustManager available");
    }
}
