/*
 * Wraps a native download and playback library behind static Java methods. A static initializer
 * loads four native libraries in order and records the outcome in loaded. eopInit must then
 * succeed once to set inited. Every other wrapper checks both flags and, if either is false, logs
 * and returns a default ("", null, EOP_ERR or nothing) without touching native code. eopRelease
 * clears inited so init can run again, downloadExecute maps integer action codes onto the
 * wrappers, and eopCallbackFunc forwards event strings to one registered EopListener.
 */
package com.huawei.ott.eop;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.DmpLog;
import com.huawei.loadlibrary.DmpLibLoader;

public class OTTEop {

	private static final String TAG = "Haplayer_eop";

	/**
	 * Guards the check-and-set of inited in eopInit so concurrent callers run native init at most
	 * once; the other methods read inited without taking this lock.
	 */
	private static final Object INIT_LOCK = new Object();

	/**
	 * suc code
	 */
	public static final int EOP_OK = 0;
	/**
	 * fail code
	 */
	public static final int EOP_ERR = -1;
	//hardware ca begin
	public static final int EOP_CA_TYPE_HARDWARE_CHINADRM_1_0 = 2;
	public static final int EOP_CA_TYPE_SOFT_CHINADRM = 3;
	//china drm 2.0
	public static final int EOP_CA_TYPE_CHINADRM_2_0 = 4;
	
	/**
	 * loaded is written only by the static initializer; inited is set by a successful eopInit and
	 * cleared by eopRelease.
	 */
	private static boolean loaded = false;
	private static boolean inited = false;

	static {
		// The && chain short-circuits, so each library is tried only if all before it loaded; if
		// curl fails, OttCaInterface and eop are never attempted and loaded stays false for the
		// life of the class.
		loaded = DmpLibLoader.load("dmpbase");
		loaded = loaded && DmpLibLoader.load("curl");
		loaded = loaded && DmpLibLoader.load("OttCaInterface");
		loaded = loaded && DmpLibLoader.load("eop");
	}

	protected native static int native_eop_init(boolean rooted);

	protected native static String native_eop_create_download(String request);

	protected native static String native_eop_start_download(String id);

	protected native static void native_eop_pause_download(String id);

	protected native static void native_eop_resume_download(String taskList,
			String taskId);

	protected native static void native_eop_delete_content(String contentid);

	protected native static String native_eop_get_tasklist();

	protected native static void native_eop_set_tasklist_sync(String tasklist);

	protected native static String native_eop_play(String contentid);

	protected native static String native_eop_get_opt(int key, String indexstr);

	protected native static int native_eop_set_opt(int key, String indexstr,
			String value);

	protected native static void native_eop_release();

	protected native static void native_eop_refreshCA();

	protected native static int native_eop_refreshContentCA(String contentID);

	protected native static String native_eop_get_filter_taskList(String taskList);

	protected native static String native_eop_sqm_get_download_playinfo();
	
	public native static int native_eop_sqm_init();

	public native static String native_eop_get_chunk_opt(String contentId,
			String contentUrl);

	/**
	 * initial
	 * 
	 * @return
	 */
	public static int eopInit() {
		// Returns EOP_ERR before taking the lock when the libraries failed to load. Otherwise
		// native init runs only while inited is false, and repeat calls report EOP_OK. A nonzero
		// native result is returned as is and leaves inited false, so a later call retries.
		int ret = EOP_OK;
		if (!loaded) {
			DmpLog.e(TAG, "eopInit fail: so loaded fail");
			ret = EOP_ERR;
			return ret;
		}

		DmpLog.d(TAG, "loaded eoplib");
		synchronized (INIT_LOCK) {
			if (!inited) {
				DmpLog.d(TAG, "eopInit before");
				ret = native_eop_init(DmpBase.isRooted());

				if (EOP_OK == ret) {
					inited = true;
					DmpLog.d(TAG, "eopInit end");
				} else {
					DmpLog.e(TAG, "eopInit err");
				}
			} else {
				DmpLog.d(TAG, "has eopInit return");
				ret = EOP_OK;
			}
		}
		return ret;
	}

