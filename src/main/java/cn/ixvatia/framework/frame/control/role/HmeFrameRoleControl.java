/*
 * Exposes role management as request-mapped endpoints under frame/role/, each wrapping its result
 * in an HmeAjax reply. Reads (paged list, single lookup, full list, a role's resources) go
 * straight to the role mapper, while add, edit, delete and grant go through the role service.
 */
package cn.ixvatia.framework.frame.control.role;

import cn.ixvatia.data.frame.mapper.IHmeFrameRoleMapper;
import cn.ixvatia.data.frame.model.HmeFrameRole;
import cn.ixvatia.framework.frame.control.HmeAjax;
import cn.ixvatia.framework.frame.control.HmeFrameControl;
import cn.ixvatia.framework.frame.service.HmeFrameRoleService;
import cn.ixvatia.framework.jdbc.entity.Pageable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("frame/role/")
public class HmeFrameRoleControl extends HmeFrameControl {

    @Autowired
    private IHmeFrameRoleMapper mRole;

    @Autowired
    private HmeFrameRoleService sRole;

    @RequestMapping("page.htm")
    public HmeAjax page(final Integer optr_id, final String query, final Integer group, final Integer start,
            final Integer limit, String order, String type) {
        // A blank or missing sort column falls back to role_id, while type is passed through to
        // the mapper unchanged.
        order = StringUtils.hasText(order) ? order : "role_id";
        final Pageable page = this.mRole.roleWithPage(optr_id, group, start, limit, query, order, type);
        return new HmeAjax(page);
    }

    @RequestMapping("add.htm")
    public HmeAjax add(final HmeFrameRole role) {
        // The response carries the same role instance handed to the service, so whatever the
        // service set on it during the add is returned to the caller.
        this.sRole.addRole(role);
        return new HmeAjax(role);
    }

    @RequestMapping("edit.htm")
    public HmeAjax edit(final HmeFrameRole role) {
        this.sRole.editRole(role);
        return new HmeAjax();
    }

    @RequestMapping("find.htm")
    public HmeAjax find(final int tsy_id) {
        return new HmeAjax(this.mRole.find(tsy_id));
    }

    @RequestMapping("delete.htm")
    public HmeAjax delete(final int tsy_id) {
        this.sRole.deleteRole(tsy_id);
        return new HmeAjax();
    }

    @RequestMapping("all.htm")
    public HmeAjax all() {
        // Full role list, always ordered by role_id.
        return new HmeAjax(this.mRole.all("role_id"));
    }

    @RequestMapping("res/list.htm")
    public HmeAjax listRes(final int role_id) {
        return new HmeAjax(this.mRole.listRoleRes(role_id));
    }

    @RequestMapping("res/grant.htm")
    public HmeAjax grantRes(final int role_id, @RequestParam(value = "res_ids", required = false) final Integer res_ids[]) {
        this.sRole.grantRole(role_id, res_ids);
        return new HmeAjax();
    }

}
