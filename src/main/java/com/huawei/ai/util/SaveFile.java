package com.huawei.ai.util;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.dg.dirfile.MyFile;

/**
 * Writes a text into a file when run, so that it can be handed to a thread pool.
 */
public class SaveFile implements Runnable {
    private static final String TAG = "SaveFile";

    private final MyFile file;

    private final String content;

    private final boolean isAppend;

    public SaveFile(MyFile file, String content, boolean isAppend) {
        this.file = file;
        this.content = content;
        this.isAppend = isAppend;
    }

    @Override
    public void run() {
        if (!file.write(content, isAppend)) {
            LogUtil.e(TAG, "write failed " + file.getFile());
        }
    }
}
