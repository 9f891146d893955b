/*
 * Checks that the app starts from an app.properties written to the class-path root, and that it
 * connects to PostgreSQL with credentials stored encrypted. The setup reads the plain PostgreSQL
 * settings and writes two files: a JDBC file holding the URL and the hex-encoded 3DES ciphertext
 * of the user and password, and an app.properties naming that file and the key. It then starts the
 * server. The tests check that the root file's AppName wins over the start arguments, that the
 * user is decrypted and that admin login works.
 */
package cn.ixvatia.framework.web.context;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.ixvatia.HmeTestServer;
import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.helper.core.HmeLanguageHelper;
import cn.ixvatia.framework.helper.lang.HmeByteHelper;
import cn.ixvatia.framework.jdbc.core.HmeJdbcConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Start from app.properties at the class-path root, on PostgreSQL with 3DES-encrypted credentials. */
class HmeWebSecureStartTest {

    /**
     * DESede keys are 24 bytes, and the key is read as UTF-8 bytes, so this string must stay 24
     * single-byte characters or SecretKeySpec/init will reject it.
     */
    static final String KEY = "secure-key-of-24-bytes!!";
    static File root;

    /**
     * Encrypts with the shared KEY and returns hex via HmeByteHelper, the form written into
     * jdbc-secure.properties under databaseSecure=true.
     */
    static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
        return HmeByteHelper.bytesToHexString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    @BeforeAll
    static void start() throws Exception {
        Properties jdbc = new Properties();
        try (var in = HmeTestServer.class.getResourceAsStream("/jdbc-postgresql.properties")) {
            jdbc.load(in);
        }
        // Resolving "/" to a File works only when the test classes sit in a directory, not a jar.
        root = new File(HmeTestServer.class.getResource("/").toURI());
        // deleteOnExit cleans up the generated files if stop() never runs.
        new File(root, "app.properties").deleteOnExit();
        new File(root, "jdbc-secure.properties").deleteOnExit();
        Files.writeString(new File(root, "jdbc-secure.properties").toPath(), "JdbcUrl=" + jdbc.getProperty("JdbcUrl") + "\ndatabaseSecure=true\nJdbcUser="
                + encrypt(jdbc.getProperty("JdbcUser")) + "\nJdbcPassword=" + encrypt(jdbc.getProperty("JdbcPassword")) + "\n");
        Files.writeString(new File(root, "app.properties").toPath(), "AppName=HmeRoot\nJdbcConfigFileName=jdbc-secure.properties\nDatabaseSecureKey=" + KEY + "\n");
        // AppName=HmeBin is passed here, yet the test expects HmeRoot from the class-path file.
        HmeTestServer.start("postgresql", "AppName=HmeBin", "AppLanguage=en");
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
        new File(root, "app.properties").delete();
        new File(root, "jdbc-secure.properties").delete();
    }

    @Test
    void classPathRootSettingsWinAndEncryptedCredentialsConnect() throws Exception {
        assertEquals("HmeRoot", HmeAppParamerter.AppName);
        // The config must hold the decrypted user, not the hex ciphertext written to the file.
        assertEquals("hme", HmeJdbcConfig.DefaultJdbcProperty.getJdbcUser());
        // A successful admin login shows the decrypted credentials reached the database.
        assertEquals(true, HmeTestServer.loginAdmin().get("success"));
    }

    @Test
    void messagesInChineseByDefault() {
        // AppLanguage=en was passed at start, yet the message is expected in Chinese.
        assertEquals("登录已超时，请重新登录", HmeLanguageHelper.create().getMessage(HmeLanguageHelper.ExceptionLoginTimeout));
    }
}
