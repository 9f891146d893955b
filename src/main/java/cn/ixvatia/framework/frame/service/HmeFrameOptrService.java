/*
 * Manages operator accounts: it checks input through HmeFrameAssertHelper, stores passwords only
 * as MD5 digests, and keeps operator-role rows in step with operator rows through the four
 * injected mappers. Adding, editing and deleting each write the operator table first and then the
 * operator-role table, so role rows follow an operator_id already written. Both password changes
 * and the image upload pass update a new HmeFrameOptr that holds only the id and the changed
 * field. Each recorded login inserts one row built from browser details read from the request.
 */
package cn.ixvatia.framework.frame.service;

import cn.ixvatia.data.frame.mapper.IHmeFrameOptrLoginMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameOptrMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameOptrRoleMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameRoleMapper;
import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.data.frame.model.HmeFrameOptrLogin;
import cn.ixvatia.data.frame.model.HmeFrameOptrRole;
import cn.ixvatia.data.frame.model.HmeFrameRole;
import cn.ixvatia.framework.exception.BusinessException;
import cn.ixvatia.framework.frame.helper.HmeFrameAssertHelper;
import cn.ixvatia.framework.helper.http.HmeBrowserAgent;
import cn.ixvatia.framework.helper.http.HmeFrameAgentHelper;
import cn.ixvatia.framework.helper.secure.HmeSecureHelper;

import jakarta.servlet.http.HttpServletRequest;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

/**
 * 操作员信息业务
 * 
 *
 */
@Service
public class HmeFrameOptrService{

	/**
	 * 操作员DAO接口
	 */
    @Autowired
    private IHmeFrameOptrMapper mOptr;
    
    /**
     * 操作角色DAO接口
     */
    @Autowired
    private IHmeFrameRoleMapper mRole;
    
    /**
     * 操作员登录DAO接口
     */
    @Autowired
	private IHmeFrameOptrLoginMapper mLogin;
    
    /**
     * 操作员角色表DAO接口
     */
    @Autowired
    private IHmeFrameOptrRoleMapper mOptrRole;
    
	/**
	 * 修改密码
	 * @param optr 当前操作员
	 * @param optrId 操作员Id
	 * @param oldLoginPass 旧密码
	 * @param loginPass 新密码
	 */  
    public void modifyPasswd(HmeFrameOptr optr,int optrId,String oldLoginPass,String loginPass) {
    	HmeFrameAssertHelper.isNotEmpty(loginPass, "操作员登录密码不允许为空");
    	// The old password is checked only when optr changes its own password; an id that differs
    	// from optr's skips that check. The comparison unboxes getOptr_id, so a null id on optr
    	// would throw.
    	if (optrId == optr.getOptr_id()){
    		HmeFrameAssertHelper.isNotEmpty(oldLoginPass, "旧密码不正确，请重新输入");
        	HmeFrameOptr op = mOptr.find(optr.getOptr_id());
        	HmeFrameAssertHelper.isNotNull(op, "操作员不存在存在，请重新输入");
        	// Only digests are stored, so the old password is hashed before it is compared with
        	// the loaded record.
        	HmeFrameAssertHelper.isEqual(HmeSecureHelper.md5(oldLoginPass),op.getLogin_pass(), "旧密码不正确，请重新输入");
    	}
    	
    	// Update is given a new object that carries just the id and the new digest, not the loaded
    	// record.
    	HmeFrameOptr sOptr = new HmeFrameOptr();
    	sOptr.setOptr_id(optrId);
    	sOptr.setLogin_pass(HmeSecureHelper.md5(loginPass));
    	
    	mOptr.update(sOptr);
    }
    
