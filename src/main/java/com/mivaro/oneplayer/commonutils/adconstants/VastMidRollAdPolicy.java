/*
 * Plain holder for a mid-roll ad policy: a count plus a list of PlayTime slots, each with an
 * index, a time, and replay, countdown and played flags. Fields are public and can also be reached
 * through getters and setters.
 */
package com.mivaro.oneplayer.commonutils.adconstants;

import java.util.ArrayList;

//广告策略
public class VastMidRollAdPolicy {
    /**
     * Set independently of playTimes; nothing here keeps it equal to the list size.
     */
    public int count;
    public ArrayList<PlayTime> playTimes;

    public int getCount() {
        return count;
    }

    public ArrayList<PlayTime> getPlayTimes() {
        return playTimes;
    }
    public static class PlayTime {
        public int index;
        public int time;
        public boolean replay;
        public boolean countDownFlag;
        /**
         * A plain field with a setter, so callers can mark a slot as played and reset it again.
         */
        public boolean hasPlayed;

        public int getIndex() {
            return index;
        }

        public int getTime() {
            return time;
        }

        public boolean isCountDownFlag() {
            return countDownFlag;
        }

        public boolean isHasPlayed() {
            return hasPlayed;
        }

        public boolean isReplay() {
            return replay;
        }

        public void setCountDownFlag(boolean countDownFlag) {
            this.countDownFlag = countDownFlag;
        }

        public void setHasPlayed(boolean hasPlayed) {
            this.hasPlayed = hasPlayed;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setReplay(boolean replay) {
            this.replay = replay;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getPlayTimes.
     */
    public void setPlayTimes(ArrayList<PlayTime> playTimes) {
        this.playTimes = playTimes;
    }
}
