/*
 * Wraps on-device face analysis in one shared helper: landmark extraction, age and sex estimation,
 * and comparing two faces. init connects to the vision service, and its callbacks set a static
 * flag that each analysis entry checks. Without a connection, landmark and attribute requests
 * answer at once on the caller's thread with empty or zero results, and comparison switches to a
 * second matcher. With a connection, work runs on a pool thread and reports through the callback
 * interfaces. The landmark and attribute tasks share one Frame and lock the instance while using
 * it.
 */
package com.huawei.ai.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.dg.facerecognition.Util;
import com.huawei.fairy.history.bean.AIInfoBean;
import com.huawei.fairyapi.factory.ThreadPoolProxyFactory;
import com.huawei.hiai.pdk.pluginservice.ILoadPluginCallback;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.face.FaceAttributesDetector;
import com.huawei.hiai.vision.face.FaceComparator;
import com.huawei.hiai.vision.face.FaceLandMarkDetector;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.face.FaceAttributesInfo;
import com.huawei.hiai.vision.visionkit.face.FaceCompareResult;
import com.huawei.hiai.vision.visionkit.face.FaceLandmark;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraUtil {

    public static boolean isIsClear() {
        return isClear;
    }

    public static void setIsClear(boolean isClear) {
        CameraUtil.isClear = isClear;
    }

    // HiAi算法 人脸识别阈值为0.6
    private static final double SAME_PEOPLE = 0.6;

    private static final int JPG_QUALITY = 100;

    private static final String TAG = "CameraUtil";


    /**
     * Created on demand for each landmark request and released and nulled afterwards, so it holds
     * nothing between calls.
     */
    private FaceLandMarkDetector faceLandMarkDetector;
    /**
     * Shared by landmark and attribute requests. Each task sets its bitmap inside the synchronized
     * block, so two tasks never overwrite it mid-detection.
     */
    private Frame frame;
    /**
     * Written only by the init connection callbacks and read by the three HiAi paths. It stays
     * false until onServiceConnect is delivered, so earlier calls take the fallback paths.
     */
    private static boolean isStart = false;
    private static boolean isClear;

    private static class Single {
        private static final CameraUtil INSTANCE = new CameraUtil();
    }

    /**
     * The Single holder class is first loaded on the first call here, which builds the instance.
     */
    public static synchronized CameraUtil getInstance() {
        return Single.INSTANCE;
    }

    private CameraUtil() {
    }

    public void init() {

            // isStart changes only when one of these callbacks fires, so it can still be false
            // right after init returns.
            VisionBase.init(CommonUtil.getContext(), new ConnectionCallback() {
                @Override
                public void onServiceConnect() {
                    isStart = true;
                }

                @Override
                public void onServiceDisconnect() {
                    isStart = false;
                }
            });

    }


    /**
     * A fixed scale factor reported to every FaceFeatureCallBack, whether or not landmarks were
     * found. No bitmap is resized here.
     */
    private static final float RESIZE_DEFAULT = 0.5f;

    /**
     * 尝试获取特征值
     *
     * @param bitmap        需要获取特征值的图片
     */
    public void getFeature(Bitmap bitmap, FaceFeatureCallBack faceFeatureCallBack) {
        // 第一步尝试获取特征值
        getFeatureByHiAi(bitmap, faceFeatureCallBack);

    }


    /**
     * Runs landmark detection on a pool thread and reports the points as JSON text together with
     * their count.
     */
    private void getFeatureByHiAi(final Bitmap bitmap, final FaceFeatureCallBack faceFeatureCallBack) {
        LogUtil.e(TAG, "HiAi算法  特征点检测  开始  " + System.currentTimeMillis());
        if (isStart){
            ThreadPoolProxyFactory.createNormalThreadPool()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            // Locks the instance so this task and getAiInfo's task never use the
                            // shared frame or detector at the same time.
                            synchronized (CameraUtil.this) {
                            if (faceLandMarkDetector == null) faceLandMarkDetector = new FaceLandMarkDetector(CommonUtil.getContext());
                            if (frame == null) {
                                frame = new Frame();
                            }
                            frame.setBitmap(bitmap);
                            JSONObject resultPluginInfo = faceLandMarkDetector.detectLandMark(frame, null);
                            LogUtil.e(TAG, "JSONObject  " + resultPluginInfo);

                            // Stays empty when conversion yields null, in which case the callback
                            // gets an empty string and a count of 0.
                            String feature = "";
                            List<FaceLandmark> info = faceLandMarkDetector.convertResult(resultPluginInfo);
                            int length = 0;
                            if (info != null) {
                                Point[] points = new Point[info.size()];
                                feature = feature + "";

                                feature = feature + "";
                                LogUtil.e(TAG, "info   " + info.size());
                                int i = 0;
                                for (FaceLandmark faceLandmark : info) {
                                    // The float-to-int cast truncates toward zero: 12.9 becomes 12
                                    // and -0.5 becomes 0.
                                    int x = (int) faceLandmark.getPositionF().x;
                                    int y = (int) faceLandmark.getPositionF().y;
                                    points[i] = new Point(x, y);
                                    i++;
                                }
                                length = points.length;

                                // Gson serializes each Point by its fields, giving a JSON array of
                                // x/y objects. For example, three landmarks produce three entries
                                // and a length of 3.
                                feature = feature + new Gson().toJson(points);
                                LogUtil.e(TAG, "feature  " + feature);
                            }
                            LogUtil.e(TAG, "HiAi算法  特征点检测  结束  " + System.currentTimeMillis());
                            // Released and nulled on every run, so the next request builds a new
                            // detector in the block above.
                            faceLandMarkDetector.release();
                            faceLandMarkDetector = null;
                            // Runs while the lock is still held. If this callback starts another
                            // getFeature, the new task waits until this block exits.
                            faceFeatureCallBack.hasResult(feature, length, RESIZE_DEFAULT);
                            }
                        }
                    });
        }else {
            LogUtil.e(TAG, "HiAi算法  特征点检测  失败  " + System.currentTimeMillis());
            // Runs synchronously on the caller's thread with an empty feature and zero points.
            faceFeatureCallBack.hasResult("", 0, RESIZE_DEFAULT);
        }

    }


    /**
     * 获取抓拍照片的年龄、性别
     */
    public void getAiInfo(final Bitmap bitmap, final AiInfoCallBack aiInfoCallBack) {
        LogUtil.e(TAG, "HiAi算法  AI年龄获取  开始  " + System.currentTimeMillis());
        if (isStart){
            LogUtil.i(TAG, "onServiceConnect ");
            ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Uses the same instance lock as the landmark task, because both write the
                    // shared frame.
                    synchronized (CameraUtil.this) {
                    if(frame == null) {
                        frame = new Frame();
                    }
                    LogUtil.d(TAG,"bitmap " + bitmap.getWidth()+bitmap.getHeight());
                    frame.setBitmap(bitmap);

                    // Creates a new attributes detector for each request and releases it after the
                    // result is converted.
                    FaceAttributesDetector faDetector = new FaceAttributesDetector(CommonUtil.getContext());
                    JSONObject resultPluginInfo = faDetector.detectFaceAttributes(frame, null);
                    LogUtil.i(TAG, "getAiInfo " +resultPluginInfo);
                    // 结果的转换。
                    FaceAttributesInfo result = faDetector.convertResult(resultPluginInfo);


                    AIInfoBean aiInfoBean=  getAiInfoByHiAi(result);
                    LogUtil.e(TAG, "HiAi算法  AI年龄获取  结束  " + System.currentTimeMillis());
                    faDetector.release();
                    // Also reached when conversion returns null; getAiInfoByHiAi then yields age 0
                    // and not male.
                    aiInfoCallBack.hasResult(aiInfoBean);
                    }
                }
            });

        }else {
            // Without a connection, the callback fires immediately on the caller's thread with an
            // all-zero bean.
            LogUtil.e(TAG, "HiAi算法  AI年龄获取  失败  " + System.currentTimeMillis());
            LogUtil.i(TAG, "onServiceDisconnect");
            //如果断连就给一个默认值
            aiInfoCallBack.hasResult(new AIInfoBean(0,0,0));
        }

    }

    /**
     * 将HiAi人脸属性结果转换为AIInfoBean
     */
    private AIInfoBean getAiInfoByHiAi(FaceAttributesInfo info) {
        AIInfoBean aiInfoBean;
        int face;
        int isMale=0;//1：是 0：否
        if(info != null) {
            // 对返回结果进行处理，此处仅做打印
            LogUtil.e(TAG, " info:" + info.getAge());// 年龄
            LogUtil.e(TAG, " info:" + info.getSex());// 性别，male和female
            LogUtil.e(TAG, " info:" + info.getEmotion());

            LogUtil.e(TAG, "AIInfoBean2 info:" + info.getAge());
            // The cast drops any fractional part of the reported age, so 27.8 becomes 27.
            face=(int)info.getAge();


            // Only the exact lowercase string male sets 1. Values such as female, Male, an empty
            // string or null give 0.
            if (!TextUtils.isEmpty(info.getSex()) && info.getSex().equals("male")) {
                isMale = 1;
            }else {
                isMale = 0;
            }

        } else {
            LogUtil.e(TAG, "info: NULL");
            isMale = 0;
            face=0;


        }
        // The third constructor argument is 0 in both branches.
        aiInfoBean = new AIInfoBean(face, isMale,0);

        return aiInfoBean;
    }


    /**
     * HiAi/SoAi对比当前图片和历史图片是不是同一个人
     */
    public void faceCompare(final Bitmap bitmap1, final Bitmap bitmap2, final CompareCallBack compareCallBack) {
        // Always starts with the HiAi comparison. The So matcher is reached only from inside it.
        faceCompareByHiai(bitmap1, bitmap2, compareCallBack);
    }


    public byte[] bit2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos =  new ByteArrayOutputStream();
        // Quality 100 still produces lossy JPEG. These bytes are what the So matcher receives
        // alongside the feature strings.
        bm.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, baos);
        return baos.toByteArray();
    }


    /**
     * SoAi算法对比人脸
     */
    private void faceCompareBySo(final Bitmap bitmap1, final Bitmap bitmap2, final CompareCallBack compareCallBack) {
        //获取人脸图像
        final byte[] nowBuf = bit2Bytes(bitmap1);
        final byte[] compareBuf = bit2Bytes(bitmap2);
        LogUtil.e(TAG, "getCompareResult nowBuf  " + nowBuf.length);
        LogUtil.e(TAG, "getCompareResult compareBuf " + compareBuf.length);

        // Features are fetched one after the other. The second request starts inside the first
        // callback, and the comparison runs inside the second callback, on whichever thread
        // delivered it.
        getFeature(bitmap1, new FaceFeatureCallBack() {
            @Override
            public void hasResult(final String nowFeature, int points, float resize) {
                LogUtil.e(TAG, "getCompareResult nowFeature " + nowFeature);
                // Without a service connection, both features arrive as empty strings with 0
                // points, because getFeature answers that way immediately.
                getFeature(bitmap2, new FaceFeatureCallBack() {
                    @Override
                    public void hasResult(String compareFeature, int points, float resize) {
                        LogUtil.e(TAG, "getCompareResult compare faceFeature " + compareFeature);

                        // Only a score of exactly 1 counts as the same person; every other value
                        // maps to false.
                        int score = Util.getInstance().getCompareResult(nowBuf, nowFeature, compareBuf, compareFeature);
                        LogUtil.e(TAG, "getCompareResult  " + score);

                        compareCallBack.isSamePeople(score == 1);
                    }
                });

            }
        });
    }


    /**
     * HiAi人脸识别
     */
    private void faceCompareByHiai(final Bitmap bitmap1, final Bitmap bitmap2, final CompareCallBack compareCallBack) {
        LogUtil.e(TAG, "HiAi算法  人脸识别  开始  " + System.currentTimeMillis());
        if (isStart){
            LogUtil.i(TAG, "onServiceConnect ");

            ThreadPoolProxyFactory.createNormalThreadPool().execute(new  Runnable() {
                @Override
                public void run() {

                    // Each comparison builds its own comparator and frames, so it takes no lock
                    // and never touches the shared frame.
                    FaceComparator faceComparator = new FaceComparator(CommonUtil.getContext());
                    // Loading is only requested here, and the comparison below continues as soon
                    // as this call returns.
                    loadPlugin(faceComparator);
                    Frame frame1 = new Frame();
                    frame1.setBitmap(bitmap1);
                    Frame frame2 = new Frame();
                    frame2.setBitmap(bitmap2);
                    JSONObject resultPluginInfo = faceComparator.faceCompare(frame1, frame2, null);
                    LogUtil.e(TAG, "Compare end !!!!  json: " + resultPluginInfo.toString());
                    try {
                        // A non-zero resultCode releases the comparator and passes the same
                        // bitmaps to the So matcher, which then delivers the callback. The return
                        // keeps the callback from firing twice.
                        if (resultPluginInfo.getInt("resultCode") != 0) {
                            faceComparator.release();
                            faceCompareBySo(bitmap1, bitmap2, compareCallBack);
                            return;
                        }
                    } catch (JSONException e) {
                        // If resultCode cannot be read, the error is only logged and conversion
                        // still runs.
                        LogUtil.e(TAG, "解析失败");
                    }


                    // 对返回结果进行转换。
                    FaceCompareResult result = faceComparator.convertResult(resultPluginInfo);
                    LogUtil.e(TAG, "convertResult end !!!! ");
                    boolean isSame = false;
                    if (result != null) {
                        // With the 0.6 threshold, scores of 0.6 or 0.75 mean the same person and
                        // 0.59 does not. A null result also gives false.
                        if (result.getSocre() >= SAME_PEOPLE) {
                            isSame = true;
                        }
                    }
                    LogUtil.e(TAG, "HiAi算法  人脸识别  结束  " + System.currentTimeMillis());
                    faceComparator.release();
                    compareCallBack.isSamePeople(isSame);

                }
            });
        }else {
            //如果HiAi服务未连接  用So算法 进行人脸识别
            faceCompareBySo(bitmap1,bitmap2,compareCallBack);
            // The fallback has already run before these logs: with no connection its feature
            // lookups answer at once, so compareCallBack fires on this thread first.
            LogUtil.e(TAG, "HiAi算法  人脸识别  失败  " + System.currentTimeMillis());
            LogUtil.i(TAG, "onServiceDisconnect");
        }
    }

    /**
     * 功能描述: 插件不可用时加载人脸比对插件
     */
    private void loadPlugin(FaceComparator faceComparator) {
        // Any availability other than -6 skips loading entirely.
        int available = faceComparator.getAvailability();
        // -6: 插件不存在
        if (available == -6) {
            faceComparator.loadPlugin(new ILoadPluginCallback() {

                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onResult(int result) throws RemoteException {
                }

                @Override
                public void onProgress(int progress) throws RemoteException {
                    // 下载进度回调，progress显示下载进度。
                }
            });
        }
    }


    public Bitmap resizeBitmap(Bitmap target, float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Scales both axes by the same factor with filtering, so a scale of 0.5 turns a 640x480
        // bitmap into about 320x240.
        Bitmap result = Bitmap.createBitmap(target, 0, 0, target.getWidth(), target
                .getHeight(), matrix, true);
        return result;
    }

    /**
     * The third value is RESIZE_DEFAULT. points is the landmark count, not the length of the
     * string.
     */
    public interface FaceFeatureCallBack{
        void hasResult(String faceFeature, int points, float matrix);
    }

    public interface AiInfoCallBack {
        void hasResult(AIInfoBean aiInfoBean);
    }

    /**
     * Delivered once per faceCompare call, from a pool thread, or from the caller's thread when
     * the fallback runs without a connection.
     */
    public interface CompareCallBack {
        void isSamePeople(boolean isSamePeople);
    }

    /**
     * Holds one preview frame's raw buffer, its size and a camera value. The array is stored by
     * reference, so later writes to the caller's array show through.
     */
    public static class PreviewBean {
        private byte[] buf;
        private int width;
        private int height;
        private int camera;

        public PreviewBean(byte[] buf, int width, int height, int camera) {
            this.buf = buf;
            this.width = width;
            this.height = height;
            this.camera = camera;
        }

        public byte[] getBuf() {
            return buf;
        }

        public void setBuf(byte[] buf) {
            this.buf = buf;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getCamera() {
            return camera;
        }

        public void setCamera(int camera) {
            this.camera = camera;
        }
    }
}
