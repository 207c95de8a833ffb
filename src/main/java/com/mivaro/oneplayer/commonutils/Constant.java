/*
 * Holds int constants with no behavior: PlayState numbers the player life cycle from error to
 * completion, and ScreenFitType names the two modes passed to setVideoScalingMode.
 */
package com.mivaro.oneplayer.commonutils;

/**
 * Player constants shared by the control, bridge and ad layers.
 */
public class Constant {

    /** Player states; the numbering ControlCore and PlayerManager compare against. */
    public static class PlayState {
        /**
         * The only negative state, so a test such as state > STATE_IDLE leaves out both error and
         * idle.
         */
        public static final int STATE_ERROR = -1;
        public static final int STATE_IDLE = 0;
        public static final int STATE_INITIALIZE = 1;
        public static final int STATE_PREPARING = 2;
        public static final int STATE_PREPARED = 3;
        public static final int STATE_PLAYING = 4;
        public static final int STATE_PAUSED = 5;
        public static final int STATE_STOPED = 6;
        public static final int STATE_PLAY_COMPLETED = 7;
    }

    /** Video scaling modes, the values of the slkmedia MediaPlayer (VIDEO_SCALING_MODE_*). */
    public static class ScreenFitType {
        public static final int VIDEO_SCALE_MODE_FIT = 1;
        public static final int VIDEO_SCALE_MODE_FIT_WITH_CROP = 2;
    }
}
