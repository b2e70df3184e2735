package com.huawei.ai.view.manager.device.voice.constructor;

/**
 * voice content constructor.
 */
public interface VoiceContentConstructor {
    /**
     * relative string id of content.
     *
     * @see Content
     */
    Object constructContent(int relativeSrcStrId);

    /**
     * relative string id of content.
     *
     */
    final class Content {
        /**
         * watch camera.
         */
        public static final int WATCH_CAMERA = 1;

        /**
         * come closer.
         */
        public static final int COME_CLOSER = 2;

        /**
         * far away
         */
        public static final int FAR_AWAY = 3;

        /**
         * distance ok, close eyes
         */
        public static final int DISTANCE_OK_CLOSE_EYES = 4;

        /**
         * alignment face contour
         */
        public static final int ALIGNMENT_FACE_CONTOUR = 5;

        /**
         * hold phone, distance here.
         */
        public static final int DISTANCE_RIGHT_HOLD_PHONE = 6;

        /**
         * hold phone, distance here take photo.
         */
        public static final int DISTANCE_RIGHT_TAKE_PHOTO = 7;

        /**
         * light is insufficient.
         */
        public static final int LIGHT_INSUFFICIENT = 8;

        /**
         * light is uneven.
         */
        public static final int LIGHT_UNEVEN = 9;

        /**
         * light appropriate.
         */
        public static final int LIGHT_APPROPRIATE = 10;

        /**
         * please pick up your glasses.
         */
        public static final int PICK_UP_GLASSES = 11;

        /**
         * no face detect.
         */
        public static final int NO_FACE_DETECT = 12;

        /**
         * move to right.
         */
        public static final int MOVE_TO_RIGHT = 13;

        /**
         * move to left.
         */
        public static final int MOVE_TO_LEFT = 14;

        /**
         * move to top.
         */
        public static final int MOVE_TO_UP = 15;

        /**
         * move to down.
         */
        public static final int MOVE_TO_DOWN = 16;

        /**
         * auto take timer.
         */
        public static final int AUTO_TAKE_TIMER = 17;

        /**
         * shutter sound.
         */
        public static final int SHUTTER_SOUND = 18;

        /**
         * phone vertical.
         */
        public static final int PHONE_VERTICAL = 19;

        /**
         * phone stable.
         */
        public static final int PHONE_STABLE = 20;

        /**
         * head up
         */
        public static final int HEAD_UP = 21;

        /**
         * head down
         */
        public static final int HEAD_DOWN = 22;

        /**
         * head turn left
         */
        public static final int HEAD_TURN_LEFT = 23;

        /**
         * head turn right
         */
        public static final int HEAD_TURN_RIGHT = 24;

        /**
         * first use tips.
         */
        public static final int FIRST_USE_TIPS = 25;

        /**
         * take photo done.
         */
        public static final int TAKE_PHOTO_DONE = 26;

        /**
         * close eyes
         */
        public static final int CLOSE_EYES = 27;

        /**
         * distance is ok.
         */
        public static final int DISTANCE_OK = 28;

        /**
         * finish
         */
        public static final int FINISH = 0xfff;

        /**
         * invalid id
         */
        public static final int INVALID = 255;

        /**
         * The private constructor means Content only holds constants and is never instantiated.
         * Ids 1 to 28 are contiguous, while INVALID (255) and FINISH (0xfff, 4095) sit well
         * outside that range, so a new content id can take 29 onward without colliding with either
         * marker. The value passed to constructContent is expected to be one of these constants.
         */
        private Content() {
        }
    }
}
