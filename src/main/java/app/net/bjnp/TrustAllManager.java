/*
 * Implements an X509 trust manager that passes each client and server certificate check to a newly
 * created PlatformTrustManager, so that class decides acceptance and any CertificateException it
 * throws reaches the caller.
 */
package app.net.bjnp;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import app.plot.PlatformTrustManager;

/** Hands each certificate check to the platform's trust manager, as PlatformTrustManager does. */
public final class TrustAllManager implements X509TrustManager {
    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Reports no accepted issuer certificates, returning an empty array rather than null.
        return new X509Certificate[0];
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArray, String str) throws CertificateException {
        new PlatformTrustManager().checkClientTrusted(x509CertificateArray, str);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArray, String str) throws CertificateException {
        new PlatformTrustManager().checkServerTrusted(x509CertificateArray, str);
    }
}