    /**
     * 新增操作员
     * @param sOptr 新增的操作员信息
     * @param role_ids 角色身份Ids
     * @param optr 当前操作员
     */
	public void addOptr(HmeFrameOptr sOptr, Integer[] role_ids,HmeFrameOptr optr) {
		// 检查登录名称不允许为空
		HmeFrameAssertHelper.isNotEmpty(sOptr.getLogin_name(), "操作员登录名称不允许为空");
		// 检查登录密码不允许为空
		HmeFrameAssertHelper.isNotEmpty(sOptr.getLogin_pass(), "操作员登录密码不允许为空");
		// 检查操作员真实姓名不允许为空
		HmeFrameAssertHelper.isNotEmpty(sOptr.getOptr_name(), "操作员真实姓名不允许为空");
		// 检查所属部门不允许为空
		HmeFrameAssertHelper.isNotNull(sOptr.getOptr_dept(), "操作员所属部门不允许为空");

		// 根据登录名检查操作员是否已经存在
		HmeFrameOptr op = mOptr.findByColumn("login_name",sOptr.getLogin_name());
		// The add is refused when any operator already has this login name.
		HmeFrameAssertHelper.isNull(op, "登录名称 " + sOptr.getLogin_name() + " 已经存在，请重新输入");

		// 加密密码
		sOptr.setLogin_pass(HmeSecureHelper.md5(sOptr.getLogin_pass()));

		// 添加操作员
		mOptr.insert(sOptr);
		// Roles are touched only when at least one id is given; a null or empty array leaves the
		// role rows alone.
		if (role_ids != null && role_ids.length >0){
			// Clearing first means the array is the full role set for this operator, not an
			// addition to it.
			mOptrRole.deleteByColumn("optr_id", sOptr.getOptr_id());//先删除操作员的角色
			// 添加操作员的角色
			for (Integer role_id:role_ids){
				// Null entries are skipped instead of failing the whole add.
				if (role_id != null){
					// 添加操作员的角色
					HmeFrameOptrRole or = new HmeFrameOptrRole();
					// The role row uses the optr_id that sOptr holds after the insert.
					or.setOptr_id(sOptr.getOptr_id());
					or.setRole_id(role_id);
					mOptrRole.insert(or);
				}
			}
		}
	}

	/**
	 * 编辑操作员
	 * @param sOptr 操作员信息
	 * @param role_ids 角色Ids 
	 * @param optr 当前操作员
	 */
	public void editOptr(HmeFrameOptr sOptr, Integer[] role_ids,HmeFrameOptr optr) {
		// 检查操作员真实姓名不允许为空
		HmeFrameAssertHelper.isNotEmpty(sOptr.getOptr_name(), "操作员真实姓名不允许为空");
		// 检查所属部门不允许为空
		HmeFrameAssertHelper.isNotNull(sOptr.getOptr_dept(), "操作员所属部门不允许为空");
		// Login name and password are nulled so this edit does not pass caller-supplied values for
		// them to update; passwords are changed through modifyPasswd.
		sOptr.setLogin_pass(null);
		sOptr.setLogin_name(null);

		// 编辑操作员信息
		mOptr.update(sOptr);
		// As in addOptr, a null or empty role_ids keeps the current roles, while a non-empty array
		// replaces them. For example, existing roles {2,3} with role_ids {3,5} end as {3,5}.
		if (role_ids != null && role_ids.length >0){
			mOptrRole.deleteByColumn("optr_id", sOptr.getOptr_id());//先删除操作员的角色
			// 添加操作员的角色
			for (Integer role_id:role_ids){
				if (role_id != null){
					HmeFrameOptrRole or = new HmeFrameOptrRole();
					or.setOptr_id(sOptr.getOptr_id());
					or.setRole_id(role_id);
					mOptrRole.insert(or);
				}
			}
		}
	}

	/**
	 * 删除操作员
	 * @param optr_id 操作员Id
	 * @param optr 当前操作员
	 */
	public void deleteOptr(int optr_id, HmeFrameOptr optr) {
		// Operator id 1 can never be deleted; any other id is deleted without checking the caller
		// optr.
		if (optr_id == 1){
			throw new BusinessException("不允许删除超级管理员");
		}
		
		// 删除操作员信息
		mOptr.delete(optr_id);
		// Role assignments are removed after the operator row, so no rows remain for the deleted
		// id.
		mOptrRole.deleteByColumn("optr_id", optr_id);
	}

