/*
 * Business exception with code 10301 whose message is looked up by HmeLanguageHelper from
 * "exception.login.timeout" at construction time.
 */
package cn.ixvatia.framework.web.exception;

import cn.ixvatia.framework.exception.BusinessException;
import cn.ixvatia.framework.helper.core.HmeLanguageHelper;

public class LoginTimeoutException
        extends BusinessException {

    private static final long serialVersionUID = 8612687782080826723L;

    private static final int err_code = 10301;

    public LoginTimeoutException() {
        super(err_code, HmeLanguageHelper.create().getMessage("exception.login.timeout"));
    }

}
