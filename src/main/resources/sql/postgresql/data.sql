-- HME framework seed rows for PostgreSQL. Load after schema.sql:
--   psql -v ON_ERROR_STOP=1 -d hme -f data.sql
-- Login: admin / admin. login_pass holds HmeSecureHelper.md5("admin") (upper-case hex MD5);
-- the client sends the MD5 hex of the password and login compares it upper-cased.

SET client_encoding = 'UTF8';

-- department 1: the admin's department (init.htm finds it by optr_dept)
INSERT INTO HME_FRAME_DEPT (dept_id, dept_name, dept_pid, dept_order, dept_status, dept_note)
VALUES (1, '总部', 0, 1, 1, '默认部门');

-- operator 1: admin (delete refuses optr_id 1; AutoLoginWithAdmin finds optr_id 1 / login_name admin)
-- optr_status = HmeFrameStatus.Active.toString()
INSERT INTO HME_FRAME_OPTR (optr_id, optr_name, login_name, login_pass, optr_alias, optr_status, optr_dept, optr_level)
VALUES (1, '超级管理员', 'admin', '21232F297A57A5A743894A0E4A801FC3', 'admin', 'Active', 1, 1);

-- role 1: administrators (role_status 1 = active)
INSERT INTO HME_FRAME_ROLE (role_id, role_name, role_status, role_group, home_homepage, role_note)
VALUES (1, '管理员', 1, 'admin', NULL, '系统管理员,拥有全部资源');

-- resources: a root menu (res_pid 0) and two children
INSERT INTO HME_FRAME_RES (res_id, res_name, res_alias, res_url, res_pid, res_level, res_type, res_css, res_status, res_order, res_note)
VALUES (1, '系统管理', 'frame', NULL, 0, 1, 'menu', NULL, 1, 1, '系统管理菜单');
INSERT INTO HME_FRAME_RES (res_id, res_name, res_alias, res_url, res_pid, res_level, res_type, res_css, res_status, res_order, res_note)
VALUES (2, '操作员管理', 'frame.optr', 'frame/optr/', 1, 2, 'menu', NULL, 1, 2, '操作员的增删改查');
INSERT INTO HME_FRAME_RES (res_id, res_name, res_alias, res_url, res_pid, res_level, res_type, res_css, res_status, res_order, res_note)
VALUES (3, '角色管理', 'frame.role', 'frame/role/', 1, 2, 'menu', NULL, 1, 3, '角色与授权');

-- role 1 holds every resource; admin holds role 1
INSERT INTO HME_FRAME_ROLE_RES (role_id, res_id) VALUES (1, 1);
INSERT INTO HME_FRAME_ROLE_RES (role_id, res_id) VALUES (1, 2);
INSERT INTO HME_FRAME_ROLE_RES (role_id, res_id) VALUES (1, 3);
INSERT INTO HME_FRAME_OPTR_ROLE (optr_id, role_id) VALUES (1, 1);

-- message keys used by the code (HmeLanguageHelper constants and the web exceptions);
-- lang_client 1 = also sent to the client
INSERT INTO HME_FRAME_LANGUAGE (lang_key, lang_client, lang_name, lang_ch, lang_en)
VALUES ('exception.login.timeout', 1, '登录超时', '登录已超时，请重新登录', 'Login timed out, please log in again');
INSERT INTO HME_FRAME_LANGUAGE (lang_key, lang_client, lang_name, lang_ch, lang_en)
VALUES ('exception.auth.admin', 1, '需要管理员权限', '该操作需要管理员权限', 'This operation requires administrator rights');
INSERT INTO HME_FRAME_LANGUAGE (lang_key, lang_client, lang_name, lang_ch, lang_en)
VALUES ('exception.mvc.param', 1, '请求参数错误', '请求参数错误，请检查后重试', 'Invalid request parameters, please check and try again');
INSERT INTO HME_FRAME_LANGUAGE (lang_key, lang_client, lang_name, lang_ch, lang_en)
VALUES ('exception.valid.code', 1, '验证码错误', '验证码错误，请重试', 'Wrong verification code, please try again');
INSERT INTO HME_FRAME_LANGUAGE (lang_key, lang_client, lang_name, lang_ch, lang_en)
VALUES ('exception.unknow', 1, '未知错误', '未知错误', 'Unknown error');

-- dictionaries
INSERT INTO HME_FRAME_DICT_NAME (dict_name, dict_text, dict_note) VALUES ('optr_status', '操作员状态', 'HmeFrameStatus 的取值');
INSERT INTO HME_FRAME_DICT_NAME (dict_name, dict_text, dict_note) VALUES ('role_status', '角色状态', NULL);
INSERT INTO HME_FRAME_DICT (dict_name, dict_value, dict_text, dict_order) VALUES ('optr_status', 'Active', '启用', 1);
INSERT INTO HME_FRAME_DICT (dict_name, dict_value, dict_text, dict_order) VALUES ('optr_status', 'InActive', '禁用', 2);
INSERT INTO HME_FRAME_DICT (dict_name, dict_value, dict_text, dict_order) VALUES ('role_status', '1', '启用', 1);
INSERT INTO HME_FRAME_DICT (dict_name, dict_value, dict_text, dict_order) VALUES ('role_status', '0', '禁用', 2);

-- explicit ids were inserted into SERIAL columns: move the sequences past them
SELECT setval(pg_get_serial_sequence('hme_frame_dept', 'dept_id'), (SELECT COALESCE(MAX(dept_id), 0) + 1 FROM HME_FRAME_DEPT), false);
SELECT setval(pg_get_serial_sequence('hme_frame_optr', 'optr_id'), (SELECT COALESCE(MAX(optr_id), 0) + 1 FROM HME_FRAME_OPTR), false);
SELECT setval(pg_get_serial_sequence('hme_frame_role', 'role_id'), (SELECT COALESCE(MAX(role_id), 0) + 1 FROM HME_FRAME_ROLE), false);
SELECT setval(pg_get_serial_sequence('hme_frame_res', 'res_id'), (SELECT COALESCE(MAX(res_id), 0) + 1 FROM HME_FRAME_RES), false);
