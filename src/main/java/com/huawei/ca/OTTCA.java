/*
 * Wraps a native content-protection library in static methods. Each method checks whether the
 * native libraries loaded, forwards its arguments to the matching native call, and turns a thrown
 * exception or a missing library into a log message and a fallback result. Loading happens once,
 * during static initialization: curl first, then the interface library only if curl loaded. One
 * shared flag therefore decides every later call. Integer wrappers return the native result on
 * success and -1 when the library is absent; the string and void wrappers return fixed text or do
 * nothing.
 */
package com.huawei.ca;

import com.huawei.dmpbase.DmpLog;
import com.huawei.loadlibrary.DmpLibLoader;
import com.huawei.playerinterface.entity.DrmCertReq;

public final class OTTCA
{
    static final String TAG = "HAPlayer_ottca";
    /**
     * Name of the interface library loaded in the static block below, visible to the rest of the
     * package.
     */
    static final String LIBOTTCA = "OttCaInterface";
    private static final String HDCP = "hdcp_enabled";
    private static final String CIT_DIGITAL_ENABLED = "cit_digital_enabled";
    private static final String ANTI_MIRRORING = "anti_mirroring_enabled";
    private static final String BEST_EFFORT_ENABLE = "best_effort_enabled";

    public static final int NORMAL_PLAY = 0;
    public static final int DROP_BITRATE = 1;
    public static final int BAN_OUT_DISPLAY = 2;
    public static final int PLAY_ERROR = 3;

    /**
     * playReadySetPara forwards its int type to nativeSetDrmPara unchanged, so what these codes
     * mean is decided inside the native library.
     */
    public static final int PLAYREADY_REQ_LICENSE_HEADER = 0;
    public static final int PLAYREADY_REQ_LICENSE_CDATA  = 1;
    public static final int PLAYREADY_LICENSE_SERVER_URL = 2;
    public static final int PLAYREADY_LICENSE_SERVER_WHITELIST = 3;
    /**
     * Static initializers run in textual order, so this field already holds the curl result when
     * the static block below runs.
     */
    private static boolean loaded = DmpLibLoader.load("curl");

    static
    {
        // The && short-circuits, so if curl failed the interface library is not even attempted and
        // loaded stays false; both loads must succeed.
        loaded = loaded && DmpLibLoader.load(LIBOTTCA);
        DmpLog.i(TAG, "load library,loaded =" + loaded);
    }

    /**
     * native method
     */

    protected native static String nativeGetOTTCAVer() throws Exception;

    /**
     * Every native method declares Exception; each public wrapper catches it, so callers only see
     * return codes or fallback values.
     */
    protected native static int nativeSetPrDevCertReqPara(String drmType,
                                                          String deviceType,
                                                          String serverUrl,
                                                          String additionalHeader,
                                                          String networkDeviceId,
                                                          String jSessionId) throws Exception;

    protected native static void nativeSetDrmPara(int type,
                                                  String para) throws Exception;

    protected native static void nativeProcessDrmOnEvent(int eventType,
                                                         int size,
                                                         byte[] data, int length) throws Exception;

    protected native static int nativeJoinDomain(String serviceTokenUrl,
                                              String virtualDeviceId,
                                              String serviceTokenType) throws Exception;

    protected native static int nativeLeaveDomain(String serviceTokenUrl,
                                               String virtualDeviceId,
                                               String serviceTokenType) throws Exception;

    protected native static int nativeGetRootLicense(String license_server_url,
                                                  String virtualDeviceId,
                                                  String serviceTokenType,
                                                  String serviceTokenVal) throws Exception;

    protected native static int nativeGetLicense(String url) throws Exception;

    /************************************************************************************************
     * public  method
     ************************************************************************************************/

    /**
     * get agent ver
     *
     * @return agent ver
     */
    public static String getVer()
    {
        // Without the library the native method is never called, because calling an unbound native
        // method raises UnsatisfiedLinkError, an Error that the Exception catch would not stop.
        if (loaded)
        {
            // Returned only if the native call throws; if it returns normally, its value replaces
            // this text, even when that value is null.
            String ver = "get version failed";
            try
            {
                ver = nativeGetOTTCAVer();
            }
            catch (Exception e)
            {
                DmpLog.e(TAG, "getVer: " + e.getMessage());
            }
            return ver;
        }
        else
        {
            return "not support";
        }
    }

    /**
     * set necessary parameters
     *
     * @param drmCertReq parameters
     * @return 0 -> success
     */
    public static int setPrDevCertReqParam(DrmCertReq drmCertReq)
    {
        DmpLog.i(TAG, "setPrDevCertReqParam");
        // drmCertReq must not be null, since it is dereferenced here before any check.
        DmpLog.d(TAG, "setPrDevCertReqParam :" + drmCertReq.toString());
        // Validation comes before the load check, so invalid parameters give -1 even when the
        // library is absent, and no error is logged.
        if (!drmCertReq.isValidReqParams())
        {
            return -1;
        }
        if (loaded)
        {
            int ret = -1;
            try
            {
                // Argument order must match the native signature: drmType, deviceType, serverUrl,
                // additionalHeader, networkDeviceId, jSessionId.
                ret = nativeSetPrDevCertReqPara(drmCertReq.getDrmType(), drmCertReq
                                .getDeviceType(), drmCertReq.getServerUrl(),
                        drmCertReq.getAdditionalHeader(), drmCertReq.getNetworkDeviceId(),
                        drmCertReq.getjSessionId());
            }
            catch (Exception e)
            {
                DmpLog.e(TAG, "setPrDevCertReqParam fail:" + e.getMessage());
                ret = -1;
            }
            return ret;
        }
        else
        {
            DmpLog.e(TAG, "setPrDevCertReqParam fail ca loaded fail");
            return -1;
        }
    }

