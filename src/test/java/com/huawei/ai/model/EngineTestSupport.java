package com.huawei.ai.model;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.ai.AiApplication;
import com.huawei.ai.model.service.ImageDataProcessService;
import com.huawei.ai.presenter.PreviewAndPictureAnalysisPresenterImpl;
import com.huawei.ai.presenter.impl.AnalysisViewPresenterImpl;
import com.huawei.ai.util.CameraUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.interfaces.AnalysisView;
import com.huawei.ai.view.interfaces.CameraView;
import com.huawei.commonlib.util.ApplicationUtil;
import com.huawei.fairy.history.HistoryDetectionDataManager;
import com.huawei.fairy.history.db.HWFairyDatabaseUtil;
import com.huawei.fairy.history.db.KeyDbManager;
import com.huawei.fairy.history.utils.PreferenceUtil;
import com.huawei.fairyapi.factory.ThreadPoolProxyFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host around the engine in tests: a fresh install with a signed-in user, the camera screen's
 * capture of a photo (torch and flash picture), the analysis screen (AnalysisViewPresenterImpl
 * with the host flow of AnalysisActivity for a new face) and the system delivering started
 * services to ImageDataProcessService.
 */
final class EngineTestSupport {
    static final String USER = "user-engine";

    private ServiceController<ImageDataProcessService> service;

    final List<Bundle> done = new ArrayList<>();
    final List<Bundle> matched = new ArrayList<>();
    final List<Bundle> newFaces = new ArrayList<>();
    final List<Integer> ticks = new ArrayList<>();

    private AnalysisViewPresenterImpl analysisPresenter;

    private AnalysisView analysisView;

    private CameraView cameraView;

    /** Whether a new face is taken as the host, as AnalysisActivity does. */
    boolean acceptNewFaceAsHost = true;

    long lastCaptureTime;

    void freshInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationUtil.getInstance().init(app);
        AiApplication.initApplication(app);
        PreferenceUtil.instance().putValue(app, "user_id", USER);
        Class<?> utilHolder = Class.forName(HWFairyDatabaseUtil.class.getName() + "$SingletonHolder");
        ReflectionHelpers.setStaticField(KeyDbManager.class, "mKeyDBManager", null);
        ReflectionHelpers.setStaticField(utilHolder, "INSTANCE", ReflectionHelpers.callConstructor(HWFairyDatabaseUtil.class));
        Class<?> managerHolder = Class.forName(HistoryDetectionDataManager.class.getName() + "$SingletonHolder");
        ReflectionHelpers.setStaticField(managerHolder, "INSTANCE",
            ReflectionHelpers.callConstructor(HistoryDetectionDataManager.class));
        Class<?> handlerHolder = Class.forName(SkinDetectionDataHandler.class.getName() + "$SingletonHolder");
        ReflectionHelpers.setStaticField(handlerHolder, "INSTANCE",
            ReflectionHelpers.callConstructor(SkinDetectionDataHandler.class));
        // a new process: no broadcast of an earlier run reaches this one
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // the camera screen binds the vision service on start
        CameraUtil.getInstance().init();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] photo(String name) throws Exception {
        try (InputStream in = EngineTestSupport.class.getResourceAsStream("/engine/" + name)) {
            return in.readAllBytes();
        }
    }

    /** The analysis screen opens: its presenter listens for the service. */
    AnalysisViewPresenterImpl openAnalysisScreen() {
        analysisPresenter = new AnalysisViewPresenterImpl();
        // the screen holds its view; the presenter only a weak reference
        analysisView = new AnalysisView() {
            @Override
            public void pictureAnalysisDone(Bundle result) {
                done.add(result);
            }

            @Override
            public void onAnalysisModules(int msg) {
                ticks.add(msg);
            }

            @Override
            public void detectedNewFace(Bundle result) {
                newFaces.add(result);
                if (acceptNewFaceAsHost) {
                    takeAsHost(result);
                }
            }

            @Override
            public void faceMatching(Bundle result) {
                matched.add(result);
            }
        };
        analysisPresenter.attachView(analysisView);
        return analysisPresenter;
    }

    /** What AnalysisActivity.hostModel does with a new face: it becomes the host's template. */
    private void takeAsHost(Bundle result) {
        final String picName = result.getString("key_fit_pic_name");
        final SkinDetectionDataHandler handler = SkinDetectionDataHandler.getInstance();
        handler.savePic2Template(CommonUtil.getCurrentUserIdFromSp(), picName, true, 0);
        ThreadPoolProxyFactory.createNormalThreadPool().execute(() -> handler.deleteOriginalImage(picName));
        CommonUtil.setSubUserId("0");
        ImageDataProcessService.StartAnalysisPictureBean bean = new ImageDataProcessService.StartAnalysisPictureBean();
        bean.setContext(CommonUtil.getContext());
        bean.setVisitor(false);
        bean.setSubId("0");
        bean.setCameraFace(1);
        bean.setTimestamp(result.getLong("key_take_photo_time"));
        ImageDataProcessService.startAnalysisPictureData(bean);
            }

    /** The camera screen takes the torch and the flash picture of the photo. */
    void capture(String name) throws Exception {
        byte[] jpeg = photo(name);
        PreviewAndPictureAnalysisPresenterImpl presenter = new PreviewAndPictureAnalysisPresenterImpl();
        cameraView = new CameraView() {
            @Override
            public void setFocusArea(Rect focusRect, Point cameraArea) {
            }

            @Override
            public void autoTakePhoto(boolean isClear) {
            }

            @Override
            public void cancelAutoTake(int takePhotoType) {
            }

            @Override
            public void executeNextPhotoTake(int delayTime) {
            }

            @Override
            public void takePicture() {
            }

            @Override
            public void takePhotoCallback(Uri uri, int rotateAngle, long takePhotoTime) {
                lastCaptureTime = takePhotoTime;
            }

            @Override
            public void onFaceDetect(boolean hasFace) {
            }
        };
        presenter.attachView(cameraView);
        presenter.setActivity(0);
        presenter.onStartCamera();
        presenter.onPictureTaken(jpeg, new Rect());
        presenter.onPictureTaken(jpeg, new Rect());
        presenter.detachView();
    }

    /** The system hands the started services to ImageDataProcessService, as Android would. */
    void deliverServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(ImageDataProcessService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
    }

    /** Runs the main looper and the services until the condition holds or the time is up. */
    boolean runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            deliverServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** A full skin test of the photo through capture, face match and analysis. */
    Bundle analyse(String name) throws Exception {
        capture(name);
        if (!runUntil(() -> resultOf(lastCaptureTime) != null, 30000)) {
            throw new AssertionError("no analysis result for " + name);
        }
        return resultOf(lastCaptureTime);
    }

    /** The analysis result of the capture time, null while there is none. */
    Bundle resultOf(long time) {
        for (Bundle result : done) {
            if (result.getLong("key_take_photo_time") == time) {
                return result;
            }
        }
        return null;
    }

    void close() {
        if (analysisPresenter != null) {
            analysisPresenter.detachView();
        }
        if (service != null) {
            service.destroy();
        }
    }
}
