/*
 * Checks how HmeFrameAgentHelper turns a User-Agent string into browser and platform fields, and
 * how the request overload chooses the login address. parse flattens an agent into a five-element
 * list, so each case is one equality. The request part starts from a mock request that has only a
 * User-Agent header, then adds proxy headers to see which one wins.
 */
package cn.ixvatia.framework.helper.http;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class HmeFrameAgentHelperTest {

    /**
     * The list order is browser type, browser version, platform type, platform series, platform
     * version. A null agent would make this throw, so it is only used on strings that parse.
     */
    static List<String> parse(String ua) {
        HmeBrowserAgent a = HmeFrameAgentHelper.getBrowserAgent(ua);
        return Arrays.asList(a.getBrowser_type(), a.getBrowser_version(), a.getPlatform_type(), a.getPlatform_series(),
                a.getPlatform_version());
    }

    @Test
    void browserAndPlatformFromUserAgent() {
        String chrome = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
        assertEquals(Arrays.asList("Chrome", "120.0.0.0", "Windows", "10+", "x64"), parse(chrome));
        // Appending an Edg token to the Chrome string turns the result into Edge with the Edg
        // version, so Edge takes precedence over Chrome.
        assertEquals(Arrays.asList("Edge", "120.0.2210.91", "Windows", "10+", "x64"), parse(chrome + " Edg/120.0.2210.91"));
        assertEquals(Arrays.asList("Safari", "604.1", "iPhone", null, null), parse("Mozilla/5.0 (iPhone; CPU iPhone OS 17_2 like Mac OS X)"
                + " AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.2 Mobile/15E148 Safari/604.1"));
        assertEquals(Arrays.asList("Firefox", "121.0", "Linux", null, null), parse("Mozilla/5.0 (X11; Linux x86_64; rv:121.0) Gecko/20100101 Firefox/121.0"));
        // Trident with rv:11.0 on NT 6.1 is reported as Internet Explorer 11 on Windows 7, and
        // WOW64 still gives x64.
        assertEquals(Arrays.asList("Internet Explorer", "11", "Windows", "7", "x64"), parse("Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0) like Gecko"));
        // An agent that matches nothing is not null. It comes back with "Unknow" types, an empty
        // version and an x86 series.
        assertEquals(Arrays.asList("Unknow", "", "Unknow", "x86", null), parse("curl/8.0"));
        // An old MSIE token and an empty string both give null rather than an Unknow agent.
        assertNull(HmeFrameAgentHelper.getBrowserAgent("Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)"));
        assertNull(HmeFrameAgentHelper.getBrowserAgent(""));

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("User-Agent", chrome);
        // With no proxy headers, the address falls back to the mock request's remote address,
        // 127.0.0.1.
        assertEquals("127.0.0.1", HmeFrameAgentHelper.getBrowserAgent(request).getLogin_addr());
        request.addHeader("X-Real-IP", "unknown");
        request.addHeader("X-Forwarded-For", "client, proxy");
        // An X-Real-IP of "unknown" is passed over. X-Forwarded-For is then returned whole and not
        // split at the comma.
        assertEquals("client, proxy", HmeFrameAgentHelper.getBrowserAgent(request).getLogin_addr());
    }
}
