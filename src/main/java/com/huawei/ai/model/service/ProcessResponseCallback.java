/*
 * Completes an image-processing request when an upload response arrives, by passing the stored
 * analysis result and bundle back to the service as a done signal.
 */
package com.huawei.ai.model.service;

import android.os.Bundle;

import com.huawei.ai.model.interfaces.BaseResponseCallback;
import com.huawei.commoblib.util.LogUtil;

class ProcessResponseCallback implements BaseResponseCallback {
    final Bundle data;
    final String analysisResult;
    final ImageDataProcessService service;

    ProcessResponseCallback(ImageDataProcessService service, String analysisResult, Bundle data) {
        this.service = service;
        this.analysisResult = analysisResult;
        this.data = data;
    }

    @Override
    public void onResponse(int resultCode, Object object) {
        // Both branches send the same action with code 0 and the same bundle. A non-zero result
        // code only adds a log line.
        if (resultCode == 0) {
            service.sendProcessDone("action_picture_process_done",
                    analysisResult, 0, data);
        } else {
            LogUtil.i(ImageDataProcessService.TAG,
                    "parseResultJson: upload data failed");
            service.sendProcessDone("action_picture_process_done",
                    analysisResult,
                    0,
                    data);
        }
    }
}
