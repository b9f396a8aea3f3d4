/*
 * X509 trust manager that passes client and server chain checks to the platform's default trust
 * manager. That manager is looked up again on every check, and this class keeps no state.
 */
package app.plot;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PlatformTrustManager implements X509TrustManager {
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
    // Reports no accepted issuers itself, although the checks above still run against the
    // platform's trust store.
    return new X509Certificate[0];
  }

  // System trust manager that performs the actual certificate chain checks
  private static X509TrustManager platformTrustManager() throws CertificateException {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory load the system's default trust store.
      factory.init((KeyStore) null);
      // The first X509TrustManager the factory offers is used, and managers of other kinds are
      // skipped.
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      // Factory failures come back as CertificateException, so callers of the check methods only
      // ever see a certificate failure.
      throw new CertificateException(e);
    }
    throw new CertificateException("No X509TrustManager available");
  }
}
