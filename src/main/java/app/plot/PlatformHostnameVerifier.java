/*
 * Hostname verifier that passes every check to the default verifier, which is captured once when
 * this class is initialized.
 */
package app.plot;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PlatformHostnameVerifier implements HostnameVerifier {

    // Platform verifier, taken before any instance of this class can be installed as the default
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Reading the captured field, and not the current default, keeps this class from calling
        // itself once it has been installed as the default.
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
