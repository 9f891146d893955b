/*
 * Business exception with fixed code 20020; it passes the key "exception.valid.code" to the parent
 * as its message.
 */
package cn.ixvatia.framework.web.exception;

import cn.ixvatia.framework.exception.BusinessException;

/**
 * validate code
 */
public class ValidFailException
        extends BusinessException {

    private static final long serialVersionUID = 5273915324987692683L;

    /**
     * Code 20020, ten above AdminAuthException.
     */
    private static final int err_code = 20020;

    public ValidFailException() {
        super(err_code, "exception.valid.code");
    }
}
