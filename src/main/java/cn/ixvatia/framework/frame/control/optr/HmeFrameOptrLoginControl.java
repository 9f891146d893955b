/*
 * Handles login, the captcha image and logout under frame/optr/. Login checks the parameters, and
 * the captcha when LoginVerificaCode is on, then loads the operator by login_name. It requires a
 * stored password, a matching password, Active status and at least one resource. Only after every
 * check passes is the operator, with its resource ids, stored in the session under
 * SessionName_OptrName, where the init endpoint reads it; logout invalidates that session.
 */
package cn.ixvatia.framework.frame.control.optr;

import cn.ixvatia.data.frame.mapper.IHmeFrameOptrMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameResMapper;
import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.data.frame.model.HmeFrameRes;
import cn.ixvatia.framework.exception.BusinessException;
import cn.ixvatia.framework.frame.constant.HmeFrameStatus;
import cn.ixvatia.framework.frame.control.HmeAjax;
import cn.ixvatia.framework.frame.control.HmeAjaxControl;
import cn.ixvatia.framework.frame.helper.HmeFrameAssertHelper;
import cn.ixvatia.framework.helper.secure.HmeVerificaHelper;
import cn.ixvatia.framework.web.context.HmeWebAppParamerter;

import jakarta.servlet.http.HttpServletResponse;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 操作员登录 --- 提供登录登出相关的功能处理
 */
@RestController
@RequestMapping("frame/optr/")
public class HmeFrameOptrLoginControl extends HmeAjaxControl {

    @Autowired
    private IHmeFrameOptrMapper mOptr;

    @Autowired
    private IHmeFrameResMapper mRes;

    /**
     * 执行登录
     *
     * @return
     */
    @RequestMapping("login.htm")
    public HmeAjax login(String loginName, String loginPass, String loginCode, String loginUrl) {

        // 1 断言参数
        HmeFrameAssertHelper.checkParam(new String[]{loginName, loginPass});
        // The captcha is validated only when the flag is on, because && skips the validation call
        // otherwise.
        if (HmeWebAppParamerter.LoginVerificaCode && !HmeVerificaHelper.validRandomCode(this.getRequest(), loginCode)) {
            throw new BusinessException("验证码错误,请重试");
        }

        // 2 校验登录信息
        HmeFrameOptr optr = mOptr.findByColumn("login_name", loginName);
        HmeFrameAssertHelper.isNotNull(optr, "登录失败：不存在登录名称为 " + "[" + loginName + "]" + " 的操作员");
        // An empty stored password marks an operator that was never set up, so it is refused
        // before any comparison.
        if (!StringUtils.hasText(optr.getLogin_pass())) {
            throw new BusinessException("登录失败：该操作员未初始化，请联系系统管理员");
        }

        // The submitted password is upper-cased before the comparison, so the stored value must be
        // in upper case to match.
        HmeFrameAssertHelper.isEqual(loginPass.toUpperCase(), optr.getLogin_pass(), "登录失败：该操作员登录密码错误");
        HmeFrameAssertHelper.isEqual(optr.getOptr_status(), HmeFrameStatus.Active.toString(), "登录失败：该操作员登录已经被禁用");

        // 3 初始化资源信息
        List<HmeFrameRes> resArray = mRes.listResWithOptrId(optr.getOptr_id());
        // An operator with no resources cannot log in, and gets the same message as an
        // uninitialised one.
        if (resArray.size() < 1) {
            throw new BusinessException("登录失败：该操作员未初始化，请联系系统管理员");
        }
        optr.setResMap(new LinkedHashMap<>());
        for (HmeFrameRes res : resArray) {
            // Each id is both key and value, and the LinkedHashMap keeps the resource list's
            // order.
            optr.getResMap().put(res.getRes_id(), res.getRes_id());
        }

        // 4 通过安全校验，开始授权操作员
        this.getSession().setAttribute(HmeWebAppParamerter.SessionName_OptrName, optr);

        // 5 返回成功信息
        return new HmeAjax(this.getSession().getId());
    }

    /**
     * 生成登录验证码图片
     *
     * @param response
     */
    @RequestMapping("code.htm")
    public void code(HttpServletResponse response) {
        // The content type is set before the helper writes the image to the response.
        response.setContentType("image/jpeg");
        HmeVerificaHelper.generateRandomCode(this.getRequest(), response);
    }

    /**
     * 登出系统
     *
     * @return
     */
    @RequestMapping("logout.htm")
    public HmeAjax logout() {
        getSession().invalidate();

        return new HmeAjax();
    }
}
