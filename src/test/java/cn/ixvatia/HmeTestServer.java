/*
 * Test harness that resets a MySQL or PostgreSQL test database from the built schema and data
 * scripts, then boots the web app in embedded Tomcat on a free port and drives it over HTTP. All
 * state is static: one Tomcat, its port, and one HttpClient whose CookieManager keeps the session
 * cookie between calls, so tests share a single session until they log out or log in again. start
 * or startWith must run before url, post, call or session are used, and stop shuts the server
 * down.
 */
package cn.ixvatia;

import cn.ixvatia.framework.web.context.HmeWebApplicationInitializer;

import com.google.gson.Gson;

import java.io.File;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import jakarta.servlet.http.HttpSession;

import org.apache.catalina.Context;
import org.apache.catalina.Session;
import org.apache.catalina.startup.Tomcat;
import org.springframework.web.SpringServletContainerInitializer;

/**
 * Test helper: loads the shipped schema and seed rows into the test database, then starts the web
 * app in an embedded Tomcat 10.1 under /hme, through HmeWebApplicationInitializer as a container
 * finds it. Settings go to &lt;catalina.home&gt;/bin/hme.app.properties, where the start reads them.
 */
public final class HmeTestServer {

    private static Tomcat tomcat;
    private static int port;
    /**
     * session() reads this shared cookie store to find the current JSESSIONID.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    private HmeTestServer() {
    }

    /** database: "mysql" or "postgresql"; settings: app.properties lines */
    public static void start(String database, String... settings) throws Exception {
        // No extra SQL runs beyond the reset.
        startWith(database, new String[0], settings);
    }

    /** as start, running the sql statements against the test database after its reset */
    public static void startWith(String database, String[] sql, String... settings) throws Exception {
        // Extra statements run after the reset, so they can build on the seed rows; each string is
        // passed to execute as a single statement.
        resetDatabase(database);
        try (Connection con = connect(database); Statement st = con.createStatement()) {
            for (String one : sql) {
                st.execute(one);
            }
        }
        // Each start gets a new temp directory, so settings written for an earlier start are not
        // picked up.
        Path home = Files.createTempDirectory("hme-catalina");
        Files.createDirectories(home.resolve("bin"));
        // Writes, e.g. for mysql, the line JdbcConfigFileName=jdbc-mysql.properties followed by
        // one line per setting.
        Files.writeString(home.resolve("bin/hme.app.properties"),
                "JdbcConfigFileName=jdbc-" + database + ".properties\n" + String.join("\n", settings) + "\n");
        // This must be set before Tomcat starts, because the app reads its properties file from
        // under this home during startup.
        System.setProperty("catalina.home", home.toString());
        tomcat = new Tomcat();
        tomcat.setBaseDir(home.toString());
        // Port 0 lets the operating system pick a free port; the real port is read back after
        // start.
        tomcat.setPort(0);
        // In embedded Tomcat, getConnector creates the default connector; without this call the
        // server would listen on no port.
        tomcat.getConnector();
        Context ctx = tomcat.addContext("/hme", Files.createDirectories(home.resolve("webapp")).toString());
        // Registering SpringServletContainerInitializer with HmeWebApplicationInitializer as its
        // handled type does by hand what classpath scanning would do.
        ctx.addServletContainerInitializer(new SpringServletContainerInitializer(), Set.of(HmeWebApplicationInitializer.class));
        tomcat.start();
        // The port is bound only during start, so it is read afterwards.
        port = tomcat.getConnector().getLocalPort();
    }

    public static void stop() throws Exception {
        // The null check lets stop run even if start failed before a Tomcat was created.
        if (tomcat != null) {
            tomcat.stop();
            tomcat.destroy();
        }
    }

    /** Runs schema.sql and data.sql of the database kind against the database its jdbc file names. */
    public static void resetDatabase(String database) throws Exception {
        try (Connection con = connect(database); Statement st = con.createStatement()) {
            for (String file : new String[]{"schema.sql", "data.sql"}) {
                // Scripts are read from target/classes relative to the working directory, so the
                // build must have copied them there and the tests must run from the project root.
                String sql = Files.readString(new File("target/classes/sql/" + database + "/" + file).toPath());
                // Statements are split on a semicolon that ends a line or the file, so a semicolon
                // in the middle of a line does not split. Example: "a;\nb;" gives "a" and "b",
                // because split drops the trailing empty string.
                for (String one : sql.split(";\\s*(\\r?\\n|$)")) {
                    // Chunks that hold only comment lines and whitespace are skipped; a chunk that
                    // has SQL is executed with its comments still in it.
                    if (!one.replaceAll("(?m)^\\s*--.*$", "").isBlank()) {
                        st.execute(one);
                    }
                }
            }
        }
    }

    public static Connection connect(String database) throws Exception {
        Properties p = new Properties();
        try (var in = HmeTestServer.class.getResourceAsStream("/jdbc-" + database + ".properties")) {
            p.load(in);
        }
        // The properties JdbcUrl, JdbcUser and JdbcPassword are read from the classpath file
        // jdbc-<database>.properties.
        return DriverManager.getConnection(p.getProperty("JdbcUrl"), p.getProperty("JdbcUser"), p.getProperty("JdbcPassword"));
    }

    public static String url(String path) {
        // Uses the port bound at the most recent start; before any start it is 0.
        return "http://localhost:" + port + "/hme/" + path;
    }

    /** POSTs the form (name, value, name, value ...) and answers the raw response */
    public static HttpResponse<String> post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Names and values are read in pairs, and a trailing unpaired name is dropped. Only values
        // are URL-encoded, so names must already be safe in a form body.
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(body.length() > 0 ? "&" : "").append(form[i]).append('=')
                    .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(url(path)))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        // Sent through the shared client, so cookies set by earlier responses go along with it.
        return CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
    }

    /** POSTs the form and answers the HmeAjax JSON as a map */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> call(String path, String... form) throws Exception {
        // Gson parses a raw Map with numbers as Double, which is why tests compare codes and ids
        // as doubles.
        return new Gson().fromJson(post(path, form).body(), Map.class);
    }

    /** the app's session that this client's JSESSIONID cookie names, as Tomcat holds it (null if none) */
    public static HttpSession session() throws Exception {
        // orElseThrow cannot fail, because CLIENT was built with a cookie handler; the first
        // JSESSIONID cookie found is used.
        for (HttpCookie cookie : ((CookieManager) CLIENT.cookieHandler().orElseThrow()).getCookieStore().getCookies()) {
            if ("JSESSIONID".equals(cookie.getName())) {
                // The id is looked up in the /hme context's session manager, so an expired or
                // invalidated session gives null.
                Session session = ((Context) tomcat.getHost().findChild("/hme")).getManager().findSession(cookie.getValue());
                return session == null ? null : session.getSession();
            }
        }
        return null;
    }

    /** logs in as the seeded admin (password admin, sent as its MD5) */
    public static Map<String, Object> loginAdmin() throws Exception {
        return call("frame/optr/login.htm", "loginName", "admin", "loginPass", "21232f297a57a5a743894a0e4a801fc3");
    }
}
