/*
 * Static helpers over the current servlet request and response, found through Spring's
 * thread-bound request attributes, so they work only on a thread serving a request. They read the
 * body or parameters, write text, JSON, an alert script or a file back, and build a view. Write
 * failures are swallowed, so callers get no signal when output fails.
 */
package cn.ixvatia.framework.frame.helper;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.ModelAndView;

public class HmeWebHelper {

    public static String readString() {
        final StringBuilder buffer = new StringBuilder();
        try {
            // readLine drops line breaks, so a multi-line body comes back joined into one line; on
            // any read error the trace is printed and whatever was read so far is returned.
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(getRequest().getInputStream(), "utf-8"));) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public static HttpServletRequest getRequest() {
        // RequestContextHolder keeps attributes per thread; outside a request-handling thread
        // getRequestAttributes returns null and this call fails.
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
    }

    public static HttpServletResponse getResponse() {
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();
    }

    public static HttpSession getSession() {
        // getSession() with no argument creates a session when none exists yet.
        return getRequest().getSession();
    }

    public static void writeText(final String message) {
        final HttpServletResponse response = getResponse();
        // The header has to be set before the body is written, since headers cannot change once
        // the response is committed.
        response.setHeader("Content-type", "text/html;charset=utf-8");
        try (ServletOutputStream out = response.getOutputStream()) {
            out.write(message.getBytes("utf-8"));
            out.flush();
            out.close();
        } catch (final Exception e) {}
    }

    public static void writeJson(final String message) {
        final HttpServletResponse response = getResponse();
        // Same as writeText except that the content type is text/json.
        response.setHeader("Content-type", "text/json;charset=utf-8");
        try (ServletOutputStream out = response.getOutputStream()) {
            out.write(message.getBytes("utf-8"));
            out.flush();
            out.close();
        } catch (final Exception e) {}
    }

    public static void writeAlert(final String msg) {
        // escape the message so it stays inside the JavaScript string literal
        final String safe = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\x3c");
        // After the alert the script tries to close the window and, if it stays open, to step back
        // in history.
        final String value = "<script>alert('" + safe + "');window.close();window.history.back();</script>";
        writeText(value);
    }

    public static ModelAndView getModelAndView(final String url) {
        final ModelAndView mav = new ModelAndView();
        mav.setViewName(url);
        return mav;
    }

    public static void downloadFile(final File file, String file_name) {
        downloadFile(file, file_name, false);
    }

    public static void downloadFile(final File file, String file_name, final boolean delete) {
        final HttpServletResponse response = getResponse();
        try {
            // A null or missing file gets a 404 and returns early, which also skips the delete
            // below even when delete is true.
            if (file == null || !file.exists()) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "File not found!");
                return;
            }
            try (final BufferedInputStream br = new BufferedInputStream(new FileInputStream(file))) {
                final byte[] buf = new byte[1024];
                int len = 0;
                // URL encoding turns the name into ASCII for the header; a space becomes +, so "a
                // b.txt" is sent as a+b.txt.
                file_name = URLEncoder.encode(file_name, "UTF-8");
                final String fName = new String(file_name.getBytes(), "ISO-8859-1");
                // reset clears any headers or buffered output set earlier, so only the download
                // headers and the file bytes are sent.
                response.reset();
                response.setContentType("application/x-msdownload");
                response.setHeader("Content-Disposition", "attachment; filename=" + fName);
                final OutputStream outStream = response.getOutputStream();
                // Copies in 1024-byte chunks until read signals end of file.
                while ((len = br.read(buf)) > 0) {
                    outStream.write(buf, 0, len);
                }
                outStream.close();
            }
        } catch (final FileNotFoundException e) {} catch (final IOException e) {}
        // Runs after a successful copy and also after a swallowed IO error.
        if (delete) {
            try {
                file.delete();
            } catch (final Exception e) {}
        }
    }

    public static void viewImage(final File file, final String file_name, final boolean delete) {
        final HttpServletResponse response = getResponse();
        try {
            if (!file.exists()) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "File not found!");
                return;
            }
            try (final BufferedInputStream br = new BufferedInputStream(new FileInputStream(file))) {
                final byte[] buf = new byte[1024];
                int len = 0;
                response.reset();
                // The content type is always image/png, whatever the file holds.
                response.setContentType("image/png");
                final OutputStream outStream = response.getOutputStream();
                while ((len = br.read(buf)) > 0) {
                    outStream.write(buf, 0, len);
                }
                outStream.close();
            }
        } catch (final FileNotFoundException e) {} catch (final IOException e) {}
        if (delete) {
            try {
                file.delete();
            } catch (final Exception e) {}
        }
    }

    public static Map<String, String> getRequestValues() {
        final HttpServletRequest request = getRequest();
        final Map<String, String> res = new HashMap<>();
        final Enumeration<String> names = request.getParameterNames();
        if (names != null) {
            while (names.hasMoreElements()) {
                final String name = names.nextElement();
                // getParameter returns only the first value of a repeated parameter, so ?a=1&a=2
                // maps a to 1.
                final String value = request.getParameter(name);
                res.put(name, value);
                // Parameters with a null or empty value are dropped, so callers see only names
                // that carry a non-empty value.
                if (res.get(name) == null || "".equals(res.get(name))) {
                    res.remove(name);
                }
            }
            return res;
        }
        return res;
    }

}
