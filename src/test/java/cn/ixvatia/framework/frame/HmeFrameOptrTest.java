/*
 * Integration tests for operator handling, run against the MySQL test server that is started once
 * for the class, with the admin logged in before each test through the shared cookie session.
 * Helpers unpack the JSON reply: ok asserts success and returns data, and refused asserts failure,
 * the error code and a message fragment. add creates an operator over HTTP and returns its id,
 * login sends a plain password hashed on the client, and one reads a single SQL value straight
 * from the database. The database is reset only at start, so rows added by one test remain for
 * later ones, and each test uses its own login names.
 */
package cn.ixvatia.framework.frame;

import static cn.ixvatia.HmeTestServer.call;
import static cn.ixvatia.HmeTestServer.loginAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.HmeTestServer;
import cn.ixvatia.data.frame.mapper.IHmeFrameOptrMapper;
import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.framework.exception.BusinessException;
import cn.ixvatia.framework.frame.service.HmeFrameOptrService;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.helper.secure.HmeSecureHelper;
import cn.ixvatia.framework.web.context.HmeWebAppParamerter;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Proxy;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Operator jobs over HTTP (frame/optr/*) and the HmeFrameOptrService calls no handler makes. */
class HmeFrameOptrTest {

    @BeforeAll
    static void start() throws Exception {
        // The database is reset once here, not before every test.
        HmeTestServer.start("mysql");
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
    }

    @BeforeEach
    void login() throws Exception {
        // Logging in again before each test undoes a logout, or a login as another operator, left
        // over from the previous test.
        ok(loginAdmin());
    }

    static Object ok(Map<String, Object> ajax) {
        // The check compares against Boolean true, so a missing success key also fails; the whole
        // reply becomes the failure message.
        assertEquals(true, ajax.get("success"), ajax.toString());
        return ajax.get("data");
    }

    static void refused(Map<String, Object> ajax, double code, String text) {
        assertEquals(false, ajax.get("success"), ajax.toString());
        // code is a double because Gson yields Double, e.g. 30000 is compared as 30000.0.
        assertEquals(code, ajax.get("err_code"), ajax.toString());
        assertTrue(((String) ajax.get("err_msg")).contains(text), ajax.toString());
    }

    /** adds an operator (password pw) and answers its optr_id */
    static int add(String name, String status, String... roleIds) throws Exception {
        // Every added operator gets password pw and department 1, and its display name repeats the
        // login name.
        List<String> form = new ArrayList<>(List.of("login_name", name, "login_pass", "pw", "optr_name", name, "optr_dept", "1", "optr_status", status));
        for (String id : roleIds) {
            // role_ids is repeated once per role to form a multi-valued field; passing no roles
            // sends none.
            form.addAll(List.of("role_ids", id));
        }
        Map<?, ?> optr = (Map<?, ?>) ok(call("frame/optr/add.htm", form.toArray(new String[0])));
        // optr_id arrives as a Double and is narrowed to int.
        return ((Number) optr.get("optr_id")).intValue();
    }

    static Map<String, Object> login(String name, String plain) throws Exception {
        // The server expects the lower-case hex MD5 of the password, the same form the admin login
        // sends.
        return call("frame/optr/login.htm", "loginName", name, "loginPass", HmeSecureHelper.md5(plain).toLowerCase());
    }

    static String one(String sql) throws Exception {
        // Each call opens a new connection and reads only the first column of the first row,
        // returning null when there is no row.
        try (Connection con = HmeTestServer.connect("mysql"); ResultSet rs = con.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    void loginAnswersTheSessionIdAndRefusesEachBadLogin() throws Exception {
        // On success the login reply carries the session id as data, so a non-empty string is
        // expected.
        assertFalse(((String) ok(loginAdmin())).isEmpty());
        refused(login("nobody", "admin"), 30000, "不存在登录名称为 [nobody]");
        refused(login("admin", "wrong"), 30000, "密码错误");
        // A blank login name fails the parameter check with 10302, not the 30000 business error.
        refused(call("frame/optr/login.htm", "loginName", " ", "loginPass", "x"), 10302, "请求参数错误");
        // One operator is inactive but has a role, the other is active with no role, so the
        // disabled check and the missing-role check are tested apart.
        add("off", "InActive", "1");
        add("bare", "Active");
        refused(login("off", "pw"), 30000, "已经被禁用");
        refused(login("bare", "pw"), 30000, "未初始化");
    }

    @Test
    void loginCodeIsCheckedWhenSwitchedOn() throws Exception {
        // Starts with no session, so the verification-code check applies from the first attempt.
        ok(call("frame/optr/logout.htm"));
        // The server runs in this JVM, so its static switch is flipped directly; finally restores
        // it so other tests are unaffected.
        HmeWebAppParamerter.LoginVerificaCode = true;
        try {
            // With no loginCode the refusal carries 20020, while a wrong code gives a 30000
            // business error.
            refused(loginAdmin(), 20020, "验证码错误");
            String[] form = {"loginName", "admin", "loginPass", "21232f297a57a5a743894a0e4a801fc3", "loginCode", "zz99"};
            refused(call("frame/optr/login.htm", form), 30000, "验证码错误");
            // Requesting the image stores a new code in the session, which is then read back
            // through Tomcat's session manager.
            HttpResponse<String> image = HmeTestServer.post("frame/optr/code.htm");
            assertTrue(image.headers().firstValue("Content-Type").orElse("").startsWith("image/jpeg"), image.headers().toString());
            String code = (String) HmeTestServer.session().getAttribute(HmeWebAppParamerter.SessionName_RandomCode);
            assertEquals(4, code.length());
            // The wrong code still fails once an image has been issued, showing the code is
            // compared and not merely required.
            refused(call("frame/optr/login.htm", form), 30000, "验证码错误");
            // The lower-cased code is accepted, so the comparison ignores case.
            form[5] = code.toLowerCase();
            ok(call("frame/optr/login.htm", form));
        } finally {
            HmeWebAppParamerter.LoginVerificaCode = false;
        }
    }

    @Test
    void logoutEndsTheSessionAndAutoLoginActsAsAdmin() throws Exception {
        ok(call("frame/optr/logout.htm"));
        // After logout, both page and init need a session and answer 10301.
        refused(call("frame/optr/page.htm"), 10301, "登录已超时，请重新登录");
        refused(call("frame/optr/init.htm"), 10301, "登录已超时，请重新登录");
        HmeWebAppParamerter.AutoLoginWithAdmin = true;
        try {
            ok(call("frame/optr/logout.htm"));
            // With auto-login on, init answers the admin record even though the session was just
            // ended.
            assertEquals("admin", ((Map<?, ?>) ((Map<?, ?>) ok(call("frame/optr/init.htm"))).get("FrameOptr")).get("login_name"));
            ok(call("frame/optr/page.htm"));
        } finally {
            HmeWebAppParamerter.AutoLoginWithAdmin = false;
        }
    }

    @Test
    void initAnswersWhatTheClientStartsWith() throws Exception {
        // The session id from this login must equal FrameSessionId in the init reply.
        String sessionId = (String) ok(loginAdmin());
        Map<?, ?> init = (Map<?, ?>) ok(call("frame/optr/init.htm"));
        // The expected counts come from the seed data: four dictionaries and three resources for
        // the admin.
        assertEquals(4, ((List<?>) init.get("FrameDictArray")).size());
        assertTrue(init.get("FrameCurrentTime") instanceof String && init.containsKey("FrameParamArray"), init.toString());
        // The stored password never appears in the reply; it is masked.
        assertEquals("******", ((Map<?, ?>) init.get("FrameOptr")).get("login_pass"));
        assertEquals("总部", ((Map<?, ?>) init.get("FrameDept")).get("dept_name"));
        assertEquals(3, ((List<?>) init.get("FrameResArray")).size());
        assertEquals(sessionId, init.get("FrameSessionId"));
    }

    @Test
    void pageTakesQueryAndOrderAndRefusesOrderTextThatIsNoColumn() throws Exception {
        // Both names contain pg, so the query PG matches exactly these two, which shows the search
        // ignores case.
        add("pg1", "Active");
        add("pg2", "Active");
        Map<?, ?> page = (Map<?, ?>) ok(call("frame/optr/page.htm", "query", "PG", "order", "login_name", "type", "desc", "limit", "1"));
        // With limit 1 and total 2, page_total is 2; all numbers arrive as doubles.
        assertEquals(List.of(0.0, 1.0, 2.0), List.of(page.get("start"), page.get("limit"), page.get("total")));
        // Ordering descending by login_name puts pg2 first.
        assertEquals("pg2", ((Map<?, ?>) ((List<?>) page.get("records")).get(0)).get("login_name"));
        assertEquals(2.0, ((Map<?, ?>) page.get("pagination")).get("page_total"));
        // Order text with a space, a subquery with no space, and a type that starts with a comma
        // are all refused by the interceptor's column-name check.
        refused(call("frame/optr/page.htm", "order", "login_name desc"), 30000, "SQL注入");
        refused(call("frame/optr/page.htm", "order", "(select(1))"), 30000, "SQL注入");
        refused(call("frame/optr/page.htm", "order", "login_name", "type", ",(select(1))"), 30000, "SQL注入");
    }

    @Test
    void addFindEditDelete() throws Exception {
        Map<?, ?> added = (Map<?, ?>) ok(call("frame/optr/add.htm", "login_name", "carol", "login_pass", "pw", "optr_name", "Carol",
                "optr_dept", "1", "optr_status", "Active", "role_ids", "1"));
        // The id is kept as text for the form fields and the SQL below.
        String id = String.valueOf(((Number) added.get("optr_id")).intValue());
        assertEquals(1.0, ((Map<?, ?>) ((List<?>) added.get("arrayRole")).get(0)).get("role_id"));
        // find returns the stored password as the helper's MD5 of the plain one.
        assertEquals(HmeSecureHelper.md5("pw"), ((Map<?, ?>) ok(call("frame/optr/find.htm", "optr_id", id))).get("login_pass"));
        // A second add with an existing login name is refused.
        refused(call("frame/optr/add.htm", "login_name", "carol", "login_pass", "x", "optr_name", "C", "optr_dept", "1"), 30000, "已经存在");

        String role = HmeFrameRoleTest.add("OptrEdit");
        // Edit sends a new login_name and login_pass, but the assertions below show both are kept
        // and only optr_name and the roles change.
        ok(call("frame/optr/edit.htm", "optr_id", id, "login_name", "x", "login_pass", "y", "optr_name", "Carol2", "optr_dept", "1", "role_ids", role));
        Map<?, ?> found = (Map<?, ?>) ok(call("frame/optr/find.htm", "optr_id", id));
        assertEquals(List.of("carol", HmeSecureHelper.md5("pw"), "Carol2"), List.of(found.get("login_name"), found.get("login_pass"), found.get("optr_name")));
        // The role set is replaced, so only the new role id remains.
        assertEquals(role, one("SELECT GROUP_CONCAT(role_id) FROM HME_FRAME_OPTR_ROLE WHERE optr_id = " + id));

        // Operator 1, the seeded super administrator, cannot be deleted.
        refused(call("frame/optr/delete.htm", "optr_id", "1"), 30000, "不允许删除超级管理员");
        ok(call("frame/optr/delete.htm", "optr_id", id));
        // For a deleted operator, find answers with null data.
        assertNull(ok(call("frame/optr/find.htm", "optr_id", id)));
        // The role made for this test is removed again.
        ok(call("frame/role/delete.htm", "tsy_id", role));
    }

    @Test
    void addAndEditRollBackWhenARoleRowFails() throws Exception {
        // Granting role 1 twice makes the second role row fail, and the operator insert must roll
        // back with it.
        assertEquals(false, call("frame/optr/add.htm", "login_name", "gus", "login_pass", "pw", "optr_name", "Gus", "optr_dept", "1",
                "role_ids", "1", "role_ids", "1").get("success"));
        // A count of 0 shows the operator row did not survive.
        assertEquals("0", one("SELECT COUNT(*) FROM HME_FRAME_OPTR WHERE login_name = 'gus'"));

        String id = String.valueOf(add("hank", "Active", "1"));
        String role = HmeFrameRoleTest.add("OptrTx");
        // The same holds for edit: the duplicate role makes it fail, and both the name change and
        // the role replacement must be undone.
        assertEquals(false, call("frame/optr/edit.htm", "optr_id", id, "optr_name", "Hank2", "optr_dept", "1",
                "role_ids", role, "role_ids", role).get("success"));
        assertEquals("hank", one("SELECT optr_name FROM HME_FRAME_OPTR WHERE optr_id = " + id));
        // Only the original role 1 remains.
        assertEquals("1", one("SELECT GROUP_CONCAT(role_id) FROM HME_FRAME_OPTR_ROLE WHERE optr_id = " + id));
    }

    @Test
    void passwdRefusesEmptyOrUnchangedAndOwnNeedsTheOldOne() throws Exception {
        String id = String.valueOf(add("dave", "Active", "1"));
        // The admin changing another operator's password needs no old password, but an empty or
        // unchanged new password is refused.
        refused(call("frame/optr/passwd.htm", "optr_id", id, "new_pass", ""), 30000, "不允许为空");
        refused(call("frame/optr/passwd.htm", "optr_id", id, "new_pass", "pw"), 30000, "新密码和旧密码一致");
        ok(call("frame/optr/passwd.htm", "optr_id", id, "new_pass", "pw2"));
        // From here on, the session belongs to the operator itself, so changing its own password
        // needs the old one.
        ok(login("dave", "pw2"));
        refused(call("frame/optr/passwd.htm", "optr_id", id, "new_pass", "pw3"), 30000, "旧密码不正确");
        // A password that is no longer current is refused as the old one; only the current
        // password is accepted.
        refused(call("frame/optr/passwd.htm", "optr_id", id, "new_pass", "pw3", "old_password", "pw"), 30000, "旧密码不正确");
        ok(call("frame/optr/passwd.htm", "optr_id", id, "new_pass", "pw3", "old_password", "pw2"));
        // The stored value is the helper's MD5 of the new password.
        assertEquals(HmeSecureHelper.md5("pw3"), one("SELECT login_pass FROM HME_FRAME_OPTR WHERE optr_id = " + id));
    }

    @Test
    void roleDistRefusesASecondGrantAndRecoverTakesItBack() throws Exception {
        // The operator is added with no role, so the first grant succeeds.
        String id = String.valueOf(add("erin", "Active"));
        ok(call("frame/optr/role/dist.htm", "optr_id", id, "role_id", "1"));
        // A repeated grant is refused, and the message names the role.
        refused(call("frame/optr/role/dist.htm", "optr_id", id, "role_id", "1"), 30000, "该操作员已经属于角色【管理员】");
        ok(call("frame/optr/role/recover.htm", "optr_id", id, "role_id", "1"));
        // Recover deletes the grant row, leaving no role rows.
        assertEquals("0", one("SELECT COUNT(*) FROM HME_FRAME_OPTR_ROLE WHERE optr_id = " + id));
    }

    @Test
    void serviceRecordsLoginsImagesAndPasswords() throws Exception {
        // Beans come from the running app's Spring context, which shares this JVM.
        HmeFrameOptrService service = HmeSpringHelper.getBean(HmeFrameOptrService.class);
        IHmeFrameOptrMapper mapper = HmeSpringHelper.getBean(IHmeFrameOptrMapper.class);
        int id = add("fay", "Active", "1");
        HmeFrameOptr fay = mapper.find(id);
        String agent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
        // A dynamic proxy implements the request interface: getHeader answers only for User-Agent,
        // getRemoteAddr gives a fixed address, and every other method returns null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{HttpServletRequest.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getHeader" -> "User-Agent".equals(args[0]) ? agent : null;
                    case "getRemoteAddr" -> "127.0.0.1";
                    default -> null;
                });
        // optrLogin stores a login row built from the user agent and the address.
        service.optrLogin(fay, "password", request);
        // CONCAT_WS joins the columns with spaces and skips nulls, so the expected text lists the
        // login name, browser type and version, platform type, series and version, and address in
        // that order.
        assertEquals("fay Chrome 120.0.0.0 Windows 10+ x64 127.0.0.1", one("SELECT CONCAT_WS(' ', login_name, browser_type, browser_version, platform_type,"
                + " platform_series, platform_version, login_addr) FROM HME_FRAME_OPTR_LOGIN WHERE optr_id = " + id));

        // The image path is stored exactly as given.
        service.uploadImage(id, "upload/fay.png");
        assertEquals("upload/fay.png", mapper.find(id).getOptr_image());

        // A wrong old password makes the service throw BusinessException directly, not return an
        // ajax reply.
        assertThrows(BusinessException.class, () -> service.modifyPasswd(fay, id, "wrong", "pw2"));
        service.modifyPasswd(fay, id, "pw", "pw2");
        // The new password works over HTTP; this also moves the shared session to this operator.
        ok(login("fay", "pw2"));
    }
}
