/*
 * Application exception for the web layer. Its constructors use code 10300 unless one is given,
 * and the cause-only constructor takes over the cause's message.
 */
package cn.ixvatia.framework.web.exception;

import cn.ixvatia.framework.exception.AppException;

public class WebException
        extends AppException {

    private static final long serialVersionUID = 1095732331636949525L;

    private static final int err_code = 10300;

    public WebException(String msg) {
        super(err_code, msg);
    }

    public WebException(int err_code, String msg) {
        super(err_code, msg);
    }

    public WebException(int err_code, String msg, Throwable cause) {
        super(err_code, msg, cause);
    }

    public WebException(Throwable cause) {
        super(err_code, cause.getMessage(), cause);
    }
}
