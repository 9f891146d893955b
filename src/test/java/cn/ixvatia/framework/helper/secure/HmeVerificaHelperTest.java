/*
 * Tests the image verification code. generateRandomCode writes a JPEG to the response and stores
 * the code in the session under KEY, and validRandomCode compares input against it. The second
 * test makes a code from "AB" and then checks in a fixed order, because the timeout calls remove
 * the stored code and change what later calls see.
 */
package cn.ixvatia.framework.helper.secure;

import static org.junit.jupiter.api.Assertions.*;

import cn.ixvatia.framework.web.exception.ValidFailException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class HmeVerificaHelperTest {

    /**
     * The session attribute the helper uses when no key is passed.
     */
    static final String KEY = "HmeSessionName_RandomCode";

    @Test
    void generateWritesJpegAndKeepsCodeInSession() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockHttpServletResponse response = new MockHttpServletResponse();
        HmeVerificaHelper.generateRandomCode(request, response);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(response.getContentAsByteArray()));
        // The default image is 80 pixels wide, and the first byte 0xFF begins a JPEG marker.
        assertEquals(80, image.getWidth());
        assertEquals(0xFF, response.getContentAsByteArray()[0] & 0xFF);
        String code = (String) request.getSession().getAttribute(KEY);
        // By default the code is four characters drawn from digits and capitals.
        assertTrue(code.matches("[0-9A-Z]{4}"), code);

        // The overload takes the character set and the length.
        HmeVerificaHelper.generateRandomCode(request, new MockHttpServletResponse(), "xy", 6);
        assertTrue(((String) request.getSession().getAttribute(KEY)).matches("[xy]{6}"));
    }

    @Test
    void validAcceptsTheCodeAndRefusesWrongOrEmpty() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        HmeVerificaHelper.generateRandomCode(request, new MockHttpServletResponse(), "AB", 4);
        String code = (String) request.getSession().getAttribute(KEY);

        // The comparison ignores case, and a longer code returns false.
        assertTrue(HmeVerificaHelper.validRandomCode(request, code.toLowerCase()));
        assertFalse(HmeVerificaHelper.validRandomCode(request, code + "A"));
        // Blank input throws ValidFailException rather than returning false.
        assertThrows(ValidFailException.class, () -> HmeVerificaHelper.validRandomCode(request, " "));

        assertTrue(HmeVerificaHelper.validRandomCode(request, code, KEY));
        // When the key is given, a wrong or empty code throws ValidFailException instead of
        // returning false.
        assertThrows(ValidFailException.class, () -> HmeVerificaHelper.validRandomCode(request, "C", KEY));
        assertThrows(ValidFailException.class, () -> HmeVerificaHelper.validRandomCode(request, "", KEY));

        // with timeout the code is used up, right or wrong
        assertFalse(HmeVerificaHelper.validRandomCode(request, "C", true));
        // The wrong try already removed the code, so even the right code now fails.
        assertFalse(HmeVerificaHelper.validRandomCode(request, code, true));

        request.getSession().setAttribute("mine", "Q1");
        // Any session attribute can act as the code, and a successful check with timeout removes
        // it.
        assertTrue(HmeVerificaHelper.validRandomCode(request, "q1", "mine", true));
        assertNull(request.getSession().getAttribute("mine"));
    }
}
