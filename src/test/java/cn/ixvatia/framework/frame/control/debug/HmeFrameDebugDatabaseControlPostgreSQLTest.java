/*
 * Runs every case of HmeFrameDebugDatabaseControlTest again against PostgreSQL by overriding
 * database().
 */
package cn.ixvatia.framework.frame.control.debug;

class HmeFrameDebugDatabaseControlPostgreSQLTest extends HmeFrameDebugDatabaseControlTest {

    @Override
    String database() {
        return "postgresql";
    }
}
