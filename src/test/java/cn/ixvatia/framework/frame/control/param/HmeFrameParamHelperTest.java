/*
 * Starts the server with two extra parameters, one with a NULL appname and one with an empty
 * appname, and reads both back through HmeFrameParamHelper. getParamValue converts the stored text
 * to the type of the given default. saveParam is tested as insert-then-update: it is called twice
 * for one name, then the table is counted directly and a refreshed helper reads the value.
 */
package cn.ixvatia.framework.frame.control.param;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.ixvatia.HmeTestServer;
import cn.ixvatia.data.frame.model.HmeFrameParam;
import cn.ixvatia.framework.frame.service.HmeFrameParamService;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HmeFrameParamHelperTest {

    @BeforeAll
    static void start() throws Exception {
        // Both rows are inserted at server start, so the helper's first load already contains
        // them.
        HmeTestServer.startWith("mysql", new String[]{
                "INSERT INTO HME_FRAME_PARAM (param_name, param_value, param_status, param_appname) VALUES ('PageSize', '25', 1, NULL)",
                "INSERT INTO HME_FRAME_PARAM (param_name, param_value, param_status, param_appname) VALUES ('Title', 'Hello', 1, '')"});
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
    }

    @Test
    void getParamValueConvertsTheParameterValue() {
        HmeFrameParamHelper helper = HmeFrameParamHelper.create();
        assertEquals("Hello", helper.getParam("Title").getParam_value());
        // Stored as "25", the value comes back as int 25 because the default 0 is an int.
        assertEquals(25, helper.getParamValue("PageSize", 0));
        assertEquals("Hello", helper.getParamValue("Title", "none"));
        // A missing name returns the default unchanged.
        assertEquals(7, helper.getParamValue("Missing", 7));
    }

    @Test
    void saveParamInsertsANewParameterThenUpdatesIt() throws Exception {
        HmeFrameParamService service = HmeSpringHelper.getBean(HmeFrameParamService.class);
        HmeFrameParam p = new HmeFrameParam();
        p.setParam_name("Saved");
        p.setParam_value("1");
        p.setParam_status(1);
        service.saveParam(p);
        p.setParam_value("2");
        // The second save with the same name has to update the row, not insert a second one.
        service.saveParam(p);
        try (Connection con = HmeTestServer.connect("mysql");
             ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*), MAX(param_value) FROM HME_FRAME_PARAM WHERE param_name = 'Saved'")) {
            rs.next();
            // A single row with the latest value shows that the second save updated the first row.
            assertEquals(1, rs.getInt(1));
            assertEquals("2", rs.getString(2));
        }
        // create(true) reloads, so the helper sees the value saved through the service.
        assertEquals("2", HmeFrameParamHelper.create(true).getParam("Saved").getParam_value());
    }
}
