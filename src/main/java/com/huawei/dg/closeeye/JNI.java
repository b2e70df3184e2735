/*
 * Bridges a native eye-closed detector. The shared instance loads the library on construction.
 * setDataModel reads a model file from the app assets on a pool thread and passes its text to
 * native code, while getCloseEyeStatus checks its input before asking native code to classify an
 * image. setDataModel returns before the model is handed over, so native calls made right
 * afterwards can run before any model is set.
 */
package com.huawei.dg.closeeye;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.commoblib.factory.ThreadPoolProxyFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class JNI {
    private static final String DATA_NAME = "close_eye_svm.dat";
    private static final int BYTE_SIZE = 4096;

    /**
     * 获取JNI单例.
     */
    public static synchronized JNI getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * constructor.
     */
    public JNI() {
        System.loadLibrary("CloseEye");
    }

    public void setLog(boolean openLogFlg) {
        setOpenLogFlg(openLogFlg);
    }

    private static native void setOpenLogFlg(boolean openLogFlg);

    /**
     * reads the data model from assets on a background thread and passes it to native code.
     *
     * @param context context
     */
    public void setDataModel(Context context) {
        // A null context schedules nothing and reports no error.
        if (context == null) {
            return;
        }
        ThreadPoolProxyFactory.createDownloadThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes the asset stream; if opening or reading fails, the
                // exception is caught and the model is simply not set.
                try (InputStream inputStream = context.getResources().getAssets().open(DATA_NAME)) {
                    String str = inputStream2String(inputStream);
                    // An empty file never reaches native code.
                    if (!TextUtils.isEmpty(str)) {
                        nativeSetDataModel(str);
                    }
                } catch (IOException e) {
                    e.getMessage();
                }
            }
        });
    }

    /**
     * Reads 4096-byte chunks until read returns -1, decodes each chunk with the platform default
     * charset and appends it; an empty stream gives an empty string.
     */
    private String inputStream2String(InputStream inputStream) throws IOException {
        StringBuffer stringBuffer = new StringBuffer(1);

        byte[] bytes = new byte[BYTE_SIZE];
        int len;
        while ((len = inputStream.read(bytes)) != -1) {
            stringBuffer.append(new String(bytes, 0, len, Charset.defaultCharset()));
        }
        return stringBuffer.toString();
    }

    public native void nativeSetDataModel(String jsonText);

    public int getCloseEyeStatus(byte[] imageData, int imageWidth, int imageHeight,
                                 int format, String dataModel) {
        // Only the image array and the model string are checked; width, height and format reach
        // native code unchecked.
        if (imageData == null || TextUtils.isEmpty(dataModel)) {
            throw new IllegalArgumentException();
        }
        return nativeGetCloseEyeStatus(imageData, imageWidth, imageHeight, format, dataModel);
    }

    public native int nativeGetCloseEyeStatus(byte[] imageData, int imageWidth, int imageHeight,
                                              int format, String dataModel);

    private static class SingletonHolder {
        private static final JNI INSTANCE = new JNI();
    }

}
