/*
 * Declares one callback that takes an integer event code, drawn from the constants below, and an
 * untyped payload.
 */
package com.huawei.wiseplayerimp;

public interface ISqm {
    /**
     * The codes run from 0 to 11 with no gaps or duplicates, so each one names exactly one event.
     */
    public static final int WISEPLAYER_SQM_BUFFERING_END = 4;
    public static final int WISEPLAYER_SQM_BUFFERING_START = 3;
    public static final int WISEPLAYER_SQM_CDN_INFO = 8;
    public static final int WISEPLAYER_SQM_DMP_VERSION = 0;
    public static final int WISEPLAYER_SQM_ENGINE_TYPE = 9;
    public static final int WISEPLAYER_SQM_MATCH_PRELOAD = 11;
    public static final int WISEPLAYER_SQM_MEDIA_ERROR = 7;
    public static final int WISEPLAYER_SQM_PLAY_COMPLETE = 6;
    public static final int WISEPLAYER_SQM_PREPARE_COMPLETE = 1;
    public static final int WISEPLAYER_SQM_RENDERING_START = 10;
    public static final int WISEPLAYER_SQM_SEEK_COMPLETE = 2;
    public static final int WISEPLAYER_SQM_START_PLAY = 5;

    /**
     * The payload type is not fixed per code here, so implementations must check or cast data
     * themselves.
     */
    void sqmCountCallback(int eventType, Object data);
}