	/**
	 * create download
	 * 
	 * @param mpdUrl
	 * @return
	 */
	public static String eopCreateDownload(String mpdUrl) {
		// The empty-string default is returned when loaded or inited is false, the same value an
		// empty native reply would give.
		String eopSysInfo = "";

		if (!(loaded && inited)) {
			DmpLog
					.e(TAG,
							"eopCreateDownload fail: so loaded fail or not inited");
			return eopSysInfo;
		}

		eopSysInfo = native_eop_create_download(mpdUrl);
		return eopSysInfo;
	}

	/**
	 * start download item
	 * 
	 * @param id
	 * @return
	 */
	public static String eopStartDownload(String id) {
		String eopSysInfo = "";

		// Same guard as every wrapper below: both flags must be true before any native call.
		if (!(loaded && inited)) {
			DmpLog
					.e(TAG,
							"eopStartDownload fail: so loaded fail or not inited");
			return eopSysInfo;
		}

		eopSysInfo = native_eop_start_download(id);
		return eopSysInfo;
	}

	/**
	 * pause download item
	 * 
	 * @param id
	 */
	public static void eopPauseDownload(String id) {
		if (!(loaded && inited)) {
			DmpLog
					.e(TAG,
							"eopPauseDownload fail: so loaded fail or not inited");
			return;
		}

		native_eop_pause_download(id);
	}

	/**
	 * resume download item
	 * 
	 * @param taskList
	 * @param taskId
	 */
	public static void eopResumeDownload(String taskList, String taskId) {
		if (!(loaded && inited)) {
			DmpLog
					.e(TAG,
							"eopResumeDownload fail: so loaded fail or not inited");
			return;
		}

		native_eop_resume_download(taskList, taskId);
	}

	/**
	 * delete content
	 * 
	 * @param contentid
	 */
	public static void eopDeleteContent(String contentid) {
		if (!(loaded && inited)) {
			DmpLog
					.e(TAG,
							"eopDeleteContent fail: so loaded fail or not inited");
			return;
		}

		native_eop_delete_content(contentid);
	}

	/**
	 * get total or specified content list
	 * 
	 * @return
	 */
	public static String eopGetTasklist() {
		String eopSysInfo = "";

		if (!(loaded && inited)) {
			DmpLog
					.e(TAG,
							"eopGetTasklist fail: so loaded fail or not inited");
			return eopSysInfo;
		}

		eopSysInfo = native_eop_get_tasklist();
		return eopSysInfo;
	}
	
	public static void eopSetTaskListSync(String tasklist) {
		if (!(loaded && inited)) {
			DmpLog
			.e(TAG,
					"eopGetTasklist fail: so loaded fail or not inited");
			return;
		}
		
		native_eop_set_tasklist_sync(tasklist);
	}
	

	/**
	 * get file or file0 play url.
	 * 
	 * @param contentid
	 * @return file or file0
	 */
	public static String eopGetPlayUrl(String contentid) {
		String eopSysInfo = "";

		if (!(loaded && inited)) {
			DmpLog
					.e(TAG,
							"eopGetPlayUrl fail: so loaded fail or not inited");
			return eopSysInfo;
		}

		eopSysInfo = native_eop_play(contentid);
		return eopSysInfo;
	}

	/**
	 * set parameters for eop
	 * 
	 * @param key
	 * @param indexstr
	 * @param value
	 * @return
	 */
	public static int eopSetOpt(int key, String indexstr, String value) {
		// EOP_ERR is the default; once ready, the native return code passes through unchanged.
		int ret = EOP_ERR;

		if (!(loaded && inited)) {
			DmpLog
					.e(TAG, "eopSetOpt fail: so loaded fail or not inited");
			return ret;
		}
		DmpLog.d(TAG, "eopSetOpt():key is :" + key + ";value is:" + value);
		ret = native_eop_set_opt(key, indexstr, value);

		return ret;
	}

