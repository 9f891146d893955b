/*
 * Timer job that bumps a run counter kept in its job data and logs the greeting timer parameter
 * with that count.
 */
package cn.ixvatia.module.timer;

/** The README's timer: counts its runs in the job data and logs the greeting of its timer_param. */
public class HmeHelloTimer extends HmeTimerAbstract {

    @Override
    protected void execute() {
        int runs = getJobParam("runs", 0) + 1;
        setJobParam("runs", runs);
        if (log != null) {
            log.setLog_note(getTimerParam("greeting", "hello") + " #" + runs);
        }
    }
}
