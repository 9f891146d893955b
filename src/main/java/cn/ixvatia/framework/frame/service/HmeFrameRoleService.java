/*
 * Manages roles and the resources granted to them. Role names are checked for emptiness and
 * uniqueness before insert or update, and a role is guarded against deletion while operator-role
 * rows still reference it. Granting clears the role's resource rows and rewrites them. Each
 * requested resource is first expanded upward through its parent chain, so the ancestors of every
 * granted resource are granted as well.
 */
package cn.ixvatia.framework.frame.service;

import cn.ixvatia.data.frame.mapper.IHmeFrameOptrMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameResMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameRoleMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameRoleResMapper;
import cn.ixvatia.data.frame.model.HmeFrameOptrRole;
import cn.ixvatia.data.frame.model.HmeFrameRes;
import cn.ixvatia.data.frame.model.HmeFrameRole;
import cn.ixvatia.data.frame.model.HmeFrameRoleRes;
import cn.ixvatia.framework.frame.helper.HmeFrameAssertHelper;
import cn.ixvatia.framework.jdbc.entity.SqlCondition;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色管理服务
 * 
 *
 */
@Service
public class HmeFrameRoleService {

	
	/**
	 * 角色管理DAO接口
	 */
    @Autowired
    private IHmeFrameRoleMapper mRole;
    /**
     * 操作员DAO接口
     */
    @Autowired
    private IHmeFrameOptrMapper mOptr;
    
    /**
     * 资源DAO接口
     */
    @Autowired
    private IHmeFrameResMapper mRes;
    /**
     * 角色授权DAO接口
     */
    @Autowired
    private IHmeFrameRoleResMapper mRoleRes;
    
    /**
     * 添加角色
     * @param role 角色实体
     */
	public void addRole(HmeFrameRole role) {
		// 检查角色名称不允许为空
		HmeFrameAssertHelper.isNotEmpty(role.getRole_name(), "角色名称不允许为空");
		// The name is trimmed before the duplicate lookup, so " admin" and "admin" count as the
		// same name; editRole does not trim.
		role.setRole_name(role.getRole_name().trim());

		HmeFrameRole tr = mRole.findByColumn("role_name", role.getRole_name());
		HmeFrameAssertHelper.isNull(tr, "角色名称 " + role.getRole_name() + " 已经存在，请重新输入");
		mRole.insert(role);
	}

	/**
	 * 编辑角色
	 * @param role 角色实体
	 */
	public void editRole(HmeFrameRole role) {
		// 检查角色名称不允许为空
		HmeFrameAssertHelper.isNotEmpty(role.getRole_name(), "角色名称不允许为空");

		HmeFrameRole tr = mRole.findByColumn("role_name", role.getRole_name());
		if (tr != null){
			// A name match is allowed only for the role being edited. For example, renaming role 4
			// to a name held by role 7 fails. role_id must be non-null.
			HmeFrameAssertHelper.isEqual(tr.getRole_id(), role.getRole_id().intValue(), "角色名称 " + role.getRole_name() + " 已经存在，请重新输入");
		}
		
		mRole.update(role);
	}

	/**
	 * 删除角色
	 * @param role_id 角色Id
	 */
	public void deleteRole(int role_id) {
		// Counts the operator-role rows for this role through the operator mapper's countOther;
		// the assert below uses the count to block deletion while the role is assigned.
		int count = mOptr.countOther(HmeFrameOptrRole.class, SqlCondition.of("role_id", role_id));
		HmeFrameAssertHelper.moreThen(1, count, "还有操作员属于该角色，不允许删除此角色");
		mRole.delete(role_id);
		// The role's resource grants are removed after the role itself.
		mRole.deleteOtherByColumn(HmeFrameRoleRes.class, "role_id", role_id);
	}

	/**
	 * 分配权限
	 * @param role_id 角色Id
	 * @param res_ids 资源Ids
	 */
	public void grantRole(int role_id,Integer[] res_ids) {
		// Existing grants are always cleared, so a null res_ids leaves the role with no resources
		// and an array replaces the whole set.
		mRole.deleteOtherByColumn(HmeFrameRoleRes.class, "role_id", role_id);
		if (res_ids != null){
			// 构建菜单树映射
			Map<Integer,Integer> map = new HashMap<>();

			// Each id adds itself and its ancestors to map, whose keys remove duplicates. For
			// example, ids {12,13}, both under 10, whose parent id is 0, give the keys {12,13,10}.
			for (final Integer id:res_ids){
				checkResPid(id, map);
			}

			// 更新角色资源
			for (int res_id:map.keySet()){
				// One grant row is inserted for each distinct resource id collected.
				HmeFrameRoleRes frr = new HmeFrameRoleRes();
				frr.setRes_id(res_id);
				frr.setRole_id(role_id);
				mRoleRes.insert(frr);
			}
		}
	}

	/**
	 * 构建菜单树映射
	 * @param res_id 菜单Id
	 * @param map 已收集的菜单Id
	 * @return 有父菜单时返回当前菜单，否则返回null
	 */
	private HmeFrameRes checkResPid(int res_id, Map<Integer, Integer> map) {
		// Unknown ids return null and add nothing, so ids with no matching resource are ignored.
		HmeFrameRes res = mRes.find(res_id);
		if (res == null){
			return null;
		}
		
		if (!map.containsKey(res.getRes_id())){
			map.put(res.getRes_id(), res.getRes_id());
		}

		// A parent id of 0 ends the upward walk; the subtraction unboxes res_pid, so a null parent
		// throws.
		if (res.getRes_pid() - 0 == 0){
			return null;
		}

		// 循环检查父ID
		checkResPid(res.getRes_pid(), map);

		// grantRole ignores this return value; only the entries added to map matter.
		return res;
	}

}
