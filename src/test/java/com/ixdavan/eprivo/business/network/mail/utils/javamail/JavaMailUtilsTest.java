package com.ixdavan.eprivo.business.network.mail.utils.javamail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.carrier.MailConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.mail.Session;

@RunWith(RobolectricTestRunner.class)
public class JavaMailUtilsTest {

    /**
     * An account with STARTTLS on port 587 and the SSL flag off has the SMTP server's certificate
     * checked: no server is trusted whatever its certificate.
     */
    @Test
    public void aStartTlsAccountWithoutTheSslFlagChecksTheServersCertificate() {
        Carrier carrier = new Carrier("bob@example.com", "secret");
        carrier.setCarrierType(CarrierType.OTHER);
        carrier.resetMailConfig();
        MailConfig config = carrier.getMailConfig();
        config.setSmtpHostName("smtp.example.com");
        config.setSmtpPort(587);
        config.setSmtpConnectionType(MailConfig.ConnectionType.START_TLS);
        config.setUseSSL(false);

        Session session = JavaMailUtils.createSmtpSession(carrier);

        assertEquals("true", session.getProperty("mail.smtp.starttls.enable"));
        assertNull(session.getProperty("mail.smtp.ssl.trust"));
        assertEquals("true", session.getProperty("mail.smtp.ssl.checkserveridentity"));
    }
}