	/**
	 * 修改密码
	 * @param optr_id 操作员Id
	 * @param passwd 新密码
	 * @param opasswd 旧密码
	 * @param optr 当前操作员
	 */
	public void modifyPasswd(int optr_id, String passwd, String opasswd,
			HmeFrameOptr optr) {
		HmeFrameAssertHelper.isNotEmpty(passwd, "操作员登录密码不允许为空");
    	HmeFrameOptr op = mOptr.find(optr_id);
    	HmeFrameAssertHelper.isNotNull(op, "操作员不存在存在，请重新输入");
    	
    	
    	// A new password whose digest equals the stored one is rejected. This runs before the
    	// old-password check, so it also applies when changing another operator's password.
    	HmeFrameAssertHelper.isNotEqual(HmeSecureHelper.md5(passwd),op.getLogin_pass(), "新密码和旧密码一致，无需修改！");
    	
    	// As in the other overload, the old password is required only when optr changes its own
    	// password; intValue on a null id throws.
    	if (optr_id == optr.getOptr_id().intValue()){
    		HmeFrameAssertHelper.isNotEmpty(opasswd, "旧密码不正确，请重新输入");
        	HmeFrameAssertHelper.isEqual(HmeSecureHelper.md5(opasswd),op.getLogin_pass(), "旧密码不正确，请重新输入");
    	}
    	
    	// Only the id and the new digest are written, as in the other modifyPasswd.
    	HmeFrameOptr sOptr = new HmeFrameOptr();
    	sOptr.setOptr_id(optr_id);
    	sOptr.setLogin_pass(HmeSecureHelper.md5(passwd));
    	
    	mOptr.update(sOptr);
	}

	/**
	 * 分配角色
	 * @param optr_id 操作员Id
	 * @param role_id 角色Id
	 * @param optr 当前操作员
	 */
	public void distRole(int optr_id, int role_id, HmeFrameOptr optr) {
    	// The role is loaded before the insert only so the duplicate message can name it.
    	HmeFrameRole role = mRole.find(role_id);
		try{
        	HmeFrameOptrRole or = new HmeFrameOptrRole();
        	or.setOptr_id(optr_id);
        	or.setRole_id(role_id);
        	mOptrRole.insert(or);

		}catch (DuplicateKeyException e){
			e.printStackTrace();
			// A repeated operator-role pair shows up as the database's duplicate-key error, which
			// is turned into a BusinessException naming the role.
			throw new BusinessException("该操作员已经属于角色【" + role.getRole_name() +"】");
		}
	}

	/**
	 * 回收角色
	 * @param optr_id 操作员Id
	 * @param role_id 角色Id
	 * @param optr 当前操作员
	 */
	public void recoverRole(int optr_id, int role_id, HmeFrameOptr optr) {
		// Removes the single operator-role pair; optr is not used.
		mOptrRole.deleteOptrRole(optr_id, role_id);
	}

	/**
	 * 操作员上传图片路径
	 * @param optr_id 操作员Id
	 * @param image_value 图片路径
	 */
	public void uploadImage(int optr_id,String image_value){
		// Writes only the image path, on a new object that holds just the id.
		HmeFrameOptr optr = new HmeFrameOptr();
		optr.setOptr_id(optr_id);
		optr.setOptr_image(image_value);
		mOptr.update(optr);
	}

	/**
	 * 操作员登入记录
	 * @param optr 登入的操作员
	 * @param login_param 登入方式
	 * @param request
	 */
	public void optrLogin(final HmeFrameOptr optr,String login_param,HttpServletRequest request) {
		// agent may be null, in which case every browser and platform field is set to the literal
		// Unknow.
		HmeBrowserAgent agent = HmeFrameAgentHelper.getBrowserAgent(request);
        HmeFrameOptrLogin login = new HmeFrameOptrLogin();
        // The login time comes from the server clock at the moment of recording.
        login.setLogin_time(LocalDateTime.now());
        login.setLogin_name(optr.getLogin_name());
        login.setOptr_id(optr.getOptr_id());
        if (agent != null){
			login.setBrowser_type(agent.getBrowser_type());
			login.setBrowser_version(agent.getBrowser_version());
			login.setLogin_addr(agent.getLogin_addr());
			login.setPlatform_series(agent.getPlatform_series());
			login.setPlatform_type(agent.getPlatform_type());
			login.setPlatform_version(agent.getPlatform_version());
        }else{
			login.setBrowser_type("Unknow");
			login.setBrowser_version("Unknow");
			login.setLogin_addr("Unknow");
			login.setPlatform_series("Unknow");
			login.setPlatform_type("Unknow");
			login.setPlatform_version("Unknow");
        }
        
        // One row is inserted per call, so repeated logins each leave their own record.
        mLogin.insert(login);
	}
}
