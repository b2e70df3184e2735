/*
 * Wraps one directory: the constructor binds mDir to the given path and creates it with a single
 * mkdir when it is missing, and del() removes it together with everything under it. del() passes
 * the canonical path from getPath into the recursive private del, which handles subdirectories the
 * same way. If creation failed, mDir is null, the path is empty, and del() returns false.
 */
package com.huawei.dg.dirfile;

import java.io.File;
import java.io.IOException;

public class MyDir {
    private static final String TAG = "MyDir";

    File mDir = null;

    public MyDir(String szPath) {
        createDir(szPath);
    }

    public String getPath(File dir) {
        if (dir == null) {
            return "";
        }

        try {
            return dir.getCanonicalPath();
        } catch (IOException e) {
            // fall back to an empty path
        }

        return "";
    }

    public boolean del() {
        return del(getPath(mDir));
    }

    private boolean del(String szDir) {
        boolean bDone = false;

        // Only paths of the form drive letter, colon, backslash, or a leading slash, with none of
        // : ? " > < * after it, are deleted; anything else returns false untouched.
        if (!szDir.matches("(?:[A-Za-z]:\\\\|/)[^:?\"><*]*")) {
            return false;
        }

        File dir = new File(szDir);
        if (!dir.exists()) {
            return false;
        }

        if (dir.isFile()) {
            return false;
        }

        if (!szDir.endsWith(File.separator)) {
            szDir += File.separator;
        }

        File[] fileList = dir.listFiles();
        // When the listing fails, deleting the directory is still attempted, but true is returned
        // whatever that delete reports.
        if (fileList == null) {
            dir.delete();
            return true;
        }
        // Stops at the first entry that cannot be removed, so a failure leaves the entries already
        // deleted gone and the rest in place.
        for (File curFile : fileList) {
            if (curFile.isFile()) {
                bDone = curFile.delete();
                if (!bDone) {
                    return false;
                }
                continue;
            }

            bDone = del(getPath(curFile));
            if (!bDone) {
                return false;
            }
        }

        bDone = dir.delete();

        return bDone;
    }

    private boolean createDir(String szDir) {
        mDir = new File(szDir);
        boolean bCreated = mDir.exists();
        if (bCreated) {
            return true;
        }

        if (!szDir.endsWith(File.separator)) {
            szDir += File.separator;
        }

        bCreated = mDir.mkdir();
        if (!bCreated) {
            mDir = null;
        }

        return bCreated;
    }
}
