/*
 * Starts the web application from settings passed to HmeTestServer plus three HME_FRAME_PARAM
 * rows, then checks that the values reach static fields and that the configured filter, listener,
 * interceptor, URL suffix, session timeout, CORS handling and message language take effect over
 * real HTTP. A row applies when its param_appname is empty or lists the app name HmeC, so the
 * 'Other' row is ignored. The nested classes mark each request they see, so a response header or
 * counter proves they were registered.
 */
package cn.ixvatia.framework.web.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.HmeTestServer;
import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.helper.core.HmeLanguageHelper;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletRequestEvent;
import jakarta.servlet.ServletRequestListener;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.web.servlet.HandlerInterceptor;

/** Start from &lt;catalina.home&gt;/bin/hme.app.properties plus HME_FRAME_PARAM rows, on MariaDB. */
class HmeWebApplicationInitializerTest {

    /**
     * Named by AppParamHelper; Colour=red from the settings is overridden by the matching row
     * value blue, while Size keeps 5.
     */
    public static class Settings {
        public static String Colour = "none";
        public static int Size = 0;
    }

    public static class MarkFilter implements Filter {
        @Override
        public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws java.io.IOException, jakarta.servlet.ServletException {
            ((HttpServletResponse) res).setHeader("X-Filter", "1");
            // Passing the request on keeps the chain going; without this call the request would
            // stop here.
            chain.doFilter(req, res);
        }
    }

    public static class MarkInterceptor implements HandlerInterceptor {
        @Override
        public boolean preHandle(HttpServletRequest req, HttpServletResponse res, Object handler) {
            res.setHeader("X-Interceptor", "1");
            // Returning true lets the handler run.
            return true;
        }
    }

    public static class CountListener implements ServletRequestListener {
        /**
         * Atomic because requests arrive on server threads.
         */
        static final AtomicInteger REQUESTS = new AtomicInteger();

        @Override
        public void requestInitialized(ServletRequestEvent e) {
            REQUESTS.incrementAndGet();
        }
    }

    @BeforeAll
    static void start() throws Exception {
        String me = HmeWebApplicationInitializerTest.class.getName() + "$";
        HmeTestServer.startWith("mysql", new String[]{
                "INSERT INTO HME_FRAME_PARAM (param_name, param_value, param_status, param_appname) VALUES ('DatabasePageLimit', '33', 1, '')",
                "INSERT INTO HME_FRAME_PARAM (param_name, param_value, param_status, param_appname) VALUES ('Colour', 'blue', 1, 'HmeC,HmeD')",
                "INSERT INTO HME_FRAME_PARAM (param_name, param_value, param_status, param_appname) VALUES ('DatabasePageGroup', '77', 1, 'Other')"},
                "AppName=HmeC", "AppLanguage=en", "SpringUrlSuffix=htm", "SessionTimeoutMinues=7", "AppParamHelper=" + me + "Settings", "Colour=red", "Size=5",
                "AppFilter=" + me + "MarkFilter", "AppListener=" + me + "CountListener", "AppInterceptors=" + me + "MarkInterceptor");
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
    }

    static HttpResponse<String> send(String method, String path, String... headers) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(HmeTestServer.url(path))).method(method, HttpRequest.BodyPublishers.noBody());
        // Headers come as name/value pairs; an odd count would make headers[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < headers.length; i += 2) {
            b.header(headers[i], headers[i + 1]);
        }
        // A new HttpClient has no cookie handler, so it never carries a session cookie from
        // earlier calls.
        return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void settingsAndMatchingParamRowsReachTheStaticFields() {
        assertEquals("HmeC", HmeAppParamerter.AppName);
        assertEquals("en", HmeWebAppParamerter.AppLanguage);
        assertEquals(5, Settings.Size);
        assertEquals("blue", Settings.Colour);
        assertEquals(33, HmeAppParamerter.DatabasePageLimit);
        // The row for 'Other' does not apply, so DatabasePageGroup keeps 10.
        assertEquals(10, HmeAppParamerter.DatabasePageGroup);
    }

    @Test
    void filterListenerInterceptorAndSuffixAreRegistered() throws Exception {
        int before = CountListener.REQUESTS.get();
        // The login goes through the .htm suffix set by SpringUrlSuffix.
        HttpResponse<String> login = HmeTestServer.post("frame/optr/login.htm", "loginName", "admin", "loginPass", "21232f297a57a5a743894a0e4a801fc3");
        assertTrue(login.body().contains("\"success\":true"), login.body());
        // SessionTimeoutMinues=7 gives 7 * 60 = 420 seconds.
        assertEquals(7 * 60, HmeTestServer.session().getMaxInactiveInterval());
        assertEquals("1", login.headers().firstValue("X-Filter").orElse(null));
        assertEquals("1", login.headers().firstValue("X-Interceptor").orElse(null));
        assertTrue(CountListener.REQUESTS.get() > before);
        // Only the htm suffix is mapped, so the same path with .do gives 404.
        assertEquals(404, HmeTestServer.post("frame/optr/login.do").statusCode());
    }

    @Test
    void corsPreflightIsAnswered() throws Exception {
        HttpResponse<String> r = send("OPTIONS", "frame/optr/login.htm", "Origin", "http://other.example", "Access-Control-Request-Method", "POST");
        // The preflight is answered with 200 and a wildcard origin.
        assertEquals(200, r.statusCode());
        assertEquals("*", r.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
    }

    @Test
    void messagesFollowAppLanguage() throws Exception {
        // a client without the session cookie of the other tests
        assertTrue(send("POST", "frame/optr/page.htm").body().contains("Login timed out, please log in again"));
        // An unknown key falls back to the generic text, which is in English as AppLanguage=en
        // asks.
        assertEquals("Unknow Error", HmeLanguageHelper.create().getMessage("no.such.key"));
    }
}
