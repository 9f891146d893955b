/*
 * Checks that HmeSQLHelper.checkSimple accepts a bare column name, a sort keyword and null, and
 * throws BusinessException for text with a semicolon, with a space between words, or with a SQL
 * keyword in mixed case.
 */
package cn.ixvatia.framework.jdbc.helper;

import static org.junit.jupiter.api.Assertions.*;

import cn.ixvatia.framework.exception.BusinessException;

import org.junit.jupiter.api.Test;

class HmeSQLHelperTest {

    @Test
    void checkSimpleLetsPlainOrderTextThroughAndStopsInjection() {
        assertTrue(HmeSQLHelper.checkSimple("login_name"));
        assertTrue(HmeSQLHelper.checkSimple("DESC"));
        assertTrue(HmeSQLHelper.checkSimple(null));
        assertThrows(BusinessException.class, () -> HmeSQLHelper.checkSimple("optr_id;drop table x"));
        assertThrows(BusinessException.class, () -> HmeSQLHelper.checkSimple("id desc"));
        assertThrows(BusinessException.class, () -> HmeSQLHelper.checkSimple("Select"));
    }
}
