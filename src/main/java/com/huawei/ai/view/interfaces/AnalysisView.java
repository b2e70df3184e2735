package com.huawei.ai.view.interfaces;

import android.os.Bundle;

/**
 * The analysis progress screen as AnalysisViewPresenterImpl drives it.
 */
public interface AnalysisView {
    /**
     * The analysis ended: error_code (0 = done), result_string and sub_id.
     */
    void pictureAnalysisDone(Bundle result);

    /**
     * One more analysis step is under way (2..11).
     */
    void onAnalysisModules(int msg);

    /**
     * The face is not among the stored ones: key_take_photo_time, key_fit_pic_name, age, gender,
     * the proposed sub_id.
     */
    void detectedNewFace(Bundle result);

    /**
     * The face belongs to a stored sub-user: key_take_photo_time and sub_id.
     */
    void faceMatching(Bundle result);
}
