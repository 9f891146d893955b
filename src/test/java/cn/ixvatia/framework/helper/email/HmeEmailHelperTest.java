/*
 * Runs a GreenMail server with plain SMTP and SMTPS on free ports and sends through HmeEmailHelper
 * to it. For SMTPS, keytool makes a localhost keystore at start-up, and the same file serves as
 * the server key and the JVM truststore. The server and its account are shared across tests; the
 * SSL test resets the server and so sets the account again. Received messages are then checked for
 * headers, recipients and content type.
 */
package cn.ixvatia.framework.helper.email;

import static org.junit.jupiter.api.Assertions.*;

import cn.ixvatia.framework.exception.AppException;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HmeEmailHelperTest {

    static GreenMail mail;

    @BeforeAll
    static void start() throws Exception {
        // GreenMail's own certificate names no host, so SMTPS gets a self-signed one for localhost,
        // which the test JVM trusts
        File ks = File.createTempFile("greenmail", ".p12");
        // The empty temp file is removed so that keytool creates the keystore itself rather than
        // meeting an existing file that is not a keystore.
        ks.delete();
        ks.deleteOnExit();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "gm",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2",
                "-keystore", ks.getPath(), "-storepass", "changeit").inheritIO().start();
        // A non-zero exit means no keystore, and every SMTPS step after this would fail.
        assertEquals(0, p.waitFor());
        // These system properties are JVM-wide and must be set before GreenMail starts and before
        // any SSL connection is made, or the certificate is not used.
        System.setProperty("greenmail.tls.keystore.file", ks.getPath());
        System.setProperty("greenmail.tls.keystore.password", "changeit");
        System.setProperty("javax.net.ssl.trustStore", ks.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // dynamicPort picks free ports, so the test does not clash with fixed SMTP ports.
        mail = new GreenMail(ServerSetup.dynamicPort(new ServerSetup[]{ServerSetupTest.SMTP, ServerSetupTest.SMTPS}));
        mail.start();
        // The account the helper logs in with; the login and the address are the same text.
        mail.setUser("sender@localhost", "sender@localhost", "secret");
    }

    @AfterAll
    static void stop() {
        mail.stop();
    }

    @Test
    void sendMailSendsOneUtf8HtmlMessageToAllRecipients() throws Exception {
        assertTrue(HmeEmailHelper.sendMail("localhost", mail.getSmtp().getPort(), "sender@localhost", "secret",
                "from@localhost", List.of("a@localhost", "b@localhost"), "通知", "<b>你好</b>"));
        MimeMessage[] got = mail.getReceivedMessages();
        // GreenMail keeps one copy per recipient, so two copies arrive.
        assertEquals(2, got.length);
        for (MimeMessage m : got) {
            assertEquals("通知", m.getSubject());
            assertEquals("from@localhost", m.getFrom()[0].toString());
            assertEquals("[a@localhost, b@localhost]", Arrays.toString(m.getRecipients(Message.RecipientType.TO)));
            assertTrue(GreenMailUtil.getWholeMessage(m).contains("text/html;charset=UTF-8"));
        }
        // The copies share one Message-ID, so a single message was sent to both recipients.
        assertEquals(got[0].getMessageID(), got[1].getMessageID());
    }

    @Test
    void sendSslMailSendsOverSmtps() throws Exception {
        // reset drops the received messages and the users, so the account is set again.
        mail.reset();
        mail.setUser("sender@localhost", "sender@localhost", "secret");
        assertTrue(HmeEmailHelper.sendSslMail("localhost", mail.getSmtps().getPort(), "sender@localhost", "secret",
                "ignored@localhost", new String[]{"c@localhost", "d@localhost"}, "报告", "<i>内容</i>"));
        MimeMessage[] got = mail.getReceivedMessages();
        assertEquals(2, got.length);
        // The From address is the login user, not the from argument passed in.
        assertEquals("sender@localhost", got[0].getFrom()[0].toString());
        assertEquals("报告", got[1].getSubject());
        assertTrue(got[1].getContentType().startsWith("text/html; charset=utf-8"));
        assertEquals("<i>内容</i>", got[1].getContent());
    }

    @Test
    void emptyRecipientsAndStoredAccountAreRefused() {
        // With no recipients the call returns false; port 1 shows no server is needed for that.
        assertFalse(HmeEmailHelper.sendMail("localhost", 1, "u", "p", "f@localhost", new String[0], "t", "c"));
        // A null recipient array is also refused with false.
        assertFalse(HmeEmailHelper.sendSslMail("localhost", 1, "u", "p", "f@localhost", (String[]) null, "t", "c"));
        // The three-argument form takes no server or account and throws AppException here instead
        // of returning false.
        assertThrows(AppException.class, () -> HmeEmailHelper.sendMail("a@localhost", "t", "c"));
    }
}
