/*
 * Builds the start-up payload a client fetches after logging in. It takes the operator from the
 * session and returns one map holding dictionary rows, server time, configuration parameters, the
 * operator, its department, its resources, the session id and the context name. A missing operator
 * ends the request with LoginTimeoutException.
 */
package cn.ixvatia.framework.frame.control.optr;

import cn.ixvatia.data.frame.mapper.IHmeFrameDeptMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameOptrMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameResMapper;
import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.framework.frame.control.HmeAjax;
import cn.ixvatia.framework.frame.control.HmeAjaxControl;
import cn.ixvatia.framework.frame.control.dict.HmeFrameDictHelper;
import cn.ixvatia.framework.frame.control.param.HmeFrameParamHelper;
import cn.ixvatia.framework.web.context.HmeWebAppParamerter;
import cn.ixvatia.framework.web.exception.LoginTimeoutException;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 操作员初始化 --- 操作员登录完成后需要执行一些必须的初始化操作，该类提供这些 API
 */
@RestController
@RequestMapping("frame/optr/")
public class HmeFrameOptrInitControl extends HmeAjaxControl {

    @Autowired
    private IHmeFrameOptrMapper iOptr;

    @Autowired
    private IHmeFrameDeptMapper iDept;

    @Autowired
    private IHmeFrameResMapper iRes;

    /**
     * 操作员初始化
     *
     * @return
     */
    @RequestMapping("init.htm")
    public HmeAjax init() {

        HmeFrameOptr optr;
        // Any failure while reading or casting the session attribute counts the same as having no
        // operator.
        try {
            optr = (HmeFrameOptr) this.getSession().getAttribute(HmeWebAppParamerter.SessionName_OptrName);
        } catch (Exception e) {
            optr = null;
        }

        // When this flag is set, operator 1 is loaded from the mapper and replaces whatever the
        // session held.
        if(HmeWebAppParamerter.AutoLoginWithAdmin){
            optr = iOptr.find(1);
        }

        if (optr == null) {
            //如果session中不存在操作员，则认为session已经过期
            throw new LoginTimeoutException();
        } else {
            // Dictionary and parameter entries come from the static helpers, which load from the
            // database on their first call and serve their cache afterwards. The password is
            // masked on the operator object before the object is added.
            Map<String, Object> map = new HashMap<>();

            //数据字典
            map.put("FrameDictArray", HmeFrameDictHelper.create().getArrayDict());

            //服务器时间
            map.put("FrameCurrentTime", LocalDateTime.now());

            //配置参数
            map.put("FrameParamArray", HmeFrameParamHelper.create().getParam());

            //特殊处理登录密码
            optr.setLogin_pass("******");

            //操作员信息
            map.put("FrameOptr", optr);

            //部门信息
            map.put("FrameDept", this.iDept.find(optr.getOptr_dept()));

            //Res信息
            map.put("FrameResArray", this.iRes.listResWithOptrId(optr.getOptr_id()));

            //SessionId
            map.put("FrameSessionId", this.getSession().getId());
            // The context path with every slash removed, so /app becomes app and the root context
            // becomes an empty string.
            map.put("FrameServletName", this.getRequest().getContextPath().replace("/", ""));

            return new HmeAjax(map);
        }
    }
}
