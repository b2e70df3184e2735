package com.huawei.oneKey;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DIAGNOSE {

    /**
     * Must match the authority the provider is registered under; every CONTENT_URI below is built
     * from it.
     */
    public static final String AUTHORITY = "com.huawei.diagnose.db";

    /**
     * Column definition shared by tables carrying a trace id
     */
    public interface TraceIdBaseColumns extends BaseColumns {
        /**
         * Column name shared by every table whose column class extends this interface, alongside
         * the _id from BaseColumns.
         */
        public static final String TRACE_ID = "trace_id";
    }

    public static final class DiagnoseLog implements TraceIdBaseColumns {
        public static final Uri CONTENT_URI =
                Uri.parse("content://" + AUTHORITY + "/log");
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of
         * diagnose logs
         */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.huawei.log";
        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * log.
         */
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.huawei.log";
        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "_id";
        /**
         * The column constants hold the exact stored column names, so changing one of these
         * strings stops it matching existing tables.
         */
        public static final String LOG_STATUS = "status";
        public static final String LOG_ERROR_CODE = "errorCode";
        public static final String LOG_DESCRIPTION = "description";
        public static final String LOG_DESCRIPTION_ENGLISH = "description_english";
        public static final String LOG_SOLUTION = "solution";
        public static final String LOG_SOLUTION_ENGLISH = "solution_english";

        /**
         * Holds constants only and is never instantiated.
         */
        private DiagnoseLog() {
        }
    }

    /**
     * Column definition on history table
     */
    public static final class History implements BaseColumns {
        public static final Uri CONTENT_URI = Uri
                .parse("content://" + AUTHORITY + "/history");
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of
         * history entries
         */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.huawei.history";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * history
         */
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.huawei.history";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "_id ASC";
        public static final String HISTORY_TAG = "history_tag";

        public static final String HISTORY_TIME = "history_time";

        public static final String RE_NAME = "re_name";

        public static final String DIAGNOSE_COUNT = "diagnose_count";

        /**
         * Generic columns kept as numbered names.
         */
        public static final String DATA1 = "data_1";

        public static final String DATA2 = "data_2";

        public static final String DATA3 = "data_3";

        public static final String DATA4 = "data_4";

        public static final String DATA5 = "data_5";

        private History() {
        }
    }

}
