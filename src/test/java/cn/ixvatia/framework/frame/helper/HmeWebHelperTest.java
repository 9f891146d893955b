/*
 * Tests the static HmeWebHelper against a Spring mock request and response, which bind puts on the
 * thread through RequestContextHolder. Each bind makes a fresh response over the same request, so
 * one test can check several writes one after another. unbind clears the holder after each test so
 * nothing leaks into other tests on the thread. The last test covers the HmeFrameAssertHelper
 * rules.
 */
package cn.ixvatia.framework.frame.helper;

import static org.junit.jupiter.api.Assertions.*;

import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.framework.exception.BusinessException;
import cn.ixvatia.framework.helper.io.HmeFileHelperTest;
import cn.ixvatia.framework.web.exception.AdminAuthException;
import cn.ixvatia.framework.web.exception.MvcParamException;

import jakarta.servlet.ServletOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.DelegatingServletOutputStream;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class HmeWebHelperTest {

    @TempDir
    Path dir;

    /**
     * JUnit makes a new instance for each test by default, so each test gets its own request.
     */
    MockHttpServletRequest request = new MockHttpServletRequest();

    /**
     * Must run before any helper call, because the helper finds the response through the thread's
     * current request attributes.
     */
    MockHttpServletResponse bind() {
        MockHttpServletResponse response = new MockHttpServletResponse();
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, response));
        return response;
    }

    @AfterEach
    void unbind() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void writesTextJsonAndAlert() throws Exception {
        MockHttpServletResponse r = bind();
        HmeWebHelper.writeText("你好");
        assertEquals("text/html;charset=utf-8", r.getContentType());
        // The body is decoded explicitly as UTF-8 to match the charset in the content type.
        assertEquals("你好", r.getContentAsString(java.nio.charset.StandardCharsets.UTF_8));

        r = bind();
        HmeWebHelper.writeJson("{\"a\":\"é\"}");
        assertEquals("text/json;charset=utf-8", r.getContentType());
        assertEquals("{\"a\":\"é\"}", r.getContentAsString(java.nio.charset.StandardCharsets.UTF_8));

        r = bind();
        HmeWebHelper.writeAlert("it's\n</script>");
        // The text is escaped for a quoted script string: the quote becomes \', the newline
        // becomes \n, and < becomes \x3c, so "</script>" in the message cannot close the tag.
        assertEquals("<script>alert('it\\'s\\n\\x3c/script>');window.close();window.history.back();</script>",
                r.getContentAsString());
    }

    @Test
    void downloadsAndViewsFiles() throws Exception {
        File file = Files.writeString(dir.resolve("f.bin"), "data").toFile();
        MockHttpServletResponse r = bind();
        // This header is set only to show, at the assertion below, that a download clears earlier
        // headers.
        r.setHeader("X-Old", "1");
        HmeWebHelper.downloadFile(file, "a b.txt", true);
        assertEquals("application/x-msdownload", r.getContentType());
        // The space in "a b.txt" is form-encoded as "+".
        assertEquals("attachment; filename=a+b.txt", r.getHeader("Content-Disposition"));
        assertNull(r.getHeader("X-Old"));
        assertEquals("data", r.getContentAsString());
        // With the third argument true, the file is deleted once it has been sent.
        assertFalse(file.exists());

        r = bind();
        // The file was deleted above, so this download answers 404.
        HmeWebHelper.downloadFile(file, "x");
        assertEquals(404, r.getStatus());

        file = Files.writeString(dir.resolve("i.png"), "png").toFile();
        r = bind();
        // With false, the file is kept, and the content type comes from the .png name.
        HmeWebHelper.viewImage(file, "i.png", false);
        assertEquals("image/png", r.getContentType());
        assertEquals("png", r.getContentAsString());
        assertTrue(file.exists());
    }

    @Test
    void aDownloadOrImageTheClientAbortsClosesItsFile() throws Exception {
        File file = Files.writeString(dir.resolve("a.bin"), "data").toFile();
        // Every write on this response throws, which acts like a client that aborted mid-transfer.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, new MockHttpServletResponse() {
            @Override
            public ServletOutputStream getOutputStream() {
                return new DelegatingServletOutputStream(new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        throw new IOException("client aborted");
                    }
                });
            }
        }));
        // Neither call may throw, or the test fails; both have to handle the write error
        // themselves.
        HmeWebHelper.downloadFile(file, "a.bin");
        HmeWebHelper.viewImage(file, "a.png", false);
        // Zero open handles means both calls closed the file even though writing failed.
        assertEquals(0, HmeFileHelperTest.openHandles(file.toPath()));
    }

    @Test
    void readsRequestValuesAndBody() {
        request.addParameter("a", "1", "2");
        request.addParameter("empty", "");
        request.setContent("line1\nline2".getBytes());
        bind();
        // Only the first value of a repeated parameter is kept, and an empty parameter is left
        // out.
        assertEquals(Map.of("a", "1"), HmeWebHelper.getRequestValues());
        // The body is read line by line and joined without line breaks.
        assertEquals("line1line2", HmeWebHelper.readString());
        assertSame(request.getSession(), HmeWebHelper.getSession());
    }

    @Test
    void assertRulesUsedByLoginAndAdministration() {
        // Every element must be non-blank; a blank or null entry throws MvcParamException.
        assertThrows(MvcParamException.class, () -> HmeFrameAssertHelper.checkParam(new String[]{"admin", " "}));
        assertThrows(MvcParamException.class, () -> HmeFrameAssertHelper.checkParam(new String[]{null, "x"}));
        HmeFrameAssertHelper.checkParam(new String[]{"admin", "x"});
        BusinessException e = assertThrows(BusinessException.class, () -> HmeFrameAssertHelper.isNotNull(null, "missing"));
        assertEquals("missing", e.getMessage());
        // A null first value fails, and the comparison is case-sensitive.
        assertThrows(BusinessException.class, () -> HmeFrameAssertHelper.isEqual((String) null, "A", "m"));
        assertThrows(BusinessException.class, () -> HmeFrameAssertHelper.isEqual("a", "A", "m"));
        HmeFrameAssertHelper.isEqual("A", "A", "m");
        // Values above 127 are used so that, if the parameters are boxed, only a value comparison
        // passes.
        assertThrows(BusinessException.class, () -> HmeFrameAssertHelper.isEqual(1000, 1001, "m"));
        HmeFrameAssertHelper.isEqual(1000, 1000, "m");
        assertThrows(BusinessException.class, () -> HmeFrameAssertHelper.isNotEqual("A", "A", "m"));
        // null against "A" counts as not equal.
        HmeFrameAssertHelper.isNotEqual(null, "A", "m");
        assertThrows(BusinessException.class, () -> HmeFrameAssertHelper.isNull("x", "m"));
        // a role may be deleted only while no operator holds it: moreThen(1, count)
        HmeFrameAssertHelper.moreThen(1, 0, "m");
        // A count equal to the limit fails, so only a count below it passes.
        assertThrows(BusinessException.class, () -> HmeFrameAssertHelper.moreThen(1, 1, "m"));
        // Today passes and tomorrow fails, so the date may not be later than today.
        HmeFrameAssertHelper.lessThen(LocalDate.now(), "m");
        assertThrows(BusinessException.class, () -> HmeFrameAssertHelper.lessThen(LocalDate.now().plusDays(1), "m"));
        // "ab1" fails although "ab" matches, so the whole string must match.
        assertThrows(BusinessException.class, () -> HmeFrameAssertHelper.verifyRegex("[a-z]+", "ab1"));
        // A new operator with no fields set is not treated as admin.
        assertThrows(AdminAuthException.class, () -> HmeFrameAssertHelper.adminOptr(new HmeFrameOptr()));
    }
}
