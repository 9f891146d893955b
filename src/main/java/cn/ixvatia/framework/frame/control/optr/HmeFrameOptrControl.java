/*
 * Serves operator administration under frame/optr/. Paged listing and single lookup go straight to
 * the operator mapper. Add, edit, delete, password change and role assignment go through the
 * operator service, and each passes the current operator from getFrameOptr() along with the
 * request values. After the service call, add and edit reload the operator's roles from the role
 * mapper, reading the id from the same object the service received.
 */
package cn.ixvatia.framework.frame.control.optr;

import cn.ixvatia.data.frame.mapper.IHmeFrameOptrMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameRoleMapper;
import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.framework.frame.control.HmeAjax;
import cn.ixvatia.framework.frame.control.HmeFrameControl;
import cn.ixvatia.framework.frame.service.HmeFrameOptrService;
import cn.ixvatia.framework.jdbc.entity.Pageable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 功能操作员 Control
 */
@RestController
@RequestMapping("frame/optr/")
public class HmeFrameOptrControl extends HmeFrameControl {

    @Autowired
    private IHmeFrameOptrMapper mOptr;

    @Autowired
    private IHmeFrameRoleMapper iRole;

    @Autowired
    private HmeFrameOptrService sOptr;

    /**
     * 功能操作员分页查询
     * @param group
     * @param query
     * @param limit
     * @param start
     * @param order
     * @param type
     * @return
     */
    @RequestMapping("page.htm")
    public HmeAjax page(Integer group, String query, Integer limit, Integer start, String order, String type) {
        // The mapper takes start before limit, the reverse of this method's parameter order, so
        // keep that order when either signature changes.
        Pageable page = mOptr.optrWithPage(group, start, limit, query, order, type);
        return new HmeAjax(page);
    }

    /**
     * 功能操作员查找
     * @param optr_id
     * @return
     */
    @RequestMapping("find.htm")
    public HmeAjax find(Integer optr_id) {
        return new HmeAjax(mOptr.find(optr_id));
    }

    /**
     * 添加操作员
     * @param optr
     * @param role_ids
     * @return
     */
    @RequestMapping("add.htm")
    public HmeAjax add(HmeFrameOptr optr, Integer[] role_ids){
        sOptr.addOptr(optr, role_ids, this.getFrameOptr());

        // The role lookup uses optr_id from the bound object, so for a new operator it depends on
        // addOptr having set that id.
        optr.setArrayRole(this.iRole.listRole(optr.getOptr_id()));

        return new HmeAjax(optr);
    }

    /**
     * 编辑操作员
     * @param optr
     * @param role_ids
     * @return
     */
    @RequestMapping("edit.htm")
    public HmeAjax edit(HmeFrameOptr optr, Integer[] role_ids){
        sOptr.editOptr(optr, role_ids, getFrameOptr());

        optr.setArrayRole(this.iRole.listRole(optr.getOptr_id()));

        return new HmeAjax();
    }

    /**
     * 删除操作员
     * @param optr_id
     * @return
     */
    @RequestMapping("delete.htm")
    public HmeAjax delete(int optr_id){
        // optr_id is a primitive int, so the request must supply it because a missing value cannot
        // bind to null.
        sOptr.deleteOptr(optr_id, getFrameOptr());

        return new HmeAjax();
    }

    /**
     * 修改操作员密码
     * @param optr_id
     * @param old_password
     * @param new_pass
     * @return
     */
    @RequestMapping("passwd.htm")
    public HmeAjax passwd(int optr_id, String old_password, String new_pass){
        // The service takes the new password before the old one, the reverse of the request
        // parameter order.
        sOptr.modifyPasswd(optr_id, new_pass, old_password, getFrameOptr());

        return new HmeAjax();
    }

    /**
     * 为操作员分配角色
     * @param optr_id
     * @param role_id
     * @return
     */
    @RequestMapping("role/dist.htm")
    public HmeAjax distRole(int optr_id, int role_id){
        // Adds one role by id, and role/recover.htm below removes one in the same way.
        sOptr.distRole(optr_id, role_id, getFrameOptr());

        return new HmeAjax();
    }

    /**
     * 取消操作员角色
     * @param optr_id
     * @param role_id
     * @return
     */
    @RequestMapping("role/recover.htm")
    public HmeAjax recoverRole(int optr_id, int role_id) {
        sOptr.recoverRole(optr_id, role_id, getFrameOptr());

        return new HmeAjax();
    }
}