	/**
	 * get parameters of eop
	 * 
	 * @param key
	 * @param indexstr
	 * @return
	 */
	public static String eopGetOpt(int key, String indexstr) {
		String eopSysInfo = "";

		if (!(loaded && inited)) {
			DmpLog
					.e(TAG, "eopGetOpt fail: so loaded fail or not inited");
			return eopSysInfo;
		}

		eopSysInfo = native_eop_get_opt(key, indexstr);
		return eopSysInfo;
	}

	/**
	 * release handles
	 */
	public static void eopRelease() {
		// Clearing inited after the native release makes every wrapper refuse calls until eopInit
		// runs again; this write happens outside INIT_LOCK.
		if (!(loaded && inited)) {
			DmpLog
					.e(TAG, "eopRelease fail: so loaded fail or not inited");
			return;
		}

		native_eop_release();
		inited = false;
	}

	/**
	 * refresh ca
	 * 
	 */
	public static void refreshCa() {
		if (!(loaded && inited)) {
			DmpLog
					.e(TAG, "refresh ca fail: so loaded fail or not inited");
			return;
		}
		native_eop_refreshCA();
	}

	/**
	 * refresh special content ca
	 * 
	 */
	public static void refreshCa(String contentID) {
		if (!(loaded && inited)) {
			DmpLog
					.e(TAG, "refresh ca fail: so loaded fail or not inited");
			return;
		}
		// The native int result is discarded, so callers get no indication whether the content
		// refresh succeeded.
		native_eop_refreshContentCA(contentID);
	}
	
	/**
	 * get task list matching the filter
	 * 
	 */
	public static String eopGetTaskListByFilter(String filter) {
		// This getter and the ones below it return null instead of "" when not ready.
		String result = null;
		if (!(loaded && inited)) {
			DmpLog
					.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
			return result;
		}
		result = native_eop_get_filter_taskList(filter);
		return result;
	}

	/**
	 * eopInitSqm
	 * 
	 * @return int
	 */
	public static int initEopSqm() {
		// When not ready, EOP_ERR (-1) is returned; otherwise the native result passes through.
		int result = EOP_ERR;
		if (!(loaded && inited)) {
			DmpLog
					.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
			return result;
		}
		result = native_eop_sqm_init();
		return result;
	}
	
	/**
	 * getEopSqmInfo
	 * 
	 * @return String
	 */
	public static String getEopSqmInfo() {
		String info = null;
		if (!(loaded && inited)) {
			DmpLog
					.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
			return info;
		}
		info = native_eop_sqm_get_download_playinfo();
		return info;
	}
	
	/**
	 * get chunk parameters of a content
	 */
	public static String getEopMultiPara(String contentId, String mpdUrl) {
		String multiPara = null;
		if (!(loaded && inited)) {
			DmpLog
					.e(TAG, "getEopMultiPara fail: so loaded fail or not inited");
			return multiPara;
		}
		multiPara = native_eop_get_chunk_opt(contentId, mpdUrl);
		return multiPara;
	}

	// ---------------------------------------------------------------------------------------------
	// JAVA API layer functions. For initialize easily. ACTION define when
	// calling native functions
	private static final int ACTION_INIT = 101;
	/**
	 * Codes run from 101 to 118 with 110 not assigned; these are the values callers pass as the
	 * action of downloadExecute.
	 */
	private static final int ACTION_START_DOWNLOAD = 102;
	private static final int ACTION_PAUSE_DOWNLOAD = 103;
	private static final int ACTION_RESUME_DOWNLOAD = 104;
	private static final int ACTION_DELETE_CONTENT = 105;
	private static final int ACTION_GET_TASK_LIST = 106;
	private static final int ACTION_GET_PLAY_URL = 107;
	private static final int ACTION_SET_OPT = 108;
	private static final int ACTION_GET_OPT = 109;
	private static final int ACTION_REFRESH_CA = 111;
	private static final int ACTION_REFRESH_CONTENT_CA = 112;
	private static final int ACTION_GET_FILTER_TASK_LIST = 113;
	private static final int ACTION_SQM_INIT = 114;
	private static final int ACTION_SQM_GET_DOWNLOAD_PLAYINFO = 115;
	private static final int ACTION_GET_MULTI_PARA = 116; 
	private static final int ACTION_CREATE_DOWNLOAD = 117; 
	private static final int ACTION_SET_TASKLIST_SYNC = 118;

