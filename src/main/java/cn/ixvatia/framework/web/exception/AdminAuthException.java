/*
 * Business exception with fixed code 20010 that passes the key "exception.auth.admin" to the
 * parent as its message.
 */
package cn.ixvatia.framework.web.exception;

import cn.ixvatia.framework.exception.BusinessException;

public class AdminAuthException
        extends BusinessException {

    private static final long serialVersionUID = 1602761720850366952L;

    private static final int err_code = 20010;

    public AdminAuthException() {
        super(err_code, "exception.auth.admin");
    }
}
