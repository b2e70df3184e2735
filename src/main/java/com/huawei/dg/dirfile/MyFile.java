package com.huawei.dg.dirfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class MyFile {
    private static final String TAG = "MyFile";

    File mFile = null;

    /**
     * The file is not created until something is written; its folder must exist.
     */
    public MyFile(String szPath) {
        mFile = new File(szPath);
    }

    public File getFile() {
        return mFile;
    }

    /**
     * Writes the text as UTF-8, appended or replacing what the file held; false when it cannot be
     * written.
     */
    public boolean write(String content, boolean bAppend) {
        if (content == null) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(mFile, bAppend),
            StandardCharsets.UTF_8)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