	/**
	 * Dispatches one action to its wrapper, reusing the two string parameters in different roles
	 * per action. Unknown codes and ACTION_INIT return "" without calling anything, so eopInit has
	 * to be called directly before any action does work.
	 */
	public static String downloadExecute(int action, int opt, String taskid,
			String url) {
		String eopRet = "";

		switch (action) {
		case ACTION_INIT:
			DmpLog.d(TAG, "ACTION_INIT ");
			break;
		case ACTION_CREATE_DOWNLOAD:
			eopRet = eopCreateDownload(url);
			break;
		case ACTION_START_DOWNLOAD:
			// Start download takes its id from url, not from taskid.
			eopRet = eopStartDownload(url);
			break;
		case ACTION_PAUSE_DOWNLOAD:
			eopPauseDownload(taskid);
			break;
		case ACTION_RESUME_DOWNLOAD:
			// taskid is passed as the task list and url as the task id.
			eopResumeDownload(taskid, url);
			break;
		case ACTION_DELETE_CONTENT:
			eopDeleteContent(taskid);
			break;
		case ACTION_GET_TASK_LIST:
			eopRet = eopGetTasklist();
			break;
		case ACTION_GET_PLAY_URL:
			eopRet = eopGetPlayUrl(taskid);
			break;
		case ACTION_SET_TASKLIST_SYNC:
			eopSetTaskListSync(taskid);
			break;
		case ACTION_SET_OPT:
			// For set-opt, taskid carries the index string and url the value. A negative result,
			// including -1 when not ready, returns "-1"; otherwise "" is returned.
			if (eopSetOpt(opt, taskid, url) < 0) {
				return String.valueOf(OTTEop.EOP_ERR);
			}
			break;
		case ACTION_GET_OPT:
			// Get-opt reads its index string from url, unlike set-opt, which uses taskid.
			eopRet = eopGetOpt(opt, url);
			break;
		case ACTION_REFRESH_CA:
			refreshCa();
			break;
		case ACTION_REFRESH_CONTENT_CA:
			refreshCa(taskid);
			break;
		case ACTION_GET_FILTER_TASK_LIST:
			// This case and the SQM-info and multi-para cases can return null when not ready.
			eopRet = eopGetTaskListByFilter(url);
			break;
		case ACTION_SQM_INIT:
			// The int is turned into text, so the not-ready case yields "-1".
			eopRet = String.valueOf(initEopSqm());	
			break;
		case ACTION_SQM_GET_DOWNLOAD_PLAYINFO:
			eopRet = getEopSqmInfo();
			break;
		case ACTION_GET_MULTI_PARA:
			eopRet = getEopMultiPara(taskid, url);
			break;
		default:
			break;
		}

		return eopRet;
	}

	/**
	 * Only one listener is kept; a new call replaces the previous one, and null turns forwarding
	 * off.
	 */
	public static void setEopListener(
			EopListener eopListener) {
		mEopListener = eopListener;

	}
	
	private static EopListener mEopListener = null;

	/**
	 * Public and checks neither loaded nor inited; a message is dropped when no listener is set.
	 */
	public static void eopCallbackFunc(String msg) {

		if (mEopListener != null) {
			mEopListener.onDownloadEvent(msg);
		}
	}
}
