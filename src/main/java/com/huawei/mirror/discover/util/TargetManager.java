/*
 * Defines the page targets as enum constants numbered upward from a shared base, plus a singleton
 * that tests a target against one or more constants and maps raw integers back to targets. An
 * integer is resolved through the enum's value-to-constant map. Inside the enum an unknown integer
 * gives null; in the manager it gives a caller-chosen default, which is TARGET_HIBOARD unless one
 * is passed.
 */
package com.huawei.mirror.discover.util;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/*
 * Class for Target Management
 */
public class TargetManager {
    /**
     * Constants take consecutive values from this base, so TARGET_HIBOARD is 0x1000 and
     * TARGET_PUSH_NEWS_DETAIL is 0x1009.
     */
    private static final int TARGET_BASE_VALUE = 0x1000; // Target base value

    /**
     * Private so that the only instance is the one created by Holder.
     */
    private TargetManager() {
    }

    /**
     * Enum for Target
     */
    public enum Target {
        TARGET_HIBOARD(TARGET_BASE_VALUE), TARGET_NEWS_ACTIVITY(TARGET_BASE_VALUE + 1),
        TARGET_NEWS_DETAIL(TARGET_BASE_VALUE + 2), TARGET_NEWS_DETAIL2(TARGET_BASE_VALUE + 3),
        TARGET_SHORT_VIDEO(TARGET_BASE_VALUE + 4), TARGET_SMALL_VIDEO_LIST(TARGET_BASE_VALUE + 5),
        TARGET_SMALL_VIDEO_PLAYER(TARGET_BASE_VALUE + 6), TARGET_TTS_READ_NEWS_LIST(TARGET_BASE_VALUE + 7),
        TARGET_NEWS_FM_DETAIL(TARGET_BASE_VALUE + 8), TARGET_PUSH_NEWS_DETAIL(TARGET_BASE_VALUE + 9);

        /**
         * Built once when the enum initializes. Collectors.toMap throws on a repeated key, so any
         * new constant needs a value that no other constant uses, or enum initialization fails.
         */
        static final Map<Integer, Target> LOOKUPS
                = Arrays.stream(Target.values()).collect(Collectors.toMap(Target::getValue, Function.identity()));
        final int value;

        Target(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Returns null rather than a default for a value with no constant, for example 0x2000.
         */
        static Target convert(int value) {
            return LOOKUPS.containsKey(value) ? LOOKUPS.get(value) : null;
        }
    }

    /**
     * INSTANCE is created on the first getInstance call, and JVM class initialization guarantees
     * that creation happens only once, even across threads.
     */
    private static final class Holder {
        private static final TargetManager INSTANCE = new TargetManager();
    }

    public static TargetManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The constant-first equals makes a null target return false instead of throwing.
     */
    public boolean isHiBoard(Target target) {
        return Target.TARGET_HIBOARD.equals(target);
    }

    public boolean isNewsActivity(Target target) {
        return Target.TARGET_NEWS_ACTIVITY.equals(target);
    }

    /**
     * judging isShowNewsDetailActivity
     *
     * @param target
     * @return boolean
     */
    public boolean isShowNewsDetailActivity(Target target) {
        // True for both detail variants and also for TARGET_NEWS_ACTIVITY; a null target gives
        // false here, as in every == test in this class.
        return target == Target.TARGET_NEWS_DETAIL || target == Target.TARGET_NEWS_DETAIL2
                || target == Target.TARGET_NEWS_ACTIVITY;
    }

    /**
     * judging isShortVideoActivity
     *
     * @param target
     * @return boolean
     */
    public boolean isShortVideoActivity(Target target) {
        return target == Target.TARGET_SHORT_VIDEO;
    }

    /**
     * judging isSmallVideoListActivity
     *
     * @param target
     * @return boolean
     */
    public boolean isSmallVideoListActivity(Target target) {
        return target == Target.TARGET_SMALL_VIDEO_LIST;
    }

    /**
     * judging isSmallVideoPlayActivity
     *
     * @param target
     * @return boolean
     */
    public boolean isSmallVideoPlayActivity(Target target) {
        return target == Target.TARGET_SMALL_VIDEO_PLAYER;
    }

    public boolean isNewsDetailActivity(Target target) {
        return target == Target.TARGET_NEWS_DETAIL;
    }

    public boolean isNews2DetailActivity(Target target) {
        return target == Target.TARGET_NEWS_DETAIL2;
    }

    /**
     * Unknown values fall back to TARGET_HIBOARD, so convert(0x1003) gives TARGET_NEWS_DETAIL2 and
     * convert(5) gives TARGET_HIBOARD.
     */
    public Target convert(int value) {
        return convert(value, Target.TARGET_HIBOARD);
    }

    /**
     * get target from target value
     *
     * @param value          target value
     * @param defaultTarget  default target
     * @return Target
     */
    public Target convert(int value, Target defaultTarget) {
        // Passing null as defaultTarget lets a caller detect an unknown value, because only then
        // can the result be null.
        return Target.convert(value) != null ? Target.convert(value) : defaultTarget;
    }

    /**
     * getTargetPage always returns the same page id
     *
     * @param target
     * @return page id
     */
    public String getTargetPage(Target target) {
        return "11";
    }
}
