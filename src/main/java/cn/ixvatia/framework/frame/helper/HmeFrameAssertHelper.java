/*
 * Static guard checks that each throw an exception when a condition fails and simply return
 * otherwise. Most raise BusinessException with the caller's message. The parameter checks raise
 * MvcParamException with no message, and the login and admin checks raise LoginTimeoutException or
 * AdminAuthException. Date checks without a second date compare against the current clock.
 */
package cn.ixvatia.framework.frame.helper;

import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.framework.exception.BusinessException;
import cn.ixvatia.framework.web.exception.AdminAuthException;
import cn.ixvatia.framework.web.exception.LoginTimeoutException;
import cn.ixvatia.framework.web.exception.MvcParamException;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.util.StringUtils;

public class HmeFrameAssertHelper {

    // 字符串是否为空
    public static void isEmpty(final String value, final String msg) {
        // Passes only when the string is null, empty or whitespace, and throws as soon as it holds
        // any text.
        if (StringUtils.hasText(value)) {
            throw new BusinessException(msg);
        }
    }

    public static void isEmpty(final List<?> list, final String msg) {
        // A null list counts as empty and passes.
        if (list != null && list.size() > 0) {
            throw new BusinessException(msg);
        }
    }

    public static void isNotEmpty(final String value, final String msg) {
        if (!StringUtils.hasText(value)) {
            throw new BusinessException(msg);
        }
    }

    public static void isNotNull(final Object value, final String msg) {
        if (value == null) {
            throw new BusinessException(msg);
        }
    }

    /**
     * Unlike the two-argument form, a null value here is reported as a login timeout rather than a
     * business error.
     */
    public static void isNotNull(final Object value) {
        if (value == null) {
            throw new LoginTimeoutException();
        }
    }

    public static void isNull(final Object value, final String msg) {
        if (value != null) {
            throw new BusinessException(msg);
        }
    }

    public static void isNotEqual(final Integer k, final int v, final String msg) {
        // A null k fails as well, so this passes only for a non-null value different from v; e.g.
        // k=3, v=0 passes, while k=0, v=0 throws.
        if (k == null || k == v) {
            throw new BusinessException(msg);
        }
    }

    public static void isNotEqual(final String k, final String v, final String msg) {
        // The String form handles null the other way: a null k always passes.
        if (k != null && k.equals(v)) {
            throw new BusinessException(msg);
        }
    }

    public static void isEqual(final String k, final String v, final String msg) {
        if (k == null || !k.equals(v)) {
            throw new BusinessException(msg);
        }
    }

    public static void isEqual(final Integer k, final int v, final String msg) {
        // Integer subtraction gives zero exactly when both values are equal, even if it wraps, so
        // k=5, v=5 passes while k=null or k=6 throws.
        if (k == null || k - v != 0) {
            throw new BusinessException(msg);
        }
    }

    public static void moreThen(final Integer k, final String msg) {
        // Requires a strictly positive value: 0 and null throw, 1 passes.
        if (k == null || k <= 0) {
            throw new BusinessException(msg);
        }
    }

    public static void moreThen(final Integer k, final int v, final String msg) {
        // The bound is exclusive: k=10, v=10 throws, k=11 passes.
        if (k == null || k <= v) {
            throw new BusinessException(msg);
        }
    }

    public static void lessThen(final Integer k, final int v, final String msg) {
        if (k == null || k >= v) {
            throw new BusinessException(msg);
        }
    }

    public static void adminOptr(final HmeFrameOptr optr) {
        if (optr == null) {
            throw new LoginTimeoutException();
        } else if (!"admin".equals(optr.getLogin_name())) {
            throw new AdminAuthException();
        }
    }

    public static void hasValue(final List<?> list, final String msg) {
        if (list == null || list.size() == 0) {
            throw new BusinessException(msg);
        }
    }

    public static void hasValue(final Object[] array, final String msg) {
        if (array == null || array.length == 0) {
            throw new BusinessException(msg);
        }
    }

    public static void hasOneValue(final List<?> list, final String msg) {
        // Requires exactly one element; an empty list and a two-element list both throw.
        if (list == null || list.size() != 1) {
            throw new BusinessException(msg);
        }
    }

    public static void hasValue(final Map<?, ?> map, final Object key, final String msg) {
        if (map == null || !map.containsKey(key)) {
            throw new BusinessException(msg);
        }
    }

    public static void hasValue(final Map<?, ?> map, final String msg) {
        // Passes for any map with at least one key, whatever its values are.
        if (map == null || map.keySet().size() == 0) {
            throw new BusinessException(msg);
        }
    }

    public static void hasValue(final String name) {
        if (!StringUtils.hasText(name)) {
            throw new MvcParamException();
        }
    }

    public static void checkConfigName(final String config_name, final String config_value) {
        if (!StringUtils.hasText(config_name) || config_value == null) {
            throw new MvcParamException();
        }
    }

    public static void checkParam(final String... args) {
        // With no arguments the loop does nothing and the check passes. A call with only String
        // arguments resolves to this overload, so blank strings fail here, while the Object
        // overload rejects only null.
        for (final String s : args) {
            if (!StringUtils.hasText(s)) {
                throw new MvcParamException();
            }
        }
    }

    public static void checkParam(final Object... args) {
        for (final Object s : args) {
            if (s == null) {
                throw new MvcParamException();
            }
        }
    }

    public static void moreThen(final LocalDateTime date, final String msg) {
        HmeFrameAssertHelper.moreThen(date, LocalDateTime.now(), msg);
    }

    public static void moreThen(final LocalDate date, final String msg) {
        HmeFrameAssertHelper.moreThen(date, LocalDate.now(), msg);
    }

    public static void moreThen(final LocalDateTime date, final LocalDateTime now, final String msg) {
        // Passes when date equals or is after now; only an earlier date throws.
        if (date == null || now == null || date.isBefore(now)) {
            throw new BusinessException(msg);
        }
    }

    public static void moreThen(final LocalDate date, final LocalDate now, final String msg) {
        if (date == null || now == null || date.isBefore(now)) {
            throw new BusinessException(msg);
        }
    }

    public static void lessThen(final LocalDate date, final String msg) {
        HmeFrameAssertHelper.lessThen(date, LocalDate.now(), msg);
    }

    public static void lessThen(final LocalDateTime date, final String msg) {
        HmeFrameAssertHelper.lessThen(date, LocalDateTime.now(), msg);
    }

    public static void lessThen(final LocalDateTime date, final LocalDateTime now, final String msg) {
        // A date equal to now passes and only a later one throws.
        if (date == null || now == null || date.isAfter(now)) {
            throw new BusinessException(msg);
        }
    }

    public static void lessThen(final LocalDate date, final LocalDate now, final String msg) {
        if (date == null || now == null || date.isAfter(now)) {
            throw new BusinessException(msg);
        }
    }

    public static boolean verifyRegex(final String regex, final String value) {
        // The default message embeds the rejected value in square brackets.
        return verifyRegex(regex, value, "[" + value + "]不符合规则");
    }
    
    public static boolean verifyRegex(final String regex, final String value, final String msg) {
        // matches requires the whole value to fit the pattern, not just part of it; e.g. regex \d+
        // accepts 123 but rejects 123a. The pattern is compiled again on every call.
        if (Pattern.compile(regex).matcher(value).matches()) return true;
        throw new BusinessException(msg);
    }
    
}