    /**
     * set playready parameters
     *
     * @param type value type
     * @param val  value
     * @return 0 -> success
     */
    public static int playReadySetPara(int type, String val)
    {
        if (loaded)
        {
            // Starts at 0, so a null val skips the native call and still reports success; for
            // example, playReadySetPara(2, null) returns 0 when loaded. Only a thrown exception
            // gives -1.
            int ret = 0;
            try
            {
                if (val != null)
                {
                    nativeSetDrmPara(type, val);
                }
            }
            catch (Exception e)
            {
                DmpLog.w(TAG, "playReadySetPara fail:" + e.getMessage());
                ret = -1;
            }
            return ret;
        }
        else
        {
            DmpLog.w(TAG, "playReadySetPara fail (load lib fail)");
            return -1;
        }
    }

    /**
     * join domain
     *
     * @param license_server_url token url
     * @param virtualDeviceId    device id
     * @param serviceTokenType   token type
     * @return 0 -> success
     */
    public static int playReadyJoinDomain(String license_server_url,
                                          String virtualDeviceId,
                                          String serviceTokenType)
    {
        if (loaded)
        {
            // If the native call throws, the assignment never completes and ret keeps -1, so the
            // catch needs no reset; the same pattern holds in the wrappers below.
            int ret = -1;
            try
            {
                // The license_server_url argument fills the native serviceTokenUrl parameter, in
                // the same position as the token URL of the leave call.
                ret = nativeJoinDomain(license_server_url,
                        virtualDeviceId,
                        serviceTokenType);
            }
            catch (Exception e)
            {
                DmpLog.w(TAG, "playReadyJoinDomain fail:" + e.getMessage());
            }
            return ret;
        }
        else
        {
            DmpLog.w(TAG, "playReadyJoinDomain fail (load lib fail)");
            return -1;
        }
    }

    /**
     * leave a domain
     *
     * @param license_server_url token url
     * @param virtualDeviceId    device id
     * @param serviceTokenType   token type
     * @return 0 -> success
     */
    public static int playReadyLeaveDomain(String license_server_url,
                                           String virtualDeviceId,
                                           String serviceTokenType)
    {
        if (loaded)
        {
            int ret = -1;
            try
            {
                ret = nativeLeaveDomain(license_server_url,
                        virtualDeviceId,
                        serviceTokenType);
            }
            catch (Exception e)
            {
                DmpLog.w(TAG, "playReadyLeaveDomain fail:" + e.getMessage());
            }
            return ret;
        }
        else
        {
            DmpLog.w(TAG, "playReadyLeaveDomain fail (load lib fail)");
            return -1;
        }
    }

    /**
     * get root license
     *
     * @param license_server_url token url
     * @param virtualDeviceId    device id
     * @param serviceTokenType   token type
     * @param serviceTokenVal    token value
     * @return 0 -> success
     */
    public static int playReadyGetRootLicense(String license_server_url,
                                              String virtualDeviceId,
                                              String serviceTokenType,
                                              String serviceTokenVal)
    {
        if (loaded)
        {
            int ret = -1;
            try
            {
                // Four values go across in declared order: server URL, virtual device id, token
                // type, token value.
                ret = nativeGetRootLicense(license_server_url,
                        virtualDeviceId,
                        serviceTokenType,
                        serviceTokenVal);
            }
            catch (Exception e)
            {
                DmpLog.w(TAG, "playReadyGetRootLicense fail:" + e.getMessage());
            }
            return ret;
        }
        else
        {
            DmpLog.w(TAG, "playReadyGetRootLicense fail (load lib fail)");
            return -1;
        }
    }

    /**
     * get license
     *
     * @param url cencHead url
     * @return 0 -> success
     */
    public static int playReadyGetLicense(String url)
    {
        if (loaded)
        {
            int ret = -1;
            try
            {
                // The native return code is passed through unchanged; the documented success value
                // is 0.
                ret = nativeGetLicense(url);
            }
            catch (Exception e)
            {
                DmpLog.w(TAG, "playReadyGetLicense fail:" + e.getMessage());
            }
            return ret;
        }
        else
        {
            DmpLog.w(TAG, "playReadyGetLicense fail (load lib fail)");
            return -1;
        }
    }

    /**
     * process drm event
     *
     * @param eventType drm event type
     * @param size      pssh len
     * @param data      pssh data
     * @param length    pssh len
     */
    protected static void processDrmOnEvent(int eventType,
                                            int size,
                                            byte[] data, int length)
    {
        // There is no return value, so failures here show up only in the log.
        if (loaded)
        {
            try
            {
                // Null data skips the native call silently; size and length are forwarded as given
                // and never compared with data.length.
                if(data != null){
                    nativeProcessDrmOnEvent(eventType, size, data, length);
                }
            }
            catch (Exception e)
            {
                DmpLog.w(TAG, "processDrmOnEvent fail:" + e.getMessage());
            }
        }
        else
        {
            DmpLog.w(TAG, "processDrmOnEvent fail (load lib fail)");
        }
    }

    /**
     * Private so the class acts only as a holder of static methods.
     */
    private OTTCA() {
    }
}
