/*
 * Mutable holder for three read-time values: the running total, today's amount, and the start of
 * the current reading span. The getters and setters read and write the fields directly, and
 * toString prints all three for logging.
 */
package com.torbedor.drama.player.bean;

public class ReadTimeBean {

   /**
    * The fields are public, so code can also change them without the setters.
    */
   public long totalReadTime;

   public long todayReadTime;

   public long curStartReadTime;//起始时间

    /**
     * All three parameters are long and come in the order total, today, start. Swapped arguments
     * still compile, so check the order at call sites.
     */
    public ReadTimeBean(long totalReadTime,long todayReadTime,long curStartReadTime){
        this.totalReadTime = totalReadTime;
        this.todayReadTime = todayReadTime;
        this.curStartReadTime = curStartReadTime;
    }

    public long getCurStartReadTime() {
        return curStartReadTime;
    }

    public long getTodayReadTime() {
        return todayReadTime;
    }

    public long getTotalReadTime() {
        return totalReadTime;
    }

    public void setCurStartReadTime(long curStartReadTime) {
        this.curStartReadTime = curStartReadTime;
    }

    public void setTodayReadTime(long todayReadTime) {
        this.todayReadTime = todayReadTime;
    }

    public void setTotalReadTime(long totalReadTime) {
        this.totalReadTime = totalReadTime;
    }

    @Override
    public String toString() {
        return "ReadTimeBean{" +
                "totalReadTime=" + totalReadTime +
                ", todayReadTime=" + todayReadTime +
                ", curStartReadTime=" + curStartReadTime +
                '}';
    }
}
