/*
 * Holds the Quartz job name prefix, group and job-data key shared by the scheduler and the job
 * base class, plus the thread settings init reads.
 */
package cn.ixvatia.module.timer;

public class HmeModuleTimerParamHelper {
    public static final String JobGroupName = "HmeJobGroup";
    public static final String JobKeyStartWith = "HmeJobKey_";
    public static final String ParamName_Timer = "ParamName_Timer";

    //是否以系统方式启动，默认为 false
    public static String TimerThreadDaemon = "false";
    //启动 计划任务的 线程数，默认为1000
    public static int TimerThreadCount = 1000;
}
