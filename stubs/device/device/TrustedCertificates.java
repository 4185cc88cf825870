// The device's trusted certificates (a phone's CA store): the system's, and a certificate installed
// on the device, as a phone trusts a CA put in its store; the https connections of apps check
// servers against them.
package device;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustedCertificates {

    private static SSLSocketFactory sSystem;

    private TrustedCertificates() {
    }

    /** Installs the certificate: https connections trust it besides the system's CAs. */
    static void install(X509Certificate certificate) {
        try {
            TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            system.init((KeyStore) null);
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null, null);
            int number = 0;
            for (X509Certificate authority : ((X509TrustManager) system.getTrustManagers()[0]).getAcceptedIssuers()) {
                store.setCertificateEntry("system-" + number++, authority);
            }
            // There is one fixed alias, so installing a second certificate drops the first, unlike
            // a phone's CA store, which keeps every certificate put in it.
            store.setCertificateEntry("installed", certificate);
            TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trusted.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trusted.getTrustManagers(), null);
            if (sSystem == null) sSystem = HttpsURLConnection.getDefaultSSLSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("the certificate could not be installed", e);
        }
    }

    /** Back to the system's CAs alone. */
    static void uninstall() {
        if (sSystem != null) HttpsURLConnection.setDefaultSSLSocketFactory(sSystem);
        sSystem = null;
    }
}
